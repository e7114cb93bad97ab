package com.torvolio.app02.data.bean;

/**
 * Answer of /SecurityKey: {"Status":1,"Msg":"","Key":"<Base64 of the AES key>","Secure":0}.
 * Secure 1 means the key is in use for encrypted traffic.
 */
public class SecuriteKeyBean extends BaseBean {
    private String Key;
    private int Secure;

    public SecuriteKeyBean(String key, int flag) {
        Key = key;
        Secure = flag;
    }

    public String getKey() {
        return Key;
    }

    public boolean isSecurite() {
        return Secure == 1;
    }
}
