/*
 * Reads and writes the app's settings in one private SharedPreferences file, through a single
 * shared instance bound to the application context. When a key was never written, getters return a
 * fixed or caller-given default: mostly an empty string, true for first open and Fahrenheit, and 1
 * for the product being added. Setters write with apply(), so a read straight afterwards sees the
 * new value while the disk write finishes in the background. Several server base URLs have
 * built-in defaults that can be replaced at run time.
 */
package com.calvonex.sens8.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, in one SharedPreferences file.
 */
public class PrefUtil {
    /** The server on this machine that the app reaches unless the login screen's chooser sets another. */
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";
    /**
     * Default for getWebSocketUrl when none is stored.
     */
    public static final String DEFAULT_WEBSOCKET = "ws://127.0.0.1:8080/ws";

    /**
     * Renaming the file, or any key below, loses the values already stored under the old name.
     */
    private static final String FILE = "sens8_pref";
    /**
     * These are the key names as written to the file; each getter shares one constant with its
     * setter.
     */
    private static final String FIRST_OPEN = "first_open";
    private static final String HEADER_TOKEN = "header_token";
    private static final String TM_TOKEN = "tm_token";
    private static final String SENS8_IP = "sens8_ip";
    private static final String WEBSOCKET_URL = "websocket_url";
    private static final String WEATHER_URL = "weather_url";
    private static final String GOOGLE_API_URL = "google_api_url";
    private static final String DEFAULT_DEVICE_SN = "default_device_sn";
    private static final String JG_REGISTER_ID = "jg_register_id";
    private static final String URBAN_AIRSHIP_REGISTER_ID = "urban_airship_register_id";
    private static final String PWD = "pwd";
    private static final String FAHRENHEIT = "fahrenheit";
    private static final String IS_WIFI_UPDATE = "is_wifi_update";
    private static final String IS_RESET_INFO = "is_reset_info";
    private static final String IS_RESET_SET = "is_reset_set";
    private static final String ADD_MODE_IS_WIFI = "add_mode_is_wifi";
    private static final String USER_ID = "user_id";
    private static final String LOGINED_UID = "logined_uid";
    private static final String LOGIN_TIME = "login_time";
    private static final String LOGIN_TYPE = "login_type";
    private static final String FACEBOOK_NICKNAME = "facebook_nickname";
    private static final String TWITTER_NICKNAME = "twitter_nickname";
    private static final String ADD_DEVICE_PRODUCT = "add_device_product";
    private static final String ADD_MODE_CODE = "add_mode_code";
    private static final String ADD_WIFI_MAC = "add_wifi_mac";
    private static final String ADD_WIFI_PWD = "add_wifi_pwd";
    private static final String ADD_WIFI_SSID = "add_wifi_ssid";
    private static final String CHOOSE_WIFI_SSID = "choose_wifi_ssid";
    private static final String LOCATION_ADDRESS = "location_add_device_address";
    private static final String LOCATION_LAT_LON = "location_add_device_lat_lon";
    private static final String RESET_DEVICE_WIFI_STEP_ONE = "reset_device_wifi_step_one";

    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static PrefUtil instance;
    /**
     * Kept only so getInstance can compare it, by reference, with a caller's application context.
     */
    private final Context appContext;
    private final SharedPreferences sp;

    private PrefUtil(Context appContext) {
        this.appContext = appContext;
        // MODE_PRIVATE makes the file readable by this app alone.
        sp = appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application: a context of another application (a new one in each test) gets
     * a new instance. A null context (SensApp.getContext() outside the main process) gets the last one.
     */
    public static synchronized PrefUtil getInstance(Context context) {
        // The comparison is by identity. Two contexts of the same application return the same
        // getApplicationContext() object and reuse the instance, while a different application
        // context replaces it.
        if (instance == null || (context != null && instance.appContext != context.getApplicationContext())) {
            instance = new PrefUtil(context.getApplicationContext());
        }
        return instance;
    }

    private String getString(String key, String def) {
        // def is returned only when the key is absent; a stored empty string comes back as it is.
        return sp.getString(key, def);
    }

    private void putString(String key, String value) {
        // apply() updates the in-memory map at once and writes to disk asynchronously, without
        // reporting failure.
        sp.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getFirstOpen() {
        // True until saveFirstOpen(false) has been called.
        return sp.getBoolean(FIRST_OPEN, true);
    }

    public void saveFirstOpen(boolean firstOpen) {
        putBoolean(FIRST_OPEN, firstOpen);
    }

    public String getHeaderToken() {
        // An empty string when no token has been stored.
        return getString(HEADER_TOKEN, "");
    }

    public void setHeaderToken(String token) {
        putString(HEADER_TOKEN, token);
    }

    public String getTMToken() {
        return getString(TM_TOKEN, "");
    }

    public void setTMToken(String token) {
        putString(TM_TOKEN, token);
    }

    /** The REST base URL; it ends in "/". */
    public String getSens8Ip() {
        // Falls back to DEFAULT_SERVER until setSens8Ip stores another URL.
        return getString(SENS8_IP, DEFAULT_SERVER);
    }

    public void setSens8Ip(String url) {
        putString(SENS8_IP, url);
    }

    public String getWebSocketUrl() {
        return getString(WEBSOCKET_URL, DEFAULT_WEBSOCKET);
    }

    public void setWebSocketUrl(String url) {
        putString(WEBSOCKET_URL, url);
    }

    /** The weather API's base URL: the REST address unless one was stored. */
    public String getWeatherUrl() {
        // The fallback is read at call time, so without a stored weather URL this follows any
        // later setSens8Ip: after setSens8Ip(u) it returns u.
        return getString(WEATHER_URL, getSens8Ip());
    }

    /** The base URL of Google's OAuth token API (GoogleDriveProvider), Google's own by default. */
    public String getGoogleApiUrl() {
        return getString(GOOGLE_API_URL, "https://www.googleapis.com/");
    }

    public void setGoogleApiUrl(String url) {
        putString(GOOGLE_API_URL, url);
    }

    /** The base URL of the map address lookup (AddDeviceMapPresenter), Google's own by default. */
    public String getMapsUrl() {
        // The key is a literal, not a constant, so this getter and setMapsUrl must keep the same
        // string.
        return getString("maps_url", "https://maps.googleapis.com/");
    }

    public void setMapsUrl(String url) {
        putString("maps_url", url);
    }

    /**
     * The Dropbox hosts api, content, web and notify (DbxHost's order), Dropbox's own by default. An
     * entry with a scheme and port ("http://127.0.0.1:8080") is a server on this machine.
     */
    public String[] getDropboxHosts() {
        // The value is split on commas, so no host may contain one. The default yields four
        // entries with api first, and a stored value is split the same way.
        return getString("dropbox_hosts",
                "api.dropboxapi.com,content.dropboxapi.com,www.dropbox.com,notify.dropboxapi.com").split(",");
    }

    public void setDropboxHosts(String api, String content, String web, String notify) {
        // The hosts are joined in the order getDropboxHosts returns them.
        putString("dropbox_hosts", api + "," + content + "," + web + "," + notify);
    }

    public String getDefaultDeviceSerialNumber() {
        // An empty string when no default device is stored.
        return getString(DEFAULT_DEVICE_SN, "");
    }

    public String getJgRegisterid() {
        return getString(JG_REGISTER_ID, "");
    }

    public void setJgRegisterid(String id) {
        putString(JG_REGISTER_ID, id);
    }

    public String getUrbanAirshipRegisterid() {
        return getString(URBAN_AIRSHIP_REGISTER_ID, "");
    }

    public void setUrbanAirshipRegisterid(String id) {
        putString(URBAN_AIRSHIP_REGISTER_ID, id);
    }

    /**
     * The string is stored as given; this class only writes it.
     */
    public void setPWD(String md5Pwd) {
        putString(PWD, md5Pwd);
    }

    /** Stores the temperature unit: true for Fahrenheit. Read with isFahrenheit(). */
    public void isTemperatureFahrenheit(boolean fahrenheit) {
        putBoolean(FAHRENHEIT, fahrenheit);
    }

    /** Fahrenheit unless Celsius was stored, as a user's unit 0 (Fahrenheit) is the default. */
    public boolean isFahrenheit() {
        return sp.getBoolean(FAHRENHEIT, true);
    }

    public boolean getIsWifiUpdate(boolean def) {
        // The caller chooses the value returned when the flag was never stored; the reset and
        // add-mode flags below work the same way.
        return sp.getBoolean(IS_WIFI_UPDATE, def);
    }

    public void setIsWifiUpdate(boolean value) {
        putBoolean(IS_WIFI_UPDATE, value);
    }

    public boolean getIsresetInfo(boolean def) {
        return sp.getBoolean(IS_RESET_INFO, def);
    }

    public void setIsresetInfo(boolean value) {
        putBoolean(IS_RESET_INFO, value);
    }

    public boolean getIsresetSet(boolean def) {
        return sp.getBoolean(IS_RESET_SET, def);
    }

    public void setIsresetSet(boolean value) {
        putBoolean(IS_RESET_SET, value);
    }

    public boolean getAddmodeiswifi(boolean def) {
        return sp.getBoolean(ADD_MODE_IS_WIFI, def);
    }

    public void setAddmodeiswifi(boolean value) {
        putBoolean(ADD_MODE_IS_WIFI, value);
    }

    public int getUserid(int def) {
        // The caller's default is returned when no user id was stored.
        return sp.getInt(USER_ID, def);
    }

    public void setUserid(int userId) {
        sp.edit().putInt(USER_ID, userId).apply();
    }

    public void setLoginedUID(String uid) {
        putString(LOGINED_UID, uid);
    }

    /** Seconds. */
    public long getLoginTime() {
        // 0 when no login time was stored.
        return sp.getLong(LOGIN_TIME, 0);
    }

    public void setLoginTime(long seconds) {
        sp.edit().putLong(LOGIN_TIME, seconds).apply();
    }

    public String getLoginType() {
        return getString(LOGIN_TYPE, "");
    }

    public void setLoginType(String type) {
        putString(LOGIN_TYPE, type);
    }

    /** Read with getFacebookNickname(). */
    public void setFacebookNickName(String nickName) {
        putString(FACEBOOK_NICKNAME, nickName);
    }

    public String getFacebookNickname() {
        return getString(FACEBOOK_NICKNAME, "");
    }

    public String getTwitterNickname() {
        return getString(TWITTER_NICKNAME, "");
    }

    /** 1 or 2, the kind of device being added. */
    public int getAddDeviceProduct() {
        // 1 when no product was stored.
        return sp.getInt(ADD_DEVICE_PRODUCT, 1);
    }

    public void setAddDeviceProduct(int product) {
        sp.edit().putInt(ADD_DEVICE_PRODUCT, product).apply();
    }

    public String getAddmodecode() {
        return getString(ADD_MODE_CODE, "");
    }

    public void setAddmodecode(String code) {
        putString(ADD_MODE_CODE, code);
    }

    public String getAddwifimac() {
        return getString(ADD_WIFI_MAC, "");
    }

    public void setAddwifimac(String mac) {
        putString(ADD_WIFI_MAC, mac);
    }

    public String getAddwifipwd() {
        return getString(ADD_WIFI_PWD, "");
    }

    public void setAddwifipwd(String pwd) {
        putString(ADD_WIFI_PWD, pwd);
    }

    public void setAddwifissid(String ssid) {
        putString(ADD_WIFI_SSID, ssid);
    }

    public String getChooseWifissid() {
        return getString(CHOOSE_WIFI_SSID, "");
    }

    public void setChooseWifissid(String ssid) {
        putString(CHOOSE_WIFI_SSID, ssid);
    }

    /** Host of a new device's set-up service on its own hotspot (AP mode, TcpClient). */
    public String getDeviceApHost() {
        // Both host and port fall back to built-in values until setDeviceApAddress stores a pair.
        return getString("device_ap_host", "192.168.123.1");
    }

    public int getDeviceApPort() {
        return sp.getInt("device_ap_port", 8099);
    }

    public void setDeviceApAddress(String host, int port) {
        // Host and port go in one edit, so both are applied together.
        sp.edit().putString("device_ap_host", host).putInt("device_ap_port", port).apply();
    }

    public String getLocationAddDeviceAdrress() {
        return getString(LOCATION_ADDRESS, "");
    }

    public void setLocationAddDeviceAdrress(String address) {
        putString(LOCATION_ADDRESS, address);
    }

    /** "lat,lon". */
    public String getLocationAddDeviceLatLon() {
        // The text is stored and returned as given; nothing here checks its format.
        return getString(LOCATION_LAT_LON, "");
    }

    public void setLocationAddDeviceLatLon(String latLon) {
        putString(LOCATION_LAT_LON, latLon);
    }

    public void setResetdevicewifiStepOne(boolean value) {
        putBoolean(RESET_DEVICE_WIFI_STEP_ONE, value);
    }
}
