/*
 * Loads the hot models and tags, preferring a disk-cached copy and otherwise requesting them over
 * the network. The first non-null result goes to SearchTagFragment.showHotSearch; errors become a
 * message via ExceptionEngine.
 */
package com.torvolio.app02.module.search;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.SearchHotBean;
import com.torvolio.app02.data.local.RxAcache;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

import io.reactivex.Observable;

public class SearchTagPresenter extends BasePresenter<SearchTagFragment> {

    public void getHotSearch() {
        // A single fixed key, so there is one cached hot list shared by every call.
        String cacheKey = "rxcache_search.tag";
        // takeUntil completes after the first non-null value, so a cached list means the network
        // request is not made.
        mRxManager.add(Observable.concat(RxUtil.getDataFromDisk(cacheKey),getHotSearchFromNet(cacheKey))
                .compose(RxUtil.io_main())
                .takeUntil(result -> result != null)
                .subscribe(
                        result -> mMvpView.showHotSearch(result),
                        throwable -> mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage())));
    }
    private Observable<SearchHotBean> getHotSearchFromNet(String cacheKey){
        // Requests page 1 with 20 entries from the address resolved for this path.
        return  InterfaceAddressRepository.getInstance().genAddrByKey("/CommonSearch/GetHotSearch",InterfaceAddressBean.AddressList::getCommon_Search)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.getHotSearch(url,1,20, BaseInterface.buildEntity(false,new String[0])))
                .map(RxUtil.businessError())
                .doOnNext(result -> {
                        // Only responses that pass businessError above reach here and are cached.
                        RxAcache.getInstance().put(cacheKey,result);

                })
                .compose(RxUtil.io_main());
    }
}
