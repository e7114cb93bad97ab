/*
 * Hosts the photo player and the share screen in one container, switching between them by index,
 * with 0 for the player and 1 for share. It reads a product ID from the intent or saved state and
 * then asks the presenter for product detail and related products once the window gains focus. The
 * presenter reports back through showProductDetail, getReletiveProductSuccess and
 * showProductDetailError. When the player reports the end of a set, the activity either finishes
 * or relaunches itself for the first related product.
 */
package com.torvolio.app02.module.photo3D;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseShareActivity;
import com.torvolio.app02.common.fragment.FragmentController;
import com.torvolio.app02.common.fragment.SingleFragmentController;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.Photo3DContentBean;
import com.torvolio.app02.data.bean.Photo3DRelativeBean;
import com.torvolio.app02.popupwindow.PopupLogin;

import java.util.List;

public class Photo3DViewActivity extends BaseShareActivity {

    private static final String PRODUCT_ID_TAG = "ProductId";
    private static final String SHOW_GLASS_MODE_TAG = "show_glass_mode_tag";
    private Photo3DViewPresenter presenter;
    private int mProductId;
    private FragmentController mFragmentController;
    private Photo3DPlayFragment mPlayFragment;
    private Photo3DContentBean.DataBean mDataBean;
    private PhotoShareFragment mShareFragment;
    /**
     * Filled asynchronously by the presenter; until it arrives, playEnd treats the product as
     * having no successor and finishes.
     */
    private List<Photo3DRelativeBean.DataBean> mRelativeBeans;


    /**
     * CLEAR_TOP lets a relaunch for another product land on a fresh instance of this activity.
     */
    public static void start(Context context, int productId, boolean needShowGlassMode) {
        Intent intent = new Intent();
        intent.setClass(context, Photo3DViewActivity.class);
        intent.putExtra(PRODUCT_ID_TAG, productId);
        intent.putExtra(SHOW_GLASS_MODE_TAG, needShowGlassMode);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and the content view, keeping the screen on
        // and hiding the status bar during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.photo_3d_view_layout);

        ButterKnife.bind(this);
        boolean needShowGlassMode = false;
        // The glass-mode flag is read only on a fresh launch; a restored activity keeps false and
        // skips the countdown.
        if (savedInstanceState == null) {
            mProductId = getIntent().getIntExtra(PRODUCT_ID_TAG, 0);
            needShowGlassMode = getIntent().getBooleanExtra(SHOW_GLASS_MODE_TAG, false);
        } else {
            mProductId = savedInstanceState.getInt(PRODUCT_ID_TAG, 0);
        }

        // An ID of 0 means no usable product, and the early return leaves presenter and fragments
        // uninitialised.
        if (mProductId == 0) {
            UGIndicatorManager.showError("参数错误!");
            backToInfoPage();
            return;
        }
        mPageName = "3D专辑";
        presenter = new Photo3DViewPresenter();
        presenter.attachView(this);
        mFragmentController = new SingleFragmentController(getSupportFragmentManager(), 0, R.id.fragment_container);
        // Added first, so the player is index 0 and the share fragment added later is index 1.
        mPlayFragment = mFragmentController.addFragment(Photo3DPlayFragment.class);
        mPlayFragment.setListener(new Photo3DPlayFragment.Photo3DPlayListener() {
            @Override
            public void backClick() {
                onBackPressed();
            }

            @Override
            public void startShare() {
                mFragmentController.start(1);
            }

            @Override
            public void playEnd() {
                if (mRelativeBeans == null || mRelativeBeans.isEmpty()) {
                    backToInfoPage();
                } else {//需要登录时弹出登录框, 不播放下一个3D
                    // If the login popup is shown, the activity stays on the current product and
                    // does not move on.
                    if (PopupLogin.isShowLoginView(Photo3DViewActivity.this)) {
                        return;
                    }
                    // Always moves on to the first related product.
                    startNextPlay(mRelativeBeans.get(0).getIProductId());
                }
            }

            @Override
            public boolean hasNextPhotoToPlay() {
                return mRelativeBeans != null && !mRelativeBeans.isEmpty();
            }
        });
        mPlayFragment.needShowGlassMode(needShowGlassMode);

        mShareFragment = mFragmentController.addFragment(PhotoShareFragment.class);
        mShareFragment.setListener(new PhotoShareFragment.PhotoShareListener() {
            @Override
            public void back() {
                onBackPressed();
            }
        });
    }

    private void startNextPlay(int productId) {
        // Finishes before relaunching, and the new instance starts without the glass-mode
        // countdown.
        finish();
        start(this, productId, false);
    }

    private void backToInfoPage() {
        finish();
    }

    public void getReletiveProductSuccess(List<Photo3DRelativeBean.DataBean> data) {
        mRelativeBeans = data;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Data is requested on every focus gain until detail arrives, so each refocus before a
        // response sends both requests again.
        if (hasFocus && mDataBean == null && !isFinishing()) {
            requestData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the product ID survives recreation; detail and related lists are fetched again.
        outState.putInt(PRODUCT_ID_TAG, mProductId);
    }

    public void requestData() {
        presenter.getProductDetail(mProductId);
        presenter.getRelativeProduct(mProductId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void showProductDetail(Photo3DContentBean.DataBean data) {
        mDataBean = data;
        mPlayFragment.showProductDetail(data);
        mShareFragment.showProductDetail(data);
    }

    public void showProductDetailError() {
        backToInfoPage();
    }

    @Override
    public void onBackPressed() {
        // From the share screen, back returns to the player instead of closing the activity.
        if (mFragmentController.getShowing() == 1) {
            mFragmentController.start(0);
        } else {
            backToInfoPage();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is null when onCreate returned early on a missing product ID.
        if (presenter != null) {
            presenter.detachView();
        }

        if (mFragmentController != null) {
            mFragmentController.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void setTopBar() {
        findViewById(R.id.title_layout).setVisibility(View.GONE);
    }

    @Override
    public void onNetChange(boolean isConnected) {
        super.onNetChange(isConnected);
        // Losing the network pauses the slideshow and music, and reconnecting does not resume
        // them.
        if (!isConnected) {
            mPlayFragment.pausePlay();
        }
    }
}
