package com.calvonex.sens8.http.model;

import com.calvonex.sens8.http.RetrofitHelper;
import com.calvonex.sens8.http.api.GoogleDriveApi;

/**
 * Gives the Google Drive token API. Its path is absolute, so it is asked on the host of the
 * app's REST server.
 */
public class GoogleDriveProvider {

    public static GoogleDriveApi get() {
        return RetrofitHelper.get().retrofit().create(GoogleDriveApi.class);
    }
}
