/*
 * Both methods use one fixed layout for the ten fields: four doubles, the long, the nullable
 * string, then the four sensor-state ints.
 */
package com.calvonex.sens8.http.model;

import android.os.Parcel;

/**
 * Writes and reads DeviceSamplingDataModel fields to and from a Parcel.
 */
public class DeviceSamplingDataModelParcelablePlease {
    /**
     * This write order, not the field declaration order, defines the layout; a field added or
     * moved here must move identically in readFromParcel.
     */
    public static void writeToParcel(DeviceSamplingDataModel target, Parcel dest, int flags) {
        dest.writeDouble(target.temperature);

        dest.writeDouble(target.humidity);

        dest.writeDouble(target.light);

        dest.writeDouble(target.sound);

        dest.writeLong(target.last);

        dest.writeString(target.capacity);

        dest.writeInt(target.temperatureSensorState);

        dest.writeInt(target.humiditySensorState);

        dest.writeInt(target.lightSensorState);

        dest.writeInt(target.soundSensorState);

    }

    /**
     * Mirrors writeToParcel step for step; reading any value out of order would shift every later
     * value onto the wrong bytes.
     */
    public static void readFromParcel(DeviceSamplingDataModel target, Parcel in) {
        target.temperature = in.readDouble();

        target.humidity = in.readDouble();

        target.light = in.readDouble();

        target.sound = in.readDouble();

        target.last = in.readLong();

        target.capacity = in.readString();

        target.temperatureSensorState = in.readInt();

        target.humiditySensorState = in.readInt();

        target.lightSensorState = in.readInt();

        target.soundSensorState = in.readInt();

    }
}
