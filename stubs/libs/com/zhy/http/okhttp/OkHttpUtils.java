// Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils), which no registry serves. Builds GET
// requests and runs them on OkHttp 3 (served), reporting to a FileCallBack on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static volatile OkHttpClient client;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Sets the client every later request runs on; without it a default client is used. */
    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    private static OkHttpClient getClient() {
        if (client == null) {
            synchronized (OkHttpUtils.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
            }
        }
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).get().build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * onBefore runs at once on the calling thread; the body is then written to the callback's
         * file off the main thread, and progress, the result or the error are posted to the main thread.
         */
        public void execute(final FileCallBack callback) {
            final int id = 0;
            callback.onBefore(request, id);
            getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainHandler.post(() -> callback.onError(call, e, id));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, response code is " + response.code());
                        }
                        File file = callback.saveFile(response, id, mainHandler);
                        mainHandler.post(() -> callback.onResponse(file, id));
                    } catch (Exception e) {
                        mainHandler.post(() -> callback.onError(call, e, id));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
