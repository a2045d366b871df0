package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The routes of the server stand-in ({@link CloudServer}) for the account side: sign-up, login, verification, forgot password, profile, avatar files, sharing.
 * They take what AccountApi sends (bodies as DefaultAccountManager builds them, passwords as MD5 text) and answer in the
 * fields of the app's beans. Refusals go out through {@link CloudServer#error} with a readable message.
 */
final class AccountRoutes {
    static final int NO_ACCOUNT = 10101;
    static final int WRONG_PASSWORD = 10102;
    static final int NOT_VERIFIED = 10103;
    static final int EXISTS = 10104;
    static final int BAD_CODE = 10105;
    static final int NOT_LINKED = 10106;
    static final int BAD_INPUT = 10107;
    static final int NO_DEVICE = 10110;
    static final int BAD_INVITATION = 10111;
    /** The code ResetPasswordPresenter reads as "the current password is not correct". */
    static final int OLD_PASSWORD_WRONG = 10121;

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register(final CloudServer server) {
        server.onOpen("POST", "auth/register", call -> {
            String email = trim(call.field("userName"));
            String pwd = call.field("pwd");
            if (email == null || !email.contains("@") || empty(pwd)) {
                return CloudServer.error(BAD_INPUT, "Enter an e-mail address and a password.");
            }
            Account account = find(server, email);
            if (account != null && account.verified) {
                return CloudServer.error(EXISTS, "An account with this e-mail already exists.");
            }
            if (account == null) {
                account = new Account(server.nextId(), email, pwd);
                server.accounts.put(email, account);
            }
            account.password = pwd;
            String unit = call.query("temperatureUnit");
            account.profile.addProperty("temperatureUnit", unit == null ? 0 : Integer.parseInt(unit));
            account.tmToken = UUID.randomUUID().toString().replace("-", "");
            account.confirmCode = UUID.randomUUID().toString().replace("-", "");
            server.sendMail(email, "Verify your SENS8 account", "Open this link to verify your e-mail address: "
                    + server.restUrl() + "auth/confirm/" + account.confirmCode);
            return CloudServer.ok().setHeader("RIP-AS-TM-TOKEN", account.tmToken);
        });
        // The link of the verification mail, followed in a browser.
        server.onOpen("GET", "auth/confirm/{code}", call -> {
            for (Account account : server.accounts.values()) {
                if (call.var("code").equals(account.confirmCode)) {
                    account.verified = true;
                    return new MockResponse().setBody("Your e-mail address is verified. You can sign in to SENS8 now.");
                }
            }
            return new MockResponse().setResponseCode(404).setBody("This link is not valid.");
        });
        // The app polls with md5(e-mail:TM token) until the link was followed.
        server.onOpen("GET", "auth/verify/mail/{param}", call -> {
            for (Account account : server.accounts.values()) {
                if (account.tmToken != null && DeviceRoutes.md5((account.email + ":" + account.tmToken)
                        .getBytes(StandardCharsets.UTF_8)).equals(call.var("param"))) {
                    return account.verified ? CloudServer.ok()
                            : CloudServer.error(NOT_VERIFIED, "The e-mail address is not verified yet.");
                }
            }
            return CloudServer.error(BAD_CODE, "This verification is not known.");
        });
        server.onOpen("POST", "auth/login", call -> login(server, call));
        server.on("POST", "auth/logout", call -> {
            server.tokens.remove(call.header("RIP-AS-TOKEN"));
            return CloudServer.ok();
        });
        server.onOpen("GET", "auth/verify/{thirdPartyType}/user/{userId}", call ->
                linked(server, call.var("thirdPartyType"), call.var("userId")) != null ? CloudServer.ok()
                        : CloudServer.error(NOT_LINKED, "No SENS8 account is linked to this " + call.var("thirdPartyType") + " sign-in yet."));

        server.onOpen("POST", "auth/forget/mail", call -> {
            Account account = find(server, call.field("email"));
            if (account == null) {
                return CloudServer.error(NO_ACCOUNT, "There is no account with this e-mail address.");
            }
            account.resetCode = String.format("%06d", RANDOM.nextInt(1000000));
            server.sendMail(account.email, "Your SENS8 password reset code",
                    "Enter this code in the app to choose a new password: " + account.resetCode);
            return CloudServer.ok();
        });
        server.onOpen("GET", "auth/forget/code/{code}", call -> {
            for (Account account : server.accounts.values()) {
                if (call.var("code").equals(account.resetCode)) {
                    return CloudServer.ok();
                }
            }
            return CloudServer.error(BAD_CODE, "The verification code is not correct.");
        });
        server.onOpen("POST", "auth/forget/change", call -> {
            Account account = find(server, call.field("email"));
            if (account == null || account.resetCode == null || !account.resetCode.equals(call.field("verifyCode"))) {
                return CloudServer.error(BAD_CODE, "The verification code is not correct.");
            }
            if (empty(call.field("newPwd"))) {
                return CloudServer.error(BAD_INPUT, "Enter a new password.");
            }
            account.password = call.field("newPwd");
            account.resetCode = null;
            // The code came by mail, so the address is the user's.
            account.verified = true;
            signOutEverywhere(server, account);
            return CloudServer.ok();
        });

        server.on("GET", "user/profile", call -> CloudServer.ok(call.account.profile));
        server.on("PUT", "user/profile", call -> {
            for (Map.Entry<String, JsonElement> field : call.object().entrySet()) {
                if (!field.getKey().equals("userId") && !field.getKey().equals("email") && !field.getValue().isJsonNull()) {
                    call.account.profile.add(field.getKey(), field.getValue());
                }
            }
            return CloudServer.ok();
        });
        server.on("PUT", "user/change/password", call -> {
            if (!call.account.password.equals(call.field("originalPassword"))) {
                return CloudServer.error(OLD_PASSWORD_WRONG, "The current password is not correct.");
            }
            if (empty(call.field("changedPassword"))) {
                return CloudServer.error(BAD_INPUT, "Enter a new password.");
            }
            call.account.password = call.field("changedPassword");
            signOutEverywhere(server, call.account);
            return CloudServer.ok();
        });

        server.on("POST", "file/upload", call -> {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(call.header("Content-Type")));
            String body = new String(call.body(), StandardCharsets.ISO_8859_1);
            for (String part : boundary.find() ? body.split(Pattern.quote("--" + boundary.group(1))) : new String[0]) {
                int start = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"").matcher(part);
                if (start < 0 || !name.find() || name.start() > start) {
                    continue;
                }
                String key = server.nextId() + "-" + name.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                server.files.put(key, part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                JsonObject answer = new JsonObject();
                answer.addProperty("shortUrl", server.restUrl() + "file/" + key);
                return CloudServer.ok(answer);
            }
            return CloudServer.error(BAD_INPUT, "The upload holds no file.");
        });
        server.onOpen("GET", "file/{name}", call -> {
            byte[] file = server.files.get(call.var("name"));
            if (file == null) {
                return new MockResponse().setResponseCode(404);
            }
            String name = call.var("name").toLowerCase();
            return new MockResponse().setBody(new Buffer().write(file)).setHeader("Content-Type",
                    name.endsWith(".png") ? "image/png" : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream");
        });

        server.on("POST", "user/search/mail", call -> {
            Account found = find(server, call.field("email"));
            if (found == null) {
                // The app reads a plain 404 as "no such user" and offers the invitation mail.
                return new MockResponse().setResponseCode(404);
            }
            JsonObject user = new JsonObject();
            for (String field : new String[] {"userId", "email", "nickName", "userAvatar"}) {
                if (found.profile.has(field)) {
                    user.add(field, found.profile.get(field));
                }
            }
            return CloudServer.ok(user);
        });
        server.on("POST", "user/invitation/friend", call -> {
            if (!ownsDevice(server, call.account)) {
                return CloudServer.error(NO_DEVICE, "You have no device to share.");
            }
            JsonElement ids = call.json();
            if (!ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
                return CloudServer.error(BAD_INPUT, "Choose whom to invite.");
            }
            for (JsonElement id : ids.getAsJsonArray()) {
                Account friend = server.accountById(id.getAsJsonObject().get("userId").getAsLong());
                if (friend == null || friend == call.account) {
                    return CloudServer.error(NO_ACCOUNT, "This user cannot be invited.");
                }
                Account.Invitation invitation = new Account.Invitation(server.nextId(), call.account.id);
                friend.invitations.put(invitation.id, invitation);
                JsonObject extras = new JsonObject();
                extras.addProperty("typeId", 4000);
                extras.addProperty("fId", String.valueOf(invitation.id));
                extras.addProperty("hostUserId", String.valueOf(call.account.id));
                extras.addProperty("sendTime", System.currentTimeMillis() / 1000);
                JsonObject push = new JsonObject();
                push.addProperty("alert", name(call.account) + " wants to share SENS8 devices with you.");
                push.add("extras", extras);
                friend.pushes.add(push);
            }
            return CloudServer.ok();
        });
        server.on("GET", "user/invitation/mail", call -> {
            String to = call.query("dst_email");
            if (empty(to)) {
                return CloudServer.error(BAD_INPUT, "Enter the e-mail address to invite.");
            }
            JsonObject mail = new JsonObject();
            mail.addProperty("subject", name(call.account) + " invites you to SENS8");
            mail.addProperty("mailContent", "<p>Hello " + to + ",</p><p>" + name(call.account) + " (" + call.account.email
                    + ") wants to share SENS8 home security devices with you. Install the SENS8 app and sign up with "
                    + to + " to see them.</p>");
            return CloudServer.ok(mail);
        });
        server.on("PUT", "user/invited", call -> {
            JsonObject answer = call.object();
            Account.Invitation invitation = answer.has("id") ? call.account.invitations.get(answer.get("id").getAsLong()) : null;
            int type = answer.has("type") ? answer.get("type").getAsInt() : 0;
            if (invitation == null || invitation.answer != 0 || !answer.has("userId")
                    || answer.get("userId").getAsLong() != invitation.from || (type != 2 && type != 3)) {
                return CloudServer.error(BAD_INVITATION, "This invitation is not valid any more.");
            }
            invitation.answer = type;
            if (type == 2) {
                for (Device device : server.devices.values()) {
                    if (device.ownerId == invitation.from) {
                        device.guests.put(call.account.id, Device.GUEST_ARM);
                    }
                }
            }
            return CloudServer.ok();
        });
    }

    /**
     * auth/login: e-mail and password, or a third-party sign-in (method and provider user id) that is bound already,
     * or binds an existing account (EXISTED, with its password) or a new one (CREATE).
     */
    private static MockResponse login(CloudServer server, CloudServer.Call call) {
        String email = trim(call.field("userName"));
        String method = call.field("method");
        String binding = call.field("bindingType");
        Account account = find(server, email);
        if (!empty(method) && binding == null) {
            account = linked(server, method, call.field("provideUserId"));
            if (account == null) {
                return CloudServer.error(NOT_LINKED, "No SENS8 account is linked to this " + method + " sign-in yet.");
            }
            return signIn(server, account, method);
        }
        if (!empty(method) && empty(call.field("provideUserId"))) {
            return CloudServer.error(BAD_INPUT, "The " + method + " sign-in is missing.");
        }
        if ("CREATE".equals(binding)) {
            if (account != null) {
                return CloudServer.error(EXISTS, "An account with this e-mail already exists.");
            }
            if (email == null || !email.contains("@") || empty(call.field("pwd"))) {
                return CloudServer.error(BAD_INPUT, "Enter an e-mail address and a password.");
            }
            account = new Account(server.nextId(), email, call.field("pwd"));
            account.verified = true;
            server.accounts.put(email, account);
        } else if (account == null) {
            return CloudServer.error(NO_ACCOUNT, "There is no account with this e-mail address.");
        } else if (!account.password.equals(call.field("pwd"))) {
            return CloudServer.error(WRONG_PASSWORD, "The e-mail address or the password is not correct.");
        } else if (!account.verified) {
            return CloudServer.error(NOT_VERIFIED, "Please verify your e-mail address first: open the link in the mail we sent.");
        }
        if (!empty(method)) {
            account.thirdParty.put(method, call.field("provideUserId"));
        }
        return signIn(server, account, empty(method) ? "System" : method);
    }

    private static MockResponse signIn(CloudServer server, Account account, String method) {
        String token = UUID.randomUUID().toString().replace("-", "");
        server.tokens.put(token, account);
        JsonObject answer = new JsonObject();
        answer.addProperty("method", method);
        answer.addProperty("userId", account.id);
        return CloudServer.ok(answer).setHeader("RIP-AS-TOKEN", token);
    }

    private static void signOutEverywhere(CloudServer server, Account account) {
        server.tokens.values().removeIf(a -> a == account);
    }

    private static Account find(CloudServer server, String email) {
        if (email == null) {
            return null;
        }
        Account account = server.accounts.get(email.trim());
        if (account == null) {
            for (Account a : server.accounts.values()) {
                if (a.email.equalsIgnoreCase(email.trim())) {
                    return a;
                }
            }
        }
        return account;
    }

    private static Account linked(CloudServer server, String method, String providerId) {
        for (Account account : server.accounts.values()) {
            if (providerId != null && providerId.equals(account.thirdParty.get(method))) {
                return account;
            }
        }
        return null;
    }

    private static boolean ownsDevice(CloudServer server, Account account) {
        for (Device device : server.devices.values()) {
            if (device.ownerId == account.id) {
                return true;
            }
        }
        return false;
    }

    private static String name(Account account) {
        JsonElement nickName = account.profile.get("nickName");
        return nickName == null || nickName.isJsonNull() || nickName.getAsString().isEmpty() ? account.email : nickName.getAsString();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
