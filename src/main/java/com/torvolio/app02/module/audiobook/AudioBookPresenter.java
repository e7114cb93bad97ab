/*
 * Loads an audiobook's package and product detail for AudioBookActivity, and sends purchase and
 * read-record requests. Each network call first resolves a host from InterfaceAddressRepository by
 * a path key, then issues the request through RetrofitHelper, with the subscription registered on
 * mRxManager. attachView must run before the other methods, since it sets the view that results
 * are pushed to and subscribes to two bus events that reload the page.
 */
package com.torvolio.app02.module.audiobook;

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

public class AudioBookPresenter extends BasePresenter<AudioBookActivity> {
    @Override
    public void attachView(AudioBookActivity mvpView) {
        super.attachView(mvpView);
        // Both bus events lead to the same loadVideoData reload on the bound view.
        mRxManager.on("rxbus_clean_userinfo", o -> mvpView.loadVideoData());
        mRxManager.on("rxbus_recharege_success", o -> mvpView.loadVideoData());
    }

    public void vipPurchase(final int id) {
        // The host for the purchase path is taken from the Users_Common address list, while the
        // package fetch below uses Common_Data.
        mRxManager.add(InterfaceAddressRepository
                .getInstance()
                .genAddrByKey("/Finance/Purchase", InterfaceAddressBean
                        .AddressList::getUsers_Common)
                .flatMap(host -> RetrofitHelper
                        .getInstance()
                        .torvolioApi
                        .purchase(host, id, "1", "", BaseInterface
                                .buildEntity(true))
                ).compose(RxUtil.io_main())
                .subscribe(baseBean -> {

                }, throwable -> {
                }));
    }

    public void getAudioBookPackage(final int topicId) {
        mRxManager.add(InterfaceAddressRepository
                .getInstance()
                .genAddrByKey("/AudioBook/GetAudioBookPackage", InterfaceAddressBean
                        .AddressList::getCommon_Data)
                .flatMap(host -> RetrofitHelper
                        .getInstance()
                        .torvolioApi
                        .getAudioBookPackage(host, topicId, BaseInterface
                                .buildEntity(true))
                ).compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(resultBean -> {
                    // On success the single result feeds two view callbacks: the audiobook package
                    // and the product detail.
                    mMvpView.getAudioBookSuccess(resultBean.getAudioBookPackage());
                    mMvpView.getProductDetailSuccess(resultBean.getProductDetail());
                }, throwable -> {
                    // On any failure, whether in the address lookup, the request or the business
                    // check, the view shows the mapped message and gets the product-detail error
                    // callback, and an "FMNotFound" analytics event is logged with the topic id as
                    // text, e.g. "42" for topicId 42.
                    mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                    mMvpView.getProductDetailError();

                    EAUtil.traceTDEvent("FMNotFound",
                            String.valueOf(topicId));
                }));
    }

    public void recordReadedProduct(final int topicId) {
        // Guests send nothing; only a logged-in session records the product as read.
        if (!UGirlApplication.getSession().isLogined())
            return;

        mRxManager.add(PublicRepository
                .getInstance()
                .recordReadedProduct(topicId)
                .subscribe(baseBean -> {

                }, throwable -> {
                }));

    }


}
