/*
 * Plays one audiobook product full screen through IjkPlayerManager, and gates paid content behind
 * a buy prompt. onCreate reads the product id from the intent or saved state, then sets up the
 * player and the AudioPageFragment. The first window focus starts loading the package through
 * AudioBookPresenter. getAudioBookSuccess stores the package, decides from permission, price and
 * VIP status whether buying is needed, builds the media controller once in the package's
 * orientation, and opens the stream. Once playback passes the package's prompt time, the player is
 * paused and a buy popup plus tip audio are shown. A successful purchase clears needBuyForPlay and
 * resumes playback.
 */
package com.torvolio.app02.module.audiobook;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.fragment.FragmentController;
import com.torvolio.app02.common.fragment.SingleFragmentController;
import com.torvolio.app02.common.ijkplayer.BaseMediaController;
import com.torvolio.app02.common.ijkplayer.IjkPlayerManager;
import com.torvolio.app02.common.utils.LogUtils;
import com.torvolio.app02.common.utils.PreferencesUtils;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.AudioBookPackageBean;
import com.torvolio.app02.data.bean.ProductIdBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.torvolio.app02.popupwindow.PopupAudioBookGuidance;
import com.torvolio.app02.popupwindow.PopupBuy;
import com.torvolio.app02.popupwindow.PopupLogin;

public class AudioBookActivity extends BaseActivity implements BaseContract.BaseMvpView {

    private static final String TAG = AudioBookActivity.class.getSimpleName();

    /**
     * This is the same key for the launch extra and the saved instance state, so a restored
     * activity reads its product id the same way it did at launch.
     */
    private static final String ARG_PRODUCTid = "productId";

    public static void start(Context context, int productId) {
        Intent starter = new Intent(context, AudioBookActivity.class);
        starter.putExtra(ARG_PRODUCTid, productId);
        context.startActivity(starter);
    }

    private FragmentController mFragmentController;
    private IjkPlayerManager mPlayerManager;
    private BaseMediaController mController;
    private AudioBookPresenter mPresenter;
    private AudioPageFragment mPlayFragment;
    private UGProduct mProduct;
    private ProductIdBean mProductIdBean;
    private PopupBuy popupBuy;
    private AudioBookPackageBean.AudioBookPackage mPackage;
    private boolean needBuyForPlay;
    private MediaPlayer audioPlayer;
    /**
     * Read from the pref_audio_first preference in onCreate. While it is true, loadVideoData skips
     * the login check. The first onPlay sets it to false and clears the preference.
     */
    boolean isFirst;

    private AudioPageFragment.PlayerControlListener mPlayerControlListener
            = new AudioPageFragment.PlayerControlListener() {

        @Override
        public void back() {
            onBackPressed();
        }

        // Opening comments only pauses playback. Resuming is left to the other paths.
        @Override
        public void showComment() {
            mPlayerManager.pause();
        }

        @Override
        public ProductIdBean getProductIdBean() {
            return mProductIdBean;
        }

        @Override
        public UGProduct getProductBean() {
            return mProduct;
        }
    };

    private void stopPlayerAndFinish() {
        mPlayerManager.stop();
        finish();
    }

    /**
     * Mode 0 inflates the horizontal controller layout, and any other value inflates the vertical
     * one.
     */
    private void initController(int mode) {
        mController = new BaseMediaController(AudioBookActivity.this) {

            @Override
            protected View makeControllerView() {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                if (mode == 0) {
                    return inflater.inflate(R.layout.audiobook_media_controller, null);
                } else {
                    return inflater.inflate(R.layout.audiobook_media_controller_vertical, null);
                }
            }

            @Override
            protected void initControllerView(View v) {
                super.initControllerView(v);
                mPauseButton.setOnClickCallback(is_from_user -> {
                    show();
                    // A user tap past the prompt time shows the buy tip and leaves the button
                    // unselected instead of resuming. Taps before that point, and taps not from
                    // the user, toggle normally.
                    if (isInBuyTime() && is_from_user) {
                        showBuyTip();
                        mPauseButton.setSelected(false);
                    } else {
                        doPauseResume();
                    }
                });
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mPauseButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                super.onError();
                mPauseButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoading() {
                super.onLoading();
                mPauseButton.setVisibility(View.GONE);
            }

            @Override
            public void onPlay() {
                super.onPlay();

                mPauseButton.setVisibility(View.VISIBLE);
                if (isFirst) {
                    isFirst = false;
                    PreferencesUtils.cancleFirst(AudioBookActivity.this, "pref_audio_first");
                }
            }
        };
        mController.setControlPanelVisibilityChangeListener(isVisible -> {
            if (isVisible) {
                mPlayFragment.onShowView();
            } else {
                mPlayFragment.onDismissView();
            }
        });
        // On each refresh, playback that is running beyond the prompt time is paused and the buy
        // tip is shown, so listening stops at that point.
        mController.setOnRefreshListener(() -> {
            if (isInBuyTime() && mPlayerManager.isPlaying()) {
                showBuyTip();
                mPlayerManager.pause();
            }
        });
        mPlayerManager.setMediaController(mController);
    }

    void showBuyTip() {
        // Returning while the popup is showing avoids reopening it and replaying the tip audio on
        // every refresh.
        if (popupBuy != null && popupBuy.isShowing()) return;
        showPopupTip("buy");
        playTipsAudio();
    }

    boolean isInBuyTime() {
        if (!needBuyForPlay)
            return false;
        // The prompt time is given in seconds and compared with a position in milliseconds. For
        // example, a prompt time of 30 gives 30000: a position of 29999 passes, and 30000
        // triggers. A position of 0 never triggers, so a prompt time of 0 does not block before
        // playback starts.
        int time = mPackage.getIPromptTime() * 1000;
        int curTime = mPlayerManager.getCurrentPosition();
        return curTime > 0 && curTime >= time;
    }

    /**
     * Ensures the package load from onWindowFocusChanged happens only on the first focus gain.
     */
    private boolean hasInit;

    private void showPopupTip(String type) {
        // When PopupLogin.isShowLoginView returns true, no buy popup is shown.
        if (PopupLogin.isShowLoginView(this)) return;
        if (popupBuy == null) {
            popupBuy = new PopupBuy(this);
        }
        // The popup is reused and reconfigured on every call. The category 1005 matches the one
        // given to ProductIdBean.
        popupBuy.setProductId(mProductIdBean.getProductId())
                .setiCategoryId(1005)
                .setPrice(mProduct.getIPrice())
                .setType(type)
                .setCallback(new UGCallback<String>() {
                    @Override
                    public void callback(String obj) {
                        // On "dowloadsuccess", the paywall flag is cleared before startVideo, so
                        // isInBuyTime no longer stops it.
                        if (obj.equals("dowloadsuccess")) {
                            needBuyForPlay = false;
                            startVideo();
                            UGIndicatorManager.showSuccess("购买成功!");
                        } else if ("login".equals(obj)) {
                            PopupLogin.isShowLoginView(AudioBookActivity.this);
                        }
                    }
                }).show();
        EAUtil.traceTDEvent("付费弹框", "FM");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keep-screen-on is set before super.onCreate, and full screen is set before
        // setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "on create");

        mPresenter = new AudioBookPresenter();
        mPresenter.attachView(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_audiobook_player);
        // Saved state takes priority over the intent, because onSaveInstanceState writes the
        // product id under the same key.
        getProductIdByArgs(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
        initPlayer();
        isFirst = PreferencesUtils.getBoolean(this, "pref_audio_first", true);
        mFragmentController = new SingleFragmentController(getSupportFragmentManager(), 0, R.id.fragment_container);
        mPlayFragment = mFragmentController.addFragment(AudioPageFragment.class);
        mPlayFragment.setListener(mPlayerControlListener);
        // getProductIdByArgs leaves mProductIdBean null when it has finished the activity, so the
        // rest of setup is skipped.
        if (mProductIdBean == null) return;
        mPresenter.recordReadedProduct(mProductIdBean.getProductId());
        mPageName = "有声读物." + mProductIdBean.getProductId();
    }

    private void initPlayer() {
        mPlayerManager = new IjkPlayerManager(this, R.id.video_view);
        mPlayerManager.setPlayerType(303);
    }

    private void getProductIdByArgs(Bundle bundle) {
        if (bundle == null) {
            UGIndicatorManager.showError("参数错误!");
            finish();
            return;
        }
        // The int extra is tried first. If it is 0, the product is parsed from the "ProductString"
        // JSON. If the id is still 0, an error is shown and the activity finishes. An int extra of
        // 42, for example, yields a bare UGProduct that carries only id 42.
        int productid = bundle.getInt(ARG_PRODUCTid, 0);
        if (productid == 0) {
            mProduct = UGProduct.fromJson(bundle.getString("ProductString"), UGProduct.class);
            if (mProduct != null) {
                productid = mProduct.getIProductId();
            }
            if (productid == 0) {
                UGIndicatorManager.showError("参数错误!");
                finish();
                return;
            }
        } else {
            mProduct = new UGProduct();
            mProduct.setIProductId(productid);
        }
        mProductIdBean = new ProductIdBean(productid, 1005);
    }

    /**
     * Without a package this only starts loading. Past the prompt time it does nothing. Otherwise
     * it shows the controller and starts the player if it is not already playing.
     */
    private void startVideo() {
        if (mPackage == null) {
            loadVideoData();
            return;
        }
        if (isInBuyTime())
            return;
        mController.show();
        if (!mPlayerManager.isPlaying())
            mPlayerManager.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The player's gesture detector gets the event first, and the activity's own handling runs
        // only if the detector does not consume it.
        return mPlayerManager.gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // When the fragment handles back, the activity stays open and playback resumes unless it
        // has already completed.
        if (mPlayFragment.onBackPressed()) {
            if (!mPlayerManager.isCompleted())
                startVideo();
            return;
        }
        super.onBackPressed();
    }


    public void loadVideoData() {
        // While isFirst is true, no login is required. Otherwise, if the login view is shown,
        // loading stops here, and the callback passed in finishes the activity if the session is
        // still not logged in when it runs.
        if (!isFirst) {
            boolean isLogined = PopupLogin.isShowLoginView(AudioBookActivity.this, () -> {
                if (!UGirlApplication.getSession().isLogined()) {
                    finish();
                }
            });
            if (isLogined) return;
        }
        mPresenter.getAudioBookPackage(mProductIdBean.getProductId());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The guidance popup is requested on every focus gain, but data loads only on the first
        // one.
        if (hasFocus) {
            PopupAudioBookGuidance.make(this, "audio");
            if (!hasInit) {
                hasInit = true;
                loadDataIfNeeded();
            }
        }
    }

    public void loadDataIfNeeded() {
        if (mPackage == null) {
            loadVideoData();
        }
    }

    public void openVideo() {
        // The guards stop a stream from opening before the package exists, while finishing, or
        // once the prompt time is reached.
        if (mPackage == null || isFinishing()) {
            return;
        }
        if (isInBuyTime()) {
            return;
        }
        LogUtils.d(TAG, "start load url");
        mPlayerManager.play(mPackage.getSDownload());
        mController.show();
    }

    private void playTipsAudio() {
        // The tip audio comes from the package's getSUrl. An empty URL plays nothing.
        String url = mPackage.getSUrl();
        if (TextUtils.isEmpty(url)) return;
        if (audioPlayer == null) {
            audioPlayer = new MediaPlayer();
        }
        try {
            // An already-playing tip is not restarted. The completion listener resets the player
            // to idle so that a later call can set the source again. Any exception here is printed
            // and ignored.
            if (audioPlayer.isPlaying()) return;
            audioPlayer.setDataSource(url);
            audioPlayer.prepareAsync();
            audioPlayer.setOnPreparedListener(mediaPlayer -> {
                mediaPlayer.start();
            });
            audioPlayer.setOnCompletionListener(mediaPlayer -> {
                mediaPlayer.reset();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openVideoError() {
        LogUtils.d(TAG, "open video error");
        stopPlayerAndFinish();
    }

    public void getProductDetailSuccess(UGProduct product) {
        mProduct = product;
        mPlayFragment.showProductDetail(product);
    }

    public void getAudioBookSuccess(AudioBookPackageBean.AudioBookPackage p) {
        mPackage = p;

        int iPrice = mPackage.getIPrice();
        int iPermission = mPackage.getIPermission();
        // Buying is required when permission is 0 and the price is above 0. For example,
        // permission 0 with price 5 sets the flag, while permission 1 leaves it unchanged.
        if (iPermission == 0 && iPrice > 0)
            needBuyForPlay = true;

        if (needBuyForPlay) {
            // 会员无需购买
            UserInfoRepository.getInstance().getUserInfo()
                    .subscribe(userInfoBean -> {
                        if (userInfoBean.isVip()) {
                            needBuyForPlay = false;
                            mPresenter.vipPurchase(mProductIdBean.getProductId());
                        }
                    }, throwable -> {

                    });
        }
        // The controller is built only for the first package, so later packages keep its
        // orientation.
        if (mController == null) {
            if (mPackage.getiCrossOrVertical() == 2 || mPackage.getiCrossOrVertical() == 1) {
                // 竖版
                initController(1);
                mPlayFragment.setDanmuOrientation(1);
            } else {// 默认为横版
                initController(0);
                mPlayFragment.setDanmuOrientation(2);
            }
        }
        mPlayFragment.showDanmu();
        // openVideo relies on mController and mPackage, which are both set above.
        openVideo();
    }

    public void getProductDetailError() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayerManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerManager.onPause();
    }

    @Override
    protected void onDestroy() {
        // The fragment controller and the player are torn down before the tip-audio player is
        // released and the presenter is detached.
        super.onDestroy();
        LogUtils.d(TAG, "on destroy");
        mFragmentController.onDestroy();
        mPlayerManager.onDestroy();
        try {
            if (audioPlayer != null) {
                audioPlayer.release();
                audioPlayer.setOnCompletionListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the id is saved, so a restored activity goes through the int-extra path and starts
        // with a bare UGProduct.
        if (mProduct != null)
            outState.putInt(ARG_PRODUCTid, mProduct.getIProductId());
    }

}
