package standin.device;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import standin.server.Account;
import standin.server.CloudServer;
import standin.server.Device;
import voice.encoder.VoicePlayer;

/**
 * Stand-in for a SENS8 device being set up (a hub or a light cam), which cannot be had here. It takes the Wi-Fi
 * settings the way the device does: by ear from the sound-wave player (voice.encoder's VoicePlayer hands it the
 * decoded payload) or, in AP mode, over TCP on its own hotspot (here a port of this machine, which the app reaches
 * through its AP address setting), reading the packet that the app's AddDeviceNewPresenter builds. Then it joins
 * the home network, only if that network is in reach and the password is its password, and comes online at the
 * server stand-in under the pairing code it was given: a Device in server.devices owned by the account whose id
 * leads the code (UtilSens8.getMcode: "userId-digits"), or, when it is known there already, the same Device anew.
 */
public class NewDevice {

    /** A Wi-Fi network in reach of the phone and the device; a run sets them up. */
    public static class Network {
        public final String ssid;
        public final String bssid;
        public final int frequency;
        public final String password;

        public Network(String ssid, String bssid, int frequency, String password) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.frequency = frequency;
            this.password = password;
        }
    }

    /** The Wi-Fi settings as the device took them. */
    public static class Settings {
        public final byte[] bssid;
        public final String password;
        public final String code;

        Settings(byte[] bssid, String password, String code) {
            this.bssid = bssid;
            this.password = password;
            this.code = code;
        }
    }

    /** The set-up command of the AP packet and the length of what follows its 8-byte head. */
    public static final int COMMAND_WIFI = 17;
    public static final int WIFI_LENGTH = 108;

    public final String serialNumber;
    public final int deviceType;
    /** The device's own hotspot, SENS8-<end of serial>, with the password the app joins it with. */
    public final Network hotspot;
    private final CloudServer server;
    private final List<Network> reach;
    private ServerSocket accessPoint;
    /** The last settings taken, and the network joined with them (null: none). */
    public volatile Settings taken;
    public volatile Network joined;

    public NewDevice(CloudServer server, String serialNumber, int deviceType, List<Network> reach) {
        this.server = server;
        this.serialNumber = serialNumber;
        this.deviceType = deviceType;
        this.reach = reach;
        String end = serialNumber.substring(Math.max(0, serialNumber.length() - 4));
        hotspot = new Network("SENS8-" + end, "02:5e:00:00:00:01", 2412, "admin123");
    }

    /** Listens for the sound wave: the device's set-up mode after a reset, off any network. */
    public void listen() {
        leaveNetwork();
        VoicePlayer.setReceiver((bssid, code, password) -> take(new Settings(bssid, password, code)));
    }

    /** Opens the hotspot's set-up service on a free port of this machine; returns the port. */
    public int openAccessPoint() throws IOException {
        leaveNetwork();
        accessPoint = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!accessPoint.isClosed()) {
                try (Socket socket = accessPoint.accept()) {
                    Settings settings = read(new DataInputStream(socket.getInputStream()));
                    OutputStream out = socket.getOutputStream();
                    out.write(ByteBuffer.allocate(8).putInt(COMMAND_WIFI).putInt(0).array());
                    out.flush();
                    take(settings);
                } catch (IOException e) {
                    // a client that left, or the hotspot closed
                }
            }
        }, "NewDevice AP " + serialNumber);
        thread.setDaemon(true);
        thread.start();
        return accessPoint.getLocalPort();
    }

    public void close() throws IOException {
        VoicePlayer.setReceiver(null);
        if (accessPoint != null) {
            accessPoint.close();
        }
    }

    /**
     * Reads one set-up packet: int command (big-endian), int length (little-endian), then 32 bytes whose first 6
     * are the home network's BSSID, 64 bytes of password and 12 of pairing code, both padded with zeros.
     */
    private static Settings read(DataInputStream in) throws IOException {
        byte[] head = new byte[8];
        in.readFully(head);
        ByteBuffer buffer = ByteBuffer.wrap(head);
        int command = buffer.getInt();
        int length = buffer.order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (command != COMMAND_WIFI || length != WIFI_LENGTH) {
            throw new IOException("not a Wi-Fi set-up packet: " + command + ", " + length);
        }
        byte[] body = new byte[length];
        in.readFully(body);
        return new Settings(Arrays.copyOfRange(body, 0, 6), text(body, 32, 64), text(body, 96, 12));
    }

    private static String text(byte[] bytes, int from, int length) {
        int end = from;
        while (end < from + length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, from, end - from, StandardCharsets.UTF_8);
    }

    /** Joins the network the settings name and, once on it, comes online under their pairing code. */
    private void take(Settings settings) {
        taken = settings;
        for (Network network : reach) {
            if (Arrays.equals(mac(network.bssid), settings.bssid) && network.password.equals(settings.password)) {
                joined = network;
                comeOnline(network, settings.code);
                return;
            }
        }
    }

    private void leaveNetwork() {
        joined = null;
        Device device = server.deviceBySerial(serialNumber);
        if (device != null) {
            device.goOffline();
        }
    }

    private void comeOnline(Network network, String code) {
        Device device = server.deviceBySerial(serialNumber);
        if (device == null) {
            Account owner = code.indexOf('-') > 0 ? server.accountById(parse(code.substring(0, code.indexOf('-')))) : null;
            device = new Device(server.nextId(), serialNumber, owner == null ? 0 : owner.id);
            device.model.addProperty("deviceType", deviceType);
            device.model.addProperty("deviceName", deviceType == 2 ? "SENS8 Light Cam" : "SENS8");
            server.devices.put(device.id, device);
        }
        device.model.addProperty("devicePairCode", code);
        device.model.addProperty("lanSID", network.ssid);
        device.conf.put("wifi.ssid", network.ssid);
        device.conf.put("wifi.mac", network.bssid);
        device.goOnline(server);
    }

    private static long parse(String number) {
        try {
            return Long.parseLong(number);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static byte[] mac(String bssid) {
        String[] parts = bssid.split(":");
        byte[] mac = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            mac[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return mac;
    }
}
