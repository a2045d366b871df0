// Stand-in for the TUTK Kalay sample's device record: only the view credentials and audio format the app reads.
package com.tutk.kalay;

import android.graphics.Bitmap;

public class DeviceInfo {
    public String View_Account;
    public String View_Password;
    public int AudioFormat;

    public DeviceInfo(long dbId, String uuid, String nickName, String uid, String viewAccount, String viewPassword,
                      String status, int connectionStatus, int channelIndex, Bitmap snapshot, int audioFormat,
                      int changePassword) {
        View_Account = viewAccount;
        View_Password = viewPassword;
        AudioFormat = audioFormat;
    }
}
