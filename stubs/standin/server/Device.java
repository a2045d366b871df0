package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * A device as the server stand-in ({@link CloudServer}) knows it: its record in the fields of the app's
 * DeviceModel, what it holds under the WebSocket keys of WsHelper ("System.WorkMode", "buzzer", ...), and
 * whether it is online; its readings, their history, its events and its arm plan.
 * <p>
 * A run acts on the device side through {@link #changeMode}, {@link #arm}, {@link #goOffline},
 * {@link #goOnline}, {@link #report} and {@link #raiseEvent}; each sends what the device would push to
 * the app's open sockets ({@link DeviceSocket#publish}) in the format of WsManager's class comment.
 */
public class Device {
    /** permissionType of the owner, of a guest who may arm and disarm ("grw") and of a guest who may only watch ("gr"). */
    public static final int OWNER = 1;
    public static final int GUEST_ARM = 12;
    public static final int GUEST_VIEW = 8;

    public final long id;
    public final String serialNumber;
    public long ownerId;
    /** The record the device list shows, in DeviceModel's fields. */
    public final JsonObject model = new JsonObject();
    /** What the device holds, under WsHelper's keys; values as text. */
    public final Map<String, String> conf = new ConcurrentHashMap<>();
    /** Guests: account id to permission type ({@link #GUEST_ARM} or {@link #GUEST_VIEW}). */
    public final Map<Long, Integer> guests = new ConcurrentHashMap<>();
    public volatile boolean online = true;
    /** Whether the alarm is armed now; in SCHEDULE mode the plan decides it. */
    public volatile boolean armed;
    /** The latest reading {temperature, humidity, light, sound, last (ms)}, or null before the first. */
    public volatile JsonObject reading;
    /** Every reading, oldest first. */
    public final List<JsonObject> history = new CopyOnWriteArrayList<>();
    /** What the device raised, in EventModel's fields (createTime in seconds), oldest first. */
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    /** The arm plan in ScheduleModel's fields; its id is 0 until the server first gives it out. */
    public final JsonObject schedule = new JsonObject();

    public Device(long id, String serialNumber, long ownerId) {
        this.id = id;
        this.serialNumber = serialNumber;
        this.ownerId = ownerId;
        model.addProperty("id", id);
        model.addProperty("serialNumber", serialNumber);
        model.addProperty("userId", ownerId);
        model.addProperty("deviceName", "SENS8");
        model.addProperty("deviceType", 1);
        model.addProperty("deviceUUID", serialNumber);
        model.addProperty("num", 1);
        model.addProperty("location", "");
        model.addProperty("latitudeAndLongitude", "");
        model.addProperty("timeZone", 0);
        model.addProperty("timeZoneId", "UTC");
        model.addProperty("autoDistance", 200);
        model.addProperty("capacity", "0/30720");
        String[][] held = {{"System.WorkMode", "2"}, {"System.ArmSchedule", "0 0 0 0 0"}, {"MD.AlarmType", "1"},
                {"MD.Level", "3"}, {"HW.PirLevel", "3"}, {"buzzer", "0"}, {"Speaker.BuzzerType", "1"},
                {"Temp.AlarmType", "2"}, {"Temp.Enable", "1"}, {"Temp.Monitor", "18|28"},
                {"Humidity.AlarmType", "2"}, {"Humidity.Enable", "1"}, {"Humidity.Monitor", "30|70"},
                {"MIC.AlarmType", "0"}, {"MIC.Enable", "1"}, {"MIC.Monitor", "70|90"},
                {"WLED.Mode", "2"}, {"WLED.Duration", "60"}, {"WLED.Intensity", "50"}, {"WLED.LightThresholdInAuto", "30"},
                {"MD.CoordinateMZ1", ""}, {"wifi.ip", "192.168.1." + (2 + id % 250)}, {"wifi.dbm", "-58"}};
        for (String[] pair : held) {
            conf.put(pair[0], pair[1]);
        }
        schedule.addProperty("id", 0);
        schedule.addProperty("deviceId", id);
        schedule.addProperty("planName", "Schedule");
        schedule.addProperty("repeats", "");
        schedule.addProperty("updateTime", 0);
        schedule.add("intervals", new com.google.gson.JsonArray());
    }

    /** The owner or a guest. */
    public boolean usableBy(Account account) {
        return account != null && (account.id == ownerId || guests.containsKey(account.id));
    }

    /** What this account may do: {@link #OWNER}, a guest's type, or 0. */
    public int permission(Account account) {
        if (account == null) {
            return 0;
        }
        return account.id == ownerId ? OWNER : guests.containsKey(account.id) ? guests.get(account.id) : 0;
    }

    public String text(String field) {
        JsonElement value = model.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public String name() {
        return text("deviceName");
    }

    public int type() {
        return model.has("deviceType") ? model.get("deviceType").getAsInt() : 1;
    }

    public int workMode() {
        return Integer.parseInt(conf.get("System.WorkMode"));
    }

    /** The firmware the device runs; the current release of its type until one is set. */
    public String firmware() {
        return model.has("firmwareVersion") ? text("firmwareVersion") : DeviceRoutes.release(type());
    }

    public void setFirmware(String version) {
        model.addProperty("firmwareVersion", version);
    }

    /** The device list entry for this account: the record with the account's rights, the mode, arm state and status. */
    public JsonObject view(Account account) {
        JsonObject view = model.deepCopy();
        int permission = permission(account);
        view.addProperty("isOwner", permission == OWNER ? 1 : 0);
        view.addProperty("permissionType", permission);
        view.addProperty("arm", armed ? "on" : "off");
        view.addProperty("status", online ? "1" : "0");
        view.addProperty("firmwareVersion", firmware());
        JsonObject dss = new JsonObject();
        dss.addProperty("workMode", workMode());
        view.add("dss", dss);
        return view;
    }

    /**
     * Takes a held value after a mode change: ARM and DISARM set the alarm, SCHEDULE follows the plan.
     * True when the armed state changed.
     */
    boolean followMode() {
        boolean before = armed;
        int mode = workMode();
        if (mode == 1 || mode == 2) {
            armed = mode == 1;
        } else if (mode == 3) {
            armed = plannedArm(conf.get("System.ArmSchedule"), ZonedDateTime.now(zone()));
        }
        return before != armed;
    }

    /** The device's clock zone, from its record. */
    ZoneId zone() {
        try {
            return ZoneId.of(text("timeZoneId"));
        } catch (RuntimeException e) {
            return ZoneId.of("UTC");
        }
    }

    /**
     * Whether an arm plan in the device's form ("m h * * days 1|m h * * days 0|...", day 0 = Sunday; "0 0 0 0 0"
     * for none) has the alarm armed at this time: the latest switch before it decides.
     */
    static boolean plannedArm(String plan, ZonedDateTime now) {
        ZonedDateTime latest = null;
        boolean arm = false;
        for (String entry : plan.split("\\|")) {
            String[] part = entry.trim().split(" ");
            if (part.length != 6) {
                continue;
            }
            for (String day : part[4].split(",")) {
                DayOfWeek weekday = DayOfWeek.of(Integer.parseInt(day) == 0 ? 7 : Integer.parseInt(day));
                ZonedDateTime at = now.with(TemporalAdjusters.previousOrSame(weekday))
                        .withHour(Integer.parseInt(part[1])).withMinute(Integer.parseInt(part[0])).withSecond(0).withNano(0);
                if (at.isAfter(now)) {
                    at = at.minusWeeks(1);
                }
                if (latest == null || at.isAfter(latest)) {
                    latest = at;
                    arm = "1".equals(part[5]);
                }
            }
        }
        return arm;
    }

    /** A mode set on the device itself (its button or remote): held, and pushed to the app with the new arm state. */
    public void changeMode(CloudServer server, int mode) {
        conf.put("System.WorkMode", String.valueOf(mode));
        followMode();
        JsonObject pub = armPush();
        pub.addProperty("System.WorkMode", String.valueOf(mode));
        server.socket.publish(this, pub);
    }

    /** The alarm arms or disarms by itself (its plan in SCHEDULE mode, the phone's distance in AUTO). */
    public void arm(CloudServer server, boolean arm) {
        armed = arm;
        server.socket.publish(this, armPush());
    }

    private JsonObject armPush() {
        JsonObject pub = new JsonObject();
        pub.addProperty("statusType", "arm");
        pub.addProperty("armCode", armed ? 1 : 2);
        return pub;
    }

    /** The device loses its connection: the app learns it from the replies to what it asks (code 1). */
    public void goOffline() {
        online = false;
    }

    /** The device is back: it tells the app's open sockets. */
    public void goOnline(CloudServer server) {
        online = true;
        JsonObject pub = new JsonObject();
        pub.addProperty("pubType", "online");
        server.socket.publish(this, pub);
    }

    /**
     * The device measures its room: the reading is kept and added to the history, and a value that crosses a
     * threshold whose alarm is on raises an event (with the siren, for alarm type 1).
     */
    public void report(CloudServer server, double temperature, double humidity, double light, double sound) {
        JsonObject previous = reading;
        JsonObject now = new JsonObject();
        now.addProperty("temperature", temperature);
        now.addProperty("humidity", humidity);
        now.addProperty("light", light);
        now.addProperty("sound", sound);
        now.addProperty("last", System.currentTimeMillis());
        reading = now;
        history.add(now);
        check(server, "Temp", previous, "temperature", temperature, 1, 8);
        check(server, "Humidity", previous, "humidity", humidity, 3, 5);
        check(server, "MIC", previous, "sound", sound, 4, 0);
    }

    private void check(CloudServer server, String sensor, JsonObject previous, String field, double value, int high, int low) {
        String[] bounds = conf.get(sensor + ".Monitor").split("\\|");
        int alarm = Integer.parseInt(conf.get(sensor + ".AlarmType"));
        int type = value > Double.parseDouble(bounds[1]) ? high : value < Double.parseDouble(bounds[0]) ? low : 0;
        int before = 0;
        if (previous != null) {
            double old = previous.get(field).getAsDouble();
            before = old > Double.parseDouble(bounds[1]) ? high : old < Double.parseDouble(bounds[0]) ? low : 0;
        }
        if (alarm != 0 && type != 0 && type != before) {
            raiseEvent(server, type);
            if (alarm == 1) {
                conf.put("buzzer", "1");
            }
        }
    }

    /** The device raises an event of this EventModel type (2 motion, with a snapshot; 1/8 temperature, 3/5 humidity, 4 sound). */
    public JsonObject raiseEvent(CloudServer server, int type) {
        long now = System.currentTimeMillis() / 1000;
        if (!events.isEmpty() && events.get(events.size() - 1).get("createTime").getAsLong() >= now) {
            now = events.get(events.size() - 1).get("createTime").getAsLong() + 1;
        }
        JsonObject event = new JsonObject();
        event.addProperty("id", server.nextId());
        event.addProperty("deviceId", id);
        event.addProperty("createTime", now);
        event.addProperty("createTimeStr", DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
                .format(LocalDateTime.ofInstant(Instant.ofEpochSecond(now), zone())));
        event.addProperty("eventType", type);
        event.addProperty("eventTypeDesc", "[" + name() + "]:" + describe(type));
        if (type == 2) {
            String file = "snap-" + id + "-" + now + ".jpg";
            server.files.put(file, snapshot());
            event.addProperty("snapshotUrl", server.restUrl() + "file/" + file);
        }
        events.add(event);
        return event;
    }

    private String describe(int type) {
        String[] temp = conf.get("Temp.Monitor").split("\\|");
        String[] hum = conf.get("Humidity.Monitor").split("\\|");
        switch (type) {
            case 1:
                return "Temperature above " + temp[1] + "°C";
            case 8:
                return "Temperature below " + temp[0] + "°C";
            case 3:
                return "Humidity above " + hum[1] + "%";
            case 5:
                return "Humidity below " + hum[0] + "%";
            case 4:
                return "Sound above " + conf.get("MIC.Monitor").split("\\|")[1] + " dB";
            case 2:
                return "Motion detected";
            default:
                return "Event " + type;
        }
    }

    /** What the camera saw: a small grey picture. */
    private static byte[] snapshot() {
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 36; y++) {
                image.setRGB(x, y, 0x808080 + (x + y) % 16);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The device's Wi-Fi: the network it joined (lanSID) and its own address; false when it has joined none. */
    boolean fillWifi() {
        if (!text("lanSID").isEmpty()) {
            conf.put("wifi.ssid", text("lanSID"));
        }
        conf.putIfAbsent("wifi.mac", String.format(Locale.US, "A4:5E:60:%02X:%02X:%02X",
                (id >> 16) & 0xff, (id >> 8) & 0xff, id & 0xff));
        return conf.containsKey("wifi.ssid");
    }
}
