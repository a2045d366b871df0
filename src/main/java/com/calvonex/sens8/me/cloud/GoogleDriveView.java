package com.calvonex.sens8.me.cloud;

import com.calvonex.sens8.base.BaseMvpView;
import com.calvonex.sens8.entity.LinkDeviceEntity;
import com.calvonex.sens8.http.model.FirmwareBeanResponse;
import com.calvonex.sens8.http.model.GoogleDAccessTokenModel;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.List;

/**
 * Callbacks of the Google Drive sign-in and link screens.
 */
public interface GoogleDriveView extends BaseMvpView {
    void setFirewareVersion(List<FirmwareBeanResponse> firmwareVersionEntities);

    /**
     * @param googleDAccessTokenModel the token exchange's reply, or null when it failed
     */
    void getRefreshToken(GoogleDAccessTokenModel googleDAccessTokenModel, GoogleSignInAccount theAccount);

    void uploadTokenWebsocketOverTime();

    void getDeviceLinkable(List<LinkDeviceEntity> deviceEntities);
}
