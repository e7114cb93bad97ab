/*
 * Sends the first recovery code for ForgetFragment, by SMS or by email, through PublicRepository.
 * On success it calls sendSuccess with the account. On failure it shows a message, using a default
 * text when ExceptionEngine gives none.
 */
package com.torvolio.app02.module.forget;

import android.text.TextUtils;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.data.remote.repository.PublicRepository;

public class ForgetPresenter extends BasePresenter<ForgetFragment> {

    public void sendSMSCode(final String account) {
        // No schedulers are applied here, so the callbacks run on whatever threads the repository
        // Observable uses.
        mRxManager.add(PublicRepository.getInstance().fogetSendSMSCode(account)
                .subscribe(baseBean -> mMvpView.sendSuccess(account), throwable -> {
                    String errorMsg = ExceptionEngine.handleException(throwable).getMessage();
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "发送验证码失败";
                    }
                    // Only a message is shown on failure. The fragment gets no separate error
                    // callback.
                    mMvpView.showErrorMsg(errorMsg);
                }));
    }

    public void sendEmailCode(final String account) {
        mRxManager.add(PublicRepository.getInstance().sendEmailCode(account)
                .subscribe(baseBean -> mMvpView.sendSuccess(account), throwable -> {
                    String errorMsg = ExceptionEngine.handleException(throwable).getMessage();
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "发送验证码失败";
                    }
                    mMvpView.showErrorMsg(errorMsg);
                }));
    }
}
