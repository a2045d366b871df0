package com.calvonex.sens8.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request: Base64 (with a line end, hence the callers' trim) of HMAC-SHA256, keyed with key,
 * over "requestId:phoneUuid:timestampMillis".
 */
public class SignUtil {

    public static String sign(String requestId, String phoneUuid, long timestampMillis, String key) {
        Charset utf8 = Charset.forName("UTF-8");
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(utf8), "HmacSHA256"));
            byte[] hmac = mac.doFinal((requestId + ":" + phoneUuid + ":" + timestampMillis).getBytes(utf8));
            return Base64.encodeToString(hmac, Base64.DEFAULT);
        } catch (Exception e) {
            // HmacSHA256 is always present and the key is never empty
            throw new IllegalStateException(e);
        }
    }
}
