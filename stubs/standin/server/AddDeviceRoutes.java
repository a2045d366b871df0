package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The routes of the server stand-in ({@link CloudServer}) for adding a device: device/create/check and the add-failed report.
 * A device comes online under the pairing code the app gave it (standin.device.NewDevice puts it in
 * {@link CloudServer#devices} with that code as its devicePairCode); the app asks with that code followed by 52 '1's
 * (UtilSens8.getMcodeAdd) until the device is online and its own, then the server records where it is (what the
 * app sent empty leaves what it holds). Once the app reports the add failed, the code adds nothing any more.
 */
final class AddDeviceRoutes {

    /** What UtilSens8.getMcodeAdd appends to the pairing code. */
    private static final int PADDING = 52;

    private AddDeviceRoutes() {
    }

    static void register(final CloudServer server) {
        final Set<String> failed = ConcurrentHashMap.newKeySet();

        server.on("POST", "device/create/check", call -> {
            String code = pairingCode(call.field("matchCode"));
            JsonArray added = new JsonArray();
            if (!code.isEmpty() && !failed.contains(code)) {
                JsonObject sent = call.object().has("device") && call.object().get("device").isJsonObject()
                        ? call.object().getAsJsonObject("device") : new JsonObject();
                for (Device device : server.devices.values()) {
                    if (device.online && device.permission(call.account) == Device.OWNER && code.equals(device.text("devicePairCode"))) {
                        for (String name : new String[]{"location", "latitudeAndLongitude", "lanSID", "timeZone", "timeZoneId"}) {
                            if (sent.has(name) && !sent.get(name).isJsonNull() && !sent.get(name).getAsString().isEmpty()) {
                                device.model.add(name, sent.get(name));
                            }
                        }
                        added.add(device.view(call.account));
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("state", added.size() > 0 ? "success" : failed.contains(code) ? "failed" : "checking");
            answer.add("devices", added);
            return CloudServer.ok(answer);
        });

        // The app gave up: no device may be added under this code any more.
        server.on("PUT", "device/confirmAddFailed", call -> {
            String code = pairingCode(call.field("devicePairCode"));
            if (code.isEmpty()) {
                return CloudServer.error(400, "No pairing code");
            }
            failed.add(code);
            return CloudServer.ok();
        });
    }

    /** The pairing code the device heard, from the app's match code (or the code itself). */
    private static String pairingCode(String matchCode) {
        if (matchCode == null) {
            return "";
        }
        String padding = new String(new char[PADDING]).replace('\0', '1');
        return matchCode.endsWith(padding) ? matchCode.substring(0, matchCode.length() - PADDING) : matchCode;
    }
}
