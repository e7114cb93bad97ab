package com.torvolio.app02.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json helpers that log a JSONException instead of throwing it.
 */
public class JsonUtil {

    public static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
