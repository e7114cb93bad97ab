package com.torvolio.app02.common.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request again when it fails with an I/O error, up to maxRetry more times (RetryManager
 * counts the attempts). When report is set, the timing of a completed request and the last
 * failure are reported through RetryManager.
 */
public class RetryIntercepter implements Interceptor {
    private final int maxRetry;
    private final boolean report;

    public RetryIntercepter(int maxRetry, boolean report) {
        this.maxRetry = maxRetry;
        this.report = report;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RetryManager retryManager = new RetryManager(maxRetry);
        // Before the first next(): RetryManager sets the start time while its count is 0.
        retryManager.requestBegin(request);
        IOException lastException = null;
        while (retryManager.next()) {
            try {
                Response response = chain.proceed(request);
                if (report) {
                    retryManager.reportNomalRequest(response);
                }
                return response;
            } catch (IOException e) {
                lastException = e;
                // A cancelled call is not sent again.
                if (chain.call().isCanceled()) {
                    break;
                }
            }
        }
        if (report) {
            retryManager.reportException(lastException, request, null);
        }
        throw lastException;
    }
}
