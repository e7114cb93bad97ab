/*
 * Supplies the purchased-album fragment with data and downloads. Each request first resolves the
 * server address for a path key through InterfaceAddressRepository, then calls the API, runs the
 * result through RxUtil.businessError, and adds the subscription to mRxManager. getMagazine
 * reports pages or failures back to the fragment. download finds the album's URL and either joins
 * a download already tracked in the session map or starts a new one. cacheMagazineFreeContent
 * fills RxAcache only when no entry exists.
 */
package com.torvolio.app02.module.alreadybuy.alreadyPhoto;

import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.ContentManager;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.UGDownloadCallBack;
import com.torvolio.app02.common.utils.TorvoLioRequest;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.callbak.UGDownloadOuterCallBack;
import com.torvolio.app02.data.local.RxAcache;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

public class AlreadyBuyPhotoPresenter extends BasePresenter<AlreadyBuyPhotoFragment> {
    /**
     * Requests 20 items per page; the page number is passed back with the result so the fragment
     * can place the items.
     */
    public void getMagazine(final int page) {
        mRxManager.add(InterfaceAddressRepository.getInstance().
                genAddrByKey("/Common/GetMagazineList",
                        InterfaceAddressBean.AddressList::getUsers_Common)
                .flatMap(s-> RetrofitHelper.getInstance().torvolioApi
                        .getMagazine(s,page,20,BaseInterface.buildEntity(true,"InterfaceVersion","1")))
                .map(RxUtil.businessError())
                .compose(RxUtil.io_main())
                .subscribe(magazineBean ->
                        {
                            mMvpView.getMagzinSuccess(page,magazineBean);
                        },
                        e -> {
                            // On failure the error message is shown first, then the fragment falls
                            // back to local albums.
                            mMvpView.showErrorMsg(ExceptionEngine.handleException(e).getMessage());
                            mMvpView.getMagzinError();
                        }));
    }



    /**
     * Fetches the download address of the product and starts (or reattaches to) its download.
     */
    public void download(int cateId, UGDownloadOuterCallBack outerCallBack){

        mRxManager.add(InterfaceAddressRepository.getInstance().
                genAddrByKey("/Common/DownLoad",
                        InterfaceAddressBean.AddressList::getUsers_Common)
                .flatMap(s-> RetrofitHelper.getInstance().torvolioApi
                        .download(s,cateId,BaseInterface.buildEntity(true)))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(downloadBean -> {
                    // The download is written to the temporary zip path for this id in category
                    // 1000.
                    File file= ContentManager.getZipFileTempPath(""+cateId, 1000);
                    doDownload(downloadBean.getUrl(), file,outerCallBack);
                }, e -> outerCallBack.onFailure(e,0,"下载失败")));

    }

    private void doDownload(String url, File file, UGDownloadOuterCallBack<File> outerCallBack){
        Map<String, UGDownloadCallBack>downLoadMap=UGirlApplication.getSession().downloading;
        // Downloads in progress are keyed by the absolute path of the temporary file. When one
        // exists, only its outer callback is swapped, so the new caller receives its updates and
        // no second request is started.
        if(downLoadMap.containsKey(file.getAbsolutePath())){
            UGDownloadCallBack callBack = downLoadMap.get(file.getAbsolutePath());
            callBack.setCallBack(outerCallBack);
        }else {
            UGDownloadCallBack callBack=new UGDownloadCallBack(url,file);
            callBack.setCallBack(outerCallBack);
            TorvoLioRequest.dowload(url,callBack);
        }
    }



    public void cacheMagazineFreeContent(int productId){
        // One cache key per product, so each product's free content is cached separately.
        String rxcache_key="rxcache_magazinefreecontent."+productId;

        mRxManager.add(Observable.just(productId)
                .filter(p->RxAcache.getInstance().get(rxcache_key)==null)
                .flatMap(p->InterfaceAddressRepository.getInstance().
                        genAddrByKey("/Products/GetMagazineFreeContent",
                                InterfaceAddressBean.AddressList::getCommon_Data))
                .flatMap(s->RetrofitHelper.getInstance().torvolioApi.getMagazineFreeContent(s,productId,100,BaseInterface.buildEntity()))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .doOnNext(magazineContentBean ->
                        RxAcache.getInstance().put(rxcache_key,magazineContentBean))
                .subscribe(magazineBean ->
                        {

                        },
                        e -> {

                        }));

    }

}
