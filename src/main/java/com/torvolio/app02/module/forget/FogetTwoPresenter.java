/*
 * Handles the second step of a password reset for ForgetTwoFragment: it resends an SMS or email
 * code and submits the new password with that code. Each request is added to mRxManager and
 * reports back to the view: sendSuccess or sendError for codes, and resetSuccess or an error
 * message for resets.
 */
package com.torvolio.app02.module.forget;

import android.text.TextUtils;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.EncrypterUtil;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.BaseBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.PublicRepository;

public class FogetTwoPresenter extends BasePresenter<ForgetTwoFragment> {

    public void sendSMSCode(final String account){
        // io_main sets the threads for the request, then businessError turns a failed business
        // result into an error, so it reaches the error handler below.
        mRxManager.add(PublicRepository.getInstance().fogetSendSMSCode(account)
                .compose(RxUtil.<BaseBean>io_main())
                .map(RxUtil.<BaseBean>businessError())
                .subscribe(baseBean -> mMvpView.sendSuccess(account),throwable -> {
                    String errorMsg = ExceptionEngine.handleException(throwable).getMessage();
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "发送验证码失败";
                    }
                    mMvpView.showErrorMsg(errorMsg);
                    // The message is shown before sendError, so the view can reset its send state
                    // after the user sees why the send failed.
                    mMvpView.sendError();
                }));
    }

    public void sendEmailCode(final String account){
        // This chain has no businessError step, so any BaseBean that arrives is treated as a
        // success.
        mRxManager.add(PublicRepository.getInstance().sendEmailCode(account)
                .compose(RxUtil.<BaseBean>io_main())
                .subscribe(baseBean -> mMvpView.sendSuccess(account),throwable -> {
                    String errorMsg = ExceptionEngine.handleException(throwable).getMessage();
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "发送验证码失败";
                    }
                    mMvpView.showErrorMsg(errorMsg);
                    mMvpView.sendError();
                }));
    }

    public void resetPassMobile(String newPassword,String confirmNewPassword,String smsCode){
        // Both passwords are AES-encrypted before they go into the request.
        newPassword=EncrypterUtil.AESEncrypt(newPassword);
        confirmNewPassword=EncrypterUtil.AESEncrypt(confirmNewPassword);
        String finalNewPassword = newPassword;
        String finalConfirmNewPassword = confirmNewPassword;
        // The endpoint's auth value is first looked up by its path key. flatMap then sends the
        // reset call with that auth.
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/RetrievePass/ResetPasswordSMSCode", address -> address.getAuth())
                .flatMap(auth -> RetrofitHelper.getInstance().torvolioApi.resetPassMobile(auth,
                        finalNewPassword, finalConfirmNewPassword, finalConfirmNewPassword, smsCode, BaseInterface.buildEntity()))
                .compose(RxUtil.<BaseBean>io_main())
                .map(RxUtil.<BaseBean>businessError())
                .subscribe(baseBean -> mMvpView.resetSuccess(),
                        throwable -> {
                            // There is no fallback text here, so an empty message from
                            // ExceptionEngine is shown as it is.
                            String errorMsg = ExceptionEngine.handleException(throwable).getMessage();
                            mMvpView.showErrorMsg(errorMsg);
                        }));
    }

    public void resetPassEmail(String newPassword,String confirmNewPassword,String emailCode){
        newPassword=EncrypterUtil.AESEncrypt(newPassword);
        confirmNewPassword=EncrypterUtil.AESEncrypt(confirmNewPassword);
        String finalNewPassword = newPassword;
        String finalConfirmNewPassword = confirmNewPassword;
        // Mirrors resetPassMobile, but uses the email-code endpoint key and API call.
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/RetrievePass/ResetPasswordEmailCode", address -> address.getAuth())
                .flatMap(auth -> RetrofitHelper.getInstance().torvolioApi.resetPassEmail(auth,
                        finalNewPassword, finalConfirmNewPassword, finalConfirmNewPassword, emailCode, BaseInterface.buildEntity()))
                .compose(RxUtil.<BaseBean>io_main())
                .map(RxUtil.<BaseBean>businessError())
                .subscribe(baseBean -> {
                            mMvpView.resetSuccess();
                        },
                        throwable -> {
                            String errorMsg = ExceptionEngine.handleException(throwable).getMessage();
                            mMvpView.showErrorMsg(errorMsg);
                        }));

    }
}
