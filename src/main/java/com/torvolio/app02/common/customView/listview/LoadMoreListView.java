/*
 * Adds one footer row to the list in code, a spinner with a note, and listens to its own
 * scrolling. When a scroll comes to rest with the last row in view, the footer switches to its
 * loading note unless the end flag is set, and the callback is called either way. The screen then
 * calls hideFooterView() once a page has arrived, or showComplete() when there is no more.
 * mComplete is the only state these methods share: showComplete sets it and hideFooterView clears
 * it.
 */
package com.torvolio.app02.common.customView.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView that reports when it is scrolled to the bottom, showing a loading footer until
 * hideFooterView() or an end note after showComplete().
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Called each time a scroll stops at the bottom, even while the end note shows, so the same
     * bottom can be reported more than once.
     */
    public interface MyPullUpListViewCallBack {
        void scrollBottomState();
    }

    private MyPullUpListViewCallBack mCallBack;
    private LinearLayout mFooterView;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    /**
     * True after showComplete(), so reaching the bottom keeps the end note instead of the spinner;
     * only hideFooterView() resets it.
     */
    private boolean mComplete;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.HORIZONTAL);
        mFooterView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterProgress = new ProgressBar(context);
        // The spinner is fixed at 20 by 20 dp with an 8 dp gap before the note, so at a density of
        // 3 it is 60 px square with a 24 px gap.
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density));
        barParams.rightMargin = (int) (8 * density);
        mFooterView.addView(mFooterProgress, barParams);
        mFooterText = new TextView(context);
        mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mFooterText.setTextColor(Color.GRAY);
        mFooterView.addView(mFooterText);
        // The footer row stays in the list; only its content is shown or hidden.
        LinearLayout footerWrapper = new LinearLayout(context);
        footerWrapper.addView(mFooterView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // Added as a non-selectable footer with no data, so once an adapter is set getCount()
        // counts this row as well.
        addFooterView(footerWrapper, null, false);
        mFooterView.setVisibility(View.GONE);
        setOnScrollListener(this);
    }

    public void setMyPullUpListViewCallBack(MyPullUpListViewCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void hideFooterView() {
        // Clearing the end flag here means the next time the bottom is reached the spinner comes
        // back.
        mComplete = false;
        mFooterView.setVisibility(View.GONE);
    }

    /**
     * Shows that everything is loaded; the note stays until hideFooterView().
     */
    public void showComplete() {
        mComplete = true;
        // The spinner stays hidden until showLoading() shows it again.
        mFooterProgress.setVisibility(View.GONE);
        mFooterText.setText("没有更多了");
        mFooterView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterText.setText("正在加载...");
        mFooterView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only when a scroll stops, not on each frame, and does nothing for a list with no
        // rows at all.
        if (scrollState != SCROLL_STATE_IDLE || getCount() == 0) {
            return;
        }
        // With 10 data rows getCount() is 11, the footer included, so this holds once position 10,
        // the footer row itself, is on screen.
        if (getLastVisiblePosition() >= getCount() - 1) {
            if (!mComplete) {
                showLoading();
            }
            if (mCallBack != null) {
                mCallBack.scrollBottomState();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
