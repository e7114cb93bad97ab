/*
 * Runs the player screen's network requests and reports the results to VRPlayerActivity. These are
 * the video info, the related products and, for logged-in users, a read record. Each subscription
 * is added to mRxManager and delivered on the thread chosen by RxUtil.io_main().
 */
package com.torvolio.app02.module.vr;

import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.remote.repository.FreeVideoRepository;
import com.torvolio.app02.data.remote.repository.PublicRepository;

public class VRPlayerPresenter extends BasePresenter<VRPlayerActivity> {

    public void getVideoInfo(int productId) {
        mRxManager.add(FreeVideoRepository.getInstance()
                .getFreeVideo(productId, 1006)
                .compose(RxUtil.io_main())
                .subscribe(videoBean -> {
                    mMvpView.onOpenVideo(videoBean.getVideoContentList());
                }, throwable -> {
                    // On failure the mapped message is shown, and the activity clears its request
                    // flag and shows the end page.
                    mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                    mMvpView.openVideoError();
                }));
    }

    public void getRelativeProduct(int productId) {
        mRxManager.add(FreeVideoRepository.getInstance()
                .getFirstRelativeProduct(productId)
                .compose(RxUtil.io_main())
                .subscribe(videoBean -> {
                    mMvpView.getRelativeVideoInfo(videoBean.getProductList());
                }, throwable -> {
                    // A failure only shows a message. The activity's related list stays null, so
                    // its next action does nothing.
                    mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                }));
    }

    public void recordReadedProduct(int productId) {
        // Skipped for guests, and the outcome is ignored either way.
        if (!UGirlApplication.getSession().isLogined()) {
            return;
        }
        mRxManager.add(PublicRepository.getInstance()
                .recordReadedProduct(productId)
                .compose(RxUtil.io_main())
                .subscribe(stringBaseBean -> {

                }, throwable -> {
                }));
    }
}
