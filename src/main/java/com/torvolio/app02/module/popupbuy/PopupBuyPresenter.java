/*
 * Runs the network calls behind the purchase popup and reports each outcome to the attached
 * PopupBuy view through mMvpView. Each public method builds one Observable chain, passes it
 * through RxUtil.io_main(), subscribes with a success consumer and an error consumer, and hands
 * the subscription to mRxManager. purchase and download first resolve an endpoint address by key
 * through InterfaceAddressRepository, then flatMap that address into a Retrofit call. getTips
 * turns a caller code into a tip type before it queries. getRelativeProduct and addCollection call
 * their repositories directly.
 */
package com.torvolio.app02.module.popupbuy;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.BaseBean;
import com.torvolio.app02.data.bean.DownloadBean;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.RelativeProductBean;
import com.torvolio.app02.data.bean.TipsInfoBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.FreeVideoRepository;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.PublicRepository;
import com.torvolio.app02.popupwindow.PopupBuy;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 购买弹窗的Presenter
 */

public class PopupBuyPresenter extends BasePresenter<PopupBuy> {
    public PopupBuyPresenter() {
    }

    /**
     * 购买此内容
     */
    public void purchase(final int id) {
        // The "/Finance/Purchase" key is resolved against the getUsers_Common address list, and
        // the resulting address becomes the first argument of the Retrofit call in flatMap.
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/Finance/Purchase", InterfaceAddressBean.AddressList::getUsers_Common).flatMap(new Function<String, Observable<BaseBean>>() {
            @Override
            public Observable<BaseBean> apply(@io.reactivex.annotations.NonNull String address) throws Exception {
                // The id is sent with the fixed arguments "1" and "" and a request entity from
                // BaseInterface.buildEntity(true).
                return RetrofitHelper.getInstance().torvolioApi.purchase(address, id, "1", "", BaseInterface.buildEntity(true));
            }
        }).compose(RxUtil.<BaseBean>io_main()).subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(final BaseBean bean) throws Exception {
                // The bean goes to the view as is, without the RxUtil.businessError() mapping that
                // getRelativeProduct applies.
                mMvpView.purchaseSuccess(bean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                // The view receives only the message text of the exception returned by
                // ExceptionEngine.handleException.
                mMvpView.purchaseError(ExceptionEngine.handleException(throwable).getMessage());
            }
        }));
    }

    /**
     * 下载
     */

    public void download(final int id) {
        // Same address lookup as purchase, under the "/Common/DownLoad" key. The lambda selects
        // the same list as the method reference used there.
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/Common/DownLoad", list -> list.getUsers_Common()).flatMap(new
                                                                                                                                                   Function<String, Observable<DownloadBean>>() {
                                                                                                                                                       @Override
                                                                                                                                                       public Observable<DownloadBean>

                                                                                                                                                       apply(@io.reactivex.annotations.NonNull String address) throws Exception {
                                                                                                                                                           return RetrofitHelper.getInstance().torvolioApi.download(address, id, BaseInterface.buildEntity(true));
                                                                                                                                                       }
                                                                                                                                                   })
                .compose(RxUtil.<DownloadBean>io_main()).subscribe(new Consumer<DownloadBean>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull DownloadBean bean) throws Exception {
                        mMvpView.getDownloadUrlSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations
                                               .NonNull Throwable throwable) throws Exception {
                        // Unlike purchase, the failure reaches the view with no message attached.
                        mMvpView.showDownloadError();
                    }
                }));
    }

    /**
     * Maps typeFrom to the tip type sent to getTip. 1000 gives 2 when fromLastDay is set and 1
     * otherwise, 1007 gives 3, 1005 gives 4, 999 gives 9, and any other value gives 0. For
     * example, getTips(1000, true) requests type 2, so neither purchased-count check below can
     * fire.
     */
    public void getTips(int typeFrom, boolean fromLastDay) {
        // Declared final so the anonymous consumer below can read it.
        final int type;
        if (typeFrom == 1000) {
            if (fromLastDay) {
                type = 2;
            } else {
                type = 1;
            }
        } else if (typeFrom == 1007) {
            type = 3;
        } else if (typeFrom == 1005) {
            type = 4;
        } else if (typeFrom == 999) {
            type = 9;
        } else {
            type = 0;
        }
        mRxManager.add(PublicRepository.getInstance().getTip(type).compose(RxUtil.<BaseBean<TipsInfoBean
                .DataBean>>io_main()).subscribe(new Consumer<BaseBean<TipsInfoBean.DataBean>>() {
            @Override
            public void accept(BaseBean<TipsInfoBean.DataBean> bean) throws Exception {
                // Only the first tip is shown. If getData() or getTips() throws here, RxJava 2
                // routes the exception to the error consumer, which still calls showView.
                if (!bean.getData().getTips().isEmpty()) {
                    mMvpView.showTopImg(bean.getData().getTips().get(0));
                }
                TipsInfoBean.DataBean.PeriodInfoBean pInfo = bean.getData().getPeriodInfo();
                if (null != pInfo) {
                    //先判断是不是已经购买过了，购买过了，就直接显示去阅读
                    if ((type == 1 || type == 3) && pInfo.getIMagazineCount() > 0) {
                        mMvpView.countBuy();
                    } else if (type == 4 && pInfo.getIFMCount() > 0) {
                        mMvpView.countBuy();
                    }
                }
                // showView runs on success and on failure alike, so the view is always revealed
                // once the request ends.
                mMvpView.showView();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mMvpView.showView();
            }
        }));
    }

    //获取关联产品
    public void getRelativeProduct(int productId, final int type) {
        // businessError() is applied after io_main(), so the mapping runs downstream of the thread
        // switch. On failure the view gets no callback at all.
        mRxManager.add(FreeVideoRepository.getInstance().getRelativeProductFromNetwork(productId, type)
                .compose(RxUtil.<RelativeProductBean>io_main())
                .map(RxUtil.<RelativeProductBean>businessError()).subscribe(new Consumer<RelativeProductBean>() {
                    @Override
                    public void accept(RelativeProductBean bean) throws Exception {
                        // type is passed back so the view can tell which relative-product request
                        // this list answers.
                        mMvpView.getRelativeProductSuccess(type, bean.getProductList());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * @param productId 产品ID
     * @param type      类型，2为专辑
     */
    public void addCollection(final int productId, int type) {

        // The second argument is always 0. The toast text below depends on type: 2 shows the
        // album-collected message, and any other value shows the generic one.
        mRxManager.add(PublicRepository.getInstance().addCollection(productId, 0, type).compose(RxUtil
                .<BaseBean>io_main()).subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean bean) throws Exception {
                if (type == 2) {
                    UGIndicatorManager.showCriTips("收藏专辑成功");
                } else {
                    UGIndicatorManager.showCriTips("收藏成功");
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures surface as a global error indicator, not through the view.
                UGIndicatorManager.showError(ExceptionEngine.handleException(throwable).getMessage());
            }
        }));
    }
}
