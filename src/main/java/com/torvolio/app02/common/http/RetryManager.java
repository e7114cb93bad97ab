/*
 * Counts the attempts of one request, times them, and reports the outcome to analytics. The caller
 * marks each attempt with requestBegin, loops on next or checks isEnd, and can jump to the last
 * attempt with gotoTail. It then finishes with reportNomalRequest on success or reportException on
 * failure. startTime, the sizes and the status code are shared fields, so both reports measure
 * duration from the first attempt.
 */
package com.torvolio.app02.common.http;

import com.alibaba.fastjson.JSONObject;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.utils.LogUtils;
import com.torvolio.app02.service.StatsdSerivice;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class RetryManager {
    private final static String TAG = RetryManager.class.getSimpleName();
    private long startTime;
    private int maxRetry = 3;
    private int retryNum = 0;
    private int responseCode;
    private long requestSize = 0;
    private long responseSize = 0;
    private String url = "";

    public RetryManager(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public void requestBegin(Request request) {
        // startTime is set only while retryNum is still 0, so later attempts keep the first start
        // time and reported durations cover all retries.
        if (this.retryNum == 0) {
            this.startTime = System.currentTimeMillis();
        }
        try {
            requestSize = request.body().contentLength();
        } catch (Exception ignore) {

        }
        this.url = request.url().toString();
    }

    public boolean next() {
        // The post-increment compares the old count. With maxRetry 3, calls see 0, 1, 2 and 3 and
        // return true four times; the fifth call sees 4 and returns false.
        return retryNum++ <= maxRetry;
    }

    public boolean isEnd() {
        return retryNum > maxRetry;
    }

    public void gotoTail() {
        // Jumping to maxRetry still allows one more true from next. With retryNum 1 and maxRetry
        // 3, retryNum becomes 3; next then returns true and moves it to 4, after which isEnd is
        // true. A count already at or past maxRetry is left as it is.
        if (retryNum < maxRetry)
            retryNum = maxRetry;
    }

    public void reportException(Exception e, Request request, Response response) {
        long endTime = System.currentTimeMillis();
        long dur = endTime - startTime;
        // respSize and code are set only by reportNomalRequest on this instance, so they stay 0
        // unless an earlier attempt was reported as normal.
        LogUtils.e(TAG, "errorReport url=" + url + " retryTime=" + retryNum + " dur=" + dur + " reqSize=" + requestSize + " respSize=" + responseSize+" code="+responseCode );
        if (!UGirlApplication.mNetWorkState) {
            return;
        }
        // Failures from cancelled calls or closed sockets are not reported.
        if ("Canceled".equals(e.getMessage()) || "stream was reset: CANCEL".equals(e.getMessage()) || "Socket closed".equals(e.getMessage())) {
            return;
        }
        Map<String,Object> extra = new HashMap<String,Object>(16);
        if (request.body() instanceof FormBody) {
            FormBody oldFormBody = (FormBody) request.body();
            JSONObject post = new JSONObject();
            for (int i = 0; i < oldFormBody.size(); i++) {
                // keep the token out of the report
                if ("Token".equals(oldFormBody.name(i))) {
                    continue;
                }
                post.put(oldFormBody.name(i), oldFormBody.value(i));
            }
            extra.put("stacktrace_post", post);
        }
        extra.put("contenttype", String.valueOf(100));
        // The header values come only from a received response; when response is null, those keys
        // are absent from extra.
        if (response != null) {
            extra.put("clientip", response.header("x-resp-cip"));
            extra.put("traceid", response.header("x-traceid"));
            extra.put("sertags", response.header("x-s-tags"));
        }
        EAUtil.tranceTDException(url, dur, e, extra);
    }

    public void reportNomalRequest( Response response) {
        long endTime = System.currentTimeMillis();
        long dur = endTime - startTime;
        // contentLength is -1 when the response does not state its length.
        responseSize = response.body().contentLength();
        responseCode = response.code();
        // retryNum - 1 gives the retries before this success, because next has already counted the
        // current attempt. For example, success after a single next call logs 0.
        LogUtils.d(TAG, "normalReport url=" + url + " retryTime=" + (retryNum - 1) + " dur=" + dur + " reqSize=" + requestSize + " respSize=" + responseSize+" code="+responseCode);
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("contenttype", String.valueOf(100));
        extra.put("clientip", response.header("x-resp-cip"));
        extra.put("traceid", response.header("x-traceid"));
        extra.put("sertags", response.header("x-s-tags"));
        extra.put("resptime", response.header("x-resp-time"));
        EAUtil.sendInterfaceTime(url, dur, responseCode, extra);
        if (StatsdSerivice.getIntance() != null) {
            // The key is the URL after "com" plus one more character. For a URL whose host ends in
            // "com" followed by "/user/info", the key is "user/info". With no "com", indexOf gives
            // -1 and the key starts at index 3.
            int index = url.indexOf("com");
            StatsdSerivice.getIntance().record(url.substring(index + 4), dur);
        }
    }
}
