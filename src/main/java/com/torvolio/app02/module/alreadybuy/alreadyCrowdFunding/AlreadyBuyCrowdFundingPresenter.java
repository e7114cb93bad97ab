/*
 * Loads one page of purchased crowd-funding entries. It first resolves the "/Common/getCrowdList"
 * endpoint through InterfaceAddressRepository, then calls getAlreadyBuyCrowdList with that
 * address. The result is passed through RxUtil's io_main and businessError, and either the list or
 * an error state goes to the fragment. The subscription is registered with mRxManager.
 */
package com.torvolio.app02.module.alreadybuy.alreadyCrowdFunding;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

public class AlreadyBuyCrowdFundingPresenter extends BasePresenter<AlreadyBuyCrowdFundingFragment> {

    /**
     * The page size of 20 appears twice and must match in both places. It is sent in the request,
     * and a result with fewer than 20 items marks the last page: 20 items means more may follow, 7
     * means the end.
     */
    public void loadAlreadyCrowdFunding(int pageIndex) {
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/Common/getCrowdList", InterfaceAddressBean.AddressList::getUsers_Common).flatMap(
                s -> RetrofitHelper.getInstance().torvolioApi.getAlreadyBuyCrowdList(s, pageIndex, 20, BaseInterface.buildEntity(true)))
                .compose(RxUtil.io_main()).map(RxUtil.businessError()).subscribe(
                        t -> mMvpView.onGetListData(t.getData(), pageIndex, t.getData().size() < 20),
                        throwable -> {
                            // On failure the list is put into an error state, the base empty view
                            // is shown, and ExceptionEngine's message is displayed.
                            throwable.printStackTrace();
                            mMvpView.addListError();
                            mMvpView.showBaseEmpty();
                            mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                        }));
    }
}
