/*
 * Sends follow and unfollow requests for a model on behalf of AudioPageFragment. Success shows a
 * short tip; failure shows the mapped error message and calls back so the fragment can put the
 * follow toggle back where it was before the tap.
 */
package com.torvolio.app02.module.audiobook;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.remote.repository.AttentionRepository;

public class AudioPagePresenter extends BasePresenter<AudioPageFragment> {
    @Override
    public void attachView(AudioPageFragment mvpView) {
        super.attachView(mvpView);
    }

    public void payAttentionModel(int modelId) {
        mRxManager.add(AttentionRepository
                .getInstance()
                .payAttentionModel(modelId)
                .compose(RxUtil.io_main())
                .subscribe(baseBean -> {
                    UGIndicatorManager.showCriTips("关注成功");
                }, throwable -> {
                    mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                    // attentionFail sets the toggle unselected, undoing the follow the user had
                    // already toggled on.
                    mMvpView.attentionFail();
                }));
    }

    public void cancelPayAttention(int modelId) {
        mRxManager.add(AttentionRepository
                .getInstance()
                .cancelAttentionModel(modelId)
                .compose(RxUtil.io_main())
                .subscribe(baseBean -> {
                    UGIndicatorManager.showCriTips("取消关注成功");
                }, throwable -> {
                    mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                    // cancelAttentionFail sets the toggle selected again.
                    mMvpView.cancelAttentionFail();
                }));
    }
}
