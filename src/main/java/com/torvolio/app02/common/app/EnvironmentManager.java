package com.torvolio.app02.common.app;

import android.text.TextUtils;

import com.torvolio.app02.common.utils.PreferencesUtils;

/**
 * Which API server the app talks to. An environment chosen in the settings (pref_server_env) wins
 * over the server resolved at start-up (pref_server_url). Empty until one of them is known.
 */
public class EnvironmentManager {
    private static final String PREF_SERVER_ENV = "pref_server_env";
    private static final String PREF_SERVER_URL = "pref_server_url";

    public static String getServiceUrl() {
        String env = PreferencesUtils.getString(PREF_SERVER_ENV);
        if (!TextUtils.isEmpty(env)) {
            return env;
        }
        return PreferencesUtils.getString(PREF_SERVER_URL, "");
    }

    /**
     * Stores the server resolved by getEnviroment, so later starts skip the resolution.
     */
    public static void initServerUrl(String serverUrl) {
        PreferencesUtils.putString(PREF_SERVER_URL, serverUrl);
    }
}
