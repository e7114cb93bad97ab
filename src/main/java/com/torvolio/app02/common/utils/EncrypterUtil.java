package com.torvolio.app02.common.utils;

import android.util.Base64;

import com.torvolio.app02.data.remote.repository.SecurityKeyRepository;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Field encryption shared with the server. The server hands out the AES key as Base64
 * (SecurityKey.Key); AESEncrypt encrypts with the current key from SecurityKeyRepository.
 */
public class EncrypterUtil {
    private static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Turns the wire form of the key into the raw key bytes, one char per byte. Throws
     * IllegalArgumentException when key is not Base64.
     */
    public static String decryptKey(String key) {
        return new String(Base64.decode(key, Base64.DEFAULT), ISO_8859_1);
    }

    /**
     * Base64 (no line breaks) of AES/ECB/PKCS5Padding over the UTF-8 bytes of s. Returns null when
     * there is no usable key.
     */
    public static String AESEncrypt(String s) {
        try {
            String key = SecurityKeyRepository.getInstance().getKey();
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(ISO_8859_1), "AES"));
            return Base64.encodeToString(cipher.doFinal(s.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
