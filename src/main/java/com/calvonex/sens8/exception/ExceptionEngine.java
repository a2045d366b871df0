/*
 * Turns any Throwable from a network call into an exception with a numeric code and a message for
 * the user, read from string resources chosen by name. The branches are tested in order: Retrofit
 * HTTP errors, server errors with a Base64 message, JSON or parse failures, connection failures,
 * SensHttpException, timeouts, request errors, and finally a catch-all. Most branches build an
 * ApiException, SensHttpException becomes an HttpCaseException, and RequestErrorException is
 * returned unchanged. The message texts are read from SensApp's context.
 */
package com.calvonex.sens8.exception;

import android.content.Context;
import android.net.ParseException;
import android.util.Base64;

import com.google.gson.JsonParseException;
import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Locale;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;
import retrofit2.converter.gson.RequestErrorException;

public class ExceptionEngine {


    /**
     * Resource names are built from a prefix and a code, e.g. HTTP 404 looks up "http_status_404".
     * getIdentifier returns 0 when no such string exists, which selects the fallback text.
     */
    public static Exception handleException(Throwable e) {
        Context context = SensApp.getContext();
        BaseException ex;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ex = new ApiException(e, ERROR.HTTP_ERROR);
            int resId = context.getResources().getIdentifier(
                    String.format(Locale.getDefault(), "http_status_%d", httpException.code()), "string",
                    context.getPackageName());
            if (resId > 0) {
                ex.message = context.getString(resId);
            } else {
                ex.message = context.getString(R.string.http_status_error,
                        String.valueOf(httpException.code()));
            }
            return ex;
        } else if (e instanceof ServerException) {
            ServerException httpException = (ServerException) e;
            ex = new ApiException(e, httpException.code);
            String message = "";
            if (null != httpException.message) {
                // The server's message is Base64-decoded with Base64.DEFAULT and turned into text
                // with the platform default charset. A null message leaves an empty string.
                message = new String(Base64.decode(httpException.message, Base64.DEFAULT));
            }
            ex.message = message;
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // Parse failures have no fallback text: if other_code_1001 is missing, message stays
            // null and getMessage returns the cause's text.
            ex = new ApiException(e, ERROR.PARSE_ERROR);
            int resId = context.getResources().getIdentifier(
                    String.format(Locale.getDefault(), "other_code_%d", ERROR.PARSE_ERROR), "string",
                    context.getPackageName());
            if (resId > 0) {
                ex.message = context.getString(resId);
            }
            return ex;
        } else if (e instanceof ConnectException) {
            ex = new ApiException(e, ERROR.NETWORK_ERROR);
            int resId = context.getResources().getIdentifier(
                    String.format(Locale.getDefault(), "other_code_%d", ERROR.NETWORK_ERROR), "string",
                    context.getPackageName());
            if (resId > 0) {
                ex.message = context.getString(resId);
            }
            return ex;
        } else if (e instanceof SensHttpException) {
            SensHttpException httpException = (SensHttpException) e;
            ex = new HttpCaseException(e, httpException.code);
            // Codes 401 and 409 get no message here, so getMessage returns the wrapped exception's
            // text. Every other code gets the same name lookup and fallback as HttpException.
            switch (httpException.code) {
                case 401:
                    break;
                case 409:
                    break;
                default:
                    int resId = context.getResources().getIdentifier(
                            String.format(Locale.getDefault(), "http_status_%d", httpException.code), "string",
                            context.getPackageName());
                    if (resId > 0) {
                        ex.message = context.getString(resId);
                    } else {
                        ex.message = context.getString(R.string.http_status_error,
                                String.valueOf(ex.code));
                    }
                    break;
            }
            return ex;
        } else if (e instanceof SocketTimeoutException) {
            // Timeouts share NETWORK_ERROR with connection failures but always use the 408 text,
            // without a name lookup.
            ex = new ApiException(e, ERROR.NETWORK_ERROR);
            ex.message = context.getString(R.string.http_status_408);
            return ex;
        } else if (e instanceof RequestErrorException) {
            RequestErrorException requestErrorException = (RequestErrorException) e;
            if (requestErrorException.error != null) {
                requestErrorException.error.getStatus();
                requestErrorException.error.getStatus();
            }
            // Returned as it is, not as a BaseException, so a caller must not assume the result
            // has a code field.
            return requestErrorException;
        } else {
            // Anything else becomes UNKNOWN (1000), with other_code_1000 as its text when that
            // resource exists.
            ex = new ApiException(e, ERROR.UNKNOWN);
            int resId = context.getResources().getIdentifier(
                    String.format(Locale.getDefault(), "other_code_%d", ERROR.UNKNOWN), "string",
                    context.getPackageName());
            if (resId > 0) {
                ex.message = context.getString(resId);
            }
            return ex;
        }
    }

}
