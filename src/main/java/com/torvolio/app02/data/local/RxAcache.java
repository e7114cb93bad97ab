/*
 * Wraps an ACache store so that every key is suffixed with the current service URL, keeping
 * entries for different server environments apart. A lazily created singleton builds a table of
 * per-prefix lifetimes at construction. put looks up that table by the part of the key before the
 * first dot and passes the lifetime to ACache when one is found. get and remove apply the same
 * suffix, so callers pass the bare key.
 */
package com.torvolio.app02.data.local;

import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.common.app.EnvironmentManager;
import com.torvolio.app02.common.utils.ACache;
import com.torvolio.app02.common.utils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RxAcache {

    private static RxAcache     INSTANCE;
    public static final String  RXCACHE_INTERFACE        = "RXCACHE_INTERFACE";     //通用
    public static final String  RXCACHE_USERINFO         = "RXCACHE_USERINFO";      //用户信息
    public static final String  RXCACHE_SECURITEKEY      = "RXCACHE_SECURITEKEY";      //秘钥
    public static final String  RXCACHE_SEARCH           = "rxcache_search";        //搜索条件
    public static final String  RXCACHE_ALREADY_AUDIO    = "rxcache_already_audio";      //已观看影片列表
    public static final String  RXCACHE_FEVERRANK        = "rxcache_feverrank";      //人气模特排行榜
    public static final String  RXCACHE_SALESRANK        = "rxcache_salesrank";      //销量排行榜
    public static final String  RXCACHE_PRODUCTDETAIL        = "rxcache_productdetail";    //影片详请
    public static final String  RXCACHE_RELATIVEPRODUCT        = "rxcache_relativeproduct";    //同类型推荐
    public static final String  RXCACHE_MAGAZINEFREECONTENT = "rxcache_magazinefreecontent";      //免费写真集

    /**
     * Obtained from the application instance when the singleton is built, so the application must
     * exist before the first getInstance call.
     */
    private ACache              aCache              = ACache.get(UGirlApplication.getInstance());
    /**
     * Keys here already carry the service URL suffix, matching what put computes when it looks up
     * a lifetime.
     */
    private Map<String, Integer> cacheTimes         = new HashMap<>();

    public static RxAcache getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RxAcache();
        }

        return INSTANCE;
    }

    private RxAcache() {
        initCacheTime();
    }

    /**
     * Each value is passed to ACache as the lifetime of entries under that prefix: 1*60*60 = 3600,
     * 24*60*60 = 86400 and 5*60 = 300. Prefixes with no entry, such as the user info, product
     * detail and free magazine keys, are stored without a lifetime.
     */
    private void initCacheTime() {
        //一小时
        cacheTimes.put(getCacheKey(RXCACHE_INTERFACE), 1  * 60 * 60);
        // Search entries share the one-hour value, 3600.
        cacheTimes.put(getCacheKey(RXCACHE_SEARCH), 1 * 60 * 60);
        //一小时
        cacheTimes.put(getCacheKey(RXCACHE_ALREADY_AUDIO), 1 * 60 * 60);
        //一小时
        cacheTimes.put(getCacheKey(RXCACHE_FEVERRANK), 1 * 60 * 60);
        //一小时
        cacheTimes.put(getCacheKey(RXCACHE_SALESRANK), 1 * 60 * 60);
        //一天
        cacheTimes.put(getCacheKey(RXCACHE_SECURITEKEY), 1 * 24 * 60 * 60);
        //5分钟
        cacheTimes.put(getCacheKey(RXCACHE_RELATIVEPRODUCT), 5 * 60);
    }

    /**
     * 拼接完整key
     */
    public String getCacheKey(String key) {
        // For example, "rxcache_search" with a service URL U becomes "rxcache_search" followed by
        // U. The URL is read again on every call.
        return key + EnvironmentManager.getServiceUrl();
    }

    /**
     * 拿到指定的缓存对象
     */
    public <T extends Serializable> T get(String key) {
        // An empty key returns null without reading the store. The unchecked cast only shows a
        // wrong type at the caller's assignment.
        if(StringUtils.isEmpty(key)) {
            return null;
        }
        return (T) aCache.getAsObject(getCacheKey(key));
    }

    /**
     * 移除指定key的缓存
     */
    public void remove(String key) {
        // Any exception from the store is swallowed, so a failed removal is silent.
        try {
            // Removal runs on the calling thread, so the entry is gone once remove returns.
            aCache.remove(getCacheKey(key));
        } catch (Exception e) {

        }
    }

    /**
     * 添加一个key-value的缓存，支持按特定key设置缓存时间，格式为 ***.*** 点前面为特定key
     */
    public void put(String key, Serializable value) {
        String cacheKey = null;
        // Only the text before the first dot selects the lifetime, but the full key is stored. For
        // example, "rxcache_search.abc" is kept under its full suffixed name for 3600. A key with
        // no dot or with an unknown prefix falls through to the two-argument put. A null key
        // throws NullPointerException here.
        if(key.contains(".")) {
            cacheKey = getCacheKey(key.substring(0, key.indexOf(".")));
        } else {
            cacheKey = getCacheKey(key);
        }
        if(cacheTimes.containsKey(cacheKey)) {
            aCache.put(getCacheKey(key), value, cacheTimes.get(cacheKey));
        } else {
            aCache.put(getCacheKey(key), value);
        }
    }
}
