/*
 * Times each Fresco image request from start to its end callback, keyed by request id. Successes
 * are sent with status 200 and an empty map; failures are sent with the throwable.
 */
package com.torvolio.app02.common.http;

import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.torvolio.app02.common.analytics.EAUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reports the load time of each Fresco image request, and its failure if it fails, the same way
 * RetryManager reports API calls.
 */
public class FrescoRequestListener extends BaseRequestListener {
    /**
     * A concurrent map, so start and end callbacks on different threads can share it.
     */
    private final Map<String, Long> startTimes = new ConcurrentHashMap<>();

    @Override
    public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
        startTimes.put(requestId, System.currentTimeMillis());
    }

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        EAUtil.sendInterfaceTime(String.valueOf(request.getSourceUri()), duration(requestId), 200, new HashMap<String, String>());
    }

    @Override
    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
        EAUtil.tranceTDException(String.valueOf(request.getSourceUri()), duration(requestId), throwable, null);
    }

    @Override
    public void onRequestCancellation(String requestId) {
        // A cancelled request is dropped from the map without any report.
        startTimes.remove(requestId);
    }

    private long duration(String requestId) {
        // Removing the entry keeps the map from growing. A request started at 1000 ms and ending
        // at 1350 ms reports 350; with no recorded start, it reports 0.
        Long start = startTimes.remove(requestId);
        return start == null ? 0L : System.currentTimeMillis() - start;
    }
}
