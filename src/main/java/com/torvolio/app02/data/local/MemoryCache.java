/*
 * Keeps objects in a process-wide in-memory map, keyed either by a caller-chosen string or by the
 * runtime class name of the object. A single lazily created instance holds the map. Creating that
 * instance also subscribes to two RxBus events that drop tip, present, ad and video entries. The
 * type-keyed and string-keyed methods share the same map, so a string key equal to a class name
 * reaches the same entry.
 */
package com.torvolio.app02.data.local;

import com.torvolio.app02.base.mvp.RxBus;
import com.torvolio.app02.data.bean.AdTypeBean;
import com.torvolio.app02.data.bean.TipsInfoBean;
import com.torvolio.app02.data.bean.VideoContentBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 提供一个轻量级的Map内存缓存
 */
public class MemoryCache {
    /**
     * Created on the first getInstance call, which is also when the two RxBus subscriptions are
     * made.
     */
    private static MemoryCache INSTANCE;
    private Map<String,Object> map = new HashMap<>();

    public static MemoryCache getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new MemoryCache();
        }
        return INSTANCE;
    }

    /**
     * The empty error handlers mean a failure in either subscription is dropped without logging.
     */
    private MemoryCache() {
        // 充值成功后清除相关缓存
        RxBus.$().register("rxbus_recharege_success").subscribe(o -> {
            // 清除提示缓存
            removeByStartKey(TipsInfoBean.class.getName());
            // 清除赠品缓存
            remove("showPreset");
            // 清除广告缓存
            removeByStartKey(AdTypeBean.class.getName());
            // 清除视频缓存
            removeByStartKey(VideoContentBean.class.getName());
        }, e -> {
        });

        // 清除用户信息时清除相关缓存
        RxBus.$().register("rxbus_clean_userinfo").subscribe(o -> {
            // 清除提示缓存
            removeByStartKey(TipsInfoBean.class.getName());
            // 清除赠品缓存
            remove("showPreset");
            // 清除广告缓存
            removeByStartKey(AdTypeBean.class.getName());
            // 清除视频缓存
            removeByStartKey(VideoContentBean.class.getName());
        }, e -> {
        });
    }

    /**
     * 缓存一个类的实例，相同类型覆盖，key为 className
     */
    public <T> void put(T object) {
        // Keys by the object's runtime class, so a subclass instance is stored under the subclass
        // name and get(Superclass.class) will not find it. A null object throws
        // NullPointerException here.
        map.put(object.getClass().getName(), object);
    }

    /**
     * 拿某个类型的实例，key为 className
     */
    public <T> T get(Class<T> type) {
        // The cast is unchecked, so a stored value of another type only surfaces as a
        // ClassCastException where the caller assigns the result. A missing key returns null.
        return (T) map.get(type.getName());
    }

    /**
     * 移除某个类型的实例，key为 className
     */
    public <T> void clear(Class<T> type) {
        map.remove(type.getName());
    }

    /**
     * 缓存一个object, key需要自己指定
     */
    public void put(String key, Object object) {
        map.put(key, object);
    }

    /**
     * 拿某个key的实例
     */
    public <T> T get(String key) {
        return (T) map.get(key);
    }

    /**
     * 移除一个key的实例
     */
    public void remove(String key) {
        map.remove(key);
    }

    /**
     * 移除一批重名key的实例
     */
    public void removeByStartKey(String keyPart) {
        // Removal goes through the iterator so the key set can change during iteration. Prefix
        // matching means a class name clears both the type-keyed entry and any string keys that
        // begin with that name.
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String rule = it.next();
            if (rule.startsWith(keyPart)) {
                it.remove();
                map.remove(rule);
            }
        }
    }
}
