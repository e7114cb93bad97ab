/*
 * Shows one scrolling comment, a header image plus a single line of text, and moves it through a
 * container one step per draw. The constructor inflates the layout, loads the image (a fixed
 * drawable for topics, otherwise a URL through ImageLoader) and stores the text. setOrientation
 * must follow to create the text view. Each doDraw places the view at the current coordinates and
 * then moves them left (orientation 2) or up. isOut and willHit read the same coordinates, and the
 * static base speed is shared by every item.
 */
package com.torvolio.app02.common.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvolio.app02.R;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.view.VerticalTextView;
import com.torvolio.app02.data.bean.CriticalBean;

/**
 * Description: 弹幕item
 */
public class DanmakuItem extends FrameLayout implements View.OnClickListener {

    View v;
    DanmukuLinearLayout itemLL;

    private int mContainerWidth;
    private int mContainerHeight;
    private int mContentWidth;
    private int mContentHeight;
    private Context mContext;

    /**
     * 真实的坐标
     */
    private int mCurrX;
    /**
     * Coordinates reach the view only in doDraw through setLeft and setTop, so a new start
     * position shows on the next draw.
     */
    private int mCurrY;

    private float mFactor = 1.2f; // 比例因子
    /**
     * Static, so setBaseSpeed changes the pace of every item; one step is sBaseSpeed times
     * mFactor, 3 * 1.2 = 3.6 px by default.
     */
    private static int sBaseSpeed = 3;  // 基准速度

    private ImageView headerImage;
    private TextView commentText;

    private int orientation; // 方向, 2为横向, 其他为纵向

    public DanmakuItem(Context context, CriticalBean.CriticalList danmu) {
        super(context);
        mContext = context;
        this.data = danmu;
        v = LayoutInflater.from(getContext()).inflate(R.layout.item_audiobook_chatlist, this);
        itemLL = v.findViewById(R.id.item_ll);
        itemLL.setOnClickListener(this);
        headerImage = v.findViewById(R.id.img_chat);
        headerImage.setImageDrawable(new ColorDrawable(Color.WHITE));
        if(danmu.isTopic())
            headerImage.setImageResource(R.drawable.topic_chat);
        else
            ImageLoader.getInstance().displayImage(danmu.getSImg(),headerImage);
        danmuString = danmu.getSContent();
    }
    private String danmuString;
    /**
     * Positions before stepping, so the first draw shows the start point; the step is truncated
     * after subtracting, e.g. x 100 becomes (int) 96.4 = 96, then (int) 92.4 = 92.
     */
    public void doDraw(Canvas canvas) {
        int containerWidth = canvas.getWidth();
        int containerHeight = canvas.getHeight();
        if (containerWidth != mContainerWidth
                || containerHeight != mContainerHeight) {
            mContainerWidth = containerWidth;
            mContainerHeight = containerHeight;
        }

        setLeft(mCurrX);
        setTop(mCurrY);
        // 移动
        if(orientation==2) {
            mCurrX = (int) (mCurrX - sBaseSpeed * mFactor);
        }else {
            mCurrY = (int) (mCurrY - sBaseSpeed * mFactor);
        }
    }

    public void setContainer(int width, int height) {
        mContainerWidth = width;
        mContainerHeight = height;
    }

    /**
     * 实际坐标
     * @param x
     * @param y
     */
    public void setStartPosition(int x, int y) {
        mCurrX = x;
        mCurrY = y;
    }

    public void setSpeedFactor(float factor) {
        mFactor = factor;
    }

    public float getSpeedFactor() {
        return mFactor;
    }

    /**
     * Out only once the coordinate is below zero by more than the content size, e.g. x -150 with
     * width 120 is out and x -100 is not; orientations other than 2 test y.
     */
    public boolean isOut() {
        boolean out = false;
        if(orientation==2) {
            if (mCurrX < 0 && Math.abs(mCurrX) > getContentWidth()) {
                out = true;
            }
        }else {  // 纵向
            if (mCurrY < 0 && Math.abs(mCurrY) > getContentHeight()) {
                out = true;
            }
        }

        return out;
    }

    public void release() {
        mContext = null;
    }

    public int getCurrX() {
        return mCurrX;
    }

    public int getCurrY() {
        return mCurrY;
    }

    public int getContentWidth() {
        // Cached after the first non-zero reading; before layout the width is 0, so the lookup
        // repeats until the inner layout is measured.
        if (mContentWidth == 0) {
            mContentWidth = itemLL.getWidth();
        }
        return mContentWidth;
    }

    public int getContainerWidth() {
        return mContainerWidth;
    }

    public int getContentHeight() {
        if (mContentHeight == 0) {
            mContentHeight = itemLL.getHeight();
        }
        return mContentHeight;
    }

    /**
     * Compares horizontal positions only, using the container width, content width and factor of
     * the item ahead.
     */
    public boolean willHit(DanmakuItem item) {
        if (item.getCurrX() > item.getContainerWidth() - item.getContentWidth()) {
            // item还没有完全进入容器
            return true;
        }

        if (item.getSpeedFactor() < mFactor) {
            // 本条弹幕比item快, 会追上
            return true;
        }

        // item完全移出容器左边所需的时间
        float timeA = (item.getCurrX() + item.getContentWidth())
                / (sBaseSpeed * item.getSpeedFactor());

        // 在timeA的时间里, 本条弹幕移动的距离
        float distanceB = timeA * mFactor * sBaseSpeed;
        // Reached only when the item ahead is at least as fast, e.g. item at x 200, width 100,
        // factor 1.5: timeA = 300 / 4.5 ≈ 66.7 steps, this item at 1.2 covers 66.7 * 3.6 ≈ 240 px
        // < 300, so no hit.
        if (distanceB > item.getCurrX() + item.getContentWidth()) {
            // 本条弹幕会在item移出前追上它
            return true;
        }

        return false;
    }

    public static int getBaseSpeed() {
        return sBaseSpeed;
    }

    public static void setBaseSpeed(int baseSpeed) {
        DanmakuItem.sBaseSpeed = baseSpeed;
    }

    private UGCallback<CriticalBean.CriticalList> clickback;
    private CriticalBean.CriticalList data;
    private static int getFontHeight(TextPaint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) (Math.ceil(fm.descent - fm.top) + 2);
    }

    public void setOnClickback(UGCallback<CriticalBean.CriticalList> clickback){
            this.clickback = clickback;
    }

    @Override
    public void onClick(View view) {
        // Clicks come from the inner layout, not this frame; with no callback set they are
        // ignored.
        if(clickback!=null) {
            clickback.callback(data);
        }
    }

    /**
     * The text view is created only here, and each call appends a new one to the inner layout;
     * orientation 1 also turns the header image 90 degrees.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        itemLL.setDanmuOrientation(orientation);
        headerImage.setRotation(orientation==1 ? 90 : 0);
        createTextView();
    }

    /**
     * 创建评论
     */
    private void createTextView() {
        if(orientation==2) {
            commentText = new TextView(getContext());
            commentText.setText(danmuString);
        }else {
            commentText = new VerticalTextView(getContext());
            commentText.setText(danmuString);
        }
        int paddingWidth = SystemUtil.dip2px(getContext(), 5);
        commentText.setPadding(paddingWidth, 0, paddingWidth, 0);
        commentText.setTextColor(Color.WHITE);
        commentText.setSingleLine(true);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, giving 14sp text.
        commentText.setTextSize(2, 14);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centers the text across the stacking axis: vertically in a row, horizontally in a
        // column.
        if(orientation==2) {
            params.gravity = Gravity.CENTER_VERTICAL;
        }else {
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        itemLL.addView(commentText,params);
    }

}
