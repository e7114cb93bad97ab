/*
 * Loads keyword suggestions, trying a disk cache first and the network second, and delivers them
 * to SearchMatchFragment.showMatchList; any failure delivers null instead of an error message.
 */
package com.torvolio.app02.module.search;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.SearchMatchBean;
import com.torvolio.app02.data.local.RxAcache;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

import io.reactivex.Observable;

public class SearchMatchPresenter extends BasePresenter<SearchMatchFragment> {

    public void getIntellisense(String keyword) {
        // Each keyword has its own cache entry, e.g. typing "ab" reads and writes
        // rxcache_search.match_ab.
        String cacheKey = "rxcache_search.match_"+keyword;
        // takeUntil ends the stream after the first non-null result. So when the disk source
        // yields a value, the network source that concat would subscribe to next is never
        // requested.
        mRxManager.add(Observable.concat(RxUtil.getDataFromDisk(cacheKey),getIntellisenseFromNet(cacheKey,keyword))
                .compose(RxUtil.io_main())
                .takeUntil(result -> result != null)
                .subscribe(
                        result -> mMvpView.showMatchList(result),
                        throwable -> mMvpView.showMatchList(null)));
    }
    private Observable<SearchMatchBean> getIntellisenseFromNet(String cacheKey,String keyword){
        return  InterfaceAddressRepository.getInstance().genAddrByKey("/CommonSearch/GetIntellisense",InterfaceAddressBean.AddressList::getCommon_Search)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.getIntellisense(url,keyword, BaseInterface.buildEntity(false,new String[0])))
                .doOnNext(result -> {
                    // Only successful responses are cached, and this happens before businessError
                    // is applied.
                    if(result.isSuccess())
                        RxAcache.getInstance().put(cacheKey,result);
                })
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError());

    }

}
