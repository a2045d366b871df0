/*
 * Carries one set of sampled sensor readings (temperature, humidity, light and sound), a state
 * value for each sensor, plus last and capacity. It is Parcelable so it can be passed between
 * Android components. Both directions of parcelling are delegated to
 * DeviceSamplingDataModelParcelablePlease, which reads and writes the fields directly.
 */
package com.calvonex.sens8.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

/**
 * 数据表的model
 */
@ParcelablePlease
public class DeviceSamplingDataModel extends BaseModel implements Parcelable {
    //采样数据的类型
    int temperatureSensorState;
    /**
     * These fields are package-private rather than private so the helper class in this package can
     * read and write them without accessors.
     */
    int humiditySensorState;
    int lightSensorState;
    int soundSensorState;
    //结果
    double temperature;
    double humidity;
    double light;
    double sound;
    long last;
    String capacity;

    public int getTemperatureSensorState() {
        return temperatureSensorState;
    }

    public void setTemperatureSensorState(int temperatureSensorState) {
        this.temperatureSensorState = temperatureSensorState;
    }

    public int getHumiditySensorState() {
        return humiditySensorState;
    }

    public void setHumiditySensorState(int humiditySensorState) {
        this.humiditySensorState = humiditySensorState;
    }

    public int getLightSensorState() {
        return lightSensorState;
    }

    public void setLightSensorState(int lightSensorState) {
        this.lightSensorState = lightSensorState;
    }

    public int getSoundSensorState() {
        return soundSensorState;
    }

    public void setSoundSensorState(int soundSensorState) {
        this.soundSensorState = soundSensorState;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getHumidity() {
        return humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public double getLight() {
        return light;
    }

    public void setLight(double light) {
        this.light = light;
    }

    public double getSound() {
        return sound;
    }

    public void setSound(double sound) {
        this.sound = sound;
    }

    public long getLast() {
        return last;
    }

    public void setLast(long last) {
        this.last = last;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }


    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<DeviceSamplingDataModel> CREATOR = new Creator<DeviceSamplingDataModel>() {
        @Override
        public DeviceSamplingDataModel createFromParcel(Parcel source) {
            // Starts from the default constructor and lets the helper fill every field in the same
            // order writeToParcel wrote them.
            DeviceSamplingDataModel target = new DeviceSamplingDataModel();
            DeviceSamplingDataModelParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public DeviceSamplingDataModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable arrays require.
            return new DeviceSamplingDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes flags through, though the helper's writes do not consult them.
        DeviceSamplingDataModelParcelablePlease.writeToParcel(this, dest, flags);
    }
}
