/*
 * Wires the main screen to app-wide bus events and, on each attach, may offer a download prompt
 * for a companion social app. attachView registers listeners on mRxManager for sign-in changes,
 * unread message counts, user info and the privacy dialog closing, and each listener forwards to a
 * view method. It then starts a local unread count and the tip request. The tip request is skipped
 * when the app is already installed; otherwise it resolves the endpoint address, fetches the
 * message and builds a dialog from the first returned entry.
 */
package com.torvolio.app02.module.main;

import com.torvolio.app02.R;
import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.SocialUtil;
import com.torvolio.app02.common.view.CustomDialog;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.PopDownloadSocialTip;
import com.torvolio.app02.data.bean.UserInfoBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.module.message.MessageModel;

public class MainPresenter extends BasePresenter<MainActivity02> {
    @Override
    public void attachView(MainActivity02 mMvpView) {
        super.attachView(mMvpView);


        // Clearing user info and a successful sign-in both lead to the same judgeIsSign check, so
        // the view re-evaluates sign-in state either way.
        mRxManager.on("rxbus_clean_userinfo", o ->
                mMvpView.judgeIsSign());

        mRxManager.on("rxbus_event_signin_success", obj ->
                mMvpView.judgeIsSign());

        // The payload is cast to Integer, so whatever posts this event must send an Integer or the
        // cast throws.
        mRxManager.on("rxbus_message_count", obj ->
                mMvpView.showMessageCount((Integer) obj));

        mRxManager.on("rxbus_userinfo", (UserInfoBean.UserInfo userInfo) -> mMvpView.showTaskRedPoint(userInfo));

        mRxManager.on("rxbus_close_privatcy", (Object o) -> mMvpView.showNormal());

        // The listeners are registered above first, so a count posted by this call can reach
        // showMessageCount.
        MessageModel.countUnReadLocal();


        getDownloadSocialTips();

    }


    /**
     * 获取下载优漾的提示
     */
    private void getDownloadSocialTips() {
        // No request is made at all when the social app is already on the device.
        if (SocialUtil.hasInstallSocialApp(mMvpView)) {
            return;//社交类app存在
        }
        mRxManager.add(
                InterfaceAddressRepository.getInstance()
                        .genAddrByKey("/PublicMessage/GetMessage", InterfaceAddressBean.AddressList::getMessage)
                        .flatMap(address ->
                                RetrofitHelper.getInstance().torvolioApi.popDownloadSocialTip(address, BaseInterface.buildEntity(true)))
                        .compose(RxUtil.io_main())
                        .map(RxUtil.businessError())
                        .subscribe(publicMessageInfoData -> {
                            // A zero count means there is nothing to offer; otherwise only the
                            // first entry in the data list is used.
                            if (publicMessageInfoData.getPublicMessageInfo().getCount() != 0) {
                                PopDownloadSocialTip.PublicMessageInfo.PublicMessageInfoData downloadHapppyU = publicMessageInfoData.getPublicMessageInfo().getData().get(0);

                                new CustomDialog.Builder(mMvpView)
                                        .setMessage(downloadHapppyU.getsTitle())
                                        .setTitleBg(R.drawable.customdialog_title_bg_zhongchou)
                                        .setNegativeButton(R.string.let_me_see, (dialog, which) -> dialog.dismiss())
                                        .setPositiveButton(R.string.download_now, (dialog, which) -> {
                                            dialog.dismiss();

                                            // The download target comes from the entry's
                                            // getsMessageNoTag value, not from the title shown in
                                            // the dialog.
                                            SocialUtil.goDownLoadSocial(mMvpView, downloadHapppyU.getsMessageNoTag());//下载

                                        }).create().show();
                            }

                        }, e -> mMvpView.showErrorMsg(e.getMessage())));
    }


}
