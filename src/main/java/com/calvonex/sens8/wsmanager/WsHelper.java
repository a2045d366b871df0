/*
 * Builds request messages for a device as JSON text. Each public method draws a fresh id from
 * nextReqId and marks the message GET or SET. It then fills a map whose keys and values are
 * already JSON fragments, joins it with toPayload into an object string, stamps the device serial
 * number, records id and payload in payloadCrachMap, and returns the Gson form of the
 * WebSocketSendModel. GET messages use type "status" with a "keys" array, and SET messages use
 * "conf" for settings or "action" with an actionType. Except in setFireWareUpdate, a null
 * deviceModel throws NullPointerException after an id is used but before anything is recorded.
 */
package com.calvonex.sens8.wsmanager;

import com.google.gson.Gson;
import com.calvonex.sens8.device.light.LightAlarmRuleSettingModel;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.FirmwareBeanResponse;
import com.calvonex.sens8.http.model.WebSocketSendModel;
import com.calvonex.sens8.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WsHelper {

    /**
     * Maps request id to payload. This class only ever adds entries, and each request gets its
     * own id.
     */
    public static Map<Long, String> payloadCrachMap = new HashMap<>();

    /**
     * Builds a firmware upgrade action from the inner firmware bean. A null firmwareBean, or a
     * null bean returned by getFirmwareBean, throws NullPointerException.
     */
    public static String setFireWareUpdate(String tag, FirmwareBeanResponse firmwareBean, DeviceModel deviceModel) {
        // Returning before nextReqId means a missing device uses no id and leaves payloadCrachMap
        // untouched.
        if (deviceModel == null) {
            return "";
        }
        Gson gson = new Gson();
        WebSocketSendModel model = new WebSocketSendModel();
        // The millisecond timestamp doubles as request id, moved past the last id issued so two
        // requests built in the same millisecond still get different ids.
        long reqId = nextReqId();
        model.setReqId(reqId);
        model.setMessageType("SET");
        Map<String, String> payloadMap = new HashMap<>();
        // Keys carry their own quotes because toPayload prints them raw. Length and upgrade
        // type go out as bare numbers, while md5, version and url are wrapped as strings. Values
        // are inserted without escaping, so they must not contain double quotes.
        payloadMap.put("\"Upgrade.fwLength\"", String.valueOf(firmwareBean.getFirmwareBean().getFileSize()));
        payloadMap.put("\"Upgrade.fwMd5\"", "\"" + firmwareBean.getFirmwareBean().getMd5() + "\"");
        payloadMap.put("\"Upgrade.fwVersion\"", "\"" + firmwareBean.getFirmwareBean().getVersion() + "\"");
        payloadMap.put("\"Upgrade.fwUrl\"", "\"" + firmwareBean.getFirmwareBean().getDownloadUrl() + "\"");
        payloadMap.put("\"Upgrade.type\"", String.valueOf(firmwareBean.getFirmwareBean().getUpgradeType()));
        payloadMap.put("\"actionType\"", "\"upgrade\"");
        payloadMap.put("\"type\"", "\"action\"");
        // toPayload gives "{k:v, k2:v2}" with unspecified key order, which is a JSON object, for
        // example {"type":"action", "actionType":"upgrade", ...}.
        String payload = toPayload(payloadMap);
        model.setPayload(payload);
        model.setSn(deviceModel.getSerialNumber());
        SaveCrachMap(reqId, payload);
        return gson.toJson(model);
    }

    /**
     * ArrayList.toString joins elements as "[a, b]", which forms a JSON array only because each
     * element already carries its quotes. With the single key, the result is ["buzzer"], the same
     * payload GetBuzzerStatu writes literally.
     */
    public static String getBuzzer(String tag, DeviceModel deviceModel) {
        Gson gson = new Gson();
        WebSocketSendModel model = new WebSocketSendModel();
        long reqId = nextReqId();
        model.setReqId(reqId);
        model.setMessageType("GET");
        Map<String, String> payloadMap = new HashMap<>();
        List<String> keys = new ArrayList<>();
        keys.add("\"buzzer\"");
        payloadMap.put("\"keys\"", keys.toString());
        payloadMap.put("\"type\"", "\"status\"");
        String payload = toPayload(payloadMap);
        model.setPayload(payload);
        model.setSn(deviceModel.getSerialNumber());
        SaveCrachMap(reqId, payload);
        return gson.toJson(model);
    }

    /**
     * The buzzer value goes out quoted, so 1 becomes "buzzer":"1". SetBuzzerAlarm sends the same
     * keys but with the bare number 1.
     */
    public static String setBuzzer(String tag, DeviceModel deviceModel, int buzzer) {
        Gson gson = new Gson();
        WebSocketSendModel model = new WebSocketSendModel();
        long reqId = nextReqId();
        model.setReqId(reqId);
        model.setMessageType("SET");
        Map<String, String> payloadMap = new HashMap<>();
        payloadMap.put("\"actionType\"", "\"buzzer\"");
        payloadMap.put("\"buzzer\"", "\"" + buzzer + "\"");
        payloadMap.put("\"type\"", "\"action\"");
        String payload = toPayload(payloadMap);
        model.setPayload(payload);
        model.setSn(deviceModel.getSerialNumber());
        SaveCrachMap(reqId, payload);
        return gson.toJson(model);
    }

    /**
     * workMode is sent as a quoted string, so 2 becomes "System.WorkMode":"2" in a conf message.
     */
    public static String setMode(String tag, DeviceModel deviceModel, int workMode) {
        Gson gson = new Gson();
        WebSocketSendModel model = new WebSocketSendModel();
        long reqId = nextReqId();
        model.setReqId(reqId);
        model.setMessageType("SET");
        Map<String, String> payloadMap = new HashMap<>();
        payloadMap.put("\"System.WorkMode\"", "\"" + workMode + "\"");
        payloadMap.put("\"type\"", "\"conf\"");
        String payload = toPayload(payloadMap);
        model.setPayload(payload);
        model.setSn(deviceModel.getSerialNumber());
        SaveCrachMap(reqId, payload);
        return gson.toJson(model);
    }

    /**
     * The alarm type is sent quoted, so 3 becomes "MD.AlarmType":"3".
     */
    public static String setMotion(String tag, DeviceModel deviceModel, int alarnType) {
        Gson gson = new Gson();
        WebSocketSendModel model = new WebSocketSendModel();
        long reqId = nextReqId();
        model.setReqId(reqId);
        model.setMessageType("SET");
        Map<String, String> payloadMap = new HashMap<>();
        payloadMap.put("\"MD.AlarmType\"", "\"" + alarnType + "\"");
        payloadMap.put("\"type\"", "\"conf\"");
        String payload = toPayload(payloadMap);
        model.setPayload(payload);
        model.setSn(deviceModel.getSerialNumber());
        SaveCrachMap(reqId, payload);
        return gson.toJson(model);
    }

    /**
     * Sets the schedule and the work mode in one conf message. arrSchedule is placed between
     * quotes without escaping, so it must not contain a double quote or backslash. The full JSON
     * is logged before the id is recorded.
     */
    public static String setSchedule(String tag, DeviceModel deviceModel, int workMode, String arrSchedule) {
        Gson gson = new Gson();
        WebSocketSendModel model = new WebSocketSendModel();
        long reqId = nextReqId();
        model.setReqId(reqId);
        model.setMessageType("SET");
        Map<String, String> payloadMap = new HashMap<>();
        payloadMap.put("\"System.ArmSchedule\"", "\"" + arrSchedule + "\"");
        payloadMap.put("\"System.WorkMode\"", "\"" + workMode + "\"");
        payloadMap.put("\"type\"", "\"conf\"");
        String payload = toPayload(payloadMap);
        model.setPayload(payload);
        model.setSn(deviceModel.getSerialNumber());
        String modelStr = gson.toJson(model);
        DebugLog.d("schedule model ---> " + modelStr);
        SaveCrachMap(reqId, payload);
        return modelStr;
    }

    /**
     * Sends the work mode and autoAttr together, both as quoted strings, so 1 and 4 give
     * "System.WorkMode":"1" and "System.autoAttr":"4".
     */
    public static String setAutoMode(String tag, DeviceModel deviceModel, int workMode, int autoAttr) {
        Gson gson = new Gson();
        WebSocketSendModel model = new WebSocketSendModel();
        long reqId = nextReqId();
        model.setReqId(reqId);
        model.setMessageType("SET");
        Map<String, String> payloadMap = new HashMap<>();
        payloadMap.put("\"System.WorkMode\"", "\"" + workMode + "\"");
        payloadMap.put("\"System.autoAttr\"", "\"" + autoAttr + "\"");
        payloadMap.put("\"type\"", "\"conf\"");
        String payload = toPayload(payloadMap);
        model.setPayload(payload);
        model.setSn(deviceModel.getSerialNumber());
        SaveCrachMap(reqId, payload);
        return gson.toJson(model);
    }

    /**
     * Requests the "wifi" status key, with the array written as a literal rather than built from a
     * list.
     */
    public static String getWifiInfo(DeviceModel deviceModel) {
        Gson gson = new Gson();
        WebSocketSendModel model = new WebSocketSendModel();
        long reqId = nextReqId();
        model.setReqId(reqId);
        model.setMessageType("GET");
        Map<String, String> payloadMap = new HashMap<>();
        payloadMap.put("\"keys\"", "[\"wifi\"]");
        payloadMap.put("\"type\"", "\"status\"");
        String payload = toPayload(payloadMap);
        model.setPayload(payload);
        model.setSn(deviceModel.getSerialNumber());
        String modelStr = gson.toJson(model);
        DebugLog.d("schedule model ---> " + modelStr);
        SaveCrachMap(reqId, payload);
        return modelStr;
    }

    /**
     * Every value is wrapped in quotes, including the int cloudsOpt. A null String argument
     * becomes the text null through concatenation, giving for example "cloudsAccount":"null".
     */
    public static String setCloudStorage(String tag, DeviceModel deviceModel, String actionType, String cloudsAccount,
                                         int cloudsOpt, String cloudsParam, String cloudsProvider) {
        Gson gson = new Gson();
        WebSocketSendModel model = new WebSocketSendModel();
        long reqId = nextReqId();
        model.setReqId(reqId);
        model.setMessageType("SET");
        Map<String, String> payloadMap = new HashMap<>();
        payloadMap.put("\"actionType\"", "\"" + actionType + "\"");
        payloadMap.put("\"cloudsAccount\"", "\"" + cloudsAccount + "\"");
        payloadMap.put("\"cloudsOpt\"", "\"" + cloudsOpt + "\"");
        payloadMap.put("\"cloudsParam\"", "\"" + cloudsParam + "\"");
        payloadMap.put("\"cloudsProvider\"", "\"" + cloudsProvider + "\"");
        payloadMap.put("\"type\"", "\"action\"");
        String payload = toPayload(payloadMap);
        model.setPayload(payload);
        model.setSn(deviceModel.getSerialNumber());
        SaveCrachMap(reqId, payload);
        return gson.toJson(model);
    }

    /**
     * The three light values are appended through string conversion without quotes, so numeric
     * getters give bare JSON numbers such as "WLED.Duration":30.
     */
    public static String setLightOn(DeviceModel deviceModel, LightAlarmRuleSettingModel lightModel) {
        Gson gson = new Gson();
        WebSocketSendModel model = new WebSocketSendModel();
        long reqId = nextReqId();
        model.setReqId(reqId);
        model.setMessageType("SET");
        Map<String, String> payloadMap = new HashMap<>();
        payloadMap.put("\"WLED.Mode\"", lightModel.get_$WLEDMode139() + "");
        payloadMap.put("\"WLED.Duration\"", lightModel.get_$WLEDDuration95() + "");
        payloadMap.put("\"WLED.Intensity\"", lightModel.get_$WLEDIntensity270() + "");
        payloadMap.put("\"type\"", "\"conf\"");
        String payload = toPayload(payloadMap);
        model.setPayload(payload);
        model.setSn(deviceModel.getSerialNumber());
        String modelStr = gson.toJson(model);
        DebugLog.d("light info ---> " + modelStr);
        SaveCrachMap(reqId, payload);
        return modelStr;
    }

    /**
     * Produces the same payload as getBuzzer, and also logs the finished JSON.
     */
    public static String GetBuzzerStatu(DeviceModel deviceModel) {
        Gson gson = new Gson();
        WebSocketSendModel model = new WebSocketSendModel();
        long reqId = nextReqId();
        model.setReqId(reqId);
        model.setMessageType("GET");
        Map<String, String> payloadMap = new HashMap<>();
        payloadMap.put("\"keys\"", "[\"buzzer\"]");
        payloadMap.put("\"type\"", "\"status\"");
        String payload = toPayload(payloadMap);
        model.setPayload(payload);
        model.setSn(deviceModel.getSerialNumber());
        String modelStr = gson.toJson(model);
        DebugLog.d("buzzer status ---> " + modelStr);
        SaveCrachMap(reqId, payload);
        return modelStr;
    }

    /**
     * The buzzer type goes out as a bare number under the Speaker.BuzzerType setting, for example
     * "Speaker.BuzzerType":2.
     */
    public static String SetBuzzerStatu(DeviceModel deviceModel, int buzzerType) {
        Gson gson = new Gson();
        WebSocketSendModel model = new WebSocketSendModel();
        long reqId = nextReqId();
        model.setReqId(reqId);
        model.setMessageType("SET");
        Map<String, String> payloadMap = new HashMap<>();
        payloadMap.put("\"Speaker.BuzzerType\"", buzzerType + "");
        payloadMap.put("\"type\"", "\"conf\"");
        String payload = toPayload(payloadMap);
        model.setPayload(payload);
        model.setSn(deviceModel.getSerialNumber());
        String modelStr = gson.toJson(model);
        DebugLog.d("buzzer statu set ---> " + modelStr);
        SaveCrachMap(reqId, payload);
        return modelStr;
    }

    /**
     * Same keys as setBuzzer, but buzzer is unquoted, so 1 gives "buzzer":1.
     */
    public static String SetBuzzerAlarm(DeviceModel deviceModel, int buzzer) {
        Gson gson = new Gson();
        WebSocketSendModel model = new WebSocketSendModel();
        long reqId = nextReqId();
        model.setReqId(reqId);
        model.setMessageType("SET");
        Map<String, String> payloadMap = new HashMap<>();
        payloadMap.put("\"actionType\"", "\"buzzer\"");
        payloadMap.put("\"buzzer\"", buzzer + "");
        payloadMap.put("\"type\"", "\"action\"");
        String payload = toPayload(payloadMap);
        model.setPayload(payload);
        model.setSn(deviceModel.getSerialNumber());
        String modelStr = gson.toJson(model);
        DebugLog.d("buzzer alarm set ---> " + modelStr);
        SaveCrachMap(reqId, payload);
        return modelStr;
    }

    /**
     * One sensitivity value is written to both keys, so 3 gives "HW.PirLevel":3 and "MD.Level":3
     * in a single message.
     */
    public static String SetHWAndMD(DeviceModel deviceModel, int sensitivity) {
        Gson gson = new Gson();
        WebSocketSendModel model = new WebSocketSendModel();
        long reqId = nextReqId();
        model.setReqId(reqId);
        model.setMessageType("SET");
        Map<String, String> payloadMap = new HashMap<>();
        payloadMap.put("\"HW.PirLevel\"", sensitivity + "");
        payloadMap.put("\"MD.Level\"", sensitivity + "");
        payloadMap.put("\"type\"", "\"conf\"");
        String payload = toPayload(payloadMap);
        model.setPayload(payload);
        model.setSn(deviceModel.getSerialNumber());
        String modelStr = gson.toJson(model);
        SaveCrachMap(reqId, payload);
        return modelStr;
    }

    /**
     * Key names are built from the deviceType prefix. For example, "MD" with alarmType 2 gives
     * "MD.AlarmType":2 and "MD.Enable":1, and Enable is set to 1 on every call.
     */
    public static String SetDeviceAlarmOption(DeviceModel deviceModel, String deviceType, int alarmType) {
        Gson gson = new Gson();
        WebSocketSendModel model = new WebSocketSendModel();
        long reqId = nextReqId();
        model.setReqId(reqId);
        model.setMessageType("SET");
        Map<String, String> payloadMap = new HashMap<>();
        payloadMap.put("\"" + deviceType + ".AlarmType" + "\"", alarmType + "");
        payloadMap.put("\"" + deviceType + ".Enable" + "\"", "1");
        payloadMap.put("\"type\"", "\"conf\"");
        String payload = toPayload(payloadMap);
        model.setPayload(payload);
        model.setSn(deviceModel.getSerialNumber());
        String modelStr = gson.toJson(model);
        SaveCrachMap(reqId, payload);
        return modelStr;
    }

    /**
     * Both ints are joined with a pipe inside one quoted value under the caller's key. For
     * example, key "K" with 20 and 80 gives "K":"20|80".
     */
    public static String SetDeviceEnvironmentContent(DeviceModel deviceModel, String key, int content1, int content2) {
        Gson gson = new Gson();
        WebSocketSendModel model = new WebSocketSendModel();
        long reqId = nextReqId();
        model.setReqId(reqId);
        model.setMessageType("SET");
        Map<String, String> payloadMap = new HashMap<>();
        payloadMap.put("\"" + key + "\"", "\"" + content1 + "|" + content2 + "\"");
        payloadMap.put("\"type\"", "\"conf\"");
        String payload = toPayload(payloadMap);
        model.setPayload(payload);
        model.setSn(deviceModel.getSerialNumber());
        String modelStr = gson.toJson(model);
        SaveCrachMap(reqId, payload);
        return modelStr;
    }

    /**
     * Float concatenation uses Float.toString, so 20f and 30.5f give "20.0|30.5" rather than
     * "20|30.5".
     */
    public static String SetDeviceTemperatureContent(DeviceModel deviceModel, String key, float content1, float content2) {
        Gson gson = new Gson();
        WebSocketSendModel model = new WebSocketSendModel();
        long reqId = nextReqId();
        model.setReqId(reqId);
        model.setMessageType("SET");
        Map<String, String> payloadMap = new HashMap<>();
        payloadMap.put("\"" + key + "\"", "\"" + content1 + "|" + content2 + "\"");
        payloadMap.put("\"type\"", "\"conf\"");
        String payload = toPayload(payloadMap);
        model.setPayload(payload);
        model.setSn(deviceModel.getSerialNumber());
        String modelStr = gson.toJson(model);
        SaveCrachMap(reqId, payload);
        return modelStr;
    }

    /**
     * detectionArea is inserted between quotes unescaped, so it must not contain a double quote.
     */
    public static String SetDeviceMotion(DeviceModel deviceModel, String detectionArea) {
        Gson gson = new Gson();
        WebSocketSendModel model = new WebSocketSendModel();
        long reqId = nextReqId();
        model.setReqId(reqId);
        model.setMessageType("SET");
        Map<String, String> payloadMap = new HashMap<>();
        payloadMap.put("\"type\"", "\"conf\"");
        payloadMap.put("\"MD.CoordinateMZ1\"", "\"" + detectionArea + "\"");
        String payload = toPayload(payloadMap);
        model.setPayload(payload);
        model.setSn(deviceModel.getSerialNumber());
        String modelStr = gson.toJson(model);
        SaveCrachMap(reqId, payload);
        return modelStr;
    }

    /**
     * Runs after the serial number is set, so a request that failed while being built leaves no
     * entry. HashMap.put would replace an existing value, but nextReqId never repeats an id within
     * a run.
     */
    private static void SaveCrachMap(long key, String value) {
        payloadCrachMap.put(key, value);
    }

    /**
     * Last id handed out. It starts at 0, so the first call simply returns the current time.
     */
    private static long lastReqId;

    /**
     * Returns a strictly increasing id. For example, with lastReqId 1000 a call at time 1000 gets
     * 1001, and a later call at time 1005 gets 1005. If the clock moves backwards, ids keep
     * counting up from the last one. The lock keeps two threads from reading the same lastReqId.
     */
    private static synchronized long nextReqId() {
        long now = System.currentTimeMillis();
        lastReqId = now > lastReqId ? now : lastReqId + 1;
        return lastReqId;
    }

    /**
     * Joins entries as key:value with ", " between them, copying both sides raw, so callers must
     * supply already-quoted JSON fragments. Order follows the map's iteration order, and an empty
     * map gives "{}".
     */
    private static String toPayload(Map<String, String> map) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : map.entrySet()) {
            // The builder holds only "{" before the first entry, so a length of 1 means no
            // separator is needed yet.
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
