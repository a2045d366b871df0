package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * The WebSocket end of the server stand-in ({@link CloudServer}), in the message format that WsManager's
 * class comment gives: WsHelper's requests {reqId, messageType GET|SET, payload (JSON text), sn} are applied
 * to the device they name and answered with {messageType "ACK", reqId, sn, code, msg, payload}; pushes go out
 * as {messageType "PUB", sn, payload}.
 * <p>
 * Code 1: the device is offline (msg names it). Code 2: refused, because the account may not use the device,
 * a guest who may only watch asks for a change (msg is a format whose %1$s is the device name, as the mode
 * screen shows it), or the device does not take the value (out of its range). A SET that is done answers the
 * values the device now holds for the keys sent.
 */
public class DeviceSocket {

    /** Carries out a SET whose payload has this actionType; it may change the reply's code, msg and payload. */
    public interface Action {
        void apply(Device device, JsonObject request, JsonObject reply);
    }

    private static final Pattern PLAN = Pattern.compile(
            "0 0 0 0 0|(([0-5]?\\d) (1?\\d|2[0-3]) \\* \\* [0-6](,[0-6])* [01])(\\|([0-5]?\\d) (1?\\d|2[0-3]) \\* \\* [0-6](,[0-6])* [01])*");

    /** Milliseconds a request takes to reach the device and its answer to come back. */
    static final long ROUND_TRIP = 200;

    private final CloudServer server;
    private final Map<String, Action> actions = new ConcurrentHashMap<>();
    private final Map<WebSocket, Account> sockets = new ConcurrentHashMap<>();

    DeviceSocket(CloudServer server) {
        this.server = server;
    }

    public void onAction(String actionType, Action action) {
        actions.put(actionType, action);
    }

    MockResponse upgrade(final Account account) {
        if (account == null) {
            return new MockResponse().setResponseCode(401);
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                sockets.put(webSocket, account);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                JsonObject reply;
                try {
                    reply = answer(account, text);
                } catch (RuntimeException e) {
                    reply = new JsonObject();
                    reply.addProperty("messageType", "ACK");
                    refuse(reply, "Not a request the device understands: " + e);
                }
                // The round trip to the device, which the app's screens see as a short wait.
                try {
                    Thread.sleep(ROUND_TRIP);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                webSocket.send(reply.toString());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                sockets.remove(webSocket);
                webSocket.close(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                sockets.remove(webSocket);
            }
        });
    }

    /** Sends a push about this device to every open socket of its owner and guests. */
    public void publish(Device device, JsonObject payload) {
        JsonObject message = new JsonObject();
        message.addProperty("messageType", "PUB");
        message.addProperty("sn", device.serialNumber);
        message.add("payload", payload);
        for (Map.Entry<WebSocket, Account> entry : sockets.entrySet()) {
            if (device.usableBy(entry.getValue())) {
                entry.getKey().send(message.toString());
            }
        }
    }

    JsonObject answer(Account account, String text) {
        JsonObject message = new JsonParser().parse(text).getAsJsonObject();
        String sn = message.get("sn").getAsString();
        JsonObject reply = new JsonObject();
        reply.addProperty("messageType", "ACK");
        reply.add("reqId", message.get("reqId"));
        reply.addProperty("sn", sn);
        reply.addProperty("code", 0);
        reply.add("payload", new JsonObject());
        Device device = server.deviceBySerial(sn);
        JsonObject request = new JsonParser().parse(message.get("payload").getAsString()).getAsJsonObject();
        if (device == null || !device.usableBy(account)) {
            refuse(reply, "No such device");
        } else if (!device.online) {
            reply.addProperty("code", 1);
            reply.addProperty("msg", device.name() + " is offline.");
        } else if ("GET".equals(message.get("messageType").getAsString())) {
            device.fillWifi();
            JsonObject values = reply.getAsJsonObject("payload");
            for (JsonElement key : request.getAsJsonArray("keys")) {
                for (Map.Entry<String, String> held : device.conf.entrySet()) {
                    if (held.getKey().equals(key.getAsString()) || held.getKey().startsWith(key.getAsString() + ".")) {
                        values.addProperty(held.getKey(), held.getValue());
                    }
                }
            }
        } else if (device.permission(account) == Device.GUEST_VIEW) {
            refuse(reply, "You may only watch %1$s: ask its owner to let you change it.");
        } else if (request.has("actionType") && actions.containsKey(request.get("actionType").getAsString())) {
            actions.get(request.get("actionType").getAsString()).apply(device, request, reply);
        } else {
            set(device, request, reply);
        }
        return reply;
    }

    /** Takes every value the request sets, or none when the device does not take one of them. */
    private void set(Device device, JsonObject request, JsonObject reply) {
        JsonObject values = reply.getAsJsonObject("payload");
        for (Map.Entry<String, JsonElement> entry : request.entrySet()) {
            String key = entry.getKey();
            if (!"type".equals(key) && !"actionType".equals(key) && !takes(key, entry.getValue().getAsString())) {
                refuse(reply, "%1$s does not take " + key + " = " + entry.getValue().getAsString() + ".");
                return;
            }
        }
        for (Map.Entry<String, JsonElement> entry : request.entrySet()) {
            if (!"type".equals(entry.getKey()) && !"actionType".equals(entry.getKey())) {
                device.conf.put(entry.getKey(), entry.getValue().getAsString());
                values.addProperty(entry.getKey(), entry.getValue().getAsString());
            }
        }
        if ((request.has("System.WorkMode") || request.has("System.ArmSchedule")) && device.followMode()) {
            JsonObject pub = new JsonObject();
            pub.addProperty("statusType", "arm");
            pub.addProperty("armCode", device.armed ? 1 : 2);
            publish(device, pub);
        }
    }

    private static void refuse(JsonObject reply, String msg) {
        reply.addProperty("code", 2);
        reply.addProperty("msg", msg);
    }

    /** The device's own range for each value it holds; keys it has no rule for are taken as sent. */
    static boolean takes(String key, String value) {
        try {
            switch (key) {
                case "System.WorkMode":
                    return in(value, 1, 4);
                case "System.ArmSchedule":
                    return PLAN.matcher(value).matches();
                case "buzzer":
                case "Temp.Enable":
                case "Humidity.Enable":
                case "MIC.Enable":
                    return in(value, 0, 1);
                case "Speaker.BuzzerType":
                    return in(value, 1, 3);
                case "MD.AlarmType":
                    return in(value, 1, 2);
                case "Temp.AlarmType":
                case "Humidity.AlarmType":
                case "MIC.AlarmType":
                    return in(value, 0, 2);
                case "Temp.Monitor":
                    return range(value, -10.5, 86.5);
                case "Humidity.Monitor":
                    return range(value, 0, 100);
                case "MIC.Monitor":
                    return range(value, 70, 110);
                case "WLED.Mode":
                    return in(value, 0, 3);
                case "WLED.Duration":
                    return value.matches("30|60|120|180");
                case "WLED.Intensity":
                    return in(value, 5, 100);
                case "HW.PirLevel":
                case "MD.Level":
                    return in(value, 0, 100);
                default:
                    return true;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean in(String value, int min, int max) {
        int number = Integer.parseInt(value.trim());
        return number >= min && number <= max;
    }

    /** "low|high" with min <= low <= high <= max. */
    private static boolean range(String value, double min, double max) {
        String[] bounds = value.split("\\|");
        if (bounds.length != 2) {
            return false;
        }
        double low = Double.parseDouble(bounds[0]);
        double high = Double.parseDouble(bounds[1]);
        return min <= low && low <= high && high <= max;
    }
}
