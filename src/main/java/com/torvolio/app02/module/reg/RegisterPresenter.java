/*
 * Registers an account in one chained request: it looks up the registration endpoint address,
 * AES-encrypts the account and password, and posts them with the verification code and device
 * fields. It then caches the returned token and notifies listeners. On success the attached
 * RegisterTwoFragment gets regSuccess. A failure anywhere in the chain is turned into a message by
 * ExceptionEngine and shown on the same view.
 */
package com.torvolio.app02.module.reg;

import android.annotation.SuppressLint;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.base.mvp.RxBus;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.EncrypterUtil;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;

public class RegisterPresenter extends BasePresenter<RegisterTwoFragment> {

    @SuppressLint("CheckResult")
    public void confirmRegister(final String account1, final String pass1, final String code){

        InterfaceAddressRepository
                .getInstance()
                .genAddrByKey("/RegStep/ConfirmRegister", InterfaceAddressBean.AddressList::getReg)
                .flatMap(s -> {
                    // Only the account and password are encrypted; the verification code and
                    // device fields are sent as given.
                    String account = EncrypterUtil.AESEncrypt(account1);
                    String pass = EncrypterUtil.AESEncrypt(pass1);

                    return RetrofitHelper.getInstance().torvolioApi.localLogin(s,
                            BaseInterface.buildEntity("Account", account,
                                    "Pass", pass,
                                    "VCode",code,
                                    "AgentCode", SystemUtil.getAgentCode(),
                                    "MobileRegSource","2",
                                    "MobileCode", SystemUtil.getMobileCode(),
                                    "PhoneNum",SystemUtil.getPhoneNum(),
                                    "MobileType",SystemUtil.getMobileType(),
                                    "System",SystemUtil.getSystem(),
                                    "RegistrationID",SystemUtil.getRegistrationID()));
                })
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .doOnNext(item ->{
                    // The token is cached and the user info is posted before the subscriber runs,
                    // so listeners of "rxbus_clean_userinfo" see the new user before the view is
                    // told about success.
                    UserInfoRepository.getInstance().cacheTokenBean(item);
                    mRxManager.post("rxbus_clean_userinfo", item.getUserInfo());
                }).subscribe(tokenBean -> {
                    EAUtil.traceTDEvent("注册成功");
                    String str = "注册成功";
                    RxBus.$().post("rxbus_reg_success", str);
                    mMvpView.regSuccess();
        }, throwable -> {
            mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
        });

    }

}
