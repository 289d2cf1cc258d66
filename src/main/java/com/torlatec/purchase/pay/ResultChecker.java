package com.torlatec.purchase.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the Alipay signature on a pay result (key="value"&... ending in &sign_type="RSA"&sign="..."):
 * SHA1withRSA over the part before &sign_type, with Alipay's public key. Without that key (none is
 * configured in the app) no signature verifies.
 */
public class ResultChecker {
    public static final int RESULT_INVALID_PARAM = 0;
    public static final int RESULT_CHECK_SIGN_FAILED = 1;
    public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

    private static final String ALIPAY_PUBLIC_KEY = "";

    private String content;

    public ResultChecker(String content) {
        this.content = content;
    }

    /**
     * RESULT_INVALID_PARAM when the result carries no signature (for example a cancelled payment),
     * else RESULT_CHECK_SIGN_SUCCEED or RESULT_CHECK_SIGN_FAILED.
     */
    public int checkSign() {
        if (content == null || !content.contains("&sign_type=") || !content.contains("&sign=")) {
            return RESULT_INVALID_PARAM;
        }
        try {
            String signContent = content.substring(0, content.indexOf("&sign_type="));
            String sign = content.substring(content.indexOf("&sign=") + "&sign=".length()).replace("\"", "");
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(
                    new X509EncodedKeySpec(Base64.decode(ALIPAY_PUBLIC_KEY, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(publicKey);
            signature.update(signContent.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT))
                    ? RESULT_CHECK_SIGN_SUCCEED : RESULT_CHECK_SIGN_FAILED;
        } catch (Exception e) {
            e.printStackTrace();
            return RESULT_CHECK_SIGN_FAILED;
        }
    }
}
