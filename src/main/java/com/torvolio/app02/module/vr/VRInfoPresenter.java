/*
 * Loads the data for a VR video's info screen and passes each result to the attached
 * VRInfoFragment. It fetches the free-video content, related products, paged comments and a
 * membership tip, and records the view for logged-in users. Each request is added to mRxManager
 * and reports back through mMvpView, so attachView must run before any request. The content bean
 * from the last successful getFreeVideo is cached for getVideoContentBean. Posting
 * "rxbus_clean_userinfo" on the bus makes the fragment reload its data.
 */
package com.torvolio.app02.module.vr;

import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.customView.recycleView.weight.LoadingFooter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.VideoContentBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.FreeVideoRepository;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.PublicRepository;

import java.util.ArrayList;

public class VRInfoPresenter extends BasePresenter<VRInfoFragment> {
    /**
     * Last content returned by getFreeVideo. It is null until that request succeeds, and a later
     * failed request leaves the previous value in place.
     */
    private VideoContentBean videoContentBean;

    public VRInfoPresenter() {

    }

    @Override
    public void attachView(VRInfoFragment vrInfoFragment) {
        super.attachView(vrInfoFragment);
        // Whenever the "rxbus_clean_userinfo" event is posted, the fragment passed in here
        // re-requests its data.
        mRxManager.on("rxbus_clean_userinfo",
                s -> vrInfoFragment.requestData());
    }

    public VideoContentBean getVideoContentBean() {
        return videoContentBean;
    }

    /**
     * On success the bean is stored before the view is updated, so getVideoContentBean matches
     * what is on screen.
     */
    public void getFreeVideo(int productId, int productType) {
        mRxManager.add(FreeVideoRepository.getInstance().getFreeVideo(productId, productType)
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(videoContentBean -> {
                    this.videoContentBean = videoContentBean;
                    mMvpView.showVideoData(videoContentBean);
                    mMvpView.showBaseContent();
                    mMvpView.initToolBar(videoContentBean.getVideoContentList());
                }, throwable -> {
                    // A handled error with code -2018 shows the tip from getTips(6) instead of an
                    // error message. Any other code shows the mapped message.
                    if (ExceptionEngine.handleException(throwable).code == -2018) {
                        getTips(6);
                    } else {
                        mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                    }
                    // In both error cases the base content is still shown, and a "VideoNotFound"
                    // event carrying the product id is traced.
                    mMvpView.showBaseContent();
                    EAUtil.traceTDEvent("VideoNotFound", productId+"");
                }));
    }

    /**
     * If the request fails, the view gets an empty list, so it always receives a list rather than
     * nothing.
     */
    public void getRelativeProduct(int productId) {
        mRxManager.add(FreeVideoRepository.getInstance().getFirstRelativeProduct(productId)
                .compose(RxUtil.io_main())
                .subscribe(videoBean -> {
                    mMvpView.showMoreData(videoBean.getProductList());
                }, throwable -> {
                    mMvpView.showMoreData(new ArrayList<>());
                }));
    }

    public void getCritical(int productId, int productType, int page) {
        // First resolves the comment endpoint address by key, then requests the given page from it
        // with a fixed page size of 20.
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/Critical/GetFreeVideoCritical",
                InterfaceAddressBean.AddressList::getCommon_Product_Critical
        ).flatMap(baseUrlAddress ->
                RetrofitHelper.getInstance().torvolioApi.getFreeVideoCritical(
                        baseUrlAddress,
                        productId,
                        productType,
                        page,
                        20,
                        BaseInterface.buildEntity()
                )
        ).compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(criticalBean -> {
                    mMvpView.showCriticalData(criticalBean.getCriticalList(), page);
                    mMvpView.showNumber(criticalBean.getInteractiveList());

                    // A page of exactly 20 items may have more after it, so the footer goes back
                    // to Normal. Any other size, such as 7, marks TheEnd. A last page holding
                    // exactly 20 items therefore needs one more, empty request to reach TheEnd.
                    if (criticalBean.getCriticalList().size() != 20) {
                        mMvpView.setFooterState(LoadingFooter.State.TheEnd);
                    } else {
                        mMvpView.setFooterState(LoadingFooter.State.Normal);
                    }

                }, throwable -> {

                    // On failure only the footer is reset to Normal, so loading can be tried
                    // again; no message is shown.
                    mMvpView.setFooterState(LoadingFooter.State.Normal);
                }));
    }

    public void recordReadedProduct(int productId) {
        // Only logged-in sessions record the product, and both the result and any error are
        // ignored.
        if (!UGirlApplication.getSession().isLogined()) {
            return;
        }
        mRxManager.add(PublicRepository.getInstance().
                recordReadedProduct(productId)
                .subscribe(stringBaseBean -> {

                }, throwable -> {
                }));
    }

    //获取VIP弹框
    public void getTips(int tipType) {
        // Takes the description of the first tip in the response. Missing data or an empty tip
        // list throws inside map, which reaches the error handler and shows a fixed fallback
        // message.
        mRxManager.add(PublicRepository.getInstance().getTip(tipType)
                .compose(RxUtil.io_main())
                .map(tipsTemplateBaseBean ->
                        tipsTemplateBaseBean.getData().getTips().get(0).getSActivityDesp())
                .subscribe(mMvpView::showVipTips, throwable -> {
                    mMvpView.showVipTips("亲，成为会员才可观看哦~");
                }));
    }
}
