/*
 * Loads ranking pages for a PaymentDetailsFragment. It resolves the ranking endpoint by key,
 * requests 20 rows per page and hands the rows to the fragment's list handling. Attaching a view
 * immediately requests page 1, so the fragment's crowId and type must already be set when
 * attachView is called.
 */
package com.torvolio.app02.module.payment;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

public class PaymentPresenter extends BasePresenter<PaymentDetailsFragment> {

    @Override
    public void attachView(PaymentDetailsFragment mvpView) {
        super.attachView(mvpView);
        getHomeData(mvpView.mCrowId, mvpView.mType, 1);
    }

    public void getHomeData(int crowId, int type, int page) {
        // The URL lookup must finish before flatMap issues the ranking call. A failure at any step
        // is turned into a message by ExceptionEngine and shown through showErrorMsg.
        mRxManager.add(InterfaceAddressRepository
                .getInstance().genAddrByKey("/List/Ranking", InterfaceAddressBean.AddressList::getCrowd)
                .flatMap(s -> RetrofitHelper.getInstance().torvolioApi.getPaymentDetails
                                (s, type, crowId, page, 20, BaseInterface.buildEntity()))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessDataError())
                .subscribe(data -> {
                    if (mMvpView != null) {
                        // Fewer than a full page means there is nothing more to load
                        boolean isLastPage = data.getData() == null || data.getData().size() < 20;
                        mMvpView.onGetListData(data.getData(), page, isLastPage);
                    }
                }, throwable -> mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage())));
    }
}
