/*
 * Holds the signed-in user's profile fields. The user id and email can only be read, while nick
 * name, avatar, gender, address, phone, emergency phone and temperature unit also have setters, so
 * a caller can change a copy and send it back.
 */
package com.calvonex.sens8.http.model;

/**
 * The signed-in user's profile, as read from and written back to user/profile.
 */
public class UserInfoModel {

    private int userId;
    private String email;
    private String nickName;
    private String userAvatar;
    private int gender;
    private String address;
    private String phone;
    private String emergencyPhone;
    /**
     * Holds the int of a TemperatureUnit constant rather than the enum itself. For example, 1
     * reads as Celsius and 0 as Fahrenheit; any other int matches neither constant.
     */
    private int temperatureUnit;

    public int getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmergencyPhone() {
        return emergencyPhone;
    }

    public void setEmergencyPhone(String emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    public int getTemperatureUnit() {
        return temperatureUnit;
    }

    /**
     * Stores the raw int unchecked, so callers pass TemperatureUnit.getValue(), for example
     * TempeatureUnit_C.getValue(), which is 1.
     */
    public void setTemperatureUnit(int temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    /**
     * Stored as its value: 0 is Fahrenheit, 1 is Celsius.
     */
    public enum TemperatureUnit {
        TempeatureUnit_F(0),
        TempeatureUnit_C(1);

        /**
         * Fixed per constant and written into temperatureUnit. Because it is set explicitly,
         * reordering the constants would not change what is stored.
         */
        private final int value;

        TemperatureUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
