/*
 * Checks whether a phone number can register. It encrypts the number with AES, resolves the check
 * URL by key from the interface address data, calls the API, and reports the bean to the fragment.
 * Failures are reported as a message instead.
 */
package com.torvolio.app02.module.reg;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.EncrypterUtil;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

public class RegisterOnePresenter extends BasePresenter<RegisterOneFragment> {

    public void checkAccount(String account) {
        String encryptPhone = EncrypterUtil.AESEncrypt(account);
        // The URL lookup runs first and the API call is chained onto it with flatMap. The
        // subscription is added to mRxManager.
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/RegStep/CheckAccount", InterfaceAddressBean.AddressList::getReg)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.checkAccount(
                        url, encryptPhone, BaseInterface.buildEntity()))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(bean->mMvpView.checkAccountSuccess(bean), throwable->{
                    // ExceptionEngine turns any error in the chain into a message for the
                    // fragment.
                    String errorMsg = ExceptionEngine.handleException(throwable).getMessage();
                    mMvpView.showErrorMsg(errorMsg);
                }));
    }
}
