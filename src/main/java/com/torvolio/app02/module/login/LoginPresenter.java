/*
 * Runs login requests for LoginView. Each request first resolves an endpoint address by key, then
 * posts to the API, caches the returned token, and finally tells the view how it went. QQ and
 * WeChat results arrive as bus events registered in attachView. Sina and Xiaomi results feed
 * straight into partnerLogin. Subscriptions are added to mRxManager. After each successful login,
 * fulfilExtraInfo sends device details and ignores the outcome.
 */
package com.torvolio.app02.module.login;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.EncrypterUtil;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.data.bean.AutoLoginBean;
import com.torvolio.app02.data.bean.TokenBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.ThirdRepository;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<LoginView> {
    @Override
    public void attachView(LoginView mvpView) {
        // super runs first so mMvpView is set before any handler below can fire.
        super.attachView(mvpView);
        // 注册成功后关闭登录页
        mRxManager.on("rxbus_reg_success", object -> {
            // This handler uses the mvpView parameter, while the others read the mMvpView field.
            mvpView.closePage();
        });

        mRxManager.on("rxbus_login_third_error", object -> {
            mMvpView.showLoginError();
            // The payload is cast to String, so this event must carry the error text.
            mMvpView.showErrorMsg((String) object);
        });

        mRxManager.on("rxbus_login_third_success", object -> {
            // The payload must be the AutoLoginBean built by the third-party sign-in. It is then
            // exchanged for a server token.
            AutoLoginBean bean = (AutoLoginBean) object;
            thirdLoginSuccess(bean);
        });
    }

    /**
     * The empty checks run on the strings as given. The activity trims the username first, so a
     * blank username is rejected, but a password made only of spaces passes.
     */
    public void localLogin(String user, String pwd) {
        if (user.length() == 0) {
            mMvpView.showErrorMsg("请输入手机号或邮箱");
            return;
        }

        if (pwd.length() == 0) {
            mMvpView.showErrorMsg("请输入密码");
            return;
        }
        // Called only after validation, so a validation message leaves the login button enabled.
        mMvpView.showLogining();

        // The address lookup comes first. Credentials are encrypted inside flatMap, only once an
        // address is available.
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/Login/LocalLogin", list -> list.getAuth()).flatMap(address -> {
            String userName = EncrypterUtil.AESEncrypt(user);
            String password = EncrypterUtil.AESEncrypt(pwd);
            return RetrofitHelper.getInstance().torvolioApi.localLogin(address, BaseInterface.buildEntity("Account", userName, "Pass", password, "MobileLogSource", "2"));
        }).compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .doOnNext(tokenBean -> {
                    // doOnNext runs before the subscriber, so the token is cached and
                    // "rxbus_clean_userinfo" is posted before the view reports success.
                    UserInfoRepository.getInstance().cacheTokenBean(tokenBean);
                    mRxManager.post("rxbus_clean_userinfo", tokenBean.getUserInfo());
                }).subscribe(tokenBean -> {
                    mMvpView.showLoginSuccess();
                    fulfilExtraInfo();
                    // The persisted bean is reloaded and overwritten with these credentials and
                    // type 0, which turns off the stored-type paths in the activity and in
                    // autoLogn.
                    AutoLoginBean auto = AutoLoginBean.load();
                    auto.setAccount(user);
                    auto.setPassword(pwd);
                    auto.setLoginType(0);
                    auto.save();
                },
                        e -> {
                            // Re-enables the login button and shows the message mapped by
                            // ExceptionEngine.
                            mMvpView.showLoginError();
                            mMvpView.showErrorMsg(ExceptionEngine.handleException(e).getMessage());
                        }
                ));


    }

    /**
     * Builds a lazy request from the third-party profile plus device details; nothing is sent
     * until the result is subscribed. On success it caches the token, posts the user-info event,
     * saves the bean as the stored login for next time, and starts fulfilExtraInfo.
     */
    private Observable<TokenBean> partnerLogin(AutoLoginBean bean) {
        return InterfaceAddressRepository.getInstance().genAddrByKey("/Login/PartnerLogin", list -> list.getAuth())
                .flatMap(address ->
                        RetrofitHelper.getInstance().torvolioApi.partnerLogin(address, BaseInterface.buildEntity(
                                "Token", bean.getToken(),
                                "OpenId", bean.getOpenId(),
                                "LoginType", bean.getLoginType() + "",
                                "Nick", bean.getNick(),
                                "Header", bean.getHeader(),
                                "Sex", bean.getSex(),
                                "MobileCode", SystemUtil.getMobileCode(),
                                "PhoneNum", SystemUtil.getPhoneNum(),
                                "MobileType", SystemUtil.getMobileType(),
                                "System", SystemUtil.getSystem(),
                                "RegistrationID", SystemUtil.getRegistrationID(),
                                "UnionId", bean.getUnionId(),
                                "MobileRegSource", "2"))
                )
                .subscribeOn(Schedulers.io())
                .map(RxUtil.businessError())
                .doOnNext(tokenBean -> {
                    UserInfoRepository.getInstance().cacheTokenBean(tokenBean);
                    mRxManager.post("rxbus_clean_userinfo", tokenBean.getUserInfo());
                    bean.save();
                    fulfilExtraInfo();
                });
    }

    /**
     * Only starts the QQ flow; its result comes back through the third-party bus events.
     */
    public void qqLogin(Activity context) {
        mMvpView.showLogining();

        ThirdRepository.getInstance().qqLogin(context);

    }

    public void sinaLogin(Activity context) {
        mMvpView.showLogining();

        // The Sina sign-in result is chained straight into partnerLogin, with no bus event in
        // between.
        mRxManager.add(ThirdRepository.getInstance().sinaLogin(context)
                .flatMap(bean -> partnerLogin(bean)).compose(RxUtil.io_main())
                .subscribe(new PartnerSubscriberOnNext(), new PartnerSubscriberOnError()));
    }


    public void weChatLogin() {
        mMvpView.showLogining();

        // Like QQ, the result is delivered later through the bus events.
        ThirdRepository.getInstance().weixinLogin();
    }

    public void thirdLoginSuccess(AutoLoginBean bean) {
        mRxManager.add(partnerLogin(bean)
                .compose(RxUtil.io_main())
                .subscribe(new PartnerSubscriberOnNext(), new PartnerSubscriberOnError()));
    }

    /**
     * Follows the same direct chain as sinaLogin, but starts from the Xiaomi sign-in.
     */
    public void xiaomiLogin(Activity context) {
        mMvpView.showLogining();

        mRxManager.add(ThirdRepository.getInstance().miLogin(context).flatMap(bean ->
                partnerLogin(bean)).compose(RxUtil.io_main())
                .subscribe(new PartnerSubscriberOnNext(), new PartnerSubscriberOnError()));

    }

    /**
     * Types 6 and 7 replay the saved account and password through localLogin, which shows its own
     * progress. Other positive types replay the saved partner token. A type of 0 or below does
     * nothing, so the view stays as it was.
     */
    public void autoLogn() {
        AutoLoginBean bean = AutoLoginBean.load();
        if (bean.getLoginType() == 6 || bean.getLoginType() == 7) {
            localLogin(bean.getAccount(), bean.getPassword());
        } else if (bean.getLoginType() > 0) {
            mMvpView.showLogining();
            mRxManager.add(partnerLogin(bean)
                    .compose(RxUtil.io_main())
                    .subscribe(new PartnerSubscriberOnNext(), new PartnerSubscriberOnError()));
        }
    }

    /**
     * Shared error handler for the partner flows: it logs the error, re-enables the button and
     * shows the mapped message.
     */
    class PartnerSubscriberOnError implements Consumer<Throwable> {
        @Override
        public void accept(@NonNull Throwable throwable) throws Exception {
            throwable.printStackTrace();
            mMvpView.showLoginError();
            mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
        }
    }

    class PartnerSubscriberOnNext implements Consumer<TokenBean> {
        @Override
        public void accept(@NonNull TokenBean tokenBean) throws Exception {
            // canBind decides between the phone-binding prompt and plain success.
            if (tokenBean.getUserInfo().canBind()) {
                mMvpView.showBind();
            } else {
                mMvpView.showLoginSuccess();
            }
        }
    }

    /**
     * 完善资料接口
     */
    private void fulfilExtraInfo() {
        // Uses an address from the registration list. Both callbacks are empty, so neither the
        // result nor a failure reaches the view.
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey(
                "/RegStep/FulfilExtraInfo", list -> list.getReg()).flatMap(address ->
                RetrofitHelper.getInstance().torvolioApi.fulfilExtraInfo(address, BaseInterface.buildEntity(true, new String[]{
                        "MobileCode", SystemUtil.getMobileCode(),
                        "PhoneNum", SystemUtil.getPhoneNum(),
                        "MobileType", SystemUtil.getMobileType(),
                        "System", SystemUtil.getSystem(),
                        "RegistrationID", SystemUtil.getRegistrationID(),
                        "Source", "2"
                }))
        ).compose(RxUtil.io_main()).subscribe(o -> {
        }, throwable -> {
        }));
    }
}
