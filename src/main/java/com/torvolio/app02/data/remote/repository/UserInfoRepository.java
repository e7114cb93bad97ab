/*
 * Holds the signed-in user's token and profile, keeping one in-memory TokenBean backed by the
 * RxAcache entry "RXCACHE_USERINFO" and falling back to saved preferences for the id and token.
 * Reads go through getTokenBean, which loads the cached bean lazily. cacheTokenBean and
 * cleanUserInfo are the writers, and each updates memory, the disk cache and RxBus listeners
 * together. Network calls first resolve an endpoint address through InterfaceAddressRepository,
 * then call the Retrofit API and pass the response through RxUtil.businessError. A posted
 * "rxbus_recharege_success" event triggers a profile refresh.
 */
package com.torvolio.app02.data.remote.repository;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.mvp.RxBus;
import com.torvolio.app02.common.app.CacheManager;
import com.torvolio.app02.common.utils.PreferencesUtils;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.BaseBean;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.TokenBean;
import com.torvolio.app02.data.bean.UserInfoBean;
import com.torvolio.app02.data.local.RxAcache;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoRepository {
    private RxAcache rxAcache = RxAcache.getInstance();
    private static UserInfoRepository INSTANCE;
    private TokenBean tokenBean;

    /**
     * Creates the shared instance on the first call, so every caller sees the same cached token
     * state and the same bus subscription.
     */
    public static UserInfoRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UserInfoRepository();
        }
        return INSTANCE;
    }

    @SuppressLint("CheckResult")
    private UserInfoRepository() {
        // The subscription lasts as long as the singleton. Each recharge event refetches the
        // profile, and doOnNext in getInfoFormNetwork stores the result, so both handlers here can
        // stay empty.
        RxBus.$().register("rxbus_recharege_success").subscribe(o -> {
            getInfoFormNetwork().subscribe(
                    userInfo -> {
                    }, throwable -> {
                    });
        });
    }

    //获取用户id  有两种情况  一种是已经登录  另一种是没有登录
    public int getUserid() {
        // A cached bean with user info wins. Otherwise the id saved under pref_userid is used, and
        // it is 0 when nothing was ever saved.
        if (getTokenBean() != null && getTokenBean().getUserInfo() != null) {
            return getTokenBean().getUserInfo().getIUserId();
        } else {
            return PreferencesUtils.getInt(UGirlApplication.getInstance(), "pref_userid", 0);
        }
    }


    public String getUseridStr() {
        return getUserid() + "";
    }

    public String getToken() {
        // With no cached bean, this falls back to the token last written by cacheTokenBean.
        return getTokenBean() == null ? PreferencesUtils.getString(UGirlApplication.getInstance(), "pref_token", "") : getTokenBean().getToken();
    }

    private TokenBean getTokenBean() {
        // Only a null field triggers a cache read, so after cleanUserInfo the next call reads the
        // cache again. A failed read is printed and leaves the field null, which callers treat as
        // logged out.
        if (tokenBean == null) {
            try {
                tokenBean = (TokenBean) rxAcache.get("RXCACHE_USERINFO");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tokenBean;
    }

    public boolean isLogined() {
        // All three checks must pass. The cache entry is read directly here, so an in-memory bean
        // alone is not enough to count as logged in.
        return !TextUtils.isEmpty(getToken()) && getUserid() != 0 && rxAcache.get("RXCACHE_USERINFO") != null;
    }

    public Observable<UserInfoBean.UserInfo> getUserInfo() {
        // Serves the in-memory profile without a request when it exists, and only fetches it
        // otherwise.
        if (getTokenBean() != null && tokenBean.getUserInfo() != null) {
            return Observable.just(tokenBean.getUserInfo());
        } else {
            return getInfoFormNetwork();
        }
    }

    public Observable<UserInfoBean.UserInfo> getInfoFormNetwork() {
        return InterfaceAddressRepository.getInstance().genAddrByKey(
                "/Common/GetInfo", InterfaceAddressBean.AddressList::getUsers_Common)
                .flatMap(address -> RetrofitHelper.getInstance().torvolioApi
                        .getUserInfo(address, BaseInterface.buildEntity(true)))
                .map(userInfoBean -> {
                    // Status -1005 clears all stored user data before businessError sees the
                    // response, so local state is already logged out when the caller handles the
                    // result.
                    if (userInfoBean.getStatus() == -1005) {
                        cleanUserInfo();
                    }
                    return userInfoBean;
                })
                .map(RxUtil.<UserInfoBean>businessError())
                .map(UserInfoBean::getUserInfo)
                .compose(RxUtil.<UserInfoBean.UserInfo>io_main())
                .doOnNext(userInfo -> {
                    // When a token bean exists, writes the fresh info into it and re-caches it,
                    // which also updates the preferences and notifies rxbus_userinfo subscribers.
                    TokenBean bean = getTokenBean();
                    if (bean != null) {
                        bean.setUserInfo(userInfo);
                        cacheTokenBean(bean);
                    }
                });

    }

    public void cacheTokenBean(TokenBean tokenBean) {
        this.tokenBean = tokenBean;
        // The id is saved only when it is nonzero, so a bean without user info keeps the previous
        // pref_userid. The token is overwritten every time.
        if (tokenBean.getUserInfo() != null && tokenBean.getUserInfo().getIUserId() != 0) {
            PreferencesUtils.putInt(UGirlApplication.getInstance(), "pref_userid", tokenBean.getUserInfo().getIUserId());
        }
        PreferencesUtils.putString("pref_token", tokenBean.getToken());
        rxAcache.put("RXCACHE_USERINFO", tokenBean);
        RxBus.$().post("rxbus_userinfo", tokenBean.getUserInfo());
    }

    public void cleanUserInfo() {
        // Clears memory first so getTokenBean cannot return the removed entry. Listeners of
        // rxbus_userinfo get an empty UserInfo rather than null.
        tokenBean = null;
        rxAcache.remove("RXCACHE_USERINFO");
        CacheManager.clearUserInfo();
        RxBus.$().post("rxbus_userinfo", new UserInfoBean.UserInfo());
        RxBus.$().post("rxbus_clean_userinfo", "清除用户信息");
    }

    //更新用户信息
    public Observable<BaseBean> updateUserInfo(String nickName, String signature, String address) {
        // Unlike getInfoFormNetwork, this call leaves the locally cached profile unchanged.
        return InterfaceAddressRepository.getInstance().genAddrByKey(
                "/Common/UpdateUserInfo", InterfaceAddressBean.AddressList::getUsers_Common)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.updateUserInfo(url, nickName, signature, address, "", BaseInterface.buildEntity(true)))
                .compose(RxUtil.<BaseBean>io_main())
                .map(RxUtil.<BaseBean>businessError());
    }

    public Observable<BaseBean> updateUserHeader(File file) {
        // The whole file is sent as the part named "UserHeader" under its own file name. The part
        // is built once, before anyone subscribes.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part body = MultipartBody.Part.createFormData("UserHeader", file.getName(), requestFile);
        return InterfaceAddressRepository.getInstance().genAddrByKey(
                "/Common/UpdateUserHeader", InterfaceAddressBean.AddressList::getUsers_Common)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.updateUserHeader(url, body))
                .compose(RxUtil.<BaseBean>io_main())
                .map(RxUtil.<BaseBean>businessError());
    }
}
