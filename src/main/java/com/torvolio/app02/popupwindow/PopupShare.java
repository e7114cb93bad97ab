/*
 * Builds a share sheet for a product or a crowd item, configured with chained calls. setShareBean
 * must come first, because the message, title and image setters write into the bean it creates.
 * build() then derives the share URL: a product URL is built at once, while a crowd URL is filled
 * in later when an address lookup emits. Each click either shares through ThirdRepository with a
 * numeric target, copies the URL, or adds a favorite, and then dismisses. PopupSubscriber reports
 * each share result and fires shareCallback on success.
 */
package com.torvolio.app02.popupwindow;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BasePopup;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.view.RechargeVipItem;
import com.torvolio.app02.data.bean.BaseBean;
import com.torvolio.app02.data.bean.ProductIdBean;
import com.torvolio.app02.data.bean.ShareBean;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.PublicRepository;
import com.torvolio.app02.data.remote.repository.ThirdRepository;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PopupShare extends BasePopup implements View.OnClickListener {

    /**
     * Without a type argument, the sheet keeps the default product type.
     */
    public PopupShare(Activity context) {
        super(context, R.layout.popup_share);
        initView();
    }

    public interface ShareType {
        int PRODUCT = 0;
        int CROWD = 1;
    }

    /**
     * Null until setShareBean is called.
     */
    private ShareBean shareBean;
    private int shareType = ShareType.PRODUCT;

    public PopupShare(Activity activity, int shareType) {
        super(activity, R.layout.popup_share);
        this.shareType = shareType;
        initView();
    }


    /**
     * The argument's type follows shareType: a ProductIdBean for PRODUCT and an Integer product id
     * for CROWD. Any other type leaves a blank bean.
     */
    public PopupShare setShareBean(Object object) {
        ShareBean shareBean = new ShareBean();
        switch (shareType) {
            case ShareType.PRODUCT:
                ProductIdBean productIdBean = (ProductIdBean) object;
                shareBean.setProductId(productIdBean.getProductId());
                shareBean.setCategoryId(productIdBean.getCategoryId());
                // For category 1000 the target is the content id; for any other category it is the
                // video id.
                shareBean.setTargetId(productIdBean.getCategoryId() == 1000 ? productIdBean.getContentId() : productIdBean.getVideoId());
                shareBean.setContentId(productIdBean.getContentId());
                shareBean.setFreeContent(productIdBean.isFreeContent());
                break;
            case ShareType.CROWD:
                Integer productId = (Integer) object;
                shareBean.setProductId(productId);
                break;
        }
        this.shareBean = shareBean;
        return this;
    }

    public PopupShare setmMessage(String mMessage) {
        shareBean.setMessage(mMessage);
        return this;
    }

    public PopupShare setmTitle(String mTitle) {
        shareBean.setTitle(mTitle);
        return this;
    }

    public PopupShare setImgUrl(String mUrl) {
        shareBean.setImgUrl(mUrl);
        return this;
    }

    public PopupShare build() {
        switch (shareType) {
            case ShareType.PRODUCT:
                // For example, product 12, content 34 and category 1000 give
                // "?ProductId=12&ContentId=34&ProductType=1000&ShareFrom=Android", appended to the
                // configured share URL.
                String param = "?ProductId=" + shareBean.getProductId() + "&ContentId=" +
                        shareBean.getContentId() + "&ProductType=" + shareBean.getCategoryId() + "&ShareFrom=Android";
                String shareLink = InterfaceAddressRepository.getInstance().getShareUrl() + param;
                shareBean.setUrl(shareLink);
                break;
            case ShareType.CROWD:
                // The crowd link is set asynchronously when the address lookup emits. Errors leave
                // the URL unset, and share or copy clicks then report a failure instead.
                InterfaceAddressRepository.getInstance().getInterfaceAddress()
                        .map(interfaceAddressBean ->
                                interfaceAddressBean.getOuterLink().getCROWDINFO())
                        .subscribe(link ->
                                PopupShare.this.shareBean.setUrl(link + "?CrowdId=" + shareBean.getProductId()), throwable -> {});
                break;
        }
        return this;
    }


    /**
     * Keeps the favorite and copy views so the disable methods can hide them. Dismissing the sheet
     * also dismisses the global loading indicator.
     */
    protected void initView() {
        rootView.findViewById(R.id.sina).setOnClickListener(this);
        rootView.findViewById(R.id.pengyouquan).setOnClickListener(this);
        rootView.findViewById(R.id.weixin).setOnClickListener(this);
        rootView.findViewById(R.id.qq).setOnClickListener(this);
        rootView.findViewById(R.id.qzone).setOnClickListener(this);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        favoriteView = rootView.findViewById(R.id.favorite);
        copyView = rootView.findViewById(R.id.copy);

        favoriteView.setOnClickListener(this);
        copyView.setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                UGIndicatorManager.dismissLoading();
            }
        });
    }

    private RechargeVipItem favoriteView;
    private RechargeVipItem copyView;
    private UGCallback<Boolean> shareCallback;

    @Override
    public void onClick(View v) {
        // Cancel and favorite don't need the URL, so they are exempt from the crowd check.
        if (shareType == ShareType.CROWD && TextUtils.isEmpty(shareBean.getUrl())
                && v.getId() != R.id.cancel && v.getId() != R.id.favorite) {
            UGIndicatorManager.showError("分享失败");
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.sina:
                // Each platform button sets its own target number before sharing: 3 for sina, 1
                // for pengyouquan, 2 for weixin, 4 for qq and 5 for qzone.
                shareBean.setTarget(3);
                ThirdRepository.getInstance().shareTo(context, shareBean, new PopupSubscriber());
                break;
            case R.id.pengyouquan:
                shareBean.setTarget(1);
                ThirdRepository.getInstance().shareTo(context, shareBean, new PopupSubscriber());
                break;
            case R.id.weixin:
                shareBean.setTarget(2);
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
            case R.id.copy:
                // Copies whatever URL build() has set.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareBean.getUrl());
                UGIndicatorManager.showCriTips("复制成功");
                break;
            case R.id.favorite:
                favorite();
                break;
        }
        // Every path, including cancel, which has no case of its own, ends by dismissing. A
        // favorite request goes on after the sheet closes.
        dismiss();
    }

    /**
     * Hides the favorite option and returns this for chaining.
     */
    public PopupShare disableFavorite() {
        favoriteView.setVisibility(View.GONE);
        return this;
    }

    public PopupShare disableCopy() {
        copyView.setVisibility(View.GONE);
        return this;
    }

    /**
     * Called with true only after a successful share; failures never call it.
     */
    public PopupShare setShareCallback(UGCallback<Boolean> shareCallback) {
        this.shareCallback = shareCallback;
        return this;
    }

    /**
     * 添加收藏
     */

    public void favorite() {
        // If the user is not logged in, this opens the login popup and stops.
        if(PopupLogin.isShowLoginView(context)) return;
        // The collection category comes from the share bean: 1002 gives 3, 1006 gives 4, free
        // content otherwise gives 1, and anything else gives 2. For example, free content in
        // category 1000 gives 1.
        int categoryId = 2;
        if (shareBean.getCategoryId() == 1002)
            categoryId = 3;
        else if (shareBean.getCategoryId() == 1006)
            categoryId = 4;
        else if (shareBean.isFreeContent()) categoryId = 1;
        // io_main sets the threads for the request. Success shows a tip, and an error shows the
        // message that ExceptionEngine derives from the throwable.
        PublicRepository.getInstance().addCollection(shareBean.getProductId(), shareBean.getContentId(), categoryId)
                .compose(RxUtil.io_main())
                .subscribe(baseBean -> UGIndicatorManager.showCriTips("收藏成功"),
                        throwable -> UGIndicatorManager.showError(ExceptionEngine.handleException(throwable).getMessage()));
    }

    /**
     * Handles each share result: onNext fires the callback and then shows the server message, and
     * onError shows the error text, or a fixed failure text when the message is empty.
     */
    private class PopupSubscriber implements Observer<BaseBean> {

        @Override
        public void onSubscribe(@NonNull Disposable d) {

        }

        @Override
        public void onNext(@NonNull BaseBean baseBean) {
            if (shareCallback != null) {
                shareCallback.callback(true);
            }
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
