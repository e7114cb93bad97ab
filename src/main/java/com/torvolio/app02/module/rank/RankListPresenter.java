/*
 * Loads the fever ranking and the sales ranking one page at a time for RankListItemFragment. Each
 * public method concatenates a disk-cache read with a network request and keeps only the first
 * item that arrives. It turns that item's list into RankItems and hands them to onGetListData,
 * flagging the last page when fewer than 20 rows came back. The network path resolves the endpoint
 * address, asks for 20 rows per page, stores successful responses under the same key the disk read
 * uses, and then applies the business-error check. Both subscriptions are added to mRxManager, and
 * any error reaches the view as addListError plus a message.
 */
package com.torvolio.app02.module.rank;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.RankListBean;
import com.torvolio.app02.data.local.RxAcache;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

public class RankListPresenter extends BasePresenter<RankListItemFragment> {

    public void getFeverRank(boolean isMore, final int modelType, final int pageIndex) {
        // The key stays empty for the first load; otherwise it joins type and page, so modelType 2
        // and page 3 give rxcache_feverrank.type23.
        String keyPath = "";
        if (isMore) {
            keyPath = "rxcache_feverrank" + "." + "type" + modelType + pageIndex;
        }
        // RxJava 2 does not allow null items, so the predicate below holds for any item and the
        // stream ends with the first one. Because concat starts the network request only after the
        // disk read completes, a page found on disk causes no request.
        mRxManager.add(
                Observable.concat(RxUtil.getDataFromDisk(keyPath),
                        getFeverRankFromNet(keyPath, modelType, pageIndex))
                        .compose(RxUtil.<RankListBean>io_main())
                        .takeUntil(new Predicate<RankListBean>() {
                            @Override
                            public boolean test(@NonNull RankListBean rankListBean) throws Exception {
                                //当第一个有数据的时候，就不再执行第二个。
                                return rankListBean != null;
                            }
                        })
                        .subscribe(new Consumer<RankListBean>() {
                            @Override
                            public void accept(@NonNull RankListBean rankListBean) throws Exception {
                                List<RankListItemFragment.RankItem> rankItems = new ArrayList<>();
                                // A response with no model list must carry a product list, which
                                // is looped over without a null check.
                                if(rankListBean.getHotGirlRankList()!=null) {
                                    for (RankListBean.HotGirlRankListBean bean : rankListBean.getHotGirlRankList()) {
                                        rankItems.add(new RankListItemFragment.RankItem(bean));
                                    }
                                }else {
                                    for (RankListBean.ProductListBean bean : rankListBean.getProductList()) {
                                        rankItems.add(new RankListItemFragment.RankItem(bean));
                                    }
                                }
                                // 20 matches the page size sent to the server: 20 rows means more
                                // may follow, while 13 rows marks the last page.
                                mMvpView.onGetListData(rankItems, pageIndex, rankItems.size() < 20);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable e) throws Exception {
                                // Errors from the disk read, the address lookup or the request all
                                // end here.
                                mMvpView.addListError();
                                mMvpView.showErrorMsg(ExceptionEngine.handleException(e).getMessage());
                            }
                        }));
    }
    private Observable<RankListBean> getFeverRankFromNet(final String keyPath, final int modelType, final int pageIndex) {
        // The address is looked up first and the request is chained on it, with modelType sent as
        // a string, the page number and a page size of 20.
        return InterfaceAddressRepository.getInstance().genAddrByKey("/GetFeverRank", InterfaceAddressBean.AddressList::getRank)
                .flatMap(interfaceAddress -> RetrofitHelper.getInstance().torvolioApi.getFeverRank(interfaceAddress,modelType+"", pageIndex, 20, BaseInterface.buildEntity(false)))
                .doOnNext(bean -> {
                    // Only responses reporting success are written to the cache, under the key
                    // built by the caller.
                    if (bean.isSuccess()) {
                        RxAcache.getInstance().put(keyPath, bean);
                    }
                })
                .compose(RxUtil.<RankListBean>io_main())
                .map(RxUtil.businessError());
    }


    public void getSalesRank(boolean isMore,final int saleType, final int index, final int pageIndex) {
        String keyPath = "";
        // Unlike the fever key, this one uses the tab index rather than saleType, so index 2 and
        // page 1 give rxcache_salesrank.type21.
        if (isMore) {
            keyPath = "rxcache_salesrank" + "." + "type" + index +pageIndex;
        }
        mRxManager.add(
                Observable.concat(RxUtil.getDataFromDisk(keyPath),
                                getSalesRankFromNet(keyPath, saleType, pageIndex))
                        .compose(RxUtil.<RankListBean>io_main())
                        .takeUntil(new Predicate<RankListBean>() {
                            @Override
                            public boolean test(@NonNull RankListBean rankListBean) throws Exception {
                                //当第一个有数据的时候，就不再执行第二个。
                                return rankListBean != null;
                            }
                        })
                        .subscribe(new Consumer<RankListBean>() {
                            @Override
                            public void accept(@NonNull RankListBean rankListBean) throws Exception {
                                List<RankListItemFragment.RankItem> rankItems = new ArrayList<>();
                                if(rankListBean.getHotGirlRankList()!=null) {
                                    for (RankListBean.HotGirlRankListBean bean : rankListBean.getHotGirlRankList()) {
                                        rankItems.add(new RankListItemFragment.RankItem(bean));
                                    }
                                }else {
                                    for (RankListBean.ProductListBean bean : rankListBean.getProductList()) {
                                        rankItems.add(new RankListItemFragment.RankItem(bean));
                                    }
                                }
                                mMvpView.onGetListData(rankItems, pageIndex, rankItems.size() < 20);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable e) throws Exception {
                                mMvpView.addListError();
                                mMvpView.showErrorMsg(ExceptionEngine.handleException(e).getMessage());
                            }
                        }));
    }
    private Observable<RankListBean> getSalesRankFromNet(final String keyPath, final int saleType, final int pageIndex) {
        // Same chain as the fever request, against the sales endpoint with saleType as the type
        // string.
        return InterfaceAddressRepository.getInstance().genAddrByKey("/GetSalesRank", InterfaceAddressBean.AddressList::getRank)
                .flatMap(interfaceAddress -> RetrofitHelper.getInstance().torvolioApi.getSalesRank(interfaceAddress,saleType + "", pageIndex, 20, BaseInterface.buildEntity(false)))
                .doOnNext(bean -> {
                    if (bean.isSuccess()) {
                        RxAcache.getInstance().put(keyPath, bean);
                    }
                })
                .compose(RxUtil.<RankListBean>io_main())
                .map(RxUtil.businessError());
    }
}
