package com.torvolio.app02.data.remote.repository;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torvolio.app02.base.mvp.RxBus;
import com.torvolio.app02.common.http.ApiException;
import com.torvolio.app02.data.bean.AutoLoginBean;
import com.torvolio.app02.data.bean.BaseBean;
import com.torvolio.app02.data.bean.ShareBean;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Sign-in with and sharing to third-party services (QQ, WeChat, Weibo, Xiaomi account). Those
 * services and their SDKs are not part of this build, so every call reports that the service is
 * not available: sign-in through the rxbus_login_third_error event or an error, sharing through
 * the observer's onError.
 */
public class ThirdRepository {
    private static final String NOT_AVAILABLE = "暂不支持该登录方式";
    private static final String SHARE_NOT_AVAILABLE = "暂不支持分享";
    private static ThirdRepository INSTANCE;

    public static ThirdRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ThirdRepository();
        }
        return INSTANCE;
    }

    private ThirdRepository() {
    }

    public void qqLogin(Activity context) {
        RxBus.$().post("rxbus_login_third_error", NOT_AVAILABLE);
    }

    public void weixinLogin() {
        RxBus.$().post("rxbus_login_third_error", NOT_AVAILABLE);
    }

    public Observable<AutoLoginBean> sinaLogin(Activity context) {
        return Observable.error(new ApiException(NOT_AVAILABLE));
    }

    public Observable<AutoLoginBean> miLogin(Activity context) {
        return Observable.error(new ApiException(NOT_AVAILABLE));
    }

    public void shareTo(Context context, ShareBean shareBean, Observer<BaseBean> observer) {
        Observable.<BaseBean>error(new ApiException(SHARE_NOT_AVAILABLE)).subscribe(observer);
    }

    /**
     * Results of a third-party sign-in or share screen would arrive here; none is ever started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Weibo's share-success callback. No Weibo share is ever started, so there is nothing to
     * report.
     */
    public void onSinaResponse() {
    }
}
