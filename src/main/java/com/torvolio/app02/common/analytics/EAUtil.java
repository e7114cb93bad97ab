package com.torvolio.app02.common.analytics;

import java.util.Map;

/*
 * Stand-in for the analytics ("TD") event calls. The analytics SDK and its service are not
 * available, so every call is recorded by the local engine of EAEngineFatory, which writes it to
 * the log. It lives in the app's package because the app's code names it there.
 */
public class EAUtil {

    public static void traceTDEvent(String eventId) {
        traceTDEvent(eventId, null, null);
    }

    public static void traceTDEvent(String eventId, String label) {
        traceTDEvent(eventId, label, null);
    }

    public static void traceTDEvent(String eventId, String label, Map<String, ?> data) {
        EAEngineFatory.getInstance().getEAEngine().record("event", eventId, label, data);
    }

    public static void traceTDPageStart(String pageName) {
        EAEngineFatory.getInstance().getEAEngine().record("pageStart", pageName, null, null);
    }

    public static void traceTDPageEnd(String pageName) {
        EAEngineFatory.getInstance().getEAEngine().record("pageEnd", pageName, null, null);
    }

    /**
     * A completed request or playback: its duration in milliseconds and its response code.
     */
    public static void sendInterfaceTime(String url, long duration, int responseCode, Map<String, ?> extra) {
        EAEngineFatory.getInstance().getEAEngine().record("interfaceTime", url,
                "dur=" + duration + " code=" + responseCode, extra);
    }

    /**
     * A failed request or playback. e may be null when the failure came as an error code.
     */
    public static void tranceTDException(String url, long duration, Throwable e, Map<String, ?> extra) {
        EAEngineFatory.getInstance().getEAEngine().record("exception", url,
                "dur=" + duration + (e == null ? "" : " error=" + e), extra);
    }
}
