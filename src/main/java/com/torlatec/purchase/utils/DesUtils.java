package com.torlatec.purchase.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES for the values kept in the local user table. The key is derived from this device (its
 * ANDROID_ID and the package name), so the stored text reads back only here. Cipher text is
 * Base64 without line breaks; null stays null.
 */
public class DesUtils {
    private static DesUtils des;
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    private DesUtils(Context context) throws Exception {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] seed = MessageDigest.getInstance("MD5").digest((androidId + context.getPackageName()).getBytes("UTF-8"));
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(seed));
        encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    public static synchronized DesUtils getDes(Context context) throws Exception {
        if (des == null) {
            des = new DesUtils(context.getApplicationContext());
        }
        return des;
    }

    public synchronized String encrypt(String str) throws Exception {
        if (str == null) {
            return null;
        }
        return Base64.encodeToString(encryptCipher.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public synchronized String decrypt(String str) throws Exception {
        if (str == null) {
            return null;
        }
        return new String(decryptCipher.doFinal(Base64.decode(str, Base64.NO_WRAP)), "UTF-8");
    }
}
