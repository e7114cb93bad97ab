/*
 * Presenter for the sign-in page. It loads the seven-day reward data and submits the daily
 * sign-in, reporting results through SigninContract.View. Each subscription is added to
 * mRxManager. A successful sign-in triggers a reload of the reward data so the calendar shows the
 * new state.
 */
package com.torvolio.app02.module.signin;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.PublicRepository;

public class SigninPresenter extends BasePresenter<SigninFragment> implements SigninContract.Presenter {

    /**
     * Contract view given at construction; signin also uses the base presenter's mMvpView, so both
     * must refer to the attached fragment.
     */
    private SigninContract.View view;

    public SigninPresenter(SigninContract.View view) {
        this.view = view;
    }

    @Override
    public void getSerializeLoginPrise() {
        mRxManager.add(
                PublicRepository.getInstance().getSerializeLoginPrise()
                        .compose(RxUtil.io_main())
                        .map(RxUtil.businessError())
                        .subscribe(data -> {
                                    // Both the success and error branches call showBaseContent and
                                    // refreshComplete, so the content view and pull-to-refresh are
                                    // restored whichever way the request ends.
                                    view.showData(data);
                                    view.showBaseContent();
                                    view.refreshComplete();
                                }, e -> {
                                    view.showErrorMsg(ExceptionEngine.handleException(e).getMessage());
                                    view.showBaseContent();
                                    view.refreshComplete();
                                }
                        ));
    }

    @Override
    public void signin() {
        // Needs mMvpView, so the fragment must have called attachView first; the fragment does
        // this in initView.
        UGIndicatorManager.showLoading(mMvpView.getActivity());
        // Builds the endpoint URL for /Login/SignUp from the auth base address, then posts the
        // sign-in entity to that URL.
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/Login/SignUp", (bean) -> bean.getAuth())
                .flatMap((url) -> RetrofitHelper.getInstance().torvolioApi.signUp(url, BaseInterface.buildEntity(true)))
                .compose(RxUtil.io_main())
                .subscribe(base -> {
                    view.showBaseContent();
                    if (base.isSuccess()) {
                        view.signinSuccess();
                        // Reloads the data so the calendar icons and the button state reflect the
                        // claimed reward.
                        getSerializeLoginPrise();
                        EAUtil.traceTDEvent("领取每日登录奖励成功");
                        mRxManager.post("rxbus_event_signin_success", "signined");
                    } else if(base.getStatus() == -300){
                        view.showErrorMsg("您已经领过了");
                        view.signinSuccess();
                        mRxManager.post("rxbus_event_signin_success", "signined");

                    } else {
                        view.showErrorMsg(base.getMsg());
                    }
                }, (e) -> {
                    view.signinError(ExceptionEngine.handleException(e).getMessage());
                    view.showBaseContent();
                }));
    }
}
