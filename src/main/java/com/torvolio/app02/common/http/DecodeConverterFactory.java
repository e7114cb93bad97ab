/*
 * Each Retrofit response type gets its own DecodeResponseConverter. All of them share one Gson
 * instance. convert reads the whole body as text, sends anything that is not plainly JSON through
 * decrypt, parses the result into the declared type, and always closes the body. The AES key is
 * looked up on every decrypt, so responses can only be decoded once SecurityKeyRepository holds a
 * key.
 */
package com.torvolio.app02.common.http;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolio.app02.data.remote.repository.SecurityKeyRepository;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Response converter for every API call. A body that starts with '{' or '[' is plain JSON and goes
 * straight to Gson. Any other body is Base64 of AES/ECB/PKCS5Padding ciphertext under the key from
 * SecurityKeyRepository; it is decrypted to UTF-8 JSON first. Requests need no converter: every
 * call sends form fields, which Retrofit writes itself.
 */
public class DecodeConverterFactory extends Converter.Factory {
    /**
     * UTF-8 decodes the decrypted plaintext. ISO-8859-1 maps each key character 0 to 255 to
     * exactly one byte, so a 16-character key gives a 16-byte AES key.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

    private final Gson gson;

    public static DecodeConverterFactory create() {
        return new DecodeConverterFactory(new Gson());
    }

    private DecodeConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Annotations are ignored, so the same decode-then-Gson path applies to every return type.
        return new DecodeResponseConverter<>(gson, type);
    }

    private static class DecodeResponseConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final Type type;

        DecodeResponseConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                // string() buffers the entire body in memory. Trimming keeps leading whitespace
                // from hiding the opening brace or bracket.
                String body = value.string().trim();
                if (!body.startsWith("{") && !body.startsWith("[")) {
                    body = decrypt(body);
                }
                return gson.fromJson(body, TypeToken.get(type).getType());
            } finally {
                // Closing in finally releases the connection even when decryption or Gson throws.
                value.close();
            }
        }

        private String decrypt(String body) throws IOException {
            String key = SecurityKeyRepository.getInstance().getKey();
            // With no key yet, the call fails as an IOException instead of feeding ciphertext to
            // Gson.
            if (key == null) {
                throw new IOException("no key to decode the response");
            }
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(ISO_8859_1), "AES"));
                // Malformed Base64, a key of the wrong length or a wrong key all throw here, and
                // each becomes the IOException below.
                byte[] plain = cipher.doFinal(Base64.decode(body, Base64.DEFAULT));
                return new String(plain, UTF_8).trim();
            } catch (Exception e) {
                throw new IOException("cannot decode the response", e);
            }
        }
    }
}
