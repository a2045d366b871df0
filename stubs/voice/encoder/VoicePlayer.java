// Stand-in for the sound-wave Wi-Fi set-up player (a device's audio link), with no sound device: play() decodes the
// payload and hands the Wi-Fi settings to the Receiver a device stand-in registers with VoicePlayer.setReceiver.
package voice.encoder;

import android.content.res.AssetManager;

public class VoicePlayer {
    /** What a device listening to the sound hears. */
    public interface Receiver {
        void onWifiSettings(byte[] bssid, String code, String password);
    }

    private static Receiver receiver;
    private boolean stopped = true;

    public static void setReceiver(Receiver r) {
        receiver = r;
    }

    /** Carrier frequencies and the mixed-in sound only shape the audio, which the stand-in does not make. */
    public void setFreqs(int[] freqs) {
    }

    public void mixAssetWav(AssetManager assets, String assetName, float volume, int durationMs) {
    }

    /** The listening device hears the payload once, however many times it is repeated. */
    public void play(String payload, int playCount, int muteIntervalMs) {
        stopped = false;
        Object[] wifi = DataEncoder.decode(payload);
        Receiver r = receiver;
        if (r != null) r.onWifiSettings((byte[]) wifi[0], (String) wifi[1], (String) wifi[2]);
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void stop() {
        stopped = true;
    }
}
