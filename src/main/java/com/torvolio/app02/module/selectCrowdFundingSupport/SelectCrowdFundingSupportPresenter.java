/*
 * Loads a campaign's support rules and submits a join request, reporting each outcome to the
 * attached fragment. Both calls first resolve the endpoint address by key, then call the API, move
 * results to the main thread and register the subscription with mRxManager. A failed join either
 * leads to the recharge prompt or shows the error and reloads the list, so the counts match the
 * server again.
 */
package com.torvolio.app02.module.selectCrowdFundingSupport;

import android.text.TextUtils;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.http.ApiException;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.CrowdRulesBean;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;

/**
 * <p>
 * 描述：获取选择助力
 */

public class SelectCrowdFundingSupportPresenter extends BasePresenter<SelectCrowdFundingSupportFragment> {

    /**
     * The whole list comes in one request, always reported as page 1 and always marked as the last
     * page, so no further loading follows.
     */
    public void getCrowdFundingSupportList(int crowdId) {
        mRxManager.add(InterfaceAddressRepository.getInstance()
                .genAddrByKey("/rules", InterfaceAddressBean.AddressList::getCrowd)
                .flatMap(addr -> RetrofitHelper.getInstance().torvolioApi.getCrowdRulesById(addr, crowdId, BaseInterface.buildEntity()))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(
                        data -> {
                            mMvpView.onGetListData(data.getData(), 1, true);
                        },
                        (throwable) -> {
                            throwable.printStackTrace();
                            mMvpView.addListError();
                            // The empty view appears only if no content is already on screen, so a
                            // failed refresh keeps the earlier list.
                            if (!mMvpView.isContentShow()) {
                                mMvpView.showBaseEmpty();
                            }
                            ApiException ex = ExceptionEngine.handleException(throwable);
                            mMvpView.showErrorMsg(ex.getMessage());
                        }));
    }

    public void participateCrowd(int crowdId, CrowdRulesBean.CrowdRule rule) {
        // Shows the loading indicator; each result path below hides it.
        mMvpView.showLoadingDialog();
        mRxManager.add(InterfaceAddressRepository.getInstance()
                .genAddrByKey("/participate", InterfaceAddressBean.AddressList::getCrowd)
                .flatMap(addr -> RetrofitHelper.getInstance().torvolioApi.participateCrowd(addr, crowdId, rule.getiRuleCoinId(), BaseInterface.buildEntity(true)))
                .compose(RxUtil.io_main())
                .map(baseData -> {
                    // Any status other than 1 is turned into an ApiException so that it reaches
                    // the error handler below.
                    if (baseData.getStatus() != 1) {
                        // For -2003 the event is traced and the stored user info is cleared before
                        // throwing, and an empty message is filled with a relogin notice.
                        if (baseData.getStatus() == -2003) {
                            EAUtil.traceTDEvent("用户信息已过期", UserInfoRepository.getInstance().getUseridStr());
                            UserInfoRepository.getInstance().cleanUserInfo();
                            if (TextUtils.isEmpty(baseData.getMsg())) {
                                baseData.setMsg("用户信息已过期,请重新登录");
                            }
                        }
                        throw new ApiException(baseData.getStatus(), baseData.getMessage());
                    }
                    return baseData;
                })
                .subscribe(
                        data -> {
                            mMvpView.hideLoading();
                            // The same rule object the adapter passed is handed back, so the
                            // fragment edits the item in the list directly.
                            mMvpView.showParticipateSuccess(data.getMessage(), rule);
                        },
                        (throwable) -> {
                            mMvpView.hideLoading();
                            ApiException ex = ExceptionEngine.handleException(throwable);
                            // These two codes open the recharge prompt instead of an error message
                            // and leave the list as it is; any other failure shows the message and
                            // reloads the rules.
                            if (ex.code == -700 || ex.code == -300) {
                                mMvpView.showRechargeDialog();
                            } else {
                                mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                                getCrowdFundingSupportList(crowdId);
                            }
                        }));
    }
}
