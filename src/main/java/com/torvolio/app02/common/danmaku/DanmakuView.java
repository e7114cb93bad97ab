package com.torvolio.app02.common.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.torvolio.app02.R;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.data.bean.CriticalBean;
import com.torvolio.app02.data.bean.ProductIdBean;
import com.torvolio.app02.module.magazine.model.CommentModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Danmaku area. Items wait in arrival order and are launched into lanes: with orientation 2
 * (landscape) they enter at the right edge and run left in rows, otherwise they enter at the
 * bottom and rise in columns. A lane takes a new item once its last one has fully entered. An item
 * that has fully left the area is removed. When nothing waits and lanes are free, the load-more
 * callback is asked for more (once until new items arrive). Items move only while shown.
 */
public class DanmakuView extends FrameLayout {
    private final List<DanmakuItem> waiting = new ArrayList<>();
    private final List<DanmakuItem> running = new ArrayList<>();
    private DanmakuItem[] laneLast = new DanmakuItem[0];
    private final int laneSize;

    private int orientation = 2;
    private boolean showing;
    private boolean moreRequested;
    private UGCallback<CriticalBean.CriticalList> clickCallback;
    private UGCallback<Integer> loadMoreCallback;

    private CommentModel commentModel;
    private boolean hasMore;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        laneSize = getResources().getDimensionPixelSize(R.dimen.danmu_height)
                + getResources().getDimensionPixelSize(R.dimen.danmu_spacing);
    }

    public DanmakuView setOnClickCallback(UGCallback<CriticalBean.CriticalList> clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    /**
     * Called with the number of items on screen when the queue has run dry.
     */
    public DanmakuView setLoadMoreCallback(UGCallback<Integer> loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
        return this;
    }

    /**
     * Loads the comments of the product itself: its topic (if any) first, then the comment pages
     * one after another as the queue runs dry. Whatever was shown before is cleared.
     */
    public void initData(ProductIdBean productIdBean) {
        clear();
        hasMore = false;
        commentModel = CommentModel.create()
                .setProductIdBean(productIdBean)
                .setTopicInfoCallback(topicInfo -> {
                    if (topicInfo != null) {
                        addItem(new DanmakuItem(getContext(), new CriticalBean.CriticalList(topicInfo)));
                    }
                })
                .setListDataChangeCallback(list -> {
                    for (CriticalBean.CriticalList comment : list) {
                        addItem(new DanmakuItem(getContext(), comment));
                    }
                    hasMore = !list.isEmpty();
                });
        loadMoreCallback = count -> {
            if (hasMore && commentModel != null) {
                hasMore = false;
                commentModel.loadNextPage();
            }
        };
        commentModel.init();
    }

    public void addItem(DanmakuItem item) {
        item.setOnClickback(comment -> {
            if (clickCallback != null) {
                clickCallback.callback(comment);
            }
        });
        waiting.add(item);
        moreRequested = false;
        invalidate();
    }

    public void show() {
        showing = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        showing = false;
        setVisibility(GONE);
    }

    /**
     * Removes every item, queued or shown, and stops loading comments started by initData.
     */
    public void clear() {
        for (DanmakuItem item : running) {
            item.release();
        }
        running.clear();
        waiting.clear();
        laneLast = new DanmakuItem[0];
        removeAllViews();
        if (commentModel != null) {
            commentModel.clean();
            commentModel = null;
        }
    }

    /**
     * 2 runs items right to left, any other value bottom to top. Items already on screen are
     * dropped; queued items take the new direction when they start.
     */
    public void setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        for (DanmakuItem item : running) {
            item.release();
            removeView(item);
        }
        running.clear();
        laneLast = new DanmakuItem[0];
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Items keep their natural size, however long the comment.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(unspecified, unspecified);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof DanmakuItem) {
                DanmakuItem item = (DanmakuItem) child;
                child.layout(item.getCurrX(), item.getCurrY(),
                        item.getCurrX() + child.getMeasuredWidth(), item.getCurrY() + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showing || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        launch();
        Iterator<DanmakuItem> it = running.iterator();
        while (it.hasNext()) {
            DanmakuItem item = it.next();
            item.doDraw(canvas);
            // doDraw moves only the left/top edges; the item keeps its measured size.
            item.setRight(item.getLeft() + item.getMeasuredWidth());
            item.setBottom(item.getTop() + item.getMeasuredHeight());
            if (item.isOut()) {
                it.remove();
                removeView(item);
                item.release();
            }
        }
        if (waiting.isEmpty() && !moreRequested && running.size() < laneLast.length && loadMoreCallback != null) {
            moreRequested = true;
            loadMoreCallback.callback(running.size());
        }
        if (!running.isEmpty() || !waiting.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    private void launch() {
        int span = orientation == 2 ? getHeight() : getWidth();
        int lanes = Math.max(1, span / laneSize);
        if (laneLast.length != lanes) {
            DanmakuItem[] old = laneLast;
            laneLast = new DanmakuItem[lanes];
            System.arraycopy(old, 0, laneLast, 0, Math.min(old.length, lanes));
        }
        for (int lane = 0; lane < lanes && !waiting.isEmpty(); lane++) {
            DanmakuItem last = laneLast[lane];
            if (last != null && running.contains(last) && !hasEntered(last)) {
                continue;
            }
            DanmakuItem item = waiting.remove(0);
            item.setOrientation(orientation);
            item.setContainer(getWidth(), getHeight());
            if (orientation == 2) {
                item.setStartPosition(getWidth(), lane * laneSize);
            } else {
                item.setStartPosition(lane * laneSize, getHeight());
            }
            addView(item);
            running.add(item);
            laneLast[lane] = item;
        }
    }

    /**
     * True once the item has been laid out and has moved fully inside the area.
     */
    private boolean hasEntered(DanmakuItem item) {
        if (orientation == 2) {
            return item.getContentWidth() > 0 && item.getCurrX() + item.getContentWidth() < getWidth();
        }
        return item.getContentHeight() > 0 && item.getCurrY() + item.getContentHeight() < getHeight();
    }
}
