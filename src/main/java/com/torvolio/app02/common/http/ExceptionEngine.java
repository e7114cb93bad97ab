/*
 * Maps any Throwable from a request chain to an ApiException by checking its type in a fixed
 * order. The first match wins, so a more specific type must be tested before a broader one.
 * Unmatched types get the unknown code.
 */
package com.torvolio.app02.common.http;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import retrofit2.HttpException;

/**
 * Turns any failure of a request chain into an ApiException whose message can be shown as is.
 * Business errors (ApiException from RxUtil) pass through unchanged.
 */
public class ExceptionEngine {
    private static final int UNKNOWN = 1000;
    private static final int PARSE_ERROR = 1001;
    private static final int NETWORK_ERROR = 1002;
    private static final int TIMEOUT_ERROR = 1003;

    public static ApiException handleException(Throwable e) {
        // Tested first so a business error keeps the server's code and message.
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            // The code is the HTTP status itself; for example, a 404 response gives code 404
            // rather than NETWORK_ERROR.
            return new ApiException(((HttpException) e).code(), "网络错误");
        }
        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            return new ApiException(PARSE_ERROR, "解析错误");
        }
        // SocketTimeoutException is a subclass of InterruptedIOException; both give TIMEOUT_ERROR.
        if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
            return new ApiException(TIMEOUT_ERROR, "网络连接超时");
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiException(NETWORK_ERROR, "网络连接失败,请检查网络");
        }
        // Any other IOException also lands here.
        return new ApiException(UNKNOWN, "未知错误");
    }
}
