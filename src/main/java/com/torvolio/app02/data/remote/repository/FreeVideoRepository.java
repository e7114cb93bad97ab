/*
 * Serves free video content and the first page of related products, checking a cache before the
 * network. getFreeVideo looks in MemoryCache and getFirstRelativeProduct looks in RxAcache. On a
 * miss, each subscribes to its network method and passes on that method's item or error. The
 * network methods run after RetrofitHelper.init() and store only responses whose isSuccess() is
 * true, so later lookups are answered from the cache.
 */
package com.torvolio.app02.data.remote.repository;

import android.annotation.SuppressLint;

import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.VideoBean;
import com.torvolio.app02.data.bean.VideoContentBean;
import com.torvolio.app02.data.local.MemoryCache;
import com.torvolio.app02.data.local.RxAcache;
import com.torvolio.app02.data.remote.api.RetrofitHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class FreeVideoRepository {
    private static FreeVideoRepository INSTANCE;

    public static FreeVideoRepository getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new FreeVideoRepository();
        }
        return INSTANCE;
    }

    private FreeVideoRepository() {

    }

    /**
     * Example: video 42 gives the full class name of VideoContentBean followed by ".42". The page
     * is not part of the key, so one cached entry serves every page request for that video.
     */
    public String cacheKey(int videoId) {
        return VideoContentBean.class.getName() + "." + videoId;
    }

    @SuppressLint("CheckResult")
    public Observable<VideoContentBean> getFreeVideo(final int videoId, final int page) {
        return Observable.create(new ObservableOnSubscribe<VideoContentBean>() {
            @Override
            public void subscribe(ObservableEmitter<VideoContentBean> subscriber) throws Exception {
                // A cache hit emits one item and this branch sends no completion signal.
                VideoContentBean videoContentBean = MemoryCache.getInstance().get(cacheKey(videoId));
                if (videoContentBean != null) {
                    subscriber.onNext(videoContentBean);
                } else {
                    // The network call also fills MemoryCache through its doOnNext, so the next
                    // subscription for this video takes the cache branch.
                    getFreeVideoFormNetwork(videoId, page).subscribe(o -> subscriber.onNext(o), t -> subscriber.onError(t));
                }
            }
        });
    }

    /**
     * Waits for RetrofitHelper.init so the base URL is resolved first. torvolioApi is read inside
     * flatMap, so a rebuilt proxy is used. Only responses with isSuccess() are kept in memory.
     */
    public Observable<VideoContentBean> getFreeVideoFormNetwork(final int videoId, final int page) {
        return RetrofitHelper.getInstance().init().flatMap(o-> RetrofitHelper.getInstance().torvolioApi.getFreeVideo(videoId, page)
                .compose(RxUtil.io_main())).compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .doOnNext(videoContentBean -> {
                    if (videoContentBean.isSuccess()) {
                        MemoryCache.getInstance().put(cacheKey(videoId), videoContentBean);
                    }
                });
    }

    /**
     * Example: video 42 gives "rxcache_relativeproduct.42".
     */
    public String relativeProductCacheKey(final int videoId) {
        return "rxcache_relativeproduct." + videoId;
    }

    @SuppressLint("CheckResult")
    public Observable<VideoBean> getFirstRelativeProduct(int videoId) {
        return Observable.create(new ObservableOnSubscribe<VideoBean>() {
            @Override
            public void subscribe(ObservableEmitter<VideoBean> e) throws Exception {
                VideoBean videoBean = RxAcache.getInstance().get(relativeProductCacheKey(videoId));
                if(videoBean != null) {
                    e.onNext(videoBean);
                } else {
                    // The page is fixed at 1, the only page the network method caches. Every
                    // successful miss here therefore fills the cache.
                    getRelativeProductFromNetwork(videoId, 1).subscribe(o -> e.onNext(o), t -> e.onError(t));
                }
            }
        });
    }

    public Observable<VideoBean> getRelativeProductFromNetwork(final int videoId, final int page) {
        // The third argument asks for 20 related products per page.
        return RetrofitHelper.getInstance().init().flatMap(o-> RetrofitHelper.getInstance().torvolioApi.getRelativeProduct(videoId, page, 20)
                .compose(RxUtil.io_main())).compose(RxUtil.io_main())
                .map(RxUtil.businessError()).doOnNext(o -> {
                    // Only the first page is cached
                    if(o.isSuccess() && page == 1) {
                        RxAcache.getInstance().put(relativeProductCacheKey(videoId), o);
                    }
                });
    }
}
