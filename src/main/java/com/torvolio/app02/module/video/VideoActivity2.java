/*
 * Runs a portrait video screen with an info fragment under the player, switching to full-screen
 * landscape through ScreenSwitchHelper. onCreate reads the product id from the intent or saved
 * state and sizes the player container. It then builds the player, media controller and fragment
 * controller, and attaches the presenter. If no id is found the screen finishes and all of that
 * setup is skipped, so productIdBean stays null, which onCreate and onDestroy check. The content
 * request starts once, on first window focus, through the info fragment; getFreeVideoSuccess then
 * picks the HD or normal stream. Completion in landscape asks the presenter for related products,
 * which showPlanEndInfo lays into the end overlay.
 */
package com.torvolio.app02.module.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.customView.videoView.VideoEndMore;
import com.torvolio.app02.common.danmaku.DanmakuView;
import com.torvolio.app02.common.fragment.FragmentController;
import com.torvolio.app02.common.fragment.SingleFragmentController;
import com.torvolio.app02.common.ijkplayer.IjkPlayerManager;
import com.torvolio.app02.common.utils.PreferencesUtils;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.ScreenSwitchHelper;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.view.RechargeVipItem;
import com.torvolio.app02.data.bean.ProductIdBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.data.bean.VideoBean;
import com.torvolio.app02.data.bean.VideoContentBean;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.torvolio.app02.module.recharge.RechargeCenterActivity;
import com.torvolio.app02.module.vr.VRInfoFragment;
import com.torvolio.app02.popupwindow.PopupLogin;

import java.util.List;

/**
 * @属性: 视频播放界面
 */

public class VideoActivity2 extends BaseActivity implements IjkPlayerManager.PlayerStateListener,
        VideoMediaController.VideoMediaCallBack {
    /**
     * Key for the product id, both in the launch extras and in the saved-state bundle written by
     * onSaveInstanceState.
     */
    private final static String ARG_PRODUCTid = "productId";
    @BindView(R.id.frame_content)
    FrameLayout frameLayout;
    @BindView(R.id.main_videoview_contianer)
    FrameLayout videoViewContianer;
    @BindView(R.id.comment_list)
    DanmakuView danmakuView;
    @BindView(R.id.end_rl)
    RelativeLayout endRlView;
    @BindView(R.id.replay)
    RechargeVipItem replayButton;
    @BindView(R.id.vip)
    RechargeVipItem vipButton;
    private IjkPlayerManager playerManager;
    private VideoContentBean.VideoContentList videoContent;
    private ProductIdBean productIdBean;
    private FragmentController mFragmentController;
    private ScreenSwitchHelper screenSwitchHelper;
    private VideoMediaController mediaController;
    private VideoPresenter presenter;
    /**
     * Portrait container height computed in onCreate; screenSwitchLayout restores it when leaving
     * landscape.
     */
    private double videoheight;
    /**
     * Last danmaku choice from the media controller; checked before the danmaku is shown on data
     * arrival or on a switch to landscape.
     */
    private boolean danmukuHide;
    /**
     * Makes the focus-driven content request happen only once, although focus can be regained many
     * times.
     */
    private boolean isInit;


    //跳转
    public static void startActivity(Context context, int mProductId) {
        Intent localIntent = new Intent(context, VideoActivity2.class);
        localIntent.putExtra(ARG_PRODUCTid, mProductId);
        // CLEAR_TOP reuses an existing instance of this screen in the task instead of stacking a
        // second one.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(localIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPageName = "视频播放页";
        // Keep-screen-on and the initial portrait orientation are set before super.onCreate, ahead
        // of any layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        // A first launch reads the intent extras; a recreated screen reads the bundle filled by
        // onSaveInstanceState.
        getProductIdByArgs(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
        // Without a product id the screen is finishing: nothing below is set up.
        if (productIdBean == null) {
            return;
        }
        //设置视频窗口大小
        videoheight = SystemUtil.getScreenWidth(this) * 360.0 / 640.0;
        // The height keeps a 640:360 ratio to the screen width; for example, a width of 1080 gives
        // 607.5, cast to 607 pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoViewContianer.getLayoutParams();
        layoutParams.height = (int) videoheight;
        videoViewContianer.setLayoutParams(layoutParams);
        // Must run before anything touches screenSwitchHelper or mediaController, such as
        // requestFreeVideoData or getFreeVideoSuccess.
        initPlayer();
        //初始化简介fragment
        initFragmentController();

        // Replay only restarts a player that is not already playing, then hides the end overlay.
        RxView.clicks(replayButton).subscribe(action -> {
            startPlay();
            endRlView.setVisibility(View.GONE);
        });
        RxView.clicks(vipButton).subscribe(aVoid -> {
            openActivity(RechargeCenterActivity.class);
            finish();
        });
        // Attached last; attachView subscribes to a bus event that calls requestFreeVideoData,
        // which needs the fragment controller built above.
        presenter = new VideoPresenter();
        presenter.attachView(this);
    }

    private void startPlay() {
        if (!playerManager.isPlaying()) {
            playerManager.start();
        }
    }


    /**
     * onWindowFocusChanged是在onResume之后调用，才为true
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !isInit) {
            isInit = true;
            requestFreeVideoData();
        }
    }

    //视频内容请求成功
    public void getFreeVideoSuccess(VideoContentBean contentBean) {
        showBaseContent();
        videoContent = contentBean.getVideoContentList();
        if (videoContent != null) {
            // The video id and topic flag are written into the shared productIdBean, which the
            // danmaku view is initialised from.
            productIdBean.setVideoId(videoContent.getIVideoId());
            productIdBean.setHasTopic(videoContent.getIIsTopic() == 1);
            if (!danmukuHide) {
                //需要是横屏
                if (screenSwitchHelper.isLand()) {
                    danmakuView.initData(productIdBean);
                    danmakuView.show();
                }
            }
            // The controller's HD button is kept in step with whichever stream is actually
            // started.
            if (videoContent.hasHd()) {
                playerManager.play(videoContent.getSUriHD());
                mediaController.setBdHd(true);
            } else {
                playerManager.play(videoContent.getSUriNDOrSUri());
                mediaController.setBdHd(false);
            }
        }
    }

    /**
     * 请求免费视频播放
     * 登录框关闭后仍未登录,就结束这个界面
     */
    public void requestFreeVideoData() {
        // With "pref_video_first" unset the default true skips the login check, so the first video
        // can play without login; onPlay calls cancleFirst on that key.
        if (!PreferencesUtils.getBoolean("pref_video_first", true)) {
            if (PopupLogin.isShowLoginView(this, () -> {
                if (!UGirlApplication.getSession().isLogined()) {
                    finish();
                }
            })) {
                // When the login popup is shown, the screen leaves landscape and no content is
                // requested.
                if (screenSwitchHelper.isLand()) {
                    screenSwitchHelper.toggleScreen();
                }
                return;
            }
        }
        // Index 0 is the VRInfoFragment added in initFragmentController; its requestData starts
        // the content load.
        VRInfoFragment fragment = ((VRInfoFragment) mFragmentController.getFragmentFromActivity(0));
        fragment.requestData();
    }

    //视频播完了,推荐相关的视频
    public void showPlanEndInfo(final List<VideoBean.ProductListBean> productBeanList) {
        // With no products the end overlay stays hidden.
        if (productBeanList.isEmpty()) {
            return;
        }
        if (endRlView != null) {
            endRlView.setVisibility(View.VISIBLE);
        }
        final VideoEndMore[] itemViews = new VideoEndMore[]{(VideoEndMore) findViewById(R.id.more1), (VideoEndMore) findViewById(R.id.more2),
                (VideoEndMore) findViewById(R.id.more3), (VideoEndMore) findViewById(R.id.more4)};
        // Only four slots exist, so with six products the first four fill more1 to more4 and the
        // rest are ignored.
        for (int i = 0; i < productBeanList.size(); i++) {
            if (i < 4) {
                final VideoEndMore videoEndMore = itemViews[i];
                videoEndMore.setData(productBeanList.get(i));
                videoEndMore.setVisibility(View.VISIBLE);
                videoEndMore.setOnClickListener(v -> {
                    // Clicks on a slot whose product id is not positive do nothing.
                    if (videoEndMore.getProductId() > 0) {
                        UGProduct.openProduct(VideoActivity2.this, videoEndMore.getProductId(), 1002);
                    }

                });
            }
        }

    }

    //初始化单fragment控制器
    private void initFragmentController() {
        // The fragment lives in frame_content, the area screenSwitchLayout hides in landscape.
        mFragmentController = new SingleFragmentController(getSupportFragmentManager(), 0, R.id.frame_content);
        mFragmentController.addFragment(VRInfoFragment.class)
                .init(productIdBean.getProductId(), productIdBean.getCategoryId());
    }


    //初始化播放器
    private void initPlayer() {
        //播放器
        playerManager = new IjkPlayerManager(this, R.id.video_view);
        playerManager.setPlayerType(301);
        playerManager.setScaleType("fillParent");
        playerManager.setPlayerStateListener(this);

        //屏幕切换
        screenSwitchHelper = new ScreenSwitchHelper(this);
        // The helper reports each orientation change to screenSwitchLayout with a landscape flag.
        screenSwitchHelper.addScreenSwitchListener(this::screenSwitchLayout);

        //播放视图
        mediaController = new VideoMediaController(this, productIdBean);
        mediaController.setScreenSwitchHelper(screenSwitchHelper);
        mediaController.setBackListener(v -> onBackPressed());
        mediaController.setVideoMediaCallBack(this);
        // The player manager gets the controller, and the controller reports back through this
        // activity's VideoMediaCallBack methods.
        playerManager.setMediaController(mediaController);
    }


    private void screenSwitchLayout(boolean isLand) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoViewContianer.getLayoutParams();
        if (isLand) {
            frameLayout.setVisibility(View.GONE);
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            // Danmaku starts only once content has loaded and the user has not hidden it.
            if (!danmukuHide && videoContent != null) {
                danmakuView.initData(productIdBean);
                danmakuView.show();
            }
            // onComplete fetches related products only in landscape, so a video that finished in
            // portrait gets its end overlay here on rotation.
            if (playerManager.isCompleted()) {
                presenter.getEndRelativeProduct(productIdBean.getProductId());
            }
        } else {
            frameLayout.setVisibility(View.VISIBLE);
            layoutParams.height = (int) videoheight;
            danmakuView.hide();
            // The end overlay is shown only in landscape, so it is hidden along with the danmaku
            // when returning to portrait.
            endRlView.setVisibility(View.GONE);
        }
        videoViewContianer.setLayoutParams(layoutParams);
        if (isLand) {
            ScreenSwitchHelper.enterFullScreen(this);
        } else {
            ScreenSwitchHelper.exitFullScreen(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the player's gesture detector consumes are handled; all others go to the default
        // handling.
        if (!playerManager.gestureDetector.onTouchEvent(event)) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onComplete() {
        mediaController.show();
        // In portrait the related-product request is deferred to screenSwitchLayout.
        if (screenSwitchHelper.isLand()) {
            presenter.getEndRelativeProduct(productIdBean.getProductId());
            danmakuView.clear();
        }
    }

    @Override
    public void onError() {
        // Error, loading and play all hide the end overlay, so it stays up only after completion.
        endRlView.setVisibility(View.GONE);
    }


    @Override
    public void onLoading() {
        endRlView.setVisibility(View.GONE);
    }

    @Override
    public void onPlay() {
        endRlView.setVisibility(View.GONE);
        // The first successful play clears the first-video flag, so later calls to
        // requestFreeVideoData do the login check.
        PreferencesUtils.cancleFirst(this, "pref_video_first");
    }


    /**
     * 获取传递过来的ProductId
     */
    private void getProductIdByArgs(Bundle args) {
        if (args == null) {
            UGIndicatorManager.showError("参数错误!");
            finish();
            return;
        }
        // An id of 0 means no id was passed; the id is then taken from the "ProductString" JSON
        // instead.
        int productId = args.getInt(ARG_PRODUCTid, 0);
        if (productId == 0) {
            UGProduct ugProduct = UGProduct.fromJson(args.getString("ProductString"), UGProduct.class);
            // The assignment inside the condition moves the parsed id into productId; a missing
            // product or a zero id finishes the screen with productIdBean left null.
            if (ugProduct == null || (productId = ugProduct.getIProductId()) == 0) {
                UGIndicatorManager.showError("参数错误!");
                finish();
                return;
            }
        }
        productIdBean = new ProductIdBean(productId, 1002);
    }


    @Override
    public void favorite() {
        // When a login popup is shown, the screen leaves landscape and no favorite request is
        // sent.
        if (PopupLogin.isShowLoginView(this)) {
            if (screenSwitchHelper.isLand()) {
                screenSwitchHelper.toggleScreen();
            }
            return;
        }
        presenter.favorite(productIdBean.getProductId());
    }

    /**
     * Returning false makes the controller re-enable its HD button at once; on true the button
     * stays disabled until the controller's onPlay.
     */
    @Override
    public boolean bdhdChange(boolean isHd) {
        if (isHd) {
            if (!videoContent.hasHd()) {
                // HD was asked for but is absent: VIP users whose getDtExpireMobile() is at most 0
                // get a fixed message, everyone else, and any lookup error, gets the presenter's
                // VIP tip.
                UserInfoRepository.getInstance().getUserInfo().compose(RxUtil.io_main())
                        .subscribe(userInfoBean -> {
                            if (userInfoBean.isVip() && userInfoBean.getDtExpireMobile() <= 0) {
                                UGIndicatorManager.showError(VideoActivity2.this, "高清版本正在上架中，请注意站内信提示~");
                            } else {
                                presenter.getVipTips();
                            }
                        }, throwable -> {
                            presenter.getVipTips();
                        });
                // The button is reset to normal quality at once, before the asynchronous user
                // lookup finishes.
                mediaController.setBdHd(false);
                return false;
            } else {
                //播放器切换播放
                playerManager.switchBdHd(videoContent.getSUriHD());
            }
        } else {
            //播放器切换播放
            playerManager.switchBdHd(videoContent.getSUriNDOrSUri());
        }
        return true;
    }

    public void showVipTips(String text) {
        EAUtil.traceTDEvent("付费弹框", "视频");
        // Confirming opens the recharge screen and closes this one; the "再看看" button gets no
        // callback here.
        UGIndicatorManager.showTips(this, text, "提示", "成为会员", new UGCallback<Object>() {
            @Override
            public void callback(Object object) {
                EAUtil.traceTDEvent("进入充值页面", "视频");
                openActivity(RechargeCenterActivity.class);
                finish();
            }
        }, "再看看");
    }


    @Override
    public void danmukuChange(boolean hide) {
        danmukuHide = hide;
        if (hide) {
            danmakuView.hide();
        } else {
            danmakuView.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is null when onCreate returned early for want of a product id.
        if (playerManager != null) {
            playerManager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerManager != null) {
            playerManager.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same early-exit condition as onCreate: without a product id none of these objects exist.
        if (productIdBean == null) {
            return;
        }
        mFragmentController.onDestroy();
        playerManager.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onBackPressed() {
        // Back in landscape only returns to portrait; it leaves the screen only from portrait.
        if (screenSwitchHelper == null || !screenSwitchHelper.isLand()) {
            super.onBackPressed();
        } else if (screenSwitchHelper != null) {
            screenSwitchHelper.toggleScreen();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (screenSwitchHelper != null)
            screenSwitchHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNetChange(boolean isMobile) {
        super.onNetChange(isMobile);
        // Moving to a mobile network runs the content request again, login check included.
        if (isMobile) {
            requestFreeVideoData();
        }
    }

    @Override
    protected void setTopBar() {
        findViewById(R.id.title_layout).setVisibility(View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id so a recreated screen takes the savedInstanceState path in onCreate;
        // nothing is saved when setup failed.
        if (productIdBean != null) {
            outState.putInt(ARG_PRODUCTid, productIdBean.getProductId());
        }
    }
}
