/*
 * Fetches one page of results for a keyword, reading a disk cache before the network, and passes
 * the first non-null page to SearchResultFragment.showResultList. Errors are turned into a message
 * by ExceptionEngine and shown through the fragment's showErrorMsg.
 */
package com.torvolio.app02.module.search;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.SearchResultBean;
import com.torvolio.app02.data.local.RxAcache;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

import io.reactivex.Observable;

public class SearchResultPresenter extends BasePresenter<SearchResultFragment> {

    public void searchByKeyWord(String keyword,int pageNum){
        // The key holds both the keyword and pageNum, so every page of the same keyword has its
        // own cache entry.
        String cacheKey = "rxcache_search.result_"+keyword+"_"+pageNum;
        // Because takeUntil stops at the first non-null value, a cached page for the same keyword
        // and page number is shown without making a network request.
        mRxManager.add(Observable.concat(RxUtil.getDataFromDisk(cacheKey),searchByKeyWordFromNet(cacheKey,keyword,pageNum))
                .compose(RxUtil.io_main())
                .takeUntil(result -> result != null)
                .subscribe(
                        result -> mMvpView.showResultList(result),
                        throwable -> mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage())));
    }
    private Observable<SearchResultBean> searchByKeyWordFromNet(String cacheKey,String keyword,int pageNum){
        // Each request asks for 20 items on the given page, sent to the address resolved for this
        // path.
        return  InterfaceAddressRepository.getInstance().genAddrByKey("/CommonSearch/SearchByKeyWord", InterfaceAddressBean.AddressList::getCommon_Search)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.searchByKeyWord(url,keyword,pageNum,20,BaseInterface.buildEntity(false,new String[0])))
                .doOnNext(result -> {
                    // A response is cached only when isSuccess() is true, and this check runs
                    // before businessError is applied.
                    if(result.isSuccess())
                        RxAcache.getInstance().put(cacheKey,result);
                })
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError());

    }

}
