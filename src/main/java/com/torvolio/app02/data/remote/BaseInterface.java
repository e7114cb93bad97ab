package com.torvolio.app02.data.remote;

import com.torvolio.app02.data.remote.repository.UserInfoRepository;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the form fields (@FieldMap) of an API call from key/value pairs.
 */
public class BaseInterface {

    public static Map<String, String> buildEntity() {
        return buildEntity(false);
    }

    public static Map<String, String> buildEntity(String... keyValues) {
        return buildEntity(false, keyValues);
    }

    /**
     * keyValues alternate key and value ("ProductId", "12", "PS", "20"); a null value is sent as "".
     * withUser adds the logged-in user's UserId and Token ahead of them (nothing when logged out).
     */
    public static Map<String, String> buildEntity(boolean withUser, String... keyValues) {
        Map<String, String> map = new HashMap<>();
        if (withUser && UserInfoRepository.getInstance().isLogined()) {
            map.put("UserId", UserInfoRepository.getInstance().getUseridStr());
            map.put("Token", UserInfoRepository.getInstance().getToken());
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return map;
    }
}
