package com.renletec.finance.kit.tools;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) over the UTF-8 bytes of the text; the cipher text travels as Base64.
 */
public class DesHelper {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public String encrypt(String data, String key) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(UTF_8)), Base64.NO_WRAP);
    }

    private Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF_8))));
        return cipher;
    }
}
