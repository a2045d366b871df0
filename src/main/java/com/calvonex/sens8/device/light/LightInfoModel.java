/*
 * Plain holder for one light device record: id, work mode, alarm-rule setting text, three time
 * values and serial number, with getters, setters and a toString for logging.
 */
package com.calvonex.sens8.device.light;

public class LightInfoModel {
    private int deviceId;
    private int workMode;
    /**
     * Stored as raw text; nothing in this class parses it.
     */
    private String alarmRuleSetting;
    /**
     * createTime and updateTime are int while syncTime is long, so only syncTime can hold values
     * above 2147483647; keep these types in step with whatever fills them.
     */
    private int createTime;
    private long syncTime;
    private int updateTime;
    private String serialNumber;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getWorkMode() {
        return workMode;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    public String getAlarmRuleSetting() {
        return alarmRuleSetting;
    }

    public void setAlarmRuleSetting(String alarmRuleSetting) {
        this.alarmRuleSetting = alarmRuleSetting;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        // alarmRuleSetting is printed without quotes, unlike serialNumber, so an empty string
        // shows as nothing after the equals sign.
        return "LightInfoModel{" +
                "deviceId=" + deviceId +
                ", workMode=" + workMode +
                ", alarmRuleSetting=" + alarmRuleSetting +
                ", createTime=" + createTime +
                ", syncTime=" + syncTime +
                ", updateTime=" + updateTime +
                ", serialNumber='" + serialNumber + '\'' +
                '}';
    }
}
