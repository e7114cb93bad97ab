package com.torvolio.app02.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.customView.errorView.LoadingLayout;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.UGIndicatorManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Base for the app's fragments. The layout from initLyaout() is placed inside a LoadingLayout,
 * which is the fragment's rootView, so subclasses can switch between loading, content and empty.
 * <p>
 * Lazy loading: a subclass that sets isLazyLoad loads its data in lazyLoad(), which runs once the
 * fragment becomes visible to the user (setUserVisibleHint(true)) with its view created.
 */
public abstract class BaseFragment extends Fragment implements LoadingLayout.EmptyRefreshListener {

    protected final String  TAG       = getClass().getSimpleName();
    protected String        mPageName = "";
    protected View          rootView;
    protected LoadingLayout loadingLayout;

    /**
     * True while the data still waits for the first time the fragment is shown.
     */
    protected boolean isLazyLoad;

    /**
     * Whether the fragment is currently shown to the user.
     */
    protected boolean isVisible;

    private boolean isPaused;

    protected abstract int initLyaout();

    protected abstract void initView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        loadingLayout = new LoadingLayout(getActivity());
        loadingLayout.addEmptyRefreshListener(this);
        View content = inflater.inflate(initLyaout(), loadingLayout, false);
        loadingLayout.addView(content);
        loadingLayout.showContent();
        rootView = loadingLayout;
        ButterKnife.bind(this, rootView);
        isVisible = getUserVisibleHint() && !isHidden();
        initView();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (rootView == null) {
            return;
        }
        if (isVisibleToUser) {
            if (isLazyLoad) {
                // Cleared first so the data is loaded only once.
                isLazyLoad = false;
                lazyLoad();
            }
            onVisiable();
        } else {
            onInVisiable();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
        if (rootView == null) {
            return;
        }
        if (hidden) {
            onInVisiable();
        } else {
            onVisiable();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        EAUtil.traceTDPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        EAUtil.traceTDPageEnd(mPageName);
    }

    /**
     * True between onPause and the next onResume.
     */
    protected boolean hasPaused() {
        return isPaused;
    }

    /**
     * Called when the fragment is shown to the user.
     */
    protected void onVisiable() {
    }

    /**
     * Called when the fragment is hidden from the user.
     */
    protected void onInVisiable() {
    }

    /**
     * Loads the data of a lazy fragment the first time it is shown.
     */
    protected void lazyLoad() {
    }

    public void setLazyLoad(boolean lazyLoad) {
        isLazyLoad = lazyLoad;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        return (T) rootView.findViewById(id);
    }

    public void showBaseLoading() {
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
    }

    public void showBaseContent() {
        if (loadingLayout != null) {
            loadingLayout.showContent();
        }
    }

    public void showBaseEmpty() {
        if (loadingLayout != null) {
            loadingLayout.showEmpty();
        }
    }

    public boolean isContentShow() {
        return loadingLayout != null && loadingLayout.isContentShow();
    }

    public void showErrorMsg(String msg) {
        UGIndicatorManager.showError(msg);
    }

    public void showErrorMsg(Throwable t) {
        UGIndicatorManager.showError(ExceptionEngine.handleException(t)
                .getMessage());
    }

    protected void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    protected void openActivity(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(getActivity(), clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    @Override
    public void emptyReresh(PtrClassicFrameLayout frame) {
        startEmptyReresh(frame);
    }

    /**
     * Pulling the empty view starts this. By default it does nothing.
     */
    protected void startEmptyReresh(PtrClassicFrameLayout frame) {

    }
}
