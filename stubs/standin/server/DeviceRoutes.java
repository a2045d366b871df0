/*
 * Registers the device-side and weather routes on the CloudServer dispatcher: each handler finds
 * the device the caller may use, reads or changes that device's in-memory state, and answers with
 * CloudServer.ok or CloudServer.error, while a firmware upgrade plays out its steps on a
 * background thread over the socket.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The routes of the server stand-in ({@link CloudServer}) for the device side: lists, settings, shadows,
 * schedules, guests, data, firmware, events (DeviceApi but device/create/check, device/confirmAddFailed and
 * storage/*), and the weather API (WeatherApi, open). Answers come from the devices in
 * {@link CloudServer#devices} and what the app sent; firmware upgrades run over the WebSocket
 * ({@link DeviceSocket}, actionType "upgrade").
 */
final class DeviceRoutes {

    /** The code DeviceInfoPresenter reads as "this device cannot report its Wi-Fi". */
    static final int WIFI_NOT_SUPPORTED = 18001;
    static final int NO_DEVICE = 18100;
    static final int NOT_OWNER = 18101;
    static final int BAD_INPUT = 18102;
    static final int NO_EVENT = 18103;

    private static final long TWO_DAYS = 2 * 24 * 3600 * 1000L;

    private DeviceRoutes() {
    }

    /** The current firmware release of each device type (1 indoor hub, 2 outdoor light cam), which the server offers. */
    static String release(int type) {
        return type == 2 ? "2.4.0" : "1.6.0";
    }

    /** The release file the server keeps under file/{name}. */
    private static String releaseFile(CloudServer server, int type) {
        String name = "firmware-" + type + "-" + release(type) + ".bin";
        if (!server.files.containsKey(name)) {
            StringBuilder image = new StringBuilder();
            for (int i = 0; i < 64; i++) {
                image.append("SENS8 firmware for device type ").append(type).append(", ").append(release(type)).append('\n');
            }
            server.files.put(name, image.toString().getBytes(StandardCharsets.UTF_8));
        }
        return name;
    }

    static void register(final CloudServer server) {
        server.on("GET", "device/user/list", call -> {
            JsonArray list = new JsonArray();
            List<Device> devices = new ArrayList<>(server.devices.values());
            devices.sort(Comparator.comparingLong(d -> d.id));
            for (Device device : devices) {
                if (device.usableBy(call.account)) {
                    list.add(device.view(call.account));
                }
            }
            return CloudServer.ok(list);
        });
        // Before device/{index}: the names and places of the owner's devices (after adding, from the location screen).
        server.on("PUT", "device/modifyDevices", call -> {
            if (!call.json().isJsonArray()) {
                return CloudServer.error(BAD_INPUT, "Send a list of devices.");
            }
            List<Device> changed = new ArrayList<>();
            for (JsonElement each : call.json().getAsJsonArray()) {
                Device device = each.isJsonObject() && each.getAsJsonObject().has("id")
                        ? server.devices.get(each.getAsJsonObject().get("id").getAsLong()) : null;
                if (device == null || device.permission(call.account) != Device.OWNER) {
                    return CloudServer.error(NOT_OWNER, "Only the owner can change this device.");
                }
                changed.add(device);
            }
            JsonArray sent = call.json().getAsJsonArray();
            for (int i = 0; i < changed.size(); i++) {
                take(changed.get(i), sent.get(i).getAsJsonObject());
            }
            return CloudServer.ok();
        });
        // Keeps AddDeviceRoutes' device/confirmAddFailed (registered later under the same key) ahead of device/{index}.
        server.on("PUT", "device/confirmAddFailed", call -> CloudServer.error(BAD_INPUT, "Not available"));
        server.on("PUT", "device/{index}", call -> {
            Device device = device(server, call, "index");
            if (device == null || device.permission(call.account) != Device.OWNER) {
                return device == null ? noDevice() : CloudServer.error(NOT_OWNER, "Only the owner can rename this device.");
            }
            String name = call.field("deviceName");
            if (name == null || name.trim().isEmpty() || name.length() > 32) {
                return CloudServer.error(BAD_INPUT, "Give the device a name of 1 to 32 characters.");
            }
            take(device, call.object());
            return CloudServer.ok();
        });
        // The owner removes the device; a guest removes only their share of it.
        server.on("DELETE", "device/{deviceId}", call -> {
            Device device = device(server, call, "deviceId");
            if (device == null) {
                return noDevice();
            }
            if (device.permission(call.account) == Device.OWNER) {
                server.devices.remove(device.id);
            } else {
                device.guests.remove(call.account.id);
            }
            return CloudServer.ok();
        });
        server.on("GET", "device/{index}/wifi", call -> {
            Device device = device(server, call, "index");
            if (device == null) {
                return noDevice();
            }
            return !device.fillWifi()
                    ? CloudServer.error(WIFI_NOT_SUPPORTED, device.name() + " cannot report its Wi-Fi.") : CloudServer.ok();
        });
        server.on("GET", "device/{deviceId}/permissions", call -> {
            Device device = device(server, call, "deviceId");
            if (device == null) {
                return noDevice();
            }
            JsonObject answer = new JsonObject();
            answer.add("owner", user(server.accountById(device.ownerId)));
            JsonObject group = new JsonObject();
            group.addProperty("id", device.ownerId);
            answer.add("group", group);
            JsonArray members = new JsonArray();
            for (java.util.Map.Entry<Long, Integer> guest : device.guests.entrySet()) {
                JsonObject member = new JsonObject();
                member.addProperty("userId", guest.getKey());
                member.addProperty("type", guest.getValue() == Device.GUEST_VIEW ? "gr" : "grw");
                member.add("user", user(server.accountById(guest.getKey())));
                members.add(member);
            }
            JsonObject byDevice = new JsonObject();
            byDevice.add(String.valueOf(device.id), members);
            answer.add("memberOfGroupDevices", byDevice);
            return CloudServer.ok(answer);
        });
        // [{userId, groupId, deviceId, type}]: "grw"/"rw"/"w" may arm, "gr" may watch, "del" ends the share.
        server.on("PUT", "device/{deviceId}/permissions", call -> {
            Device device = device(server, call, "deviceId");
            if (device == null || device.permission(call.account) != Device.OWNER) {
                return device == null ? noDevice() : CloudServer.error(NOT_OWNER, "Only the owner can change what guests may do.");
            }
            JsonArray changes = call.json().isJsonArray() ? call.json().getAsJsonArray() : new JsonArray();
            for (JsonElement each : changes) {
                JsonObject change = each.getAsJsonObject();
                long guest = change.get("userId").getAsLong();
                String type = change.get("type").getAsString();
                if (!device.guests.containsKey(guest) || !type.matches("del|gr|grw|rw|w")) {
                    return CloudServer.error(BAD_INPUT, "No such guest or permission.");
                }
            }
            for (JsonElement each : changes) {
                JsonObject change = each.getAsJsonObject();
                long guest = change.get("userId").getAsLong();
                String type = change.get("type").getAsString();
                if ("del".equals(type)) {
                    device.guests.remove(guest);
                } else {
                    device.guests.put(guest, type.contains("w") ? Device.GUEST_ARM : Device.GUEST_VIEW);
                }
            }
            return CloudServer.ok();
        });
        // Shadow 14: what the device does on motion (mbAlarm = MD.AlarmType); 15: the siren's sound.
        server.on("GET", "device/shadow/{type}", call -> {
            Device device = device(server, call, null);
            if (device == null) {
                return noDevice();
            }
            JsonObject attribute = new JsonObject();
            if ("14".equals(call.var("type"))) {
                attribute.addProperty("mbAlarm", device.conf.get("MD.AlarmType"));
            } else if ("15".equals(call.var("type"))) {
                attribute.addProperty("soundSetting", device.conf.get("Speaker.BuzzerType"));
            } else {
                return CloudServer.error(BAD_INPUT, "No such shadow.");
            }
            JsonObject shadow = new JsonObject();
            shadow.addProperty("deviceId", device.id);
            shadow.add("attribute", attribute);
            return CloudServer.ok(shadow);
        });
        // The settings the device last reported (LightInfoModel; alarmRuleSetting is their JSON text).
        server.on("GET", "api/v2/devices/{deviceId}/shadow/setting", call -> {
            Device device = device(server, call, "deviceId");
            if (device == null) {
                return noDevice();
            }
            JsonObject settings = new JsonObject();
            for (java.util.Map.Entry<String, String> held : device.conf.entrySet()) {
                if (!held.getKey().startsWith("wifi.") && !held.getKey().startsWith("System.")) {
                    settings.addProperty(held.getKey(), held.getValue());
                }
            }
            int now = (int) (System.currentTimeMillis() / 1000);
            JsonObject info = new JsonObject();
            info.addProperty("deviceId", device.id);
            info.addProperty("workMode", device.workMode());
            info.addProperty("alarmRuleSetting", settings.toString());
            info.addProperty("createTime", now);
            info.addProperty("syncTime", System.currentTimeMillis());
            info.addProperty("updateTime", now);
            info.addProperty("serialNumber", device.serialNumber);
            return CloudServer.ok(info);
        });
        server.on("GET", "customer/safe", call -> {
            Device device = device(server, call, null);
            if (device == null) {
                return noDevice();
            }
            JsonObject safe = new JsonObject();
            safe.addProperty("safeMode", device.workMode());
            return CloudServer.ok(safe);
        });
        server.on("GET", "customer/safe/scheduling", call -> {
            Device device = device(server, call, null);
            if (device == null) {
                return noDevice();
            }
            synchronized (device.schedule) {
                if (device.schedule.get("id").getAsLong() == 0) {
                    device.schedule.addProperty("id", server.nextId());
                }
                JsonArray list = new JsonArray();
                list.add(device.schedule.deepCopy());
                return CloudServer.ok(list);
            }
        });
        server.on("PUT", "customer/safe/scheduling/{scheduleId}", call -> {
            Device device = device(server, call, null);
            if (device == null) {
                return noDevice();
            }
            if (device.permission(call.account) == Device.GUEST_VIEW) {
                return CloudServer.error(NOT_OWNER, "You may only watch " + device.name() + ".");
            }
            if (!call.var("scheduleId").equals(device.schedule.get("id").getAsString())) {
                return CloudServer.error(BAD_INPUT, "No such schedule.");
            }
            JsonArray intervals = new JsonArray();
            JsonElement sent = call.object().get("intervals");
            for (JsonElement each : sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray()) {
                JsonObject interval = each.getAsJsonObject();
                if (!interval(interval)) {
                    return CloudServer.error(BAD_INPUT, "An interval is not a time span on days 0 to 6.");
                }
                JsonObject kept = new JsonObject();
                long id = interval.has("id") ? interval.get("id").getAsLong() : 0;
                kept.addProperty("id", id == 0 ? server.nextId() : id);
                kept.addProperty("safePlanId", device.schedule.get("id").getAsLong());
                for (String field : new String[]{"start", "end", "repeats", "state"}) {
                    kept.add(field, interval.get(field));
                }
                intervals.add(kept);
            }
            synchronized (device.schedule) {
                device.schedule.add("intervals", intervals);
                device.schedule.addProperty("updateTime", System.currentTimeMillis());
            }
            return CloudServer.ok();
        });
        server.on("GET", "data/devices/{index}", call -> {
            Device device = device(server, call, "index");
            JsonObject reading = device == null ? null : device.reading;
            if (reading == null) {
                return device == null ? noDevice() : notYet();
            }
            JsonObject data = reading.deepCopy();
            for (String sensor : new String[]{"temperature", "humidity", "light", "sound"}) {
                data.addProperty(sensor + "SensorState", 1);
            }
            data.addProperty("capacity", device.text("capacity"));
            return CloudServer.ok(data);
        });
        server.on("GET", "data/devices/{index}/feeling/temperature", call -> {
            Device device = device(server, call, "index");
            JsonObject reading = device == null ? null : device.reading;
            if (reading == null) {
                return device == null ? noDevice() : notYet();
            }
            double t = reading.get("temperature").getAsDouble();
            double vapour = reading.get("humidity").getAsDouble() / 100 * 6.105 * Math.exp(17.27 * t / (237.7 + t));
            JsonObject feeling = new JsonObject();
            feeling.addProperty("temperature", Math.round((t + 0.33 * vapour - 4.0) * 10) / 10.0);
            return CloudServer.ok(feeling);
        });
        server.on("GET", "data/score/home", call -> {
            Device device = device(server, call, null);
            JsonObject reading = device == null ? null : device.reading;
            if (reading == null) {
                return device == null ? noDevice() : notYet();
            }
            double t = reading.get("temperature").getAsDouble();
            double h = reading.get("humidity").getAsDouble();
            JsonArray rules = new JsonArray();
            rule(rules, t > 28, 201, "Temperature: too warm");
            rule(rules, t < 16, 202, "Temperature: too cold");
            rule(rules, h > 70, 601, "Humidity: too humid");
            rule(rules, h < 30, 602, "Humidity: too dry");
            rule(rules, reading.get("sound").getAsDouble() > 70, 401, "Noise: too loud");
            JsonObject health = new JsonObject();
            health.addProperty("score", 100 - 20 * rules.size());
            health.add("rules", rules);
            return CloudServer.ok(health);
        });
        // The last two days of readings, oldest first (sensor T, H, L or S).
        server.on("GET", "data/history/{deviceId}", call -> {
            Device device = device(server, call, "deviceId");
            if (device == null) {
                return noDevice();
            }
            if (call.query("sensor") == null || !call.query("sensor").matches("[THLS]")) {
                return CloudServer.error(BAD_INPUT, "No such sensor.");
            }
            JsonArray history = new JsonArray();
            for (JsonObject sample : device.history) {
                if (sample.get("last").getAsLong() >= System.currentTimeMillis() - TWO_DAYS) {
                    history.add(sample);
                }
            }
            return history.size() == 0 ? notYet() : CloudServer.ok(history);
        });
        server.on("GET", "firmware/checkupgrade/{deviceId}", call -> {
            Device device = device(server, call, "deviceId");
            if (device == null) {
                return noDevice();
            }
            JsonArray answer = new JsonArray();
            answer.add(offer(server, device));
            return CloudServer.ok(answer);
        });
        server.on("GET", "firmware/checkupgrades", call -> {
            JsonArray answer = new JsonArray();
            for (Device device : server.devices.values()) {
                if (device.usableBy(call.account)) {
                    answer.add(offer(server, device));
                }
            }
            return CloudServer.ok(answer);
        });
        server.on("GET", "api/v2/recent-events", call -> {
            Long only = call.query("deviceId") == null ? null : Long.valueOf(call.query("deviceId"));
            List<JsonObject> found = new ArrayList<>();
            for (Device device : server.devices.values()) {
                if (device.usableBy(call.account) && (only == null || only == device.id)) {
                    found.addAll(device.events);
                }
            }
            return page(found, call, true);
        });
        // The filter: deviceIds and eventTypes as "3, 7", start and end in seconds.
        server.on("GET", "api/v2/events", call -> {
            List<Long> ids = numbers(call.query("deviceIds"));
            List<Long> types = numbers(call.query("eventTypes"));
            long start = call.query("start") == null ? 0 : Long.parseLong(call.query("start"));
            long end = call.query("end") == null ? Long.MAX_VALUE : Long.parseLong(call.query("end"));
            List<JsonObject> found = new ArrayList<>();
            for (Device device : server.devices.values()) {
                if (device.usableBy(call.account) && (ids.isEmpty() || ids.contains(device.id))) {
                    for (JsonObject event : device.events) {
                        long time = event.get("createTime").getAsLong();
                        if ((types.isEmpty() || types.contains(event.get("eventType").getAsLong())) && time >= start && time <= end) {
                            found.add(event);
                        }
                    }
                }
            }
            return page(found, call, !"ASC".equalsIgnoreCase(call.query("order")));
        });
        server.on("DELETE", "api/v2/events", call -> {
            Device device = device(server, call, null);
            if (device == null) {
                return noDevice();
            }
            for (JsonObject event : device.events) {
                if (event.get("createTime").getAsString().equals(call.query("createTime"))
                        && event.get("eventType").getAsString().equals(call.query("type"))) {
                    device.events.remove(event);
                    return CloudServer.ok();
                }
            }
            return CloudServer.error(NO_EVENT, "No such event.");
        });
        server.socket.onAction("upgrade", (device, request, reply) -> upgrade(server, device, request, reply));
        weather(server);
        // The map screens' address lookup (PrefUtil.getMapsUrl): the place named by its position.
        server.onOpen("GET", "maps/api/geocode/json", call -> {
            JsonObject answer = new JsonObject();
            JsonArray results = new JsonArray();
            try {
                String[] position = call.query("latlng").split(",");
                double lat = Double.parseDouble(position[0]);
                double lon = Double.parseDouble(position[1]);
                JsonObject place = new JsonObject();
                // A real reverse-geocoding service answers with a street address for the position,
                // but here formatted_address only repeats the coordinates; for example, latlng
                // -33.5,151.2 gives "33.5000° S, 151.2000° E".
                place.addProperty("formatted_address", String.format(Locale.US, "%.4f° %s, %.4f° %s",
                        Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lon), lon < 0 ? "W" : "E"));
                results.add(place);
                answer.addProperty("status", "OK");
            } catch (RuntimeException e) {
                answer.addProperty("status", "INVALID_REQUEST");
            }
            answer.add("results", results);
            return CloudServer.ok(answer);
        });
    }

    /** Takes the name and place a request sent for a device. */
    private static void take(Device device, JsonObject sent) {
        for (String field : new String[]{"deviceName", "location", "latitudeAndLongitude"}) {
            if (sent.has(field) && !sent.get(field).isJsonNull()) {
                device.model.addProperty(field, sent.get(field).getAsString());
            }
        }
    }

    /** The device named by this path variable (or by the deviceId query when var is null), if the caller may use it. */
    private static Device device(CloudServer server, CloudServer.Call call, String var) {
        try {
            Device device = server.devices.get(Long.parseLong(var == null ? call.query("deviceId") : call.var(var)));
            return device != null && device.usableBy(call.account) ? device : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static okhttp3.mockwebserver.MockResponse noDevice() {
        return CloudServer.error(NO_DEVICE, "No such device.");
    }

    /** The device has not measured anything yet: a plain 404, which the app reads as "no data". */
    private static okhttp3.mockwebserver.MockResponse notYet() {
        return new okhttp3.mockwebserver.MockResponse().setResponseCode(404);
    }

    private static JsonObject user(Account account) {
        JsonObject user = new JsonObject();
        if (account != null) {
            JsonElement nick = account.profile.get("nickName");
            user.addProperty("nickName", nick == null || nick.isJsonNull() || nick.getAsString().isEmpty()
                    ? account.email : nick.getAsString());
            JsonElement avatar = account.profile.get("userAvatar");
            user.addProperty("userAvatar", avatar == null || avatar.isJsonNull() ? "" : avatar.getAsString());
        }
        return user;
    }

    private static boolean interval(JsonObject interval) {
        try {
            String[] start = interval.get("start").getAsString().split(":");
            String[] end = interval.get("end").getAsString().split(":");
            int state = interval.get("state").getAsInt();
            return start.length == 2 && end.length == 2 && Integer.parseInt(start[0]) < 24 && Integer.parseInt(end[0]) < 48
                    && Integer.parseInt(start[1]) < 60 && Integer.parseInt(end[1]) < 60
                    && interval.get("repeats").getAsString().matches("[0-7](,[0-7])*") && (state == 0 || state == 1);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static void rule(JsonArray rules, boolean broken, int type, String reason) {
        if (broken) {
            JsonObject rule = new JsonObject();
            rule.addProperty("type", type);
            rule.addProperty("reason", reason);
            rules.add(rule);
        }
    }

    /** What the server offers a device: its type's release, needed when the device runs an older one. */
    private static JsonObject offer(CloudServer server, Device device) {
        String file = releaseFile(server, device.type());
        byte[] image = server.files.get(file);
        JsonObject bean = new JsonObject();
        bean.addProperty("version", release(device.type()));
        bean.addProperty("fileSize", image.length);
        bean.addProperty("md5", md5(image));
        bean.addProperty("downloadUrl", server.restUrl() + "file/" + file);
        bean.addProperty("upgradeType", 1);
        JsonObject offer = new JsonObject();
        offer.addProperty("deviceId", device.id);
        offer.addProperty("needUpgrade", older(device.firmware(), release(device.type())) ? 1 : 0);
        offer.add("firmwareBean", bean);
        return offer;
    }

    static boolean older(String version, String than) {
        String[] a = version.split("\\.");
        String[] b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static okhttp3.mockwebserver.MockResponse page(List<JsonObject> events, CloudServer.Call call, boolean newestFirst) {
        Comparator<JsonObject> byTime = Comparator.comparingLong(e -> e.get("createTime").getAsLong());
        events.sort(newestFirst ? byTime.reversed() : byTime);
        int size = call.query("size") == null ? 10 : Integer.parseInt(call.query("size"));
        int page = call.query("page") == null ? 0 : Integer.parseInt(call.query("page"));
        JsonArray answer = new JsonArray();
        for (int i = page * size; i < Math.min(events.size(), (page + 1) * size); i++) {
            answer.add(events.get(i));
        }
        return CloudServer.ok(answer);
    }

    private static List<Long> numbers(String list) {
        List<Long> numbers = new ArrayList<>();
        if (list != null && !list.trim().isEmpty()) {
            for (String each : list.split(",")) {
                numbers.add(Long.parseLong(each.trim()));
            }
        }
        return numbers;
    }

    /**
     * The device fetches the file it was told of, checks its length and MD5, then reports the upgrade as
     * WsManager reads it (0-99 downloading, 100 installing, 200 rebooting, 300 restarted), runs the new
     * version and comes back online; a file that does not check out fails with -101.
     */
    private static void upgrade(CloudServer server, Device device, JsonObject request, JsonObject reply) {
        String url = request.has("Upgrade.fwUrl") ? request.get("Upgrade.fwUrl").getAsString() : "";
        byte[] image = server.files.get(url.substring(url.lastIndexOf('/') + 1));
        String version = request.has("Upgrade.fwVersion") ? request.get("Upgrade.fwVersion").getAsString() : "";
        boolean good = image != null && request.has("Upgrade.fwLength") && request.has("Upgrade.fwMd5")
                && request.get("Upgrade.fwLength").getAsLong() == image.length
                && md5(image).equals(request.get("Upgrade.fwMd5").getAsString());
        if (!good) {
            reply.addProperty("code", 2);
            reply.addProperty("msg", "The firmware file does not check out.");
        }
        Thread steps = new Thread(() -> {
            for (int code : good ? new int[]{30, 70, 100, 200, 300} : new int[]{-101}) {
                pause();
                JsonObject pub = new JsonObject();
                pub.addProperty("statusType", "upgrade");
                pub.addProperty("upgradeCode", code);
                server.socket.publish(device, pub);
                if (code == 200) {
                    device.goOffline();
                }
            }
            if (good) {
                pause();
                device.setFirmware(version);
                device.goOnline(server);
            }
        }, "upgrade " + device.serialNumber);
        steps.setDaemon(true);
        steps.start();
    }

    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * WeatherApi: the geoposition "lat,lon" becomes a location key (its 0.1-degree cell), and the current
     * conditions follow from the cell: warmer nearer the equator, and a sky that changes from cell to cell.
     */
    private static void weather(CloudServer server) {
        final String[] skies = {"Sunny", "Mostly sunny", "Partly cloudy", "Cloudy", "Showers", "Clear"};
        server.onOpen("GET", "locations/v1/cities/geoposition/search", call -> {
            String[] position = String.valueOf(call.query("q")).split(",");
            try {
                double lat = Double.parseDouble(position[0].trim());
                double lon = Double.parseDouble(position[1].trim());
                if (position.length != 2 || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
                    throw new NumberFormatException();
                }
                // A real weather service's location keys are ids it assigns, but this key is
                // worked out from the 0.1-degree cell so that currentconditions can decode it; for
                // example, 0,0 gives 900 * 3601 + 1800 = 3242700, which decodes back to latitude 0
                // and longitude 0.
                long key = Math.round((lat + 90) * 10) * 3601 + Math.round((lon + 180) * 10);
                JsonObject location = new JsonObject();
                location.addProperty("Key", String.valueOf(key));
                location.addProperty("LocalizedName", String.format(Locale.US, "%.1f,%.1f", lat, lon));
                return CloudServer.ok(location);
            } catch (RuntimeException e) {
                return CloudServer.error(400, "The geoposition must be \"latitude,longitude\".");
            }
        });
        server.onOpen("GET", "currentconditions/v1/{value}", call -> {
            long key;
            try {
                key = Long.parseLong(call.var("value"));
            } catch (NumberFormatException e) {
                return CloudServer.error(400, "No such location key.");
            }
            double lat = key / 3601 / 10.0 - 90;
            double lon = key % 3601 / 10.0 - 180;
            JsonObject metric = new JsonObject();
            // The temperature and sky are worked out from the cell alone and never change over
            // time, unlike a real weather service, which reports observed conditions; for key
            // 3242700 (latitude 0, longitude 0) the value is 28 + 3 = 31.0, and 3242700 % 6 = 0
            // picks "Sunny".
            metric.addProperty("Value", Math.round((28 - 0.45 * Math.abs(lat) + 3 * Math.cos(Math.toRadians(lon))) * 10) / 10.0);
            metric.addProperty("Unit", "C");
            JsonObject temperature = new JsonObject();
            temperature.add("Metric", metric);
            JsonObject now = new JsonObject();
            now.addProperty("WeatherText", skies[(int) (key % skies.length)]);
            now.add("Temperature", temperature);
            JsonArray answer = new JsonArray();
            answer.add(now);
            return CloudServer.ok(answer);
        });
    }
}
