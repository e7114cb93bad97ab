/*
 * Drives the recharge page: it fetches the pay rules and the "paypage" ads and passes the results
 * to RechargeCenterFragment. attachView also subscribes to two bus events: one delivers a
 * successful recharge to the fragment, and the other reloads the rules when user info is cleared.
 * Each request goes into mRxManager.
 */
package com.torvolio.app02.module.recharge;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.PayBean;
import com.torvolio.app02.data.bean.RechargeRulesBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.PublicRepository;

/**
 * 充值
 */

public class RechargePresenter extends BasePresenter<RechargeCenterFragment> {

    @Override
    public void attachView(RechargeCenterFragment mvpView) {
        super.attachView(mvpView);
        mRxManager.on("rxbus_recharege_yinguo_success", param -> {
            mvpView.rechargeSuccess((PayBean) param);
        });

        mRxManager.on("rxbus_clean_userinfo", param -> {
            loadRechargeData();
        });
    }

    /**
     * The endpoint's base address is resolved by key first, then the rules are requested.
     * businessDataError turns a business-level failure into an error, which reaches the error
     * branch.
     */
    public void loadRechargeData() {

        mRxManager.add(
                InterfaceAddressRepository.getInstance().genAddrByKey("/Common/getUserPayRules", InterfaceAddressBean.AddressList::getUsers_Common)
                        .flatMap(baseAddress -> RetrofitHelper.getInstance().torvolioApi.getUserPayRules(baseAddress, BaseInterface.buildEntity(true)))
                        .compose(RxUtil.<RechargeRulesBean>io_main())
                        .map(RxUtil.businessDataError()).subscribe(result -> {
                    mMvpView.showBaseContent();
                    mMvpView.getRechargeDataSuccess(result);

                }, throwable -> {
                    // On failure, rechargeError marks the list as failed before the content is
                    // shown and the mapped error message is displayed.
                    mMvpView.rechargeError();
                    mMvpView.showBaseContent();
                    mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                }));
    }


    public void getAdData() {
        mRxManager.add(PublicRepository.getInstance().getAdBean("paypage").subscribe(adBean -> {
            mMvpView.showBaseContent();
            mMvpView.getAdDataSuccess(adBean);

        }, throwable -> mMvpView.showBaseContent()));
    }


}
