/*
 * Fetches the followed-models list and sends unfollow requests for AttentionFragment. Each request
 * is an Rx chain that ends on the main thread, and its subscription is added to mRxManager. For
 * the list, the endpoint address is first resolved by key through InterfaceAddressRepository, and
 * then the list API is called with the result. The results and errors are reported back through
 * the fragment's callbacks.
 */
package com.torvolio.app02.module.attention;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.AttentionModelBean;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.AttentionRepository;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

import java.util.List;

public class AttentionPresenter extends BasePresenter<AttentionFragment> {

    /**
     * The page size is fixed at 20, and the same value later decides whether the page is the last
     * one.
     */
    public void requestPageIndex(int pageIndex){
        int pagesize = 20;
        // The address lookup comes first, and flatMap feeds its resolved string into
        // getAttentionList. The chain is then switched to deliver on the main thread.
        // businessError maps the response before it reaches the subscriber.
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/Common/GetUsersAttention", InterfaceAddressBean.AddressList::getUsers_Common)
                .flatMap(s -> RetrofitHelper.getInstance().torvolioApi.getAttentionList(s, pageIndex, pagesize, BaseInterface.buildEntity(true)))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(getAttentionListModelBean -> {
                    List<AttentionModelBean.AttentionModelList> attentionModelLists = getAttentionListModelBean.getAttentionModelList();
                    // The page is reported as the last one when fewer than 20 items come back. For
                    // example, 13 items means the last page, while 20 items means more may follow.
                    // If the list holds exactly 20, the next request returns 0 items, which is
                    // then reported as the last page.
                    mMvpView.onGetListData(attentionModelLists, pageIndex, attentionModelLists.size() < pagesize);
                }, throwable -> {
                    // A failure marks the list load as failed and shows the message produced by
                    // ExceptionEngine for the throwable.
                    mMvpView.addListError();
                    mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                }));
    }

    /**
     * The int argument is a model id. The fragment passes item.getIModelId().
     */
    public void cancelItems(int item){
        mRxManager.add(AttentionRepository.getInstance().cancelAttentionModel(item)
                .compose(RxUtil.io_main())
                .subscribe(baseBean -> {
                            mMvpView.onCancelSuccess();
                        },
                        throwable -> {
                            // The error message is shown first, and then onCancelError lets the
                            // fragment drop the pending removal and hide the loading indicator.
                            mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                            mMvpView.onCancelError();
                        }));
    }


}
