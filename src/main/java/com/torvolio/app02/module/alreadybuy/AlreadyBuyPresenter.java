/*
 * Loads one page of purchased products for the fragment. It resolves the GetUserList address,
 * requests up to 20 items of the given comma-separated types, and passes the result to the view. A
 * page with fewer than 20 items is reported as the last one: 20 items means more may follow, and
 * 19 or 0 ends paging. The subscription is added to mRxManager.
 */
package com.torvolio.app02.module.alreadybuy;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.AlreadyBuyVCAndVRBean;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

public class AlreadyBuyPresenter extends BasePresenter<AlreadyBuyFragment> {

    public void loadAlreadyVideoAndVR(String type, int page) {
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey(
                "/Common/GetUserList", InterfaceAddressBean.AddressList::getUsers_Common)
                .flatMap(address -> RetrofitHelper.getInstance().torvolioApi.getAlreadyBuyVideoAndVRList(address, type, page, 20, BaseInterface.buildEntity(true)))
                .compose(RxUtil.<AlreadyBuyVCAndVRBean>io_main())
                .map(RxUtil.<AlreadyBuyVCAndVRBean>businessError())
                .subscribe(
                        data -> mMvpView.onGetListData(data.getProductList(), page, data.getProductList().size() < 20),
                        e -> {
                            // On any failure, the page load is marked failed, the empty view is
                            // shown, and ExceptionEngine turns the error into a message.
                            mMvpView.addListError();
                            mMvpView.showBaseEmpty();
                            mMvpView.showErrorMsg(ExceptionEngine.handleException(e).getMessage());
                        }
                )
        );
    }

}
