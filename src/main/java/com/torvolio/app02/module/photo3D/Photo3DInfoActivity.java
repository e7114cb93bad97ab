/*
 * Shows the detail page of a 3D album, identified by a product id from the start intent or from
 * saved state. The first window focus triggers the presenter's detail request. The presenter
 * answers with showProductDetail, which fills the cover, title counter, model info and toolbar, or
 * with showProductDetailError, which closes the page. A network reconnect retries while no detail
 * is loaded. Tapping play opens Photo3DViewActivity when there is content and the user may play;
 * otherwise it shows membership tips or the login popup.
 */
package com.torvolio.app02.module.photo3D;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.BaseShareActivity;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.PreferencesUtils;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.view.ImageClick;
import com.torvolio.app02.data.bean.Photo3DContentBean;
import com.torvolio.app02.data.bean.Photo3DRelativeBean;
import com.torvolio.app02.data.bean.ProductIdBean;
import com.torvolio.app02.module.common.ModelShowLayout;
import com.torvolio.app02.module.magazine.view.ViewToolBarBuilder;
import com.torvolio.app02.module.recharge.RechargeCenterActivity;
import com.torvolio.app02.popupwindow.PopupLogin;

import java.util.List;

public class Photo3DInfoActivity  extends BaseShareActivity{

    private static final String TAG = "Photo3DInfoActivity";

    /**
     * Key for the product id in both the intent extras and the saved state.
     */
    private static final String PRODUCT_ID_TAG = "ProductId";

    @BindView(R.id.title_back)
    FrameLayout mTitleBack;
    @BindView(R.id.title_index)
    TextView mTitleIndex;
    @BindView(R.id.model_layout)
    ModelShowLayout mModelLayout;
    @BindView(R.id.vip_title_layout)
    RelativeLayout mVipTitleLayout;
    @BindView(R.id.photo_cover)
    RecycleSimpleDraweeView mPhotoCover;
    @BindView(R.id.icon_play)
    ImageClick mIconPlay;
    @BindView(R.id.control_layout)
    LinearLayout mControlLayout;
    @BindView(R.id.pointpraise)
    ImageView mPointpraise;
    @BindView(R.id.pointpraise_num)
    TextView mPointpraiseNum;
    @BindView(R.id.praise_rl)
    RelativeLayout mPraiseRl;
    @BindView(R.id.share)
    ImageView mShare;
    @BindView(R.id.share_num)
    TextView mShareNum;
    @BindView(R.id.share_rl)
    RelativeLayout mShareRl;
    @BindView(R.id.bottom_menu)
    LinearLayout mBottomMenu;

    /**
     * Optional action run once after the next detail response, then cleared.
     */
    private Runnable mRunAfterRequest;

    /**
     * Guards the one-time request made from onWindowFocusChanged; onCreate resets it.
     */
    private boolean isInit;

    /**
     * Zero means missing, and getProductIdByArgs closes the page in that case.
     */
    private int mProductId;
    private ViewToolBarBuilder viewToolBarBuilder;
    private Photo3DInfoPresenter presenter;
    /**
     * Null until the first detail response; startPlay and onNetChange check it to tell whether
     * data has loaded.
     */
    private Photo3DContentBean.DataBean mDataBean;

    public static void start(Context context, int productId) {
        Intent intent = new Intent();
        intent.setClass(context, Photo3DInfoActivity.class);
        intent.putExtra(PRODUCT_ID_TAG, productId);
        // With CLEAR_TOP, an existing instance in the task is brought forward and the activities
        // above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and the content view; they keep the screen on
        // and hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mPageName = "3D专辑";
        super.onCreate(savedInstanceState);
        isInit = false;
        setBaseContentView(R.layout.photo_3d_info_layout);
        ButterKnife.bind(this);
        // Saved state wins over the intent, so a recreated page keeps the id written in
        // onSaveInstanceState.
        getProductIdByArgs(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
        // The presenter is built even when the id check has called finish(), because finish() does
        // not stop onCreate; the request itself waits for window focus, which checks isFinishing.
        presenter = new Photo3DInfoPresenter();
        presenter.attachView(this);
        initView();
    }

    private void initView() {
        Photo3DInfoActivity that = this;

        // ImageClick passes true for a click to act on; the icon is then deselected and playback
        // is attempted.
        mIconPlay.setOnClickCallback((isClickCallback) -> {
            if(isClickCallback) {
                that.mIconPlay.setSelected(false);
                that.startPlay();
            }
        });
        mModelLayout.hideUserText();

        viewToolBarBuilder = ViewToolBarBuilder.create(this)
                .setProductIdBean(new ProductIdBean(mProductId, 1007));
        // The toolbar stays hidden until showProductDetail has product data.
        viewToolBarBuilder.hide();
    }

    public void startPlay() {
        // Ignored until the detail has loaded.
        if(mDataBean == null) {
            return;
        }
        // Play is allowed when the preference is true, or unset (default true), or when the user
        // is logged in; otherwise the login popup is shown instead.
        if(PreferencesUtils.getBoolean(this, "pref_photo_3d_first", true)
                || UGirlApplication.getSession().isLogined()) {
            // With no content, tips for channel 3 are fetched and end in showVipTips; with
            // content, the viewer opens.
            if(mDataBean.getMagazineContentList() == null ||
                    mDataBean.getMagazineContentList().isEmpty()) {
                presenter.getTips(3);
            }else {
                Photo3DViewActivity.start(this,mProductId ,true);
            }
        }else {
            PopupLogin.showInActivity(this).addDismissListener(() -> UGirlApplication.getSession().isLogined());
        }
    }

    private void getProductIdByArgs(Bundle args) {
        // A missing bundle and a zero id both show the same error and close the page.
        if(args == null) {
            UGIndicatorManager.showError("参数错误!");
            finish();
            return;
        }
        mProductId = args.getInt(PRODUCT_ID_TAG, 0);
        if(mProductId == 0) {
            UGIndicatorManager.showError("参数错误!");
            finish();
            return;
        }
    }

    public void showVipTips(String link) {
        EAUtil.traceTDEvent("付费弹框", "3D专辑");
        // Confirming opens the recharge center and closes this page; the second button does
        // nothing.
        UGIndicatorManager.showTips(this, link, "提示",
                "成为会员", new UGCallback<Object>() {
                    @Override
                    public void callback(final Object o) {
                        EAUtil.traceTDEvent("进入充值页面", "VR");
                        openActivity(RechargeCenterActivity.class);
                        finish();
                    }
                }, "下次再说", (iv)->{});
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once per instance on first focus, and only if the page is not already closing
        // because of a bad id.
        if(hasFocus && !isInit) {
            isInit = true;
            if(!isFinishing()) {
                requestData();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this back when the page is recreated.
        outState.putInt(PRODUCT_ID_TAG, mProductId);
    }

    /**
     * Loads the detail and, for logged-in users, records the product as read; the presenter also
     * calls this on its user-info bus event.
     */
    public void requestData() {
        presenter.getProductDetail(mProductId);
        presenter.recordReadedProduct(mProductId);
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void showProductDetail(Photo3DContentBean.DataBean data) {
        // data must be non-null; the cover and the toolbar product are set only when the product
        // detail exists.
        mDataBean = data;
        if(mDataBean.getProductDetail() != null) {
            mPhotoCover.setImageUrl(data.getProductDetail().getSImg());
            viewToolBarBuilder.setmProduct(data.getProductDetail());
        }

        //产品内容
        mControlLayout.setVisibility(View.VISIBLE);
        showTitleTip(mDataBean);
        mTitleIndex.setVisibility(View.VISIBLE);
        mModelLayout.setData(data.getProductDetail());
        viewToolBarBuilder.updateNumByProduct();
        mModelLayout.setVisibility(View.VISIBLE);
        viewToolBarBuilder.show();
        // A pending action runs once, then is cleared so a later response does not repeat it.
        if(mRunAfterRequest != null) {
            mRunAfterRequest.run();
            mRunAfterRequest = null;
        }
    }

    private void showTitleTip(Photo3DContentBean.DataBean data) {
        // No content gives an empty title; otherwise the text is "1 / count", with "1" pink and
        // the rest gray, e.g. count 12 gives "1 / 12" with span 0..1 pink and 1..6 gray.
        if(data.getMagazineContentList() == null ||
                data.getMagazineContentList().isEmpty()) {
            mTitleIndex.setText("");
        }else {
            int count = data.getPictureCount();
            SpannableStringBuilder span = new SpannableStringBuilder("1");
            int end = span.length();
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF39A4")), 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            span.append(" / " + count);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")), end, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTitleIndex.setText(span);
        }
    }

    public void showProductDetailError() {
        // Called on any detail request failure, after the presenter has shown the error message.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter and toolbar are released before super.onDestroy.
        if(presenter != null) {
            presenter.detachView();
        }
        if(viewToolBarBuilder != null) {
            viewToolBarBuilder.onDestroy();
        }
        super.onDestroy();
    }

    @OnClick(R.id.title_back)
    public void onClick() {
        onBackPressed();
    }

    @Override
    protected void setTopBar() {
        // Hides the base title bar; this page uses its own title_back and title_index.
        findViewById(R.id.title_layout).setVisibility(View.GONE);
    }

    @Override
    public void onNetChange(final boolean isConnected) {
        super.onNetChange(isConnected);
        // Retries only while no detail has loaded, so a reconnect after a success does not reload.
        if(isConnected) {
            if(mDataBean == null) {
                requestData();
            }
        }
    }

    /**
     * Empty, so related-product results are dropped.
     */
    public void getReletiveProductSuccess(final List<Photo3DRelativeBean.DataBean> data) {
    }
}
