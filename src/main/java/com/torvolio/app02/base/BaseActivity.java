/*
 * Base screen for the app's activities. onCreate installs a shared layout holding a LoadingLayout
 * and a network banner, registers the activity with AppManager, and then calls the setTopBar hook.
 * Subclasses put their own views inside the LoadingLayout through setBaseContentView and switch it
 * between loading, content and empty states. From onResume to onPause the activity sits in
 * NetworkBroadCast's listener collection, and the banner follows onNetChange; EAUtil page-start
 * and page-end tracing are paired on the same two callbacks. onDestroy clears the image memory
 * caches and resets PopupLogin.isShow.
 */
package com.torvolio.app02.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvolio.app02.R;
import com.torvolio.app02.broadcast.NetworkBroadCast;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.customView.errorView.LoadingLayout;
import com.torvolio.app02.common.customView.text.DrawableCenterTextView;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.NetUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.remote.repository.ThirdRepository;
import com.torvolio.app02.module.privacy.InputPasswordActivity;
import com.torvolio.app02.popupwindow.PopupLogin;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public abstract class BaseActivity extends FragmentActivity implements NetworkBroadCast.NetEventHandler,
        LoadingLayout.EmptyRefreshListener {

    protected static final String TAG        = "BaseActivity";
    /**
     * Page name sent to EAUtil in onResume and onPause; it stays empty unless a subclass assigns
     * it.
     */
    protected String              mPageName  = "";
    /**
     * Set to this in onCreate, so it is null until then.
     */
    protected BaseActivity        activity;
    private LoadingLayout         loadingLayout;
    /**
     * One-shot flag: the next onStart opens InputPasswordActivity and clears it.
     */
    private boolean               needShowPrivatcy;
    private DrawableCenterTextView layout_network;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The layout must be set before the two findViewById calls, which look up views in
        // activity_base.
        setContentView(R.layout.activity_base);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.addEmptyRefreshListener(this);
        layout_network = findViewById(R.id.layout_network);
        AppManager.getInstance()
                .addActivity(this);
        // setTopBar runs inside super.onCreate, so an override sees only the views set up here,
        // not anything a subclass creates after calling super.onCreate.
        setTopBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needShowPrivatcy) {
            InputPasswordActivity.start(this, 0);
            // Cleared right after launching, so later onStart calls (e.g. when returning from the
            // password screen) don't open it again.
            needShowPrivatcy = false;
        }
    }

    public void setNeedShowPrivatcy(boolean needShowPrivatcy) {
        this.needShowPrivatcy = needShowPrivatcy;
    }

    /**
     * Empty hook for subclasses, called once from onCreate.
     */
    protected void setTopBar() {

    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        // Unchecked cast: T is inferred from the caller's target type, so a mismatched type fails
        // with ClassCastException at the assignment, not here.
        return (T) findViewById(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is rechecked on every resume because the listener is removed in onPause, so
        // network changes that happen while paused are never delivered.
        if (NetUtil.isNetConnected(this)) {
            layout_network.setVisibility(View.GONE);
        } else {
            showTipsNetErrors();
        }
        // Added here and removed in onPause, so each add is matched by a remove while the activity
        // cycles through resume and pause.
        NetworkBroadCast.mListeners.add(this);
        EAUtil.traceTDPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NetworkBroadCast.mListeners.remove(this);
        EAUtil.traceTDPageEnd(mPageName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the process-wide memory caches of both image libraries on every activity destroy,
        // not only the images of this screen.
        ImageLoader.getInstance()
                .clearMemoryCache();
        Fresco.getImagePipeline()
                .clearMemoryCaches(); //释放图片缓存
        AppManager.getInstance()
                .killActivity(this);
        PopupLogin.isShow = false;
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    protected void setBaseContentView(View view) {
        // The view goes inside loadingLayout, and showContent switches it from any loading or
        // empty state to the content.
        loadingLayout.addView(view);
        showBaseContent();
    }

    protected void setBaseContentView(int layoutID) {
        // Inflated with loadingLayout as parent but not attached, so the XML layout params are
        // resolved for LoadingLayout before the view is added in the other overload.
        setBaseContentView(getLayoutInflater().inflate(layoutID, loadingLayout, false));
    }

    public void showBaseLoading() {
        loadingLayout.showLoading();
    }

    public void showBaseContent() {
        loadingLayout.showContent();
    }

    public void showBaseEmpty() {
        loadingLayout.showEmpty();
    }

    protected void openActivity(Class<?> class1) {
        openActivity(class1, null);
    }

    @Override
    public void finish() {
        super.finish();
    }

    protected void openActivity(Class<?> class1, Bundle extras) {
        Intent intent = new Intent(this, class1);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * 启动Activity
     */
    public static void openActivity(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void onNetChange(boolean status) {
        // true means connected: the banner is hidden; false shows the error banner.
        if (status) {
            layout_network.setVisibility(View.GONE);
        } else {
            showTipsNetErrors();
        }
    }

    public void showTipsNetErrors() {
        // Opaque red background, as ARGB.
        layout_network.setBackgroundColor(0xffc50020);
        Drawable drawable = getResources().getDrawable(R.drawable.tips_errors);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first;
        // here a fixed 60×60 pixel box.
        drawable.setBounds(0, 0, 60, 60);
        layout_network.setCompoundDrawables(drawable, null, null, null);
        layout_network.setText("网络状况不佳");
        layout_network.setVisibility(View.VISIBLE);
    }

    @Override
    public void emptyReresh(PtrClassicFrameLayout frame) {
        startEmptyReresh(frame);
    }

    protected void startEmptyReresh(PtrClassicFrameLayout frame) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to ThirdRepository, whatever its request code. The
        // superclass method is called first so fragments still receive their results.
        super.onActivityResult(requestCode, resultCode, data);
        ThirdRepository.getInstance()
                .onActivityResult(requestCode, resultCode, data);
    }

    public void showErrorMsg(String msg) {
        UGIndicatorManager.showError(msg);
    }

    /**
     * ExceptionEngine turns the throwable into an exception whose message is what gets shown.
     */
    public void showErrorMsg(Throwable t) {
        UGIndicatorManager.showError(ExceptionEngine.handleException(t)
                .getMessage());
    }

    /**
     * 退出程序
     */
    public void exitApp() {
        EAUtil.traceTDEvent("返回退出");
        // Finishes every activity AppManager tracks, then this one.
        AppManager.getInstance()
                .killAllActivity();
        finish();
    }
}
