package com.torvolio.app02.common.app;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.common.http.OKHttpManager;
import com.torvolio.app02.common.utils.ACache;
import com.torvolio.app02.common.utils.PreferencesUtils;
import com.torvolio.app02.data.local.RxAcache;

import java.io.Serializable;

/**
 * Clears what the app keeps on the device: the object cache, the image caches and the HTTP
 * response cache, or only the stored login.
 */
public class CacheManager {
    private static CacheManager INSTANCE;

    public static synchronized CacheManager get() {
        if (INSTANCE == null) {
            INSTANCE = new CacheManager();
        }
        return INSTANCE;
    }

    private CacheManager() {
    }

    /**
     * Runs file I/O, so callers use a background thread. Downloaded content and the login are
     * kept: the cached login is written back after the clear.
     */
    public void clear() {
        Serializable userInfo = RxAcache.getInstance().get(RxAcache.RXCACHE_USERINFO);
        ACache.get(UGirlApplication.getInstance()).clear();
        if (userInfo != null) {
            RxAcache.getInstance().put(RxAcache.RXCACHE_USERINFO, userInfo);
        }
        try {
            Fresco.getImagePipeline().clearCaches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (OKHttpManager.getInstance().getUrlClient().cache() != null) {
                OKHttpManager.getInstance().getUrlClient().cache().evictAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the stored token and user id, so the next start is logged out.
     */
    public static void clearUserInfo() {
        PreferencesUtils.putString("pref_token", "");
        PreferencesUtils.putInt(UGirlApplication.getInstance(), "pref_userid", 0);
    }
}
