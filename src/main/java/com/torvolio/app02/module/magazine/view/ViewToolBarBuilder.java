/*
 * Drives a bottom toolbar of comment, share, favorite, praise and sound controls for one product.
 * Setters store the product, its ProductIdBean, the counts and the callbacks. Clicks, filtered by
 * NoDoubleClickListener, open the chat or share popup or send favorite and praise requests through
 * PublicRepository. Each successful action bumps its counter in numJsonObject and redraws that
 * number, so setNum or updateNumByProduct must run before any action succeeds. Network
 * subscriptions are gathered in rxManager and dropped, along with the chat popup, in onDestroy.
 */
package com.torvolio.app02.module.magazine.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.mvp.RxManager;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.NoDoubleClickListener;
import com.torvolio.app02.common.utils.NumberHelper;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.StringUtils;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.view.ImageClick;
import com.torvolio.app02.data.bean.CriticalBean;
import com.torvolio.app02.data.bean.ProductIdBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.data.remote.repository.PublicRepository;
import com.torvolio.app02.popupwindow.PopupChat;
import com.torvolio.app02.popupwindow.PopupLogin;
import com.torvolio.app02.popupwindow.PopupShare;

import io.reactivex.disposables.Disposable;

/**
 * 屏幕的工具栏
 */
public class ViewToolBarBuilder {

    /**
     * Supplies the share text and image and the counts for updateNumByProduct; share does nothing
     * while it is null.
     */
    private UGProduct mProduct;
    private TextView commentView;
    private RelativeLayout commentRLView;
    private RelativeLayout shareRLView;
    private RelativeLayout praiseRLView;
    private RelativeLayout favoriteRLView;
    private Activity context;
    private PopupChat popupChat;
    private ImageClick soundView;
    private PopupShare popupShare;
    private PopupChat.ChatSender chatSender;
    private UGCallback<Integer> clickAllCommentCallback;
    private TextView commentNumView, praiseNumView, shareNumView, favoriteNumView;
    /**
     * Counts shown on the toolbar; the add methods increment it in place, so it must be set first.
     */
    private CriticalBean.InteractiveList numJsonObject;
    /**
     * Ids and category used by the favorite, praise, chat and share actions; favorite and doPraise
     * read it without a null check, so it must be set before those buttons are used.
     */
    private ProductIdBean productIdBean;
    private UGCallback<Integer> favoriteCallback;//内容被收藏回调
    private RxManager rxManager;
    private View root;

    public static ViewToolBarBuilder create(Activity activity) {
        return new ViewToolBarBuilder(activity);
    }
    public static ViewToolBarBuilder create(Activity activity,View root) {
        return new ViewToolBarBuilder(activity,root);
    }

    public ViewToolBarBuilder(Activity activity) {
        this.context = activity;
        init();
    }
    public ViewToolBarBuilder(Activity activity,View root) {
        this.context = activity;
        this.root=root;
        init();
    }

    private void init() {
        rxManager = new RxManager();
        // With no root given, the toolbar is looked up in the Activity's layout as bottom_menu,
        // which must already be set.
        if (root == null)root= context.findViewById(R.id.bottom_menu);
        commentView = root.findViewById(R.id.comment);
        shareRLView = root.findViewById(R.id.share_rl);
        favoriteRLView = root.findViewById(R.id.favorite_rl);
        commentRLView = root.findViewById(R.id.comment_rl);
        soundView = root.findViewById(R.id.sound);
        praiseRLView = root.findViewById(R.id.praise_rl);
        commentNumView = root.findViewById(R.id.comment_num);
        praiseNumView = root.findViewById(R.id.pointpraise_num);
        shareNumView = root.findViewById(R.id.share_num);
        favoriteNumView = root.findViewById(R.id.favorite_num);

        // When isScokpuppet2 is set, the share item is made zero wide as well as invisible, so it
        // takes no space yet stays in the layout.
        if (!UGirlApplication.isScokpuppet2) {
            shareRLView.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.LayoutParams params = shareRLView.getLayoutParams();
            params.width = 0;
            shareRLView.setLayoutParams(params);
            shareRLView.setVisibility(View.INVISIBLE);
        }


        // Each item gets the listener only if it was found in this root.
        if (commentView != null)
            commentView.setOnClickListener(onClickListener);
        if (shareRLView != null)
            shareRLView.setOnClickListener(onClickListener);
        if (favoriteRLView != null)
            favoriteRLView.setOnClickListener(onClickListener);
        if (commentRLView != null)
            commentRLView.setOnClickListener(onClickListener);
        if (praiseRLView != null)
            praiseRLView.setOnClickListener(onClickListener);
    }

    /**
     * Hides the whole comment block, its count included, whereas hideComment hides only the
     * comment entry.
     */
    public ViewToolBarBuilder hideCommentAll() {
        if (commentRLView != null)
            commentRLView.setVisibility(View.GONE);
        return this;
    }

    public ViewToolBarBuilder hideComment() {
        if (commentView != null)
            commentView.setVisibility(View.GONE);
        return this;
    }

    /**
     * Dispatches by view id. The comment entry opens the chat popup, while the comment block only
     * reports 0 to clickAllCommentCallback.
     */
    private NoDoubleClickListener onClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.comment:
                    showPopupChat("", false);
                    break;
                case R.id.comment_rl:
                    if (clickAllCommentCallback != null)
                        clickAllCommentCallback.callback(0);
                    break;
                case R.id.share_rl:
                    doShare();
                    break;
                case R.id.favorite_rl:
                    favorite();
                    break;
                case R.id.praise_rl:
                    doPraise();
                    break;
            }
        }
    };


    /**
     * Returns early while the login popup is needed. The popup is created once and reused. Opening
     * a topic clears userId so the chat is not aimed at a user, and addTopic runs after show.
     */
    public void showPopupChat(String userId, boolean isOpenTopic) {
        if (PopupLogin.isShowLoginView(context)) return;
        if (popupChat == null) popupChat = new PopupChat(context);
        userId = isOpenTopic? "" : userId;
        popupChat
                .setProductIdBean(productIdBean)
                .setChatSender(chatSender)
                .setChatSender(new PopupChat.ChatSender() {
                    @Override
                    public void sendComment(CriticalBean.CriticalList critical) {
                        addCritical();
                        if (chatSender != null) chatSender.sendComment(critical);
                    }
                })
                .setChat(userId)
                .show();

        if (isOpenTopic) popupChat.addTopic();
    }


    /**
     * Picks favoriteType in this order: category 1002 gives 3 whatever else holds; otherwise
     * non-free content gives 2 with contentId 0; otherwise category 1006 gives 4; anything else
     * gives 1. Example: a non-free item in category 1006 is sent as type 2 with contentId 0.
     */
    public void favorite() {
        if (PopupLogin.isShowLoginView(context)) return;
        final int favoriteType;
        int contentId = productIdBean.getContentId();
        if (productIdBean.getCategoryId() == 1002) {
            favoriteType = 3;
        } else if (!productIdBean.isFreeContent()) {
            // whole album is collected, not a single content item
            favoriteType = 2;
            contentId = 0;
        } else if (productIdBean.getCategoryId() == 1006) {
            favoriteType = 4;
        } else {
            favoriteType = 1;
        }

        Disposable disposable = PublicRepository.getInstance().addCollection(productIdBean.getProductId(), contentId, favoriteType)
                .compose(RxUtil.io_main())
                .subscribe(baseBean -> {
                    if (favoriteType == 2) {
                        UGIndicatorManager.showCriTips("收藏专辑成功");
                    } else if (favoriteType == 1) {
                        UGIndicatorManager.showCriTips("收藏图片成功");
                    } else {
                        UGIndicatorManager.showCriTips("收藏成功");
                    }
                    if (favoriteCallback != null) favoriteCallback.callback(favoriteType);
                    addFavorite();
                }, throwable -> UGIndicatorManager.showError(ExceptionEngine.handleException(throwable).getMessage()));
        // Registered with rxManager, which onDestroy clears.
        rxManager.add(disposable);

    }

    private void doPraise() {
        if (PopupLogin.isShowLoginView(context)) return;
        // Category 1000 praises the content id; every other category uses the video id.
        int flag = productIdBean.getCategoryId() == 1000 ? productIdBean.getContentId() : productIdBean.getVideoId();

        Disposable disposable = PublicRepository.getInstance().praise(productIdBean.getCategoryId(), productIdBean.getProductId(), flag)
                .compose(RxUtil.io_main())
                .subscribe(baseBean -> {
                    // A missing server message is replaced by the default success text before it
                    // is shown.
                    if (StringUtils.isEmpty(baseBean.getMsg())) baseBean.setMsg("点赞成功");
                    UGIndicatorManager.showSuccess(baseBean.getMsg());
                    addPraise();
                }, throwable -> UGIndicatorManager.showError(ExceptionEngine.handleException(throwable).getMessage()));
        rxManager.add(disposable);
    }

    private void doShare() {
        // Needs the product for the title, description and image, so nothing happens until
        // setmProduct has been called.
        if (mProduct == null) return;
        if (popupShare == null) popupShare = new PopupShare(context);
        popupShare
                .setShareBean(productIdBean)
                .setmMessage(mProduct.getSDesp())
                .setmTitle(mProduct.getSProductName())
                .setImgUrl(mProduct.getSImg())
                .setShareCallback(new UGCallback<Boolean>() {
                    @Override
                    public void callback(Boolean param) {
                        // Only a callback with true counts as a share.
                        if (param) addShare();
                    }
                })
                .disableFavorite()
                .build()
                .show();
    }


    public ViewToolBarBuilder setmProduct(UGProduct mProduct) {
        this.mProduct = mProduct;
        return this;
    }

    public ViewToolBarBuilder setChatSender(PopupChat.ChatSender chatSender) {
        this.chatSender = chatSender;
        return this;
    }

    public ViewToolBarBuilder setClickAllCommentCallback(UGCallback<Integer> clickAllCommentCallback) {
        this.clickAllCommentCallback = clickAllCommentCallback;
        return this;
    }

    public ViewToolBarBuilder switchVisibility() {
        root.setVisibility(root.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        return this;
    }

    public ViewToolBarBuilder setVisibility(int visibility) {
        root.setVisibility(visibility);
        return this;
    }

    public ViewToolBarBuilder hide() {
        root.setVisibility(View.GONE);
        return this;
    }

    public ViewToolBarBuilder show() {
        root.setVisibility(View.VISIBLE);
        return this;
    }

    public ViewToolBarBuilder disableFavorite() {
        favoriteRLView.setVisibility(View.GONE);
        return this;
    }

    /**
     * Reveals the sound button as it installs the callback.
     */
    public ViewToolBarBuilder setSoundCallBack(UGCallback<Boolean> callback) {
        soundView.setVisibility(View.VISIBLE);
        soundView.setOnClickCallback(callback);
        return this;
    }

    /**
     * Reports the sound button's selected state.
     */
    public boolean isSoundSelect() {
        return soundView.isSelected();
    }

    public ViewToolBarBuilder setProductIdBean(ProductIdBean type) {
        productIdBean = type;
        return this;
    }

    public ViewToolBarBuilder setFavoriteCallback(UGCallback<Integer> callback) {
        this.favoriteCallback = callback;
        return this;
    }

    public void setNum(CriticalBean.InteractiveList jsonObject) {
        numJsonObject = jsonObject;
        updateNum();
    }

    /**
     * numJsonObject must be set; each number view is updated only when it is present in the root.
     */
    public void updateNum() {
        if (commentNumView != null)
            commentNumView.setText(NumberHelper.toCommentNumber(numJsonObject.getICritical()));
        if (praiseNumView != null)
            praiseNumView.setText(NumberHelper.toCommentNumber(numJsonObject.getIPraise()));
        if (shareNumView != null)
            shareNumView.setText(NumberHelper.toCommentNumber(numJsonObject.getIShare()));
        if (favoriteNumView != null)
            favoriteNumView.setText(NumberHelper.toCommentNumber(numJsonObject.getICollection()));
    }

    /**
     * Copies the praise, share and comment counts from the product; the collection count stays at
     * a new InteractiveList's initial value.
     */
    public void updateNumByProduct() {
        if (mProduct == null) return;
        CriticalBean.InteractiveList list = new CriticalBean.InteractiveList();
        list.setIPraise(mProduct.getIPraise());
        list.setIShare(mProduct.getIShare());
        list.setICritical(mProduct.getICritical());
        setNum(list);
    }


    /**
     * The add methods change only the local count and its label, and unlike updateNum they assume
     * the view exists.
     */
    public void addPraise() {
        numJsonObject.setIPraise(numJsonObject.getIPraise() + 1);
        praiseNumView.setText(NumberHelper.toCommentNumber(numJsonObject.getIPraise()));
    }

    public void addFavorite() {
        numJsonObject.setICollection(numJsonObject.getICollection() + 1);
        favoriteNumView.setText(NumberHelper.toCommentNumber(numJsonObject.getICollection()));
    }

    public void addShare() {
        numJsonObject.setIShare(numJsonObject.getIShare() + 1);
        shareNumView.setText(NumberHelper.toCommentNumber(numJsonObject.getIShare()));
    }

    public void addCritical() {
        numJsonObject.setICritical(numJsonObject.getICritical() + 1);
        commentNumView.setText(NumberHelper.toCommentNumber(numJsonObject.getICritical()));
    }

    /**
     * Clears rxManager, which holds the favorite and praise subscriptions, and destroys the chat
     * popup if one was made.
     */
    public void onDestroy(){
        rxManager.clear();
        if(popupChat!=null)popupChat.onDestroy();
    }
}
