package com.bratetra.LoveSpouse.common.tencent;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Computes the IM login signature on the device: an HMAC-SHA256 over the user id, the time of signing and
 * the validity, under the app's IM key. The first commit holds no key; the IM stand-in in stubs/ checks none.
 */
public class GenerateTestUserSig {

    private static final int EXPIRETIME = 604800;
    private static final String SECRETKEY = "local-im";

    public static String genTestUserSig(String userId) {
        long time = System.currentTimeMillis() / 1000;
        String content = "TLS.identifier:" + userId + "\nTLS.time:" + time + "\nTLS.expire:" + EXPIRETIME + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRETKEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sig = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(sig, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
