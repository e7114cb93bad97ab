/*
 * Loads data for UserCenterFragment and pushes it back through the view's methods. On attach it
 * subscribes to bus events for user info, unread message count and privacy close, each forwarding
 * to the fragment. The fragment calls initUser once, then loadData and getAdData on every refresh,
 * and getVipTips when a non-VIP taps the VIP row. All subscriptions go into mRxManager, which is
 * owned by BasePresenter.
 */
package com.torvolio.app02.module.usercenter;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.UserInfoBean;
import com.torvolio.app02.data.remote.repository.PublicRepository;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.torvolio.app02.module.message.MessageModel;

public class UserCenterPresenter extends BasePresenter<UserCenterFragment> {

    @Override
    public void attachView(UserCenterFragment view) {
        super.attachView(view);
        mRxManager.on("rxbus_userinfo", o -> {
            UserInfoBean.UserInfo userInfo = (UserInfoBean.UserInfo) o;
            // refreshListItem runs before setupUserInfo because the latter reads the VIP notice
            // from the model the former fills.
            view.refreshListItem(userInfo);
            mMvpView.setupUserInfo(userInfo);
        });
        mRxManager.on("rxbus_message_count", o -> view.setUnreadMsgCount((Integer) o));
        mRxManager.on("rxbus_close_privatcy", o -> view.onPrivacyMode());
        MessageModel.countUnReadLocal();
    }

    /**
     * 从网络更新一次个人资料
     */
    public void loadData() {
        // Logged out: the fragment is reset to the logged-out state and the refresh indicator
        // stopped without any request.
        if (!UserInfoRepository.getInstance().isLogined()) {
            mMvpView.cleanUserInfo();
            mMvpView.refreshComplete();
        } else {
            // The fetched info is not applied here; success and failure alike only end the
            // pull-to-refresh.
            mRxManager.add(UserInfoRepository.getInstance()
                    .getInfoFormNetwork()
                    .subscribe(
                            userInfo -> mMvpView.refreshComplete(),
                            throwable -> {
                                throwable.printStackTrace();
                                mMvpView.refreshComplete();
                            })
            );
        }
    }

    public void initUser() {
        mRxManager.add(UserInfoRepository.getInstance().getUserInfo()
                .compose(RxUtil.io_main())
                .subscribe(
                        userInfo -> {
                            mMvpView.refreshListItem(userInfo);
                            mMvpView.setupUserInfo(userInfo);
                        }, throwable -> {
                        })
        );
    }

    public void getAdData(){
        mRxManager.add(PublicRepository.getInstance()
                .getAdBean("userpage")
                .subscribe(
                        adTypeBean -> {
                            mMvpView.showAd(adTypeBean);
                        },throwable -> {
                        }
                )
        );

    }

    public void getVipTips(){
        mRxManager.add(
                PublicRepository.getInstance()
                        .getTip(8)
                        .compose(RxUtil.io_main())
                        .map(tipsInfoBeanZYBaseBean ->
                                tipsInfoBeanZYBaseBean.getData().getTips().get(0).getSActivityDesp()
                        )
                        .subscribe(
                                mMvpView::showToVip,
                                throwable -> mMvpView.showToVip("老板~，您还不是VIP呢~加入VIP，福利大大的哟~")
                        )
        );
    }


}
