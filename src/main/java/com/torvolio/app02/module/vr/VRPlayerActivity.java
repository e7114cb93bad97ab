/*
 * Runs a full-screen VR player that hosts a player fragment, a share/end page and a glass-mode end
 * page in a SingleFragmentController, and renders through an MDVRLibrary bound to a GLTextureView.
 * The product id comes from the launch intent or from saved state. The first time the window gains
 * focus, the activity asks VRPlayerPresenter for the video and related products. The callbacks
 * onOpenVideo, getRelativeVideoInfo and openVideoError fill fields that the fragments read back
 * through their listeners. Glass mode is a flag persisted in preferences and applied to the
 * library's display mode. Moving to another video starts a new instance of this activity and
 * finishes the current one.
 */
package com.torvolio.app02.module.vr;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.BarrelDistortionConfig;
import com.google.android.apps.muzei.render.GLTextureView;
import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseShareActivity;
import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.fragment.FragmentController;
import com.torvolio.app02.common.fragment.SingleFragmentController;
import com.torvolio.app02.common.utils.LogUtils;
import com.torvolio.app02.common.utils.PreferencesUtils;
import com.torvolio.app02.data.bean.VideoBean;
import com.torvolio.app02.data.bean.VideoContentBean;

import java.util.List;

public class VRPlayerActivity extends BaseShareActivity implements BaseContract.BaseMvpView{

    private static final String TAG = VRPlayerActivity.class.getSimpleName();
    private static final String PRODUCT_ID_TAG = "product_id_tag";
    /**
     * Extra read only on a fresh launch. A restored instance always starts with VR mode off.
     */
    private static final String SHOW_VR_MODE_TAG = "show_vr_mode_tag";
    // common params
    private MDVRLibrary mVRLibrary;
    /**
     * Mirrors the "pref_vrplay_model" preference; setDisplayMode writes it back each time it
     * applies the mode.
     */
    private boolean isGlassMode;

    // 组件们
    private VRPlayerPresenter mPresenter;
    private VrPlayerFragment mVrPlayerFragment;
    private VrShareFragment mVrShareFragment;
    private VrGlassEndFragment mVrGlassEndFragment;

    // 请求参数
    private int mProductId;
    // 数据返回
    private VideoContentBean.VideoContentList mDataBean;
    /**
     * Keeps repeated focus changes from starting a second request. Only openVideoError clears it.
     */
    private boolean mVideoRequesting;
    /**
     * Related products from the presenter. This stays null until that request succeeds, so every
     * reader must allow for null.
     */
    private List<VideoBean.ProductListBean> mMoreList;
    private FragmentController mFragmentController;

    /**
     * showVrMode reaches the player fragment through showVrModeOnPrepare.
     */
    public static void start(Context context, int productId, boolean showVrMode) {
        Intent starter = new Intent(context, VRPlayerActivity.class);
        starter.putExtra(PRODUCT_ID_TAG, productId);
        starter.putExtra(SHOW_VR_MODE_TAG, showVrMode);
        context.startActivity(starter);
    }

    /**
     * Opens the product in a new activity and finishes this one, so each video gets a new library,
     * presenter and fragments. Replay uses the same path with the current id.
     */
    private void startNextVideo(int productId) {
        VRPlayerActivity.start(this, productId, false);
        finish();
    }

    /**
     * Persists the flag, and switches the library only when its current display mode differs from
     * the target.
     */
    private void setDisplayMode() {
        if (isGlassMode) {
            PreferencesUtils.putBoolean(getApplicationContext(), "pref_vrplay_model", true);
            if (mVRLibrary.getDisplayMode() != MDVRLibrary.DISPLAY_MODE_GLASS) {
                mVRLibrary.switchDisplayMode(this, MDVRLibrary.DISPLAY_MODE_GLASS);
            }
        } else {
            PreferencesUtils.putBoolean(getApplicationContext(), "pref_vrplay_model", false);
            if (mVRLibrary.getDisplayMode() != MDVRLibrary.DISPLAY_MODE_NORMAL) {
                mVRLibrary.switchDisplayMode(this, MDVRLibrary.DISPLAY_MODE_NORMAL);
            }
        }
    }

    @Override
    public void onBackPressed() {
        backFinish();
    }

    /**
     * Index 1 is the share page. Unless it is acting as the end page, back returns to the player
     * at index 0. In every other case, back closes the activity.
     */
    private void backFinish() {
        if (mFragmentController.getShowing() == 1
                && !mVrShareFragment.isEndPage()) {
            this.mFragmentController.start(0);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        super.onCreate(savedInstanceState);
        mPageName = "VR播放页";

        LogUtils.d(TAG, "on create");
        mPresenter = new VRPlayerPresenter();
        mPresenter.attachView(this);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vr_player);
        showBaseContent();

        // The library needs the surface view from the inflated layout, so it is built only after
        // setContentView.
        mVRLibrary = createVRLibrary();

        // The saved mode is applied right away. onOpenVideo switches modes again once the video's
        // type is known.
        isGlassMode = PreferencesUtils.getBoolean(getApplicationContext(), "pref_vrplay_model", false);
        setDisplayMode();

        boolean showVr;
        if (savedInstanceState == null) {
            // On a fresh launch the extras are read from the intent, and start() always puts both
            // of them in.
            mProductId = getIntent().getExtras().getInt(PRODUCT_ID_TAG);
            showVr = getIntent().getExtras().getBoolean(SHOW_VR_MODE_TAG, false);
        } else {
            mProductId = savedInstanceState.getInt(PRODUCT_ID_TAG);
            showVr = false;
        }

        // The code below treats index 0 as the player, 1 as the share page and 2 as the glass end
        // page, which is the order they are added here.
        mFragmentController = new SingleFragmentController(getSupportFragmentManager(), 0, R.id.fragment_container);
        this.mVrPlayerFragment = mFragmentController.
                addFragment(VrPlayerFragment.class);
        this.mVrPlayerFragment.setListener(mPlayerControlListener);
        this.mVrPlayerFragment.showVrModeOnPrepare(showVr);

        this.mVrShareFragment = mFragmentController.
                addFragment(VrShareFragment.class);
        this.mVrShareFragment.setListener(mVrShareListener);

        VrGlassEndFragment vrGlassEndFragment = mFragmentController.addFragment(VrGlassEndFragment.class);
        this.mVrGlassEndFragment = vrGlassEndFragment;
        // The glass end page reads the current video and the related list through this listener
        // when it needs them, so it sees whatever the presenter has delivered by then.
        vrGlassEndFragment.setListener(new VrGlassEndFragment.VrGlassEndListener() {
            @Override
            public void back() {
                backFinish();
            }

            @Override
            public void onVrItemClick(VideoBean.ProductListBean itemBean) {
                startNextVideo(itemBean.getIProductId());
            }

            @Override
            public VideoContentBean.VideoContentList getVideoBean() {
                return mDataBean;
            }

            @Override
            public List<VideoBean.ProductListBean> getMoreVideoList() {
                return mMoreList;
            }
        });
    }

    /**
     * Called only from onWindowFocusChanged. The player fragment is initialised before the three
     * requests are issued.
     */
    public void openVideo() {
        mVrPlayerFragment.init();
        mPresenter.getVideoInfo(mProductId);
        mPresenter.getRelativeProduct(mProductId);
        mPresenter.recordReadedProduct(mProductId);
    }

    /**
     * Stores the list and hands it to both end pages.
     */
    public void getRelativeVideoInfo(List<VideoBean.ProductListBean> productList) {
        this.mMoreList = productList;

        mVrShareFragment.getRelativeVideoInfo(mMoreList);
        mVrGlassEndFragment.getRelativeVideoInfo(mMoreList);
    }

    /**
     * Gives the video to all three fragments and starts playback from its getSUriND() url. It then
     * chooses the display and projection modes from getI360degrees().
     */
    public void onOpenVideo(VideoContentBean.VideoContentList dataBean) {
        this.mDataBean = dataBean;
        String url = dataBean.getSUriND();

        LogUtils.d(TAG, "start load url: + " + url);
        mVrShareFragment.getVideoDetail(dataBean);
        mVrGlassEndFragment.getVideoDetail(dataBean);
        mVrPlayerFragment.getVideoDetail(dataBean);
        mVrPlayerFragment.openVideo(url);


        // When the value is 0, glass mode switches to glass display with sphere projection and the
        // 360 controls, while normal mode only resets the display. Any other value forces glass
        // display, projection mode 212 and the 180 controls, whatever isGlassMode says.
        if(dataBean.getI360degrees() == 0) {
            if (isGlassMode) {
                mVRLibrary.switchDisplayMode(this, MDVRLibrary.DISPLAY_MODE_GLASS);
                mVRLibrary.switchProjectionMode(this, MDVRLibrary.PROJECTION_MODE_SPHERE);
                mVrPlayerFragment.show360();
            } else {
                mVRLibrary.switchDisplayMode(this, MDVRLibrary.DISPLAY_MODE_NORMAL);
            }
        } else {
            // 180 degree video
            mVRLibrary.switchDisplayMode(this, MDVRLibrary.DISPLAY_MODE_GLASS);
            mVRLibrary.switchProjectionMode(this, 212);
            mVrPlayerFragment.show180();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the product id is saved. A restored instance requests everything again, because
        // mDataBean starts out null.
        outState.putInt(PRODUCT_ID_TAG, mProductId);
    }

    public void openVideoError() {
        // Clearing the flag while mDataBean is still null lets the next gain of window focus retry
        // openVideo.
        mVideoRequesting = false;
        LogUtils.d(TAG, "open video error");
        showEndPage();
    }

    /**
     * In glass mode the glass end page is shown. Otherwise the share page is shown with its
     * next-video timer enabled.
     */
    private void showEndPage() {
        if (isGlassMode) {
            this.mFragmentController.start(2);
        } else {
            this.mVrShareFragment.setEnableNextTimer(true);
            this.mFragmentController.start(1);
            LogUtils.d(TAG, "on start share page");
        }
    }

    protected MDVRLibrary createVRLibrary() {
        // The library starts in normal display, which is why setDisplayMode runs right after it is
        // built. The video surface goes to the player fragment's media player, and any gesture
        // makes the player check its play state. Barrel distortion is off by default, with a scale
        // of 0.95.
        return MDVRLibrary.with(this)
                .displayMode(MDVRLibrary.DISPLAY_MODE_NORMAL)
                .interactiveMode(3)
                .asVideo(surface -> mVrPlayerFragment.getMediaPlayerWrapper().setSurface(surface))
                .listenGesture(event -> mVrPlayerFragment.checkPlayState())
                .ifNotSupport(interactiveMode -> {
                    // An unsupported device gets an error message and a traced event, but the
                    // library is still built.
                    showErrorMsg("对不起,你的手机不支持VR");
                    EAUtil.traceTDEvent("device not support VR");
                })
                .pinchEnabled(true)
                .directorFactory(new MD360DirectorFactory() {
                    @Override
                    public MD360Director createDirector(int index) {
                        return MD360Director.builder().build();
                    }
                })
                .barrelDistortionConfig(new BarrelDistortionConfig().setDefaultEnabled(false).setScale(0.95f))
                .build((GLTextureView) findViewById(R.id.surface_view));
    }

    private VrPlayerFragment.PlayerControlListener mPlayerControlListener = new VrPlayerFragment.PlayerControlListener() {
        @Override
        public void next() {
            // Next plays the first related product. If the list has not arrived yet or is empty,
            // it does nothing.
            if (mMoreList == null || mMoreList.isEmpty()) {
                return;
            }
            startNextVideo(mMoreList.get(0).getIProductId());
        }

        @Override
        public void back() {
            onBackPressed();
        }

        @Override
        public void showShareDialog() {
            // When opened from the player, the share page has its next-video timer turned off,
            // unlike when showEndPage opens it.
            mVrShareFragment.setEnableNextTimer(false);
            mFragmentController.start(1);
        }

        @Override
        public void setGlassMode(boolean isGlassMode) {
            // The share page and the end-page choice also read this flag, which is then persisted
            // and applied.
            VRPlayerActivity.this.isGlassMode = isGlassMode;
            setDisplayMode();
        }

        @Override
        public boolean isGlassMode() {
            return VRPlayerActivity.this.isGlassMode;
        }

        @Override
        public MDVRLibrary getVrLib() {
            return mVRLibrary;
        }

        @Override
        public void onVideoEnd(boolean hasNext) {
            // If there is no next item, the activity simply closes.
            if (hasNext) {
                showEndPage();
            } else {
                finish();
            }
        }

        @Override
        public boolean isFragmentShowing() {
            // True only while the player fragment is the one showing.
            return mFragmentController.getShowing() == 0;
        }
    };

    private VrShareFragment.VrShareListener mVrShareListener = new VrShareFragment.VrShareListener() {

        @Override
        public void back() {
            backFinish();
        }

        @Override
        public void replay() {
            startNextVideo(mProductId);
        }

        @Override
        public void onVrItemClick(VideoBean.ProductListBean itemBean) {
            startNextVideo(itemBean.getIProductId());
        }

        @Override
        public boolean isInGlassMode() {
            return isGlassMode;
        }

        @Override
        public VideoContentBean.VideoContentList getVideoBean() {
            return mDataBean;
        }

        @Override
        public List<VideoBean.ProductListBean> getMoreVideoList() {
            return mMoreList;
        }
    };

    @Override
    public void onNetChange(boolean netState) {
        super.onNetChange(netState);
        // Regaining the network resumes playback, and losing it pauses playback.
        if (netState) {
            mVrPlayerFragment.startPlay();
        } else {
            mVrPlayerFragment.pausePlay();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVRLibrary != null) {
            mVRLibrary.onResume(this);
        }
        // The player fragment is told about visibility only while it is the fragment showing;
        // onPause does the same.
        if (mFragmentController.getShowing() == 0) {
            mVrPlayerFragment.onVisiable();
        }
        LogUtils.d(TAG, "on resume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mFragmentController != null) {
            mFragmentController.onStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVRLibrary != null) {
            mVRLibrary.onPause(this);
        }
        if (mFragmentController.getShowing() == 0) {
            mVrPlayerFragment.onInVisiable();
        }
        LogUtils.d(TAG, "on pause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "on destroy");
        // Releases the library, the fragment controller and the presenter, each only if it was
        // created.
        if (mVRLibrary != null) {
            mVRLibrary.onDestroy();
        }
        if (mFragmentController != null) {
            mFragmentController.onDestroy();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the library adapt its rendering to the new orientation.
        mVRLibrary.onOrientationChanged(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Loading waits until the window has focus. It runs only while no video is loaded and no
        // request is in flight, so after openVideoError the next focus gain retries.
        if (hasFocus && mDataBean == null && !mVideoRequesting) {
            mVideoRequesting = true;
            openVideo();
        }
    }

}
