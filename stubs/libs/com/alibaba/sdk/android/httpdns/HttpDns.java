// Stand-in for Alibaba Cloud HTTPDNS (com.alibaba.sdk.android.httpdns.HttpDns), which no registry serves.
// Hands out one resolver service per process; the service resolves through the system resolver.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class HttpDns {
    private static HttpDnsService service;

    public static synchronized HttpDnsService getService(Context context) {
        if (service == null) {
            service = new HttpDnsService();
        }
        return service;
    }
}
