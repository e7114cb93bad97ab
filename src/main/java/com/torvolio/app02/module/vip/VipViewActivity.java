/*
 * Shows a VIP magazine as a full-screen, swipeable, zoomable image pager with a page counter, an
 * optional user-logo watermark and a purchase popup. onCreate reads the product id, sets up the
 * pager and asks VipViewPresenter for the product, whose reply in showProductDetail fills the
 * pager. When the pager reports the first image size, resolveLogoImg places the watermark and
 * requests the logo. showProductLogo loads that logo in an upright copy and a copy rotated by 270
 * degrees, and setLogoLocation picks which copy shows on each page. Swiping past the last page
 * opens the purchase popup.
 */
package com.torvolio.app02.module.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.BitmapUtil;
import com.torvolio.app02.common.utils.LogUtils;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.view.PhotoViewPager;
import com.torvolio.app02.data.bean.VipViewBean;
import com.torvolio.app02.popupwindow.PopupBuy;

/**
 * VIP页面 - 杂志查看
 */
public class VipViewActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView mTitleBack;
    @BindView(R.id.title_index)
    TextView mTitleIndex;
    @BindView(R.id.vip_title_layout)
    ViewGroup mTitleLayout;
    @BindView(R.id.vip_img_logo_l)
    RecycleSimpleDraweeView mImgLogo1;
    @BindView(R.id.vip_img_logo_h)
    RecycleSimpleDraweeView mImgLogo2;
    @BindView(R.id.image_pager)
    PhotoViewPager mImagePager;
    @BindView(R.id.root_layout)
    RelativeLayout mRootLayout;

    /**
     * Created and attached in onCreate and detached in onDestroy; requestData calls it directly,
     * so it must be attached first.
     */
    private VipViewPresenter presenter;
    /**
     * Latest product detail, null until showProductDetail runs; resolveLogoImg and setLogoLocation
     * return early while it is null.
     */
    private VipViewBean.DataBean data;

    protected final String TAG = getClass().getName();
    private PopupBuy popupBuy;
    private static final String PRODUCT_ID_TAG = "ProductId";
    private int mProductId;
    private boolean hasResolveLogo;     //已处理logo水印
    private boolean isInit;

    /**
     * Launches the viewer for one product; the id travels in the intent under PRODUCT_ID_TAG and
     * onCreate reads it back.
     */
    public static void start(int productId, Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VipViewActivity.class);
        intent.putExtra(PRODUCT_ID_TAG, productId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Keeps the screen awake and hides the status bar while pages are shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mPageName = "VIP专区·查看专辑";
        super.onCreate(savedInstanceState);
        isInit = false;

        setBaseContentView(R.layout.vip_view_layout);
        ButterKnife.bind(this);

        // A fresh start reads the id from the intent, and a recreated activity reads the copy
        // stored by onSaveInstanceState.
        if (savedInstanceState == null) {
            mProductId = getIntent().getIntExtra(PRODUCT_ID_TAG, 0);
        } else {
            mProductId = savedInstanceState.getInt(PRODUCT_ID_TAG);
        }

        // 0 is the default when no id was supplied, so the screen shows a parameter error and
        // closes before any request is made.
        if (mProductId == 0) {
            UGIndicatorManager.showError("参数错误!");
            finish();
            return;
        }

        popupBuy = new PopupBuy(this);
        initPhotoPager();
        presenter = new VipViewPresenter();
        presenter.attachView(this);
        requestData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PRODUCT_ID_TAG, mProductId);
    }


    /**
     * Sets zoom and scrolling, the page listener that updates the counter and logo, the tap that
     * toggles the title bar, and the size callback that places the watermark.
     */
    private void initPhotoPager() {
        mImagePager.setScale(4f);
        mImagePager.setOffscreenPageLimit(0);
        mImagePager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mImagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Whether the pager had no page to its right when the current drag began.
            boolean onEnd = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showTitleTip();
                setLogoLocation(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // A positive direction asks whether content can still scroll to the right, so
                    // this is true when the drag starts on the last page.
                    onEnd = !mImagePager.canScrollHorizontally(10);
                    LogUtils.d(TAG, "SCROLL_STATE_DRAGGING, position is: " + state);

                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    LogUtils.d(TAG, "SCROLL_STATE_SETTLING, position is: " + state);

                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // The popup opens only when the drag both began and settled with no page to
                    // the right, that is, when the user tried to swipe past the end.
                    if (onEnd && !mImagePager.canScrollHorizontally(10)) {
                        // show buy tips
                        showPopupTip();
                    }

                    LogUtils.d(TAG, "SCROLL_STATE_IDLE, position is: " + state);
                }
            }
        });
        mImagePager.mOnClickerListener = view -> {
            if (mTitleLayout.getVisibility() == View.VISIBLE) {
                mTitleLayout.setVisibility(View.GONE);
            } else {
                mTitleLayout.setVisibility(View.VISIBLE);
            }
        };
        // Receives the displayed image's width and height; resolveLogoImg acts only on the first
        // call.
        mImagePager.setPagerListener((imageWidth, imageHeight) -> {
            resolveLogoImg(imageWidth, imageHeight);
        });

    }

    /**
     * Also called when the network comes back, so the reply can reach showProductDetail more than
     * once.
     */
    public void requestData() {
        presenter.getProductDetail(mProductId);
    }

    /**
     * Builds the counter from the zero-based current item: item 2 of 10 gives "3 / 10", with one
     * colour span over "3" and another over " / 10".
     */
    private void showTitleTip() {
        SpannableStringBuilder sp = new SpannableStringBuilder(mImagePager.getCurrentItem() + 1 + "");
        int len = sp.length();
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF39A4")), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.append(" / " + mImagePager.getCount());
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")), len, sp.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTitleIndex.setText(sp);
    }

    /**
     * Presenter callback; the data is stored first because the logo and page listeners read it,
     * then the pager is filled and the counter refreshed.
     */
    public void showProductDetail(VipViewBean.DataBean data) {
        VipViewActivity.this.data = data;
        mImagePager.setUrls(data.getContentList(), null);
        showTitleTip();
    }

    /**
     * 用户自身logo加水印, (图片高度<屏幕高度, 计算图片高度, 偏移logo到图片位置)
     */
    private void resolveLogoImg(int imageWidth, int imageHeight) {
        // The flag is set before the data check, so the rest runs at most once per activity
        // instance.
        if (hasResolveLogo) {
            return;
        } else {
            hasResolveLogo = true;
        }
        if (data == null) {
            return;
        }

        if (data.isAddWatermark()) {
            // 显示用户水印
            final float screenWidth = SystemUtil.getScreenWidth(this);
            final float screenHeight = SystemUtil.getScreenHeight(this);
            final int itemWith = imageWidth;
            int itemHeight = imageHeight;

            // Example: a 1080x1920 screen and a 1000x1000 image give imgScale 1.08, less than
            // 1920/1000 = 1.92, so the branch runs and marginTop is (1920 - 1080) / 2 = 420.
            final float imgScale = screenWidth / itemWith;
            // True when the image, scaled to screen width, is shorter than the screen and leaves
            // empty bands above and below it.
            if (imgScale < (screenHeight / itemHeight)) {
                // 竖直居中偏移
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImgLogo1.getLayoutParams();
                int marginTop = (int) ((screenHeight - (imgScale * itemHeight)) / 2);
                lp.bottomMargin += marginTop;
                mImgLogo1.setLayoutParams(lp);
            }
            // The result arrives in showProductLogo.
            presenter.getLogo();
        }
    }

    /**
     * Receives null when the logo request fails, and then nothing is shown; otherwise mImgLogo1
     * gets the logo as is and mImgLogo2 gets it rotated by 270 degrees.
     */
    public void showProductLogo(String url) {
        if (!TextUtils.isEmpty(url)) {
            mImgLogo1.setImageUrl(url);

            Postprocessor postprocessor = new Postprocessor() {
                @Override
                public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
                    return BitmapUtil.adjustPhotoRotation(sourceBitmap, 270, bitmapFactory);
                }

                @Override
                public String getName() {
                    return "viplogo";
                }

                @Override
                public CacheKey getPostprocessorCacheKey() {
                    // A null cache key keeps Fresco from caching the rotated bitmap.
                    return null;
                }
            };

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setPostprocessor(postprocessor)
                    .build();

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .build();

            mImgLogo2.setController(controller);

            // Applies the visibility rule to the current page now, because onPageSelected fires
            // only on later page changes.
            setLogoLocation(mImagePager.getCurrentItem());
        }
    }

    /**
     * Sets up the purchase popup for this product and logs an analytics event each time it opens.
     */
    private void showPopupTip() {
        popupBuy.setProductId(mProductId)
                .setiCategoryId(999)
                .setType("vip")
                .show();

        EAUtil.traceTDEvent("付费弹框", "专辑");
    }

    /**
     * Shows the rotated logo on pages whose URL contains "_h_" after its first character, such as
     * ".../a_h_01.jpg", and the upright one otherwise; pos must be a valid index into the content
     * list.
     */
    public void setLogoLocation(int pos) {
        if (data == null || data.getContentList().isEmpty()) {
            return;
        }
        boolean isHImg = data.getContentList().get(pos).indexOf("_h_") > 0;
        if (isHImg) {
            // 显示用户水印
            mImgLogo1.setVisibility(View.INVISIBLE);
            mImgLogo2.setVisibility(View.VISIBLE);

        } else {
            mImgLogo1.setVisibility(View.VISIBLE);
            mImgLogo2.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.title_back, R.id.title_index})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;

            case R.id.title_index:
                // Tapping the counter does nothing.
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes directly without calling the base back handling.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the pager, detaches the presenter and destroys the popup before the base
        // teardown runs.
        if (mImagePager != null) {
            mImagePager.clear();
            mImagePager = null;
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (popupBuy != null) {
            popupBuy.destroy();
            popupBuy = null;
        }
        super.onDestroy();
    }

    @Override
    protected void setTopBar() {
        // Hides the base layout's title bar, because this screen uses its own vip_title_layout.
        findViewById(R.id.title_layout).setVisibility(View.GONE);
    }

    @Override
    public void onNetChange(boolean isConnect) {
        super.onNetChange(isConnect);
        // Reloads the product each time connectivity returns.
        if (isConnect) {
            requestData();
        }
    }
}
