package com.torvolio.app02.common.app;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * App-wide constants.
 */
public class UGConstants {
    /**
     * Hosts the HTTPDNS resolver looks up ahead of time. A resolved API server is added at run time.
     */
    public static ArrayList<String> hosts = new ArrayList<>(Arrays.asList(
            "api.app-service.example",
            "init.app-service.example"));
}
