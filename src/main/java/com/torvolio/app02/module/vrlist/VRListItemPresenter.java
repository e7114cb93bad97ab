/*
 * Loads one page of VR products for a tag and hands it to the fragment. The endpoint URL is first
 * resolved by key through InterfaceAddressRepository. The list request then asks for 20 items per
 * page, and the subscription is held in mRxManager.
 */
package com.torvolio.app02.module.vrlist;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

public class VRListItemPresenter extends BasePresenter<VRListItemFragment> {


    public VRListItemPresenter() {

    }

    public void getVrList(int pageIndex, int tagid) {

        mRxManager.add(InterfaceAddressRepository.getInstance()
                .genAddrByKey("/Products/GetVrList", InterfaceAddressBean.AddressList::getCommon_Data)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.getVrList(url, pageIndex, 20, tagid, BaseInterface.buildEntity()))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(bean -> {
                    // A page with fewer than 20 items is taken as the last one. For example, 45
                    // items arrive as pages of 20, 20 and 5, and only the third is flagged as the
                    // end.
                    mMvpView.onGetListData(bean.getProductList(), pageIndex, bean.getProductList().size() < 20);
                }, e -> {
                    // Failures from the address lookup, the request or the business check all end
                    // here.
                    mMvpView.addListError();
                    mMvpView.showErrorMsg(ExceptionEngine.handleException(e).getMessage());
                }));

    }
}
