/*
 * Fetches data for ModelPersonInfoActivity and returns results through its public callbacks. Each
 * request looks up an endpoint address by key through InterfaceAddressRepository and calls the
 * Retrofit API with it. It then applies RxUtil.io_main and RxUtil.businessError, and is registered
 * with mRxManager. The invite flow runs in order: fetch the user's balance, show
 * InviteModelDialog, then send the vote.
 */
package com.torvolio.app02.module.model;

import com.torvolio.app02.module.recharge.RechargeCenterActivity;
import com.torvolio.app02.R;
import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;

public class ModelPersonInfoPresenter extends BasePresenter<ModelPersonInfoActivity> {
    @Override
    public void attachView(ModelPersonInfoActivity mvpView) {
        super.attachView(mvpView);
        // When the user-info clean event arrives, the activity re-checks attention so the buttons
        // match the current user.
        mRxManager.on("rxbus_clean_userinfo", o -> mvpView.initAttention());
    }

    void getModelDetail(int modelId) {
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/GetModelList/GetDetail"
                , InterfaceAddressBean.AddressList::getCommon_Data)
                .flatMap(addr -> RetrofitHelper.getInstance().torvolioApi.getModelDetail(addr, modelId, BaseInterface.buildEntity()))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(bean -> mMvpView.getModelDetailSuccess(bean),
                        throwable -> mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage())));
    }

    /**
     * Page size is fixed at 20, and both page values are sent as strings.
     */
    public void getModelList(int modelId, int pageIndex) {
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/GetModelList/GetModelDynamic"
                , InterfaceAddressBean.AddressList::getCommon_Data)
                .flatMap(addr -> RetrofitHelper.getInstance().torvolioApi.getModelList(addr, modelId, pageIndex + "", "20", BaseInterface.buildEntity()))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(bean -> {
                    // The button is passed before the list, so it updates even when the page is
                    // empty.
                    mMvpView.showP2PVideo(bean.getModelHomeButton());
                    mMvpView.getModelListSuccess(bean);
                }, throwable -> {
                    mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                    // Also reopens the activity's load-more gate so the page can be retried.
                    mMvpView.getModelListError();
                }));


    }


    /**
     * Shows loading and fetches fresh user info. The balance is truncated to an int for the
     * dialog, so 12.9 becomes 12. The left button opens the recharge center; the right button
     * sends the chosen count to voteForModel.
     */
    public void getYinGuo(final int modelId) {
        UGIndicatorManager.showLoading(mMvpView);
        mRxManager.add(UserInfoRepository.getInstance().getInfoFormNetwork()
                .compose(RxUtil.io_main())
                .subscribe(userInfoBean -> {
                    UGIndicatorManager.dismissLoading();
                    int yinguo = (int) userInfoBean.getDBalance();
                    InviteModelDialog dialog = new InviteModelDialog(mMvpView);
                    dialog.setYinguoCount(yinguo);
                    dialog.setListener(new InviteModelDialog.OnVideoVoteClickListener() {
                        @Override
                        public void onLeftButtonClick(InviteModelDialog dialog) {
                            RechargeCenterActivity.start(mMvpView, 0);
                        }

                        @Override
                        public void onRightButtonClick(InviteModelDialog dialog, int inviteCount) {
                            voteForModel(inviteCount, modelId);
                        }
                    });
                    dialog.show();
                }, throwable -> {
                    mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                }));
    }

    /**
     * The count is multiplied by 100 before sending, so 3 is sent as 300, together with the
     * current user's id.
     */
    public void voteForModel(int count, int modelId) {
        UGIndicatorManager.showLoading(mMvpView);
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/Model/InviteToSocial",
                InterfaceAddressBean.AddressList::getCommon_Data)
                .flatMap(addr -> RetrofitHelper.getInstance().torvolioApi.voteForModel(addr, UserInfoRepository.getInstance().getUserid(), count * 100, modelId, BaseInterface.buildEntity()))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(inviteModelBean -> {
                    UGIndicatorManager.showSuccess(mMvpView.getString(R.string.invite_model_success));
                }, throwable -> mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage())));
    }
}
