package com.torvolio.app02.common.customView.errorView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Switches between three states: loading (a spinner), content and empty.
 * <p>
 * The first view added to it is the content. A view added after that replaces the default empty
 * note. The empty view can be pulled down; that calls every EmptyRefreshListener, and the pull
 * indicator closes with the next state change.
 */
public class LoadingLayout extends FrameLayout {

    public interface EmptyRefreshListener {
        void emptyReresh(PtrClassicFrameLayout frame);
    }

    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY   = 2;

    private final List<EmptyRefreshListener> mEmptyRefreshListeners = new ArrayList<>();
    private final List<View> mContentViews = new ArrayList<>();
    private View mLoadingView;
    private EmptyFrame mEmptyFrame;
    private FrameLayout mEmptyContainer;
    private boolean mAddingOwnView;
    private int mState = STATE_CONTENT;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        FrameLayout loading = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        loading.addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The loading view takes the touches, so the hidden screen below cannot be used.
        loading.setClickable(true);
        mLoadingView = loading;

        mEmptyContainer = new FrameLayout(context);
        TextView emptyText = new TextView(context);
        emptyText.setText("暂无数据，下拉刷新");
        emptyText.setTextColor(Color.GRAY);
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyText.setGravity(Gravity.CENTER);
        mEmptyContainer.addView(emptyText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mEmptyFrame = new EmptyFrame(context, mEmptyContainer);
        mEmptyFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                for (EmptyRefreshListener listener : new ArrayList<>(mEmptyRefreshListeners)) {
                    listener.emptyReresh(mEmptyFrame);
                }
            }
        });

        mAddingOwnView = true;
        addView(mEmptyFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mLoadingView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAddingOwnView = false;
        applyState();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mAddingOwnView) {
            super.addView(child, index, params);
            return;
        }
        if (mContentViews.isEmpty()) {
            mContentViews.add(child);
            super.addView(child, index, params);
            applyState();
        } else {
            // A later view is the screen's own empty view; it is shown inside the pullable frame.
            mEmptyContainer.removeAllViews();
            mEmptyContainer.addView(child, params);
        }
    }

    public void addEmptyRefreshListener(EmptyRefreshListener listener) {
        if (listener != null && !mEmptyRefreshListeners.contains(listener)) {
            mEmptyRefreshListeners.add(listener);
        }
    }

    public void showLoading() {
        mState = STATE_LOADING;
        applyState();
    }

    public void showContent() {
        mState = STATE_CONTENT;
        applyState();
    }

    public void showEmpty() {
        mState = STATE_EMPTY;
        applyState();
    }

    public boolean isContentShow() {
        return mState == STATE_CONTENT;
    }

    private void applyState() {
        if (mEmptyFrame == null) {
            return;
        }
        // A pull on the empty view ends with whatever state the screen shows next.
        if (mEmptyFrame.isRefreshing()) {
            mEmptyFrame.refreshComplete();
        }
        mLoadingView.setVisibility(mState == STATE_LOADING ? VISIBLE : GONE);
        mEmptyFrame.setVisibility(mState == STATE_EMPTY ? VISIBLE : GONE);
        for (View content : mContentViews) {
            content.setVisibility(mState == STATE_CONTENT ? VISIBLE : GONE);
        }
    }

    /**
     * Pull-to-refresh frame whose content is built in code, not inflated.
     */
    private static class EmptyFrame extends PtrClassicFrameLayout {
        EmptyFrame(Context context, View content) {
            super(context);
            addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mContent = content;
        }
    }
}
