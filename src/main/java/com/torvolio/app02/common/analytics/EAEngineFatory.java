package com.torvolio.app02.common.analytics;

import android.util.Log;

import java.util.Map;

/*
 * Stand-in for the analytics ("TD") engine factory. The analytics SDK and its service are not
 * available, so the engine handed out here is a plain local one that only writes each event to the
 * log. It lives in the app's package because the app's code names it there.
 */
public class EAEngineFatory {
    private static EAEngineFatory INSTANCE;
    private EAEngine engine;

    public static synchronized EAEngineFatory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EAEngineFatory();
        }
        return INSTANCE;
    }

    /**
     * Creates the engine of the given type once; later calls return the same engine.
     */
    public synchronized EAEngine getEAEngine(int type) {
        if (engine == null) {
            engine = new EAEngine(type);
        }
        return engine;
    }

    /**
     * The engine in use, created with type 0 when nothing asked for one yet.
     */
    synchronized EAEngine getEAEngine() {
        return getEAEngine(0);
    }

    /**
     * Local analytics engine: records each event in the log under the tag "EAEngine".
     */
    public static class EAEngine {
        private static final String TAG = "EAEngine";
        private final int type;

        EAEngine(int type) {
            this.type = type;
        }

        void record(String kind, String name, String label, Map<String, ?> data) {
            Log.d(TAG, "[" + type + "] " + kind + " " + name
                    + (label == null ? "" : " label=" + label)
                    + (data == null ? "" : " data=" + data));
        }
    }
}
