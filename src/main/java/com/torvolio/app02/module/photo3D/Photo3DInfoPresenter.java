/*
 * Runs the network calls for the 3D album detail page and reports the results to the attached
 * Photo3DInfoActivity. The detail and related-product requests first run RetrofitHelper's init and
 * then the API call, pass the response through RxUtil.businessDataError, and deliver on the main
 * thread. mRxManager holds all subscriptions. attachView must run first, because every callback
 * uses mMvpView, and a user-info bus event re-requests the detail.
 */
package com.torvolio.app02.module.photo3D;

import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.TipsInfoBean;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.PublicRepository;

public class Photo3DInfoPresenter extends BasePresenter<Photo3DInfoActivity> {


    @Override
    public void attachView(final Photo3DInfoActivity mvpView) {
        super.attachView(mvpView);
        // On the "rxbus_clean_userinfo" event the page reloads its detail and read record.
        mRxManager.on("rxbus_clean_userinfo", o -> mvpView.requestData());
    }


    public void getProductDetail(final int productId) {
        // The API call is chained by flatMap after init emits; errors raised by init, the call or
        // businessDataError all land in the error branch.
        mRxManager.add(
                RetrofitHelper.getInstance().init()
                        .flatMap(o -> RetrofitHelper.getInstance().torvolioApi.get3DContentList(productId).compose(RxUtil.io_main()))
                        .compose(RxUtil.io_main())
                        .map(RxUtil.businessDataError())
                        .subscribe(productDetailBaseBean -> {
                                    mMvpView.showProductDetail(productDetailBaseBean.getData());
                                },
                                throwable -> {
                                    // Any failure shows the mapped message, then closes the page
                                    // through showProductDetailError.
                                    mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                                    mMvpView.showProductDetailError();
                                }
                        ));
    }


    public void getRelativeProduct(final int productId) {
        // Same chain as the detail request; data goes to getReletiveProductSuccess, and failures
        // only show a message.
        mRxManager.add(
                RetrofitHelper.getInstance().init()
                        .flatMap(o -> RetrofitHelper.getInstance().torvolioApi.get3DRelativeProducts(productId).compose(RxUtil.io_main()))
                        .compose(RxUtil.io_main())
                        .map(RxUtil.businessDataError())
                        .subscribe(vrRelativeBeanBaseBean -> {
                                    mMvpView.getReletiveProductSuccess(vrRelativeBeanBaseBean.getData());
                                },
                                throwable -> {
                                    mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                                }
                        ));
    }

    /**
     * 记录已看
     */
    public void recordReadedProduct(final int productId) {
        // Skipped for guests; the result and any error are ignored.
        if(!UGirlApplication.getSession().isLogined()) {
            return;
        }
        mRxManager.add(
                PublicRepository.getInstance().recordReadedProduct(productId)
                        .subscribe(baseBean -> {},
                                throwable -> {
                                }
                        ));
    }


    public void getTips(final int channelId) {
        // Takes the first tip's description; an exception in the map, such as an empty tip list,
        // goes to the error branch, which shows a fixed fallback message instead.
        mRxManager.add(PublicRepository.getInstance().getTip(channelId)
                .compose(RxUtil.io_main())
                .map(bean -> bean.getData().getTips().get(0)
                        .getSActivityDesp())
                .subscribe(mMvpView::showVipTips, throwable -> {
                    mMvpView.showVipTips("亲，成为会员才可观看哦~");
                }));
    }

}
