/*
 * Loads VIP products with a publish-time cursor instead of page numbers. Each request first awaits
 * RetrofitHelper's init, then asks for 20 items after the stored timestamp, on the IO scheduler
 * with results on the main thread. Each non-empty page moves the cursor to its last item's publish
 * time. The page index only resets the cursor and is passed back to the view.
 */
package com.torvolio.app02.module.vip;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.NewVipProductListBean;
import com.torvolio.app02.data.remote.api.RetrofitHelper;

import java.util.List;

public class VipPresenter extends BasePresenter<VipFragment> {
    /**
     * Cursor for the next request; 0 means start from the beginning.
     */
    private int timestamp;

    public void requestPageIndex(int pageIndex) {
        // Requesting page 1, as on a refresh, restarts from the beginning instead of continuing
        // after the last loaded item.
        if (pageIndex == 1) {
            timestamp = 0;
        }
        mRxManager.add(RetrofitHelper
                .getInstance()
                .init()
                .flatMap((Object o) -> RetrofitHelper
                        .getInstance()
                        .torvolioApi.newVipProductList(timestamp, 20)
                        .compose(RxUtil.io_main()))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessDataError())
                .doOnNext(bean -> {
                    List<NewVipProductListBean.Data> data = bean.getData();
                    if (!data.isEmpty()) {
                        // Example: a page whose last item has publish time 500 makes the next
                        // request ask for items after 500; an empty page leaves the cursor
                        // unchanged.
                        timestamp = data.get(data.size() - 1).getDtPubTime();
                    }
                })
                .subscribe(bean -> mMvpView.onGetListData(bean.getData(), pageIndex, bean.getData().size() < 20),
                        throwable -> {
                            // The list is marked as failed before the mapped error message is
                            // shown.
                            mMvpView.addListError();
                            mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                        }));
    }
}
