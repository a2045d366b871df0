package com.calvonex.sens8.util;

import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.DbxRequestUtil;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.DbxRawClientV2;

import java.util.List;

/**
 * Holds two independent static clients. Each getter throws IllegalStateException until its own
 * init has run, and a later init replaces the client.
 */
public class DropboxClientFactory {

    private static DbxUserRawClientV2 sDbxClient;



    public static final DbxHost DEFAULT = new DbxHost("api.dropboxapi.com",
            "content.dropboxapi.com", "www.dropbox.com", "notify.dropboxapi.com");

    private static DbxClientV2 sDbxClientAccount;

    public static void initAccount(String accessToken) {
        // Uses a different client identifier from init's "Sens8".
        DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("examples-v2-demo")
                .withHttpRequestor(new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                .build();
        sDbxClientAccount = new DbxClientV2(requestConfig, accessToken);
    }

    public static DbxClientV2 getClientAccount() {
        if (sDbxClientAccount == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return sDbxClientAccount;
    }



    public static void init(String accessToken) {
        DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("Sens8")
                .withHttpRequestor(new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                .build();
        // A null token makes the DbxUserRawClientV2 constructor throw NullPointerException, and
        // the previous client stays in place.
        sDbxClient = new DbxUserRawClientV2(requestConfig, accessToken, DbxHost.DEFAULT);
    }

    public static DbxUserRawClientV2 getClient() {
        if (sDbxClient == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return sDbxClient;
    }

    /**
     * DbxRawClientV2 with auth headers added.
     */
    private static final class DbxUserRawClientV2 extends DbxRawClientV2 {

        /**
         * Fixed at construction. A new token needs a new client via init.
         */
        private final String accessToken;

        public DbxUserRawClientV2(DbxRequestConfig requestConfig, String accessToken,
                                  DbxHost host) {
            super(requestConfig, host);
            if (accessToken == null) {
                throw new NullPointerException("accessToken");
            }
            this.accessToken = accessToken;
        }

        @Override
        protected void addAuthHeaders(List<HttpRequestor.Header> headers) {
            // The token is attached as the Authorization header on every request this raw client
            // sends.
            DbxRequestUtil.addAuthHeader(headers, accessToken);
        }
    }

}
