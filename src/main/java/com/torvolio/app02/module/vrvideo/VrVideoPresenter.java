/*
 * Loads VrVideoFragment's data with RxJava and Retrofit. Each request first resolves its endpoint
 * URL by key from the interface address repository and then calls the API. The result is moved to
 * the main thread and business errors become failures before anything reaches the view.
 * getVroIndex feeds the header, and getVroSelect feeds one page of the list. mRxManager holds the
 * subscriptions and the bus listener registered in attachView.
 */
package com.torvolio.app02.module.vrvideo;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

public class VrVideoPresenter extends BasePresenter<VrVideoFragment> {

    @Override
    public void attachView(VrVideoFragment mvpView) {
        super.attachView(mvpView);

        // A bus event with this key only marks the fragment to refresh on its next show; nothing
        // reloads immediately.
        mRxManager.on("rxbus_privatcy_refreshe", o -> mvpView.setNeedRefresh(true));
    }

    public void getVroIndex(){

        mRxManager.add(InterfaceAddressRepository.getInstance()
                .genAddrByKey("/Products/GetVroIndex", InterfaceAddressBean.AddressList::getCommon_Data)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.getVroIndex(url, BaseInterface.buildEntity(true)))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessDataError())
                .subscribe( vrVideoBean -> {
                    // Content is shown on both success and failure, so the loading state ends
                    // either way; a failure also shows the error message.
                    mMvpView.setHeadData(vrVideoBean);
                    mMvpView.showBaseContent();

                }, throwable -> {
                    mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                    mMvpView.showBaseContent();
                }));
    }

    public void getVroSelect(int pageIndex){

        mRxManager.add(InterfaceAddressRepository.getInstance()
                .genAddrByKey("/Products/GetVroSelect", InterfaceAddressBean.AddressList::getCommon_Data)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.getVroSelect(url, pageIndex,20,
                        BaseInterface.buildEntity(true)))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessDataError())
                .subscribe(vrVideoListBean -> {

                    // A page with fewer than 20 items is reported as the last one. For example, 12
                    // items on page 3 ends paging, while exactly 20 allows another request.
                    mMvpView.onGetListData(vrVideoListBean.getData(),pageIndex,
                            vrVideoListBean.getData().size() < 20);
                    mMvpView.showBaseContent();

                },  throwable -> {
                    // On failure, the list is told its page load failed before the error message
                    // is shown.
                    mMvpView.addListError();
                    mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                }));
    }
}
