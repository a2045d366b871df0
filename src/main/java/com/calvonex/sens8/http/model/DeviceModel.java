package com.calvonex.sens8.http.model;

import com.litesuits.common.utils.HexUtil;
import com.litesuits.common.utils.MD5Util;

import java.io.Serializable;
import java.util.Locale;

/**
 * Because this class is Serializable, DssBean implements Serializable too: serializing a
 * DeviceModel with a non-null dss also serializes that object.
 */
public class DeviceModel extends BaseModel implements Serializable, Cloneable {

    public static final int DEVICE_TYPE_SENS8 = 1;
    public static final int DEVICE_TYPE_OUTDOOR = 2;
    public static final int DEVICE_TYPE_GAS = 3;

    /**
     * isSupportGoogleDrive reads these four in order as the dot-separated parts of the lowest
     * accepted firmware version, 1.0.4.48.
     */
    public static final int VER_FIRST = 1;
    public static final int VER_SECOND = 0;
    public static final int VER_THIRD = 4;
    public static final int VER_FOURTH = 48;

    private boolean isFirstAuto;
    private int autoDistance;
    private String arm;
    private int deviceType;
    private int permissionType;
    private String status;
    private long id;
    private String deviceName;
    private String deviceUUID;
    private String deviceMac;
    private String devicePWD;
    private String lanSID;
    private String lanDeviceIP;
    private int isOwner;
    private long userId;
    private int num;
    private String location;
    private String latitudeAndLongitude;
    private int timeZone;
    private String capacity;
    private String firmwareVersion;
    private String serialNumber;
    private String timeZoneId;
    private String personalId;
    private String devicePairCode;
    private int homeSafeMode;
    /**
     * Nested object held by reference; it takes no part in toString, equals or hashCode.
     */
    private DssBean dss;

    public boolean isFirstAuto() {
        return isFirstAuto;
    }

    public void setFirstAuto(boolean firstAuto) {
        isFirstAuto = firstAuto;
    }

    public int getAutoDistance() {
        return autoDistance;
    }

    public void setAutoDistance(int autoDistance) {
        this.autoDistance = autoDistance;
    }

    public String getArm() {
        return arm;
    }

    public void setArm(String arm) {
        this.arm = arm;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(int permissionType) {
        this.permissionType = permissionType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPersonalId() {
        return personalId;
    }

    public void setPersonalId(String personalId) {
        this.personalId = personalId;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public String getDevicePWD() {
        return devicePWD;
    }

    public void setDevicePWD(String devicePWD) {
        this.devicePWD = devicePWD;
    }

    public String getLanSID() {
        return lanSID;
    }

    public void setLanSID(String lanSID) {
        this.lanSID = lanSID;
    }

    public String getLanDeviceIP() {
        return lanDeviceIP;
    }

    public void setLanDeviceIP(String lanDeviceIP) {
        this.lanDeviceIP = lanDeviceIP;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLatitudeAndLongitude() {
        return latitudeAndLongitude;
    }

    public void setLatitudeAndLongitude(String latitudeAndLongitude) {
        this.latitudeAndLongitude = latitudeAndLongitude;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getHomeSafeMode() {
        return homeSafeMode;
    }

    public void setHomeSafeMode(int homeSafeMode) {
        this.homeSafeMode = homeSafeMode;
    }

    public String getDevicePairCode() {
        return devicePairCode;
    }

    public void setDevicePairCode(String devicePairCode) {
        this.devicePairCode = devicePairCode;
    }

    //判断是否满足支持google drive的版本
    public boolean isSupportGoogleDrive() {
        // A null firmware version throws NullPointerException at the split below.
        String versionNumber = getFirmwareVersion();
        String[] versionNumberArray = versionNumber.split("\\.");
        int[] min = {VER_FIRST, VER_SECOND, VER_THIRD, VER_FOURTH};
        for (int i = 0; i < min.length; i++) {
            // A version with fewer than four parts throws ArrayIndexOutOfBoundsException here, and
            // a non-numeric part throws NumberFormatException; parts after the fourth are never
            // read.
            int part = Integer.parseInt(versionNumberArray[i]);
            if (part != min[i]) return part > min[i];
        }
        return true;
    }

    //设备的token: num、序列号和设备名的MD5十六进制串
    public String getDeviceToken() {
        // Formats the three values as "num,serial,name", e.g. num 3, serial "S1" and name "Hall"
        // give "3,S1,Hall", then hashes that string with MD5 and hex-encodes the digest; a null
        // serial or name is formatted as the text "null".
        return HexUtil.encodeHexStr(MD5Util.md5(String.format(Locale.getDefault(),
                "%s,%s,%s",
                String.valueOf(getNum()),
                getSerialNumber(),
                getDeviceName()
        )));
    }

    @Override
    public String toString() {
        // Lists the id, naming, network, owner, location, firmware and mode fields, but not
        // isFirstAuto, autoDistance, arm, deviceType, permissionType, status or dss.
        return "DeviceModel{" +
                "id=" + id +
                ", deviceName='" + deviceName + '\'' +
                ", deviceUUID='" + deviceUUID + '\'' +
                ", devicePWD='" + devicePWD + '\'' +
                ", lanSID='" + lanSID + '\'' +
                ", lanDeviceIP='" + lanDeviceIP + '\'' +
                ", userId=" + userId +
                ", num=" + num +
                ", deviceMac='" + deviceMac + '\'' +
                ", isOwner=" + isOwner +
                ", location='" + location + '\'' +
                ", latitudeAndLongitude='" + latitudeAndLongitude + '\'' +
                ", timeZone=" + timeZone +
                ", capacity='" + capacity + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", timeZoneId='" + timeZoneId + '\'' +
                ", personalId='" + personalId + '\'' +
                ", devicePairCode='" + devicePairCode + '\'' +
                ", homeSafeMode=" + homeSafeMode +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses and returns false for null.
        if (!(o instanceof DeviceModel)) return false;

        DeviceModel that = (DeviceModel) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of id into the low 32 so the hash agrees with equals; id 5 gives
        // 5, and id 2^32 gives 1.
        return (int) (id ^ (id >>> 32));
    }

    public DssBean getDss() {
        return dss;
    }

    public void setDss(DssBean dss) {
        this.dss = dss;
    }

    /**
     * Being a static nested class, it serializes with its DeviceModel without holding a reference
     * to an outer instance; it carries only workMode.
     */
    public static class DssBean implements Serializable, Cloneable {

        private int workMode;

        public int getWorkMode() {
            return workMode;
        }

        public void setWorkMode(int workMode) {
            this.workMode = workMode;
        }

    }
}
