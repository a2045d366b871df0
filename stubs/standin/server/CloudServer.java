package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the SENS8 cloud server, which cannot be had: the REST API of http/api (AccountApi, DeviceApi,
 * WeatherApi, GoogleDriveApi) and the WebSocket that WsManager and WsHelper speak (at /ws), on one port of this
 * machine. It keeps in memory what the app sends and answers from that. Errors go out as the app reads them:
 * the RIP-AS-ERROR-CODE header and the Base64 RIP-AS-ERROR-MSG header, or 401 for a missing or stale token.
 * What would reach a user outside the app (mails) is kept in {@link #mails} and printed.
 * <p>
 * Start it with {@code main} (argument: the port, 8080 by default) or in-process with {@link #start(int)}.
 */
public class CloudServer extends Dispatcher {

    /** Answers one request; {@link Call} holds what the app sent. */
    public interface Route {
        MockResponse answer(Call call) throws Exception;
    }

    /** A mail the server sent: the verification link, the forgot-password code, an invitation. */
    public static class Mail {
        public final String to;
        public final String subject;
        public final String body;

        Mail(String to, String subject, String body) {
            this.to = to;
            this.subject = subject;
            this.body = body;
        }

        @Override
        public String toString() {
            return "mail to " + to + ": " + subject + "\n" + body;
        }
    }

    public static final Gson GSON = new Gson();

    private final MockWebServer http = new MockWebServer();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Boolean> open = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, Account> tokens = new ConcurrentHashMap<>();
    public final Map<Long, Device> devices = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<Mail> mails = new CopyOnWriteArrayList<>();
    public final DeviceSocket socket = new DeviceSocket(this);

    public CloudServer() {
        http.setDispatcher(this);
        AccountRoutes.register(this);
        DeviceRoutes.register(this);
        AddDeviceRoutes.register(this);
        CloudRoutes.register(this);
    }

    public static CloudServer start(int port) throws IOException {
        CloudServer server = new CloudServer();
        server.http.start(port);
        return server;
    }

    public static void main(String[] args) throws Exception {
        CloudServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("SENS8 server stand-in: REST " + server.restUrl() + ", WebSocket " + server.webSocketUrl());
        Thread.currentThread().join();
    }

    public void stop() throws IOException {
        http.shutdown();
    }

    /** The address for PrefUtil.setSens8Ip. */
    public String restUrl() {
        return http.url("/").toString();
    }

    /** The address for PrefUtil.setWebSocketUrl. */
    public String webSocketUrl() {
        return "ws://" + http.getHostName() + ":" + http.getPort() + "/ws";
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    /**
     * Adds a route: method and a path below the root, whose {name} segments are read by {@link Call#var}.
     * Every route but those added by {@link #onOpen} needs the token that login issued.
     */
    public void on(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    /** A route that needs no token. */
    public void onOpen(String method, String path, Route route) {
        on(method, path, route);
        open.put(method + " " + path, true);
    }

    public Mail sendMail(String to, String subject, String body) {
        Mail mail = new Mail(to, subject, body);
        mails.add(mail);
        System.out.println(mail);
        return mail;
    }

    /** The newest mail sent to this address, or null. */
    public Mail lastMailTo(String to) {
        for (int i = mails.size() - 1; i >= 0; i--) {
            if (mails.get(i).to.equalsIgnoreCase(to)) {
                return mails.get(i);
            }
        }
        return null;
    }

    public Account accountById(long id) {
        for (Account account : accounts.values()) {
            if (account.id == id) {
                return account;
            }
        }
        return null;
    }

    /** The device with this serial number, or null. */
    public Device deviceBySerial(String serialNumber) {
        for (Device device : devices.values()) {
            if (device.serialNumber.equals(serialNumber)) {
                return device;
            }
        }
        return null;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        List<String> segments = url.pathSegments();
        if (segments.size() == 1 && "ws".equals(segments.get(0))) {
            return socket.upgrade(tokens.get(String.valueOf(request.getHeader("RIP-AS-TOKEN"))));
        }
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            Call call = match(entry.getKey(), request, segments);
            if (call == null) {
                continue;
            }
            call.account = tokens.get(String.valueOf(request.getHeader("RIP-AS-TOKEN")));
            if (call.account == null && !open.containsKey(entry.getKey())) {
                return new MockResponse().setResponseCode(401);
            }
            try {
                return entry.getValue().answer(call)
                        .setHeader("RIP-AS-REQ-TIME", String.valueOf(System.currentTimeMillis()));
            } catch (Exception e) {
                e.printStackTrace();
                return error(500, "Server error: " + e);
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private static Call match(String key, RecordedRequest request, List<String> segments) {
        String[] methodAndPath = key.split(" ", 2);
        if (!methodAndPath[0].equals(request.getMethod())) {
            return null;
        }
        String[] pattern = methodAndPath[1].split("/");
        if (pattern.length != segments.size()) {
            return null;
        }
        Call call = new Call(request);
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{")) {
                call.vars.put(pattern[i].substring(1, pattern[i].length() - 1), segments.get(i));
            } else if (!pattern[i].equals(segments.get(i))) {
                return null;
            }
        }
        return call;
    }

    /** A 200 with this object as its JSON body. */
    public static MockResponse ok(Object body) {
        return new MockResponse().setBody(body instanceof JsonElement ? body.toString() : GSON.toJson(body))
                .setHeader("Content-Type", "application/json");
    }

    /** A 200 with no body, for the calls whose answer the app reads as NoBodyEntity. */
    public static MockResponse ok() {
        return new MockResponse();
    }

    /** A refusal as the app reads it: RIP-AS-ERROR-CODE and the message in Base64 in RIP-AS-ERROR-MSG. */
    public static MockResponse error(int code, String message) {
        return new MockResponse().setResponseCode(400)
                .setHeader("RIP-AS-ERROR-CODE", String.valueOf(code))
                .setHeader("RIP-AS-ERROR-MSG",
                        Base64.getEncoder().encodeToString(message.getBytes(StandardCharsets.UTF_8)));
    }

    /** One request as the app sent it. */
    public static class Call {
        public final RecordedRequest request;
        public final Map<String, String> vars = new LinkedHashMap<>();
        /** The account whose token came with the request, or null. */
        public Account account;
        private JsonElement json;

        Call(RecordedRequest request) {
            this.request = request;
        }

        public String var(String name) {
            return vars.get(name);
        }

        public String query(String name) {
            return request.getRequestUrl().queryParameter(name);
        }

        public String header(String name) {
            return request.getHeader(name);
        }

        public byte[] body() {
            return request.getBody().clone().readByteArray();
        }

        /** The JSON body, or JSON null when there is none or it does not parse. */
        public JsonElement json() {
            if (json == null) {
                try {
                    json = new JsonParser().parse(new String(body(), StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    json = com.google.gson.JsonNull.INSTANCE;
                }
            }
            return json;
        }

        /** The JSON body when it is an object, else an empty one. */
        public JsonObject object() {
            return json().isJsonObject() ? json().getAsJsonObject() : new JsonObject();
        }

        /** A string member of the body object, or null. */
        public String field(String name) {
            JsonElement value = object().get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        public List<String> queryNames() {
            return new ArrayList<>(request.getRequestUrl().queryParameterNames());
        }
    }
}
