package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * The routes of the server stand-in ({@link CloudServer}) for cloud storage: the Google OAuth token exchange and the Dropbox calls.
 * The app reaches the Dropbox ones through PrefUtil.setDropboxHosts, and Google's through PrefUtil.setGoogleApiUrl.
 * <p>
 * Dropbox: its sign-in page (1/connect, the browser step of the SDK's AuthActivity: the form signs in by e-mail and
 * sends the browser back to db-APPKEY://1/connect with a new token) and users/get_current_account (Bearer token).
 * Google: oauth2/v4/token trades a server auth code for a refresh token. The devices' links: storage/device and
 * storage/device/linkable, and the WebSocket actions "dropbox" and "gdriver" (WsHelper.setCloudStorage; cloudsOpt 1
 * links with the token as cloudsParam, 2 unlinks), kept in Device.conf under "clouds.type" (1 Dropbox, 2 Google
 * Drive) and "clouds.account".
 */
final class CloudRoutes {

    /** The firmware from which a device records to Google Drive (DeviceModel's VER_*). */
    private static final int[] GOOGLE_DRIVE_FIRMWARE = {1, 0, 4, 48};

    private CloudRoutes() {
    }

    static void register(final CloudServer server) {
        // Dropbox accounts by e-mail: [account_id, uid]; Dropbox tokens to their account's e-mail; Google refresh
        // tokens to the auth code they were traded for.
        final Map<String, String[]> dropboxAccounts = new ConcurrentHashMap<>();
        final Map<String, String> dropboxTokens = new ConcurrentHashMap<>();
        final Map<String, String> googleTokens = new ConcurrentHashMap<>();

        server.onOpen("GET", "1/connect", call -> new MockResponse().setHeader("Content-Type", "text/html")
                .setBody("<html><body><h3>Sign in to Dropbox to link it with your app</h3><form method=\"post\">"
                        + "<input name=\"email\" placeholder=\"E-mail\"><button>Allow</button></form></body></html>"));
        // Dropbox's own sign-in page asks for the account's password and shows a consent step.
        // This form takes an e-mail address alone and records a new Dropbox account for any
        // address it has not seen before. So the redirect back to db-APPKEY carries a working
        // token for whatever address was typed.
        server.onOpen("POST", "1/connect", call -> {
            String email = HttpUrl.parse("http://form/?" + new String(call.body(), StandardCharsets.UTF_8))
                    .queryParameter("email");
            if (call.query("k") == null || call.query("state") == null || email == null || !email.contains("@")) {
                return new MockResponse().setResponseCode(400).setBody("Enter your e-mail");
            }
            String[] account = dropboxAccounts.computeIfAbsent(email.toLowerCase(), e -> new String[] {
                ("dbid:" + UUID.randomUUID() + UUID.randomUUID()).replace("-", "").substring(0, 40),
                String.valueOf(server.nextId())});
            String token = UUID.randomUUID().toString().replace("-", "");
            dropboxTokens.put(token, email.toLowerCase());
            return new MockResponse().setResponseCode(302).setHeader("Location", "db-" + call.query("k")
                    + "://1/connect?oauth_token=oauth2:&oauth_token_secret=" + token + "&uid=" + account[1]
                    + "&state=" + call.query("state"));
        });
        server.onOpen("POST", "2/users/get_current_account", call -> {
            String auth = String.valueOf(call.header("Authorization"));
            String email = dropboxTokens.get(auth.substring(auth.indexOf(' ') + 1));
            if (email == null) {
                return new MockResponse().setResponseCode(401).setHeader("Content-Type", "application/json")
                        .setBody("{\"error_summary\":\"invalid_access_token/\",\"error\":{\".tag\":\"invalid_access_token\"}}");
            }
            String local = email.substring(0, email.indexOf('@'));
            JsonObject name = new JsonObject();
            name.addProperty("given_name", local);
            name.addProperty("surname", "");
            name.addProperty("familiar_name", local);
            name.addProperty("display_name", local);
            name.addProperty("abbreviated_name", local.substring(0, 1).toUpperCase());
            JsonObject type = new JsonObject();
            type.addProperty(".tag", "basic");
            JsonObject account = new JsonObject();
            account.addProperty("account_id", dropboxAccounts.get(email)[0]);
            account.add("name", name);
            account.addProperty("email", email);
            account.addProperty("email_verified", true);
            account.addProperty("disabled", false);
            account.addProperty("locale", "en");
            account.addProperty("referral_link", "https://db.tt/" + dropboxAccounts.get(email)[1]);
            account.addProperty("is_paired", false);
            account.add("account_type", type);
            return CloudServer.ok(account);
        });

        // Google answers invalid_grant for an authorization code it did not issue or one already
        // traded, and it also checks the client secret and the redirect URI. Here any non-empty
        // code sent with a client_id gets fresh tokens, and the same code can be traded again as
        // often as it is sent.
        server.onOpen("POST", "oauth2/v4/token", call -> {
            if (!"authorization_code".equals(call.query("grant_type")) || call.query("code") == null
                    || call.query("code").isEmpty() || call.query("client_id") == null) {
                return new MockResponse().setResponseCode(400).setHeader("Content-Type", "application/json")
                        .setBody("{\"error\":\"invalid_grant\"}");
            }
            String refresh = "1/" + UUID.randomUUID().toString().replace("-", "");
            googleTokens.put(refresh, call.query("code"));
            JsonObject token = new JsonObject();
            token.addProperty("access_token", "ya29." + UUID.randomUUID().toString().replace("-", ""));
            token.addProperty("refresh_token", refresh);
            token.addProperty("expires_in", 3600);
            token.addProperty("token_type", "Bearer");
            return CloudServer.ok(token);
        });

        server.on("GET", "storage/device/linkable", call -> {
            JsonArray list = new JsonArray();
            for (Device device : server.devices.values()) {
                if (device.ownerId == call.account.id && device.online && !device.conf.containsKey("clouds.type")) {
                    JsonObject entity = entity(device);
                    entity.addProperty("fwSupportedGoogle", supportsGoogleDrive(device));
                    entity.addProperty("state", 0);
                    list.add(entity);
                }
            }
            return CloudServer.ok(list);
        });
        server.on("GET", "storage/device", call -> {
            JsonArray list = new JsonArray();
            for (Device device : server.devices.values()) {
                if (device.usableBy(call.account)) {
                    JsonObject entity = entity(device);
                    String type = device.conf.get("clouds.type");
                    entity.addProperty("type", type == null ? -1 : Integer.parseInt(type));
                    entity.addProperty("state", type == null ? 0 : 4);
                    entity.addProperty("account", device.conf.get("clouds.account"));
                    entity.addProperty("owner", device.ownerId == call.account.id);
                    entity.addProperty("online", device.online);
                    list.add(entity);
                }
            }
            return CloudServer.ok(list);
        });

        server.socket.onAction("dropbox", (device, request, reply) ->
                link(device, request, reply, "1", dropboxTokens));
        server.socket.onAction("gdriver", (device, request, reply) ->
                link(device, request, reply, "2", googleTokens));
    }

    /** Links the device to the account whose token came as cloudsParam, or unlinks it; refuses (code 2) otherwise. */
    private static void link(Device device, JsonObject request, JsonObject reply, String type,
                             Map<String, String> tokens) {
        String opt = text(request, "cloudsOpt");
        if ("1".equals(opt) && tokens.containsKey(text(request, "cloudsParam"))
                && !text(request, "cloudsAccount").isEmpty()) {
            device.conf.put("clouds.type", type);
            device.conf.put("clouds.account", text(request, "cloudsAccount"));
        } else if ("2".equals(opt) && type.equals(device.conf.get("clouds.type"))) {
            device.conf.remove("clouds.type");
            device.conf.remove("clouds.account");
        } else {
            reply.addProperty("code", 2);
            reply.addProperty("msg", "1".equals(opt) ? "The cloud storage account was not signed in"
                    : "The device is not linked to this cloud storage");
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject entity(Device device) {
        JsonObject entity = new JsonObject();
        entity.addProperty("deviceId", device.id);
        entity.addProperty("deviceName", device.name());
        entity.addProperty("serialNumber", device.serialNumber);
        return entity;
    }

    private static boolean supportsGoogleDrive(Device device) {
        String[] version = device.firmware().split("\\.");
        for (int i = 0; i < GOOGLE_DRIVE_FIRMWARE.length; i++) {
            int part = i < version.length && version[i].matches("\\d+") ? Integer.parseInt(version[i]) : 0;
            if (part != GOOGLE_DRIVE_FIRMWARE[i]) {
                return part > GOOGLE_DRIVE_FIRMWARE[i];
            }
        }
        return true;
    }
}
