/*
 * Builds and caches three OkHttp clients, for API calls, images and downloads, and resolves every
 * host through one shared HttpDns service with a fallback to system DNS. Each client and the DNS
 * service is created on its first request and reused afterwards. The API client adds a 50 MB
 * response cache and leaves retries to RetryIntercepter. The image client is passed through
 * HttpCommonParamUtil, so its requests also get the common form fields and the User-Agent.
 */
package com.torvolio.app02.common.http;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.common.app.UGConstants;

import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Dns;
import okhttp3.OkHttpClient;

public class OKHttpManager {
    private final static String TAG = OKHttpManager.class.getSimpleName();

    private OkHttpClient mUrlClient; //接口调用专用okhttpclient
    private OkHttpClient mImgClient;   //图片用okhttpclient
    private OkHttpClient mDownloadClient;
    private HttpDnsService httpDns;

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static OKHttpManager instance = null;

    public static OKHttpManager getInstance() {
        if (instance == null) {
            instance = new OKHttpManager();
        }
        return instance;
    }

    public OkHttpClient getUrlClient() {
        if (mUrlClient == null) {
            mUrlClient = initUrlOkHttp();
        }
        return mUrlClient;
    }

    private OkHttpClient initUrlOkHttp() {
        File cacheFile = new File(UGirlApplication.getInstance().getBaseDir(), "OkhttpCache");
        // 52428800 bytes is 50 × 1024 × 1024, a 50 MB disk cache in the OkhttpCache folder under
        // the app's base directory.
        Cache cache = new Cache(cacheFile, 52428800L);

        OkHttpClient urlClient = new OkHttpClient.Builder()
                .dns(getDns())
                .cache(cache)
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .addInterceptor(new RetryIntercepter(3, true))
                .build();
        return urlClient;

    }

    public OkHttpClient getImgClient() {
        if (mImgClient == null) {
            mImgClient = initImgOkHttp();
        }
        return mImgClient;
    }

    private OkHttpClient initImgOkHttp() {
        OkHttpClient okClient = new OkHttpClient.Builder()
                .dns(getDns())
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        okClient = HttpCommonParamUtil.initOkHttp(okClient);
        return okClient;
    }

    public OkHttpClient getDownloadOkHttpClient() {
        if (mDownloadClient == null) {
            // No timeouts are set, so downloads use OkHttp's default timeouts.
            mDownloadClient = new OkHttpClient.Builder()
                    .dns(getDns())
                    .retryOnConnectionFailure(false)
                    .build();
        }
        return mDownloadClient;
    }

    private Dns getDns() {
        // getHttpDns is called on every lookup instead of being captured once, so after
        // resetHttpDns, clients that already exist resolve through the new service.
        return hostname -> {
            String ip = getHttpDns().getIpByHostAsync(hostname);
            Log.d(TAG, "httphost:" + hostname + ":" + ip);
            if (!TextUtils.isEmpty(ip)) {
                // The value is an IP literal, so getAllByName parses it without a further DNS
                // query.
                return Arrays.asList(InetAddress.getAllByName(ip));
            } else {
                // When the HttpDns service has no address for the host, the lookup falls back to
                // the platform resolver.
                return Dns.SYSTEM.lookup(hostname);
            }
        };
    }

    private HttpDnsService getHttpDns() {
        if (httpDns == null) {
            httpDns = HttpDns.getService(UGirlApplication.getInstance().getApplicationContext());
            httpDns.setPreResolveHosts(UGConstants.hosts);
            // Expired cached addresses may still be returned, so a stale entry is used instead of
            // falling back to system DNS.
            httpDns.setExpiredIPEnabled(true);
        }
        return httpDns;
    }

    /**
     * Replaces the service every time, with the same hosts and settings, whereas getHttpDns
     * configures it only once.
     */
    public void resetHttpDns() {
        httpDns = HttpDns.getService(UGirlApplication.getInstance().getApplicationContext());
        httpDns.setPreResolveHosts(UGConstants.hosts);
        httpDns.setExpiredIPEnabled(true);
    }
}
