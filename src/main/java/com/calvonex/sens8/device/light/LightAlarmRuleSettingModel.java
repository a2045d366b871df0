/*
 * Holds a set of device alarm-rule values that Gson reads from and writes to JSON whose keys
 * contain dots, such as "HW.PirLevel". Dotted keys cannot be Java field names, so each field
 * carries a @SerializedName with its wire key. Most values are ints, while the three Monitor
 * values, the four MD coordinate values and type are strings. The accessors only read and write
 * fields, with no checks, and toString prints every field for logs.
 */
package com.calvonex.sens8.device.light;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson and callers use the implicit no-arg one, and every field
 * starts at 0 or null.
 */
public class LightAlarmRuleSettingModel {

    /**
     * When the JSON lacks a key, the int field keeps 0, so a 0 here can mean either an explicit 0
     * or an absent key; a non-numeric value for an int field makes Gson's fromJson throw a
     * JsonSyntaxException.
     */
    @SerializedName("HW.PirLevel")
    private int hwPirLevel;
    @SerializedName("Humidity.AlarmType")
    private int humidityAlarmType;
    @SerializedName("Humidity.Enable")
    private int humidityEnable;
    /**
     * Kept as a String, unlike the Enable and AlarmType ints beside it, so its content is passed
     * through unparsed; the MIC and Temp Monitor fields work the same way.
     */
    @SerializedName("Humidity.Monitor")
    private String humidityMonitor;
    @SerializedName("MD.AlarmType")
    private int mdAlarmType;
    @SerializedName("MD.Level")
    private int mdLevel;
    @SerializedName("MIC.AlarmType")
    private int micAlarmType;
    @SerializedName("MIC.Enable")
    private int micEnable;
    @SerializedName("MIC.Monitor")
    private String micMonitor;
    @SerializedName("Speaker.BuzzerType")
    private int speakerBuzzerType;
    @SerializedName("Temp.AlarmType")
    private int tempAlarmType;
    @SerializedName("Temp.Enable")
    private int tempEnable;
    @SerializedName("Temp.Monitor")
    private String tempMonitor;
    @SerializedName("WLED.Duration")
    private int wledDuration;
    @SerializedName("WLED.Intensity")
    private int wledIntensity;
    @SerializedName("WLED.LightThresholdInAuto")
    private int wledLightThresholdInAuto;
    @SerializedName("WLED.Mode")
    private int wledMode;
    /**
     * The four motion coordinate fields use getMotionCoordinateMZn-style accessors rather than the
     * _$ form used for the fields above, so both naming styles must be searched when tracing a
     * key.
     */
    @SerializedName("MD.CoordinateMZ1")
    private String motionCoordinateMZ1;
    @SerializedName("MD.CoordinateMZ2")
    private String motionCoordinateMZ2;
    @SerializedName("MD.CoordinateMZ3")
    private String motionCoordinateMZ3;
    @SerializedName("MD.CoordinateMZ4")
    private String motionCoordinateMZ4;

    private String type;

    /**
     * The accessor names differ from the field names, so renaming a field leaves them unchanged;
     * Gson ignores accessors and binds the fields directly.
     */
    public int get_$HWPirLevel300() {
        return hwPirLevel;
    }

    public void set_$HWPirLevel300(int hwPirLevel) {
        this.hwPirLevel = hwPirLevel;
    }

    public int get_$HumidityAlarmType144() {
        return humidityAlarmType;
    }

    public void set_$HumidityAlarmType144(int humidityAlarmType) {
        this.humidityAlarmType = humidityAlarmType;
    }

    public int get_$HumidityEnable297() {
        return humidityEnable;
    }

    public void set_$HumidityEnable297(int humidityEnable) {
        this.humidityEnable = humidityEnable;
    }

    public String get_$HumidityMonitor78() {
        return humidityMonitor;
    }

    public void set_$HumidityMonitor78(String humidityMonitor) {
        this.humidityMonitor = humidityMonitor;
    }

    public int get_$MDAlarmType254() {
        return mdAlarmType;
    }

    public void set_$MDAlarmType254(int mdAlarmType) {
        this.mdAlarmType = mdAlarmType;
    }

    public int get_$MDLevel218() {
        return mdLevel;
    }

    public void set_$MDLevel218(int mdLevel) {
        this.mdLevel = mdLevel;
    }

    public int get_$MICAlarmType185() {
        return micAlarmType;
    }

    public void set_$MICAlarmType185(int micAlarmType) {
        this.micAlarmType = micAlarmType;
    }

    public int get_$MICEnable286() {
        return micEnable;
    }

    public void set_$MICEnable286(int micEnable) {
        this.micEnable = micEnable;
    }

    public String get_$MICMonitor89() {
        return micMonitor;
    }

    public void set_$MICMonitor89(String micMonitor) {
        this.micMonitor = micMonitor;
    }

    public int get_$SpeakerBuzzerType41() {
        return speakerBuzzerType;
    }

    public void set_$SpeakerBuzzerType41(int speakerBuzzerType) {
        this.speakerBuzzerType = speakerBuzzerType;
    }

    public int get_$TempAlarmType9() {
        return tempAlarmType;
    }

    public void set_$TempAlarmType9(int tempAlarmType) {
        this.tempAlarmType = tempAlarmType;
    }

    public int get_$TempEnable79() {
        return tempEnable;
    }

    public void set_$TempEnable79(int tempEnable) {
        this.tempEnable = tempEnable;
    }

    public String get_$TempMonitor190() {
        return tempMonitor;
    }

    public void set_$TempMonitor190(String tempMonitor) {
        this.tempMonitor = tempMonitor;
    }

    public int get_$WLEDDuration95() {
        return wledDuration;
    }

    public void set_$WLEDDuration95(int wledDuration) {
        this.wledDuration = wledDuration;
    }

    public int get_$WLEDIntensity270() {
        return wledIntensity;
    }

    public void set_$WLEDIntensity270(int wledIntensity) {
        this.wledIntensity = wledIntensity;
    }

    public int get_$WLEDLightThresholdInAuto17() {
        return wledLightThresholdInAuto;
    }

    public void set_$WLEDLightThresholdInAuto17(int wledLightThresholdInAuto) {
        this.wledLightThresholdInAuto = wledLightThresholdInAuto;
    }

    public int get_$WLEDMode139() {
        return wledMode;
    }

    public void set_$WLEDMode139(int wledMode) {
        this.wledMode = wledMode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMotionCoordinateMZ1() {
        return motionCoordinateMZ1;
    }

    public void setMotionCoordinateMZ1(String motionCoordinateMZ1) {
        this.motionCoordinateMZ1 = motionCoordinateMZ1;
    }

    public String getMotionCoordinateMZ2() {
        return motionCoordinateMZ2;
    }

    public void setMotionCoordinateMZ2(String motionCoordinateMZ2) {
        this.motionCoordinateMZ2 = motionCoordinateMZ2;
    }

    public String getMotionCoordinateMZ3() {
        return motionCoordinateMZ3;
    }

    public void setMotionCoordinateMZ3(String motionCoordinateMZ3) {
        this.motionCoordinateMZ3 = motionCoordinateMZ3;
    }

    public String getMotionCoordinateMZ4() {
        return motionCoordinateMZ4;
    }

    public void setMotionCoordinateMZ4(String motionCoordinateMZ4) {
        this.motionCoordinateMZ4 = motionCoordinateMZ4;
    }

    @Override
    public String toString() {
        // Labels use the accessor-style names rather than the JSON keys, so a logged value must be
        // matched to its wire key through the @SerializedName lines; String values appear in
        // single quotes and null prints as null.
        return "LightAlarmRuleSettingModel{" +
                "_$HWPirLevel300=" + hwPirLevel +
                ", _$HumidityAlarmType144=" + humidityAlarmType +
                ", _$HumidityEnable297=" + humidityEnable +
                ", _$HumidityMonitor78='" + humidityMonitor + '\'' +
                ", _$MDAlarmType254=" + mdAlarmType +
                ", _$MDLevel218=" + mdLevel +
                ", _$MICAlarmType185=" + micAlarmType +
                ", _$MICEnable286=" + micEnable +
                ", _$MICMonitor89='" + micMonitor + '\'' +
                ", _$SpeakerBuzzerType41=" + speakerBuzzerType +
                ", _$TempAlarmType9=" + tempAlarmType +
                ", _$TempEnable79=" + tempEnable +
                ", _$TempMonitor190='" + tempMonitor + '\'' +
                ", _$WLEDDuration95=" + wledDuration +
                ", _$WLEDIntensity270=" + wledIntensity +
                ", _$WLEDLightThresholdInAuto17=" + wledLightThresholdInAuto +
                ", _$WLEDMode139=" + wledMode +
                ", type='" + type + '\'' +
                ", motionCoordinateMZ1='" + motionCoordinateMZ1 + '\'' +
                ", motionCoordinateMZ2='" + motionCoordinateMZ2 + '\'' +
                ", motionCoordinateMZ3='" + motionCoordinateMZ3 + '\'' +
                ", motionCoordinateMZ4='" + motionCoordinateMZ4 + '\'' +
                '}';
    }
}
