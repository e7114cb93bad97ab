/*
 * Loads one page of the crowdfunding list for CrowdFundingFragment. It resolves the list endpoint
 * from the address repository, then calls the API with the page index, a page size of 20 and the
 * common client parameters. The result is handed to the fragment on the main thread. The
 * subscription is added to mRxManager.
 */
package com.torvolio.app02.module.crowdfunding;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

public class CrowdFundingPresenter extends BasePresenter<CrowdFundingFragment> {

    @Override
    public void attachView(CrowdFundingFragment crowdFundingFragment) {
        super.attachView(crowdFundingFragment);
    }


    public void getCrowdFundingList(int pageIndex) {
        // Paging ends when a page has fewer than 20 items; for example, 7 items on page 3 marks it
        // as the last page, while a full page of 20 lets another be requested.
        mRxManager.add(
                InterfaceAddressRepository.getInstance()
                        .genAddrByKey("/list", InterfaceAddressBean.AddressList::getCrowd)
                        .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.getCrowdList(
                                url,
                                pageIndex,
                                20,
                                BaseInterface.buildEntity(true)
                                )
                        ).compose(RxUtil.io_main())
                        .map(RxUtil.businessError())
                        .subscribe(responseBean -> mMvpView.onGetListData(responseBean.getData(),pageIndex,responseBean.getData().size()<20)
                                , throwable -> {
                            throwable.printStackTrace();
                            mMvpView.addListError();
                            //如果当前列表为空，显示自定义的错误页面
                            if(!mMvpView.isContentShow()){
                                mMvpView.showBaseEmpty();
                            }
                            // The error text shown is the message ExceptionEngine derives from the
                            // throwable.
                            mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                        })
        );
    }
}
