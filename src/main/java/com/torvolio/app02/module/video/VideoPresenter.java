/*
 * Presenter for VideoActivity2 that calls the repositories off the main thread and delivers
 * results back to the view's methods. Each subscription goes into mRxManager, and attachView also
 * listens for the "rxbus_clean_userinfo" bus event. Failures are printed for related products,
 * shown as messages for favorites, and replaced by a fixed text for VIP tips.
 */
package com.torvolio.app02.module.video;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.remote.repository.FreeVideoRepository;
import com.torvolio.app02.data.remote.repository.PublicRepository;

public class VideoPresenter extends BasePresenter<VideoActivity2> {



    @Override
    public void attachView(VideoActivity2 view) {
        super.attachView(view);
        // Each such event re-runs the view's content request, login check included.
        mRxManager.on("rxbus_clean_userinfo", aBoolean -> view.requestFreeVideoData());
    }

    public void getEndRelativeProduct(int mProductId) {
        // Business errors become stream errors, which are only printed, so the end overlay then
        // stays hidden.
        mRxManager.add(FreeVideoRepository.getInstance().getFirstRelativeProduct(mProductId).compose(RxUtil.io_main()).map(RxUtil.businessError()).subscribe(productRelativeBean -> mMvpView.showPlanEndInfo(productRelativeBean.getProductList())
                , throwable -> throwable.printStackTrace()));
    }

    public void favorite(int mProductId) {
        // Success only shows a toast; the error text comes from ExceptionEngine.
        mRxManager.add(PublicRepository.getInstance().addCollection(mProductId, 0, 3).compose(RxUtil.io_main()).subscribe(messageBean -> {
            UGIndicatorManager.showSuccess("收藏成功!");
        }, throwable -> {
            mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
        }));
    }

    public void getVipTips() {
        mRxManager.add(PublicRepository.getInstance().getTip(5)
                .compose(RxUtil.io_main())
                .map(messageBean -> messageBean.getData().getTips().get(0).getSActivityDesp())
                .subscribe(mMvpView::showVipTips, throwable -> mMvpView.showVipTips("亲，成为会员才可观看哦~")));
    }


}
