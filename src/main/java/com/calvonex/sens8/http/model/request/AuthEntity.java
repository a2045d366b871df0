/*
 * Request body for login and registration, filled only through setters. Nothing in it is read back
 * by the app. The outer fields carry the account, the time zone and the third-party login data.
 * The nested ClientInfoBean describes the phone and its push registrations. PlatformType and
 * BindingType supply the values for mobileType and bindingType.
 */
package com.calvonex.sens8.http.model.request;

/**
 * Body of auth/login and auth/register: the account, the phone's client info and, for a
 * third-party login, the provider's user id, key, secret, method and binding type.
 */
public class AuthEntity {

    private String userName;
    private String pwd;
    private ClientInfoBean clientInfo;
    /**
     * Kept as a number next to timeZoneId, so both forms of the phone's zone reach the server
     * together.
     */
    private int timeZone;
    private String timeZoneId;
    private String key;
    private String provideUserId;
    private String secret;
    private String method;
    /**
     * For a third-party login, chooses whether the provider's identity joins an existing account
     * (EXISTED) or creates a new one (CREATE). It is an enum, not an int, so it is written under
     * its constant name.
     */
    private BindingType bindingType;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setClientInfo(ClientInfoBean clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setProvideUserId(String provideUserId) {
        this.provideUserId = provideUserId;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setBindingType(BindingType bindingType) {
        this.bindingType = bindingType;
    }

    /**
     * Describes the phone making the request: its model and name, its push token and UUID, the app
     * version, and the registration ids of two push services. It is set on the outer entity
     * through setClientInfo.
     */
    public static class ClientInfoBean {

        private String sku;
        private String mode;
        private String name;
        private String phoneToken;
        private String phoneUUID;
        private String appVersion;
        private String jgRegisterId;
        private String urbanAirshipRegisterId;
        /**
         * Filled from PlatformType.value(); ANDROID gives 1.
         */
        private int mobileType;

        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhoneToken(String phoneToken) {
            this.phoneToken = phoneToken;
        }

        public void setPhoneUUID(String phoneUUID) {
            this.phoneUUID = phoneUUID;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setJgRegisterId(String jgRegisterId) {
            this.jgRegisterId = jgRegisterId;
        }

        public void setUrbanAirshipRegisterId(String urbanAirshipRegisterId) {
            this.urbanAirshipRegisterId = urbanAirshipRegisterId;
        }

        public void setMobileType(int mobileType) {
            this.mobileType = mobileType;
        }
    }

    /**
     * Only one platform constant exists. Its value(), not its ordinal, is what goes into
     * ClientInfoBean.mobileType.
     */
    public enum PlatformType {
        ANDROID(1);

        private final int value;

        PlatformType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * For a third-party login: bind an existing account, or create a new one.
     */
    public enum BindingType {
        EXISTED,
        CREATE
    }
}
