/*
 * Builds static Dropbox API clients whose hosts come from PrefUtil rather than fixed names. init
 * creates a raw client that adds the auth header, and initAccount creates a full DbxClientV2. Each
 * must run before its getter, which otherwise throws IllegalStateException. Each client gets an
 * OkHttp client whose interceptor puts back the scheme and port given in the preferences, since
 * DbxHost holds only host names.
 */
package com.calvonex.sens8.util;

import com.calvonex.sens8.SensApp;
import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.DbxRequestUtil;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.DbxRawClientV2;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DropboxClientFactory {

    private static DbxUserRawClientV2 sDbxClient;



    public static final DbxHost DEFAULT = new DbxHost("api.dropboxapi.com",
            "content.dropboxapi.com", "www.dropbox.com", "notify.dropboxapi.com");

    private static DbxClientV2 sDbxClientAccount;

    /**
     * Calling again replaces the client, so a new token or host preference takes effect only after
     * another init.
     */
    public static void initAccount(String accessToken) {
        DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("examples-v2-demo")
                .withHttpRequestor(new OkHttp3Requestor(client()))
                .build();
        sDbxClientAccount = new DbxClientV2(requestConfig, accessToken, host());
    }

    public static DbxClientV2 getClientAccount() {
        if (sDbxClientAccount == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return sDbxClientAccount;
    }



    public static void init(String accessToken) {
        DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("Sens8")
                .withHttpRequestor(new OkHttp3Requestor(client()))
                .build();
        sDbxClient = new DbxUserRawClientV2(requestConfig, accessToken, host());
    }

    /**
     * The hosts of PrefUtil.getDropboxHosts(); the SDK calls each by name over https.
     */
    private static DbxHost host() {
        String[] hosts = PrefUtil.getInstance(SensApp.getContext()).getDropboxHosts();
        // Expects at least four entries, in DbxHost order: api, content, web, notify.
        return new DbxHost(name(hosts[0]), name(hosts[1]), name(hosts[2]), name(hosts[3]));
    }

    private static String name(String host) {
        HttpUrl url = HttpUrl.parse(host);
        return url == null ? host : url.host();
    }

    /**
     * The SDK's client, which sends a call to a host given with scheme and port to that scheme and
     * port.
     */
    private static OkHttpClient client() {
        // Read once here, so the interceptor keeps these hosts for the whole life of this client.
        final String[] hosts = PrefUtil.getInstance(SensApp.getContext()).getDropboxHosts();
        return OkHttp3Requestor.defaultOkHttpClientBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                for (String host : hosts) {
                    HttpUrl url = HttpUrl.parse(host);
                    if (url != null && url.host().equals(request.url().host())) {
                        request = request.newBuilder().url(request.url().newBuilder()
                                .scheme(url.scheme()).port(url.port()).build()).build();
                        break;
                    }
                }
                return chain.proceed(request);
            }
        }).build();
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

        private final String accessToken;

        public DbxUserRawClientV2(DbxRequestConfig requestConfig, String accessToken,
                                  DbxHost host) {
            super(requestConfig, host);
            // A null token fails when the client is built rather than on the first request.
            if (accessToken == null) {
                throw new NullPointerException("accessToken");
            }
            this.accessToken = accessToken;
        }

        @Override
        protected void addAuthHeaders(List<HttpRequestor.Header> headers) {
            // The SDK calls this hook while building requests, so every call carries the stored
            // token.
            DbxRequestUtil.addAuthHeader(headers, accessToken);
        }
    }

}
