/*
 * Shows a sheet for sharing the app itself. The constructor starts an address lookup and, when it
 * succeeds, builds a ShareBean from the app-share info, with the app name as its title. That
 * subscription is kept in rxManager and cleared when the sheet is dismissed. Platform clicks call
 * ThirdRepository.shareTo with a numeric target and leave the sheet open. Cancel, and any click
 * that reaches the default case, dismisses it.
 */
package com.torvolio.app02.popupwindow;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BasePopup;
import com.torvolio.app02.base.mvp.RxManager;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.BaseBean;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.ShareBean;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.ThirdRepository;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Description:分享App
 */

public class PopupShareApp extends BasePopup implements View.OnClickListener {
    private ShareBean shareBean;
    /**
     * Holds the lookup subscription so the dismiss handler can clear it.
     */
    private RxManager rxManager = new RxManager();

    public PopupShareApp(Activity context) {
        super(context, R.layout.popup_share_app);
        rootView.findViewById(R.id.popup_shareapp_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.sina).setOnClickListener(this);
        rootView.findViewById(R.id.pengyouquan).setOnClickListener(this);
        rootView.findViewById(R.id.weixin).setOnClickListener(this);
        rootView.findViewById(R.id.qq).setOnClickListener(this);
        rootView.findViewById(R.id.qzone).setOnClickListener(this);

        // Because io_main is applied before map, the mapping and the subscriber both run after the
        // switch that io_main sets up.
        rxManager.add(InterfaceAddressRepository.getInstance().getInterfaceAddress()
                .compose(RxUtil.io_main())
                .map(InterfaceAddressBean::getAppShareInfo)
                .subscribe(appShareInfo -> {
                    // The bean is created only on success. After an error it stays null, and
                    // onClick then ignores the platform buttons.
                    shareBean = new ShareBean();
                    shareBean.setTitle(context.getResources().getString(R.string.app_name));
                    shareBean.setMessage(appShareInfo.getSDesp());
                    shareBean.setUrl(appShareInfo.getSUrl());
                    shareBean.setImgUrl(appShareInfo.getSImage());
                }, throwable -> UGIndicatorManager.showError(TextUtils.isEmpty(throwable.getMessage())
                        ? "分享失败" : throwable.getMessage())));
        setOnDismissListener(() -> rxManager.clear());
    }

    @Override
    public void onClick(View v) {
        // Until the share info loads, every click except cancel is ignored.
        if (shareBean == null && v.getId() != R.id.popup_shareapp_cancel)
            return;
        // Unlike PopupShare, a share click doesn't close the sheet; only the default case
        // dismisses it.
        switch (v.getId()) {

            case R.id.pengyouquan:
                // Target numbers match PopupShare: 1 for pengyouquan, 2 for weixin, 3 for sina, 4
                // for qq and 5 for qzone.
                shareBean.setTarget(1);
                ThirdRepository.getInstance().shareTo(context, shareBean, new PopupSubscriber());
                break;
            case R.id.weixin:
                shareBean.setTarget(2);
                ThirdRepository.getInstance().shareTo(context, shareBean, new PopupSubscriber());
                break;
            case R.id.sina:
                shareBean.setTarget(3);
                ThirdRepository.getInstance().shareTo(context, shareBean, new PopupSubscriber());
                break;
            case R.id.qq:
                shareBean.setTarget(4);
                ThirdRepository.getInstance().shareTo(context, shareBean, new PopupSubscriber());
                break;
            case R.id.qzone:
                shareBean.setTarget(5);
                ThirdRepository.getInstance().shareTo(context, shareBean, new PopupSubscriber());
                break;

            default:
                dismiss();
                break;
        }
    }

    /**
     * Shows the server message on success, and on error shows the error text or a fixed failure
     * text; there is no share callback here.
     */
    private class PopupSubscriber implements Observer<BaseBean> {

        @Override
        public void onSubscribe(@NonNull Disposable d) {

        }

        @Override
        public void onNext(@NonNull BaseBean baseBean) {
            UGIndicatorManager.showSuccess(baseBean.getMsg());
        }

        @Override
        public void onError(@NonNull Throwable e) {
            if (TextUtils.isEmpty(e.getMessage())) {
                UGIndicatorManager.showError("分享失败");
            } else {
                UGIndicatorManager.showError(e.getMessage());
            }
        }

        @Override
        public void onComplete() {

        }
    }
}
