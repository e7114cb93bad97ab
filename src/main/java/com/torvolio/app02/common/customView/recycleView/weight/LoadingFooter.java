/*
 * A LinearLayout that inflates a spinner-and-note layout and shows one of three states. setState
 * records the state and updates the row's visibility, the spinner and the note in one step.
 */
package com.torvolio.app02.common.customView.recycleView.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvolio.app02.R;

/**
 * Footer row of a paged list. Normal shows nothing, Loading a spinner with a note, TheEnd a note
 * that no more items follow.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading
    }

    /**
     * Starts at Normal, the same state init applies at its end.
     */
    private State mState = State.Normal;
    private ProgressBar mProgressBar;
    private TextView mTextView;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Full width and wrap height; since these params are set,
        // HeaderAndFooterRecyclerViewAdapter.prepare keeps them instead of adding its own.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.view_progress_note, this);
        mProgressBar = findViewById(R.id.progress);
        mTextView = findViewById(R.id.note);
        // setState uses the spinner and the note, so it must run only after both are found.
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        switch (state) {
            case Loading:
                setVisibility(VISIBLE);
                mProgressBar.setVisibility(VISIBLE);
                mTextView.setText("正在加载...");
                break;
            case TheEnd:
                setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                mTextView.setText("没有更多了");
                break;
            // Normal and any other value hide the whole footer; the spinner and note keep what
            // they last showed until a visible state is set again.
            case Normal:
            default:
                // GONE keeps the row at zero height.
                setVisibility(GONE);
                break;
        }
    }
}
