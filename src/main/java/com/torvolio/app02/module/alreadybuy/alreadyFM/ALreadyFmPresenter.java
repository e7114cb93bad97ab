/*
 * Loads one page of the user's purchased audio products for AlreadyBuyFmFragment and sends either
 * the list or an error back to that fragment. The request is registered with the inherited
 * mRxManager, and results go to the view attached through BasePresenter.
 */
package com.torvolio.app02.module.alreadybuy.alreadyFM;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

public class ALreadyFmPresenter extends BasePresenter<AlreadyBuyFmFragment> {

    /**
     * Looks up the endpoint address for the key first, then flatMaps it into the API call for a
     * fixed page size of 20. On success the page is flagged as the last one when it holds fewer
     * than 20 items, so 13 items gives true and 20 gives false.
     */
    public void loadAlreadyAudio(int pageIndex) {
        mRxManager.add(
             InterfaceAddressRepository.getInstance().genAddrByKey("/Common/GetAudioBookList", address -> address.getUsers_Common())
                        .flatMap(address -> RetrofitHelper.getInstance().torvolioApi.loadAlreadyAudio(address, pageIndex, 20, BaseInterface.buildEntity(true)))
                        .compose(RxUtil.io_main())
                        .map(RxUtil.businessError())
                .subscribe(bean -> {
                    mMvpView.showBaseContent();
                    mMvpView.onGetListData(bean.getProductList(), pageIndex, bean.getProductList().size() < 20);
                }, exception -> {
                    // The list is told about the failure before the message, taken from
                    // ExceptionEngine, is shown.
                    mMvpView.addListError();
                    mMvpView.showErrorMsg(ExceptionEngine.handleException(exception).getMessage());
                }));
    }
}
