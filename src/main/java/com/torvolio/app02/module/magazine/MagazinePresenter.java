/*
 * Loads magazine data for MagazineActivity and pushes the results or error messages to it. Both
 * loads follow one chain: resolve the endpoint URL by key, call the API with it, serve a local
 * cache entry first, run on the io and main schedulers, map business errors, then update the view.
 * Each subscription is held in mRxManager. attachView also subscribes to the user-info clearing
 * event so the activity requests its data again.
 */
package com.torvolio.app02.module.magazine;

import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.PublicRepository;

public class MagazinePresenter extends BasePresenter<MagazineActivity> {

    @Override
    public void attachView(MagazineActivity baseView) {
        super.attachView(baseView);
        // Whenever the "rxbus_clean_userinfo" event fires, the activity's requestData runs again.
        mRxManager.on("rxbus_clean_userinfo",o -> {
            baseView.requestData();
        });
    }

    public void getProductDetail(int issueId) {
        // The cache key is per issue, e.g. issue 42 gives "rxcache_productdetail.42", so different
        // issues never share an entry.
        String rxCachePurify = "rxcache_productdetail." + issueId;
        mRxManager.add(InterfaceAddressRepository.getInstance()
                .genAddrByKey("/Products/GetProductDetail", InterfaceAddressBean.AddressList::getCommon_Data)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.getProductDetail(url, issueId, BaseInterface.buildEntity()))
                .compose(RxUtil.localCacheFirst(rxCachePurify))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(data -> {
                    mMvpView.showBaseContent();
                    mMvpView.showProductDetail(data.getProductDetail());
                }, throwable -> {
                    mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                    mMvpView.showBaseContent();
                }));
    }

    public void getMagazineFreeContent(int issueId) {
        String rxCachePurify = "rxcache_magazinefreecontent." + issueId;

        mRxManager.add(InterfaceAddressRepository.getInstance()
                .genAddrByKey("/Products/GetMagazineFreeContent", InterfaceAddressBean.AddressList::getCommon_Data)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.getMagazineFreeContent(url, issueId, 100, BaseInterface.buildEntity()))
                .compose(RxUtil.localCacheFirst(rxCachePurify))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(data -> {
                    mMvpView.showBaseContent();
                    mMvpView.showMagazineFreeContent(data);
                }, throwable -> {
                    mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                    mMvpView.showBaseContent();
                    // A failed free-content load is also logged as a "MagazineNotFound" analytics
                    // event carrying the issue id.
                    EAUtil.traceTDEvent("MagazineNotFound", "" + issueId);
                }));
    }

    /**
     * Records the product as read only for a logged-in session; success and failure are both
     * ignored.
     */
    public void recordReadedProduct(int productId){
        if(!UGirlApplication.getSession().isLogined()){
            return;
        }
        mRxManager.add(PublicRepository.getInstance().recordReadedProduct(productId).subscribe(data->{

        },throwable -> {

        }));
    }

}
