package com.torlatec.purchase.hawk;

import android.content.Context;
import android.util.Base64;

import com.torlatec.purchase.base.BaseApplication;

import java.net.URL;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hawk request authorization (header scheme, version 1): the MAC is the Base64 of HMAC-SHA256,
 * keyed with the credentials' key, over the normalized string
 * "hawk.1.header\n" + ts + nonce + METHOD + path?query + host + port + payload hash + ext, each
 * followed by "\n". The payload hash and ext are left empty.
 */
public class BuildHawk {
    private static final String NONCE_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom random = new SecureRandom();

    /**
     * Returns the header value, such as Hawk id="...", ts="...", nonce="...", mac="...". The
     * credentials come from the application. method defaults to GET.
     */
    public static String getAuthorizationHeader(Context context, String method, String url) {
        HawkCredentials credentials = ((BaseApplication) context.getApplicationContext()).getHawkCredentials();
        try {
            URL u = new URL(url);
            String resource = u.getPath().length() > 0 ? u.getPath() : "/";
            if (u.getQuery() != null) {
                resource += "?" + u.getQuery();
            }
            int port = u.getPort() != -1 ? u.getPort() : u.getDefaultPort();
            long ts = System.currentTimeMillis() / 1000;
            String nonce = nonce(6);

            String normalized = "hawk.1.header\n"
                    + ts + "\n"
                    + nonce + "\n"
                    + (method == null ? "GET" : method.toUpperCase()) + "\n"
                    + resource + "\n"
                    + u.getHost().toLowerCase() + "\n"
                    + port + "\n"
                    + "\n"
                    + "\n";

            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(credentials.get_key().getBytes("UTF-8"), "HmacSHA256"));
            String macValue = Base64.encodeToString(mac.doFinal(normalized.getBytes("UTF-8")), Base64.NO_WRAP);

            return "Hawk id=\"" + credentials.get_identifier() + "\", ts=\"" + ts + "\", nonce=\"" + nonce
                    + "\", mac=\"" + macValue + "\"";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String nonce(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(NONCE_CHARS.charAt(random.nextInt(NONCE_CHARS.length())));
        }
        return sb.toString();
    }
}
