// Stand-in for Alibaba Cloud HTTPDNS's resolver service (com.alibaba.sdk.android.httpdns.HttpDnsService),
// which no registry serves. Instead of asking an HTTPDNS server it resolves hosts in the background
// through the system resolver (InetAddress) and keeps the answers in a cache for TTL_MILLIS.
// getIpByHostAsync never blocks: it answers from the cache (a stale entry only when expired IPs are
// enabled) and starts a lookup when the entry is missing or stale; without an entry it returns null.
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDnsService {
    private static final long TTL_MILLIS = 60_000L;

    private final Map<String, Entry> cache = new ConcurrentHashMap<>();
    private final Map<String, Boolean> resolving = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "httpdns");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean expiredIPEnabled;

    private static class Entry {
        final String ip;
        final long expiresAt;

        Entry(String ip, long expiresAt) {
            this.ip = ip;
            this.expiresAt = expiresAt;
        }
    }

    HttpDnsService() {
    }

    /** Starts a background lookup of each host so later calls find it in the cache. */
    public void setPreResolveHosts(Collection<String> hosts) {
        if (hosts == null) {
            return;
        }
        for (String host : hosts) {
            resolveLater(host);
        }
    }

    public void setExpiredIPEnabled(boolean enabled) {
        this.expiredIPEnabled = enabled;
    }

    public String getIpByHostAsync(String host) {
        if (host == null || host.isEmpty()) {
            return null;
        }
        Entry entry = cache.get(host);
        boolean fresh = entry != null && entry.expiresAt > System.currentTimeMillis();
        if (!fresh) {
            resolveLater(host);
        }
        if (entry == null || (!fresh && !expiredIPEnabled)) {
            return null;
        }
        return entry.ip;
    }

    private void resolveLater(String host) {
        if (host == null || host.isEmpty() || resolving.putIfAbsent(host, Boolean.TRUE) != null) {
            return;
        }
        executor.execute(() -> {
            try {
                InetAddress address = InetAddress.getByName(host);
                cache.put(host, new Entry(address.getHostAddress(), System.currentTimeMillis() + TTL_MILLIS));
            } catch (Exception ignored) {
                // Left uncached; the caller falls back to its own resolver.
            } finally {
                resolving.remove(host);
            }
        });
    }
}
