package com.calvonex.sens8.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Who may use a device: its owner, the owner's guest group, and the guests of each device keyed
 * by the device id as text.
 */
public class DevicePermissionModel {

    private UserBean owner;
    private GroupBean group;
    private Map<String, List<UserDevicePermissionBean>> memberOfGroupDevices;

    public UserBean getOwner() {
        return owner;
    }

    public GroupBean getGroup() {
        return group;
    }

    public Map<String, List<UserDevicePermissionBean>> getMemberOfGroupDevices() {
        return memberOfGroupDevices;
    }

    public static class UserBean implements Serializable {

        private String nickName;
        private String userAvatar;

        public String getNickName() {
            return nickName;
        }

        public String getUserAvatar() {
            return userAvatar;
        }
    }

    public static class GroupBean {

        private int id;

        public int getId() {
            return id;
        }
    }

    /**
     * One guest of a device. type is "grw" or "gr" (with or without arming rights), also "w" and
     * "rw".
     */
    public static class UserDevicePermissionBean implements Serializable {

        private long userId;
        private String type;
        private UserBean user;

        public long getUserId() {
            return userId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public UserBean getUser() {
            return user;
        }
    }
}
