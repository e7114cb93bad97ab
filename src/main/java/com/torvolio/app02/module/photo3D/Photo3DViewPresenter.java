/*
 * Loads data for the 3D photo screen over the network and hands the results to the attached
 * Photo3DViewActivity. Each request first subscribes to the observable from RetrofitHelper's
 * init(). It flat-maps that emission into the API call for the given product id, runs it through
 * RxUtil's io_main transformer, and passes the response through businessDataError() before the
 * view sees it. The subscription goes to mRxManager. Both the success and failure callbacks reach
 * the view through mMvpView, so a view must be attached before a request is made.
 */
package com.torvolio.app02.module.photo3D;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.Photo3DContentBean;
import com.torvolio.app02.data.bean.Photo3DRelativeBean;
import com.torvolio.app02.data.remote.api.RetrofitHelper;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class Photo3DViewPresenter extends BasePresenter<Photo3DViewActivity> {

    @Override
    public void attachView(Photo3DViewActivity view) {
        super.attachView(view);
    }

    /**
     * Fetches the 3D content for productId. On success the bean's data goes to showProductDetail.
     * On any error the view first gets a readable message and then the showProductDetailError
     * hook.
     */
    public void getProductDetail(final int productId) {
        mRxManager.add(RetrofitHelper.getInstance().init()
                .flatMap(new Function<Object, Observable<Photo3DContentBean>>() {
                    @Override
                    public Observable<Photo3DContentBean> apply(@NonNull Object s) throws Exception {
                        // The value emitted by init() is ignored. It only gates the API call, so
                        // the request starts after init() emits.
                        return RetrofitHelper.getInstance().torvolioApi.get3DContentList(productId)
                                .compose(RxUtil.<Photo3DContentBean>io_main());
                    }
                })
                .compose(RxUtil.<Photo3DContentBean>io_main())
                .map(RxUtil.<Photo3DContentBean>businessDataError())
                .subscribe(new Consumer<Photo3DContentBean>() {
                               @Override
                               public void accept(Photo3DContentBean bean) throws Exception {
                                   mMvpView.showProductDetail(bean.getData());
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(@NonNull Throwable throwable) throws Exception {
                                   // ExceptionEngine.handleException turns the raw throwable into
                                   // an object whose message is shown. The view's error hook is
                                   // called after the message.
                                   mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                                   mMvpView.showProductDetailError();
                               }
                           }
                ));
    }

    /**
     * Uses the same chain as getProductDetail, but for related products. Failures only show a
     * message; there is no separate error callback to the view.
     */
    public void getRelativeProduct(final int productId) {
        mRxManager.add(RetrofitHelper.getInstance().init()
                .flatMap(new Function<Object, Observable<Photo3DRelativeBean>>() {
                    @Override public Observable<Photo3DRelativeBean> apply(@NonNull Object s) throws Exception {
                        return RetrofitHelper.getInstance().torvolioApi.get3DRelativeProducts(productId)
                                .compose(RxUtil.<Photo3DRelativeBean>io_main());
                    }
                })
                .compose(RxUtil.<Photo3DRelativeBean>io_main())
                .map(RxUtil.<Photo3DRelativeBean>businessDataError())
                .subscribe(new Consumer<Photo3DRelativeBean>() {
                               @Override
                               public void accept(Photo3DRelativeBean bean) throws Exception {
                                   mMvpView.getReletiveProductSuccess(bean.getData());
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(@NonNull Throwable throwable) throws Exception {
                                   mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                               }
                           }
                ));
    }
}
