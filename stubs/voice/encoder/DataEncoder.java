// Stand-in for the sound-wave Wi-Fi set-up encoder (a device's audio link): encodes the settings, reversibly, as the
// text VoicePlayer.play takes: "MW:<bssid hex>:<code+password hex>" or "LY:<bssid hex>:<code hex>:<password hex>".
package voice.encoder;

import java.nio.charset.StandardCharsets;

public class DataEncoder {
    /** Length of the set-up code that leads the joined form (UtilSens8.getMcode makes 12 characters). */
    static final int CODE_LENGTH = 12;

    public static String encodeMacWiFi(byte[] mac, String codeAndPassword) {
        return "MW:" + hex(mac) + ":" + hex(codeAndPassword.getBytes(StandardCharsets.UTF_8));
    }

    public static String encodeLYMacWiFi(byte[] mac, String code, String password) {
        return "LY:" + hex(mac) + ":" + hex(code.getBytes(StandardCharsets.UTF_8)) + ":"
                + hex(password.getBytes(StandardCharsets.UTF_8));
    }

    /** Decodes a payload into {bssid bytes, code, password}. */
    static Object[] decode(String payload) {
        String[] parts = payload.split(":", -1);
        String text = new String(unhex(parts[2]), StandardCharsets.UTF_8);
        if (parts[0].equals("LY")) {
            return new Object[]{unhex(parts[1]), text, new String(unhex(parts[3]), StandardCharsets.UTF_8)};
        }
        int n = Math.min(CODE_LENGTH, text.length());
        return new Object[]{unhex(parts[1]), text.substring(0, n), text.substring(n)};
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
