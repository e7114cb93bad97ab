/*
 * Fetches data for VipViewActivity and hands each result back to it: the product's page list and
 * the current user's logo URL. Each request is an Rx chain added to mRxManager, moved between
 * background and main threads by RxUtil.io_main, and ending in an activity callback.
 */
package com.torvolio.app02.module.vip;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;

/**
 * vip杂志查看
 */
public class VipViewPresenter extends BasePresenter<VipViewActivity> {

    @Override
    public void attachView(VipViewActivity mvpView) {
        super.attachView(mvpView);
    }

    /**
     * 获取产品详情, vip杂志查看
     */
    public void getProductDetail(int proId) {
        // Runs the init call first and then the preview request; businessDataError turns business
        // error responses into errors, and every failure reaches showErrorMsg as a message.
        mRxManager.add(RetrofitHelper.getInstance().init()
                .flatMap(initResult -> RetrofitHelper.getInstance().torvolioApi.previewVipMgz(proId)
                        .compose(RxUtil.io_main()))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessDataError())
                .subscribe(response -> mMvpView.showProductDetail(response.getData()),
                        throwable -> mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage())));
    }

    public void getLogo() {
        // Appends size=360 to the user's logo URL; on failure the activity gets null, which
        // showProductLogo ignores.
        mRxManager.add(UserInfoRepository.getInstance().getUserInfo()
                .map((userInfoBean) -> SystemUtil.urlAddParam(userInfoBean.getSLogo(),"size=360"))
                .compose(RxUtil.io_main())
                .subscribe(
                        productLogo -> mMvpView.showProductLogo(productLogo),
                        throwable -> mMvpView.showProductLogo(null))
        );
    }
}
