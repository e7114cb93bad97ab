package com.torvolio.app02.common.utils;

import android.text.TextUtils;

import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.http.ApiException;
import com.torvolio.app02.data.bean.BaseBean;
import com.torvolio.app02.data.local.RxAcache;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;

import java.io.Serializable;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Shared Rx steps: threading, the business status check of server responses and the disk cache
 * (RxAcache) in front of a request.
 */
public class RxUtil {

    /**
     * Subscribes upstream on the io scheduler and delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes a response on when its Status is 1. Otherwise throws ApiException(Status, Msg).
     * Status -2003 (login expired) also logs the user out first.
     */
    public static <T extends BaseBean> Function<T, T> businessError() {
        return bean -> {
            checkStatus(bean);
            return bean;
        };
    }

    /**
     * As businessError, and the response must also carry its Data.
     */
    public static <T extends BaseBean> Function<T, T> businessDataError() {
        return bean -> {
            checkStatus(bean);
            if (bean.getData() == null) {
                throw new ApiException(bean.getStatus(), TextUtils.isEmpty(bean.getMsg()) ? "数据为空" : bean.getMsg());
            }
            return bean;
        };
    }

    private static void checkStatus(BaseBean bean) {
        if (bean.getStatus() == 1) {
            return;
        }
        if (bean.getStatus() == -2003) {
            EAUtil.traceTDEvent("用户信息已过期", UserInfoRepository.getInstance().getUseridStr());
            UserInfoRepository.getInstance().cleanUserInfo();
            if (TextUtils.isEmpty(bean.getMsg())) {
                bean.setMsg("用户信息已过期,请重新登录");
            }
        }
        throw new ApiException(bean.getStatus(), bean.getMessage());
    }

    /**
     * Emits the object cached in RxAcache under key and completes, or only completes when there is
     * none (an empty key never hits).
     */
    public static <T> Observable<T> getDataFromDisk(String key) {
        return Observable.create(emitter -> {
            Serializable cached = RxAcache.getInstance().get(key);
            if (cached != null) {
                @SuppressWarnings("unchecked")
                T t = (T) cached;
                emitter.onNext(t);
            }
            emitter.onComplete();
        });
    }

    /**
     * Emits the cached copy under key first, if any, then the result of upstream, which is written
     * to the cache. A response whose Status is not 1 is passed on but not cached.
     */
    public static <T> ObservableTransformer<T, T> localCacheFirst(String key) {
        return upstream -> Observable.concat(RxUtil.<T>getDataFromDisk(key),
                upstream.doOnNext(t -> {
                    if (t instanceof Serializable && !(t instanceof BaseBean && !((BaseBean) t).isSuccess())) {
                        RxAcache.getInstance().put(key, (Serializable) t);
                    }
                }));
    }
}
