/*
 * Maps a logical range [logicStart, logicMax] onto a ProgressBar whose range runs from 0 to
 * logicMax - logicStart. It keeps the logical value in step with the bar's progress. Each change
 * passes through innerChange, which clamps the value to the range and pushes the offset to the
 * bar. refreshUnit reads the value back from the bar, and the dragging flag is only stored for
 * callers.
 */
package com.torvolio.app02.module.common;

import android.widget.ProgressBar;

/**
 * 设置逻辑值时的处理参考类。
 */
public class SeekWrapper {
    /**
     * 进度条控件
     */
    private ProgressBar mProgressBar;
    /**
     * 最大逻辑值
     */
    private int mLogicMax;
    /**
     * 最小逻辑值
     */
    private int mLogicMin;
    /**
     * 当前逻辑值
     */
    private int mLogicCurrent;

    /**
     * 指示是否处于拖拽状态
     */
    private boolean mIsDragging;


    /**
     * 构造方法
     *
     * @param progress   控件
     * @param logicMax   逻辑终点
     * @param logicStart 逻辑始点
     */
    public SeekWrapper(ProgressBar progress, int logicMax, int logicStart) {
        mProgressBar = progress;
        mLogicMax = logicMax;
        mLogicMin = logicStart;
        mLogicCurrent = mLogicMin;
        // Example: with logicMax 100 and logicStart 20, the bar's max is 80, and a logical value
        // of 50 shows as progress 30.
        mProgressBar.setMax(mLogicMax - mLogicMin);
        mProgressBar.setProgress(mLogicCurrent - mLogicMin);
    }

    /**
     * 构造方法
     *
     * @param progress 控件
     * @param logicMax 逻辑终点
     */
    public SeekWrapper(ProgressBar progress, int logicMax) {
        this(progress, logicMax, 0);
    }

    /**
     * 配置逻辑值
     *
     * @param value 逻辑值
     */
    public void setLogicValue(int value) {
        mLogicCurrent = value;
        refresh();
    }

    public void setLogicMax(int max) {
        mLogicMax = max;
        // The current value is first clamped to the new max, and only then is the bar's range
        // resized.
        refresh();
        mProgressBar.setMax(mLogicMax - mLogicMin);
    }

    public boolean isDragging() {
        return mIsDragging;
    }

    /**
     * 获取逻辑值
     *
     * @return 逻辑值
     */
    public int getLogicValue() {
        return mLogicCurrent;
    }

    public int getLogicMax() {
        return mLogicMax;
    }

    /**
     * 单位增加
     */
    public int increaseUnit() {
        return increaseUnit(1);
    }

    /**
     * 增加单位步
     *
     * @param number 步数，取绝对值
     * @return 当前逻辑值
     */
    public int increaseUnit(int number) {
        number = number < 0 ? -number : number;
        innerChange(number);
        return mLogicCurrent;
    }

    /**
     * 单位自减
     *
     * @return 当前逻辑值
     */
    public int decreaseUnit() {
        return decreaseUnit(1);
    }

    /**
     * 减少单位步
     *
     * @param number 步数，取绝对值
     * @return 当前逻辑值
     */
    public int decreaseUnit(int number) {
        // Any positive count becomes negative, so decreaseUnit(3) and decreaseUnit(-3) both step
        // down by 3.
        number = number > 0 ? -number : number;
        innerChange(number);
        return mLogicCurrent;
    }

    /**
     * 按控件当前长度占比进行调整
     *
     * @return 当前逻辑值
     */
    public int changeDistant(float distant) {
        // The distance is scaled against the bar's measured height. Before the first measure the
        // height is 0 and nothing changes.
        float length = mProgressBar.getMeasuredHeight();
        if (length > 0) {
            // Example: 50 px on a 200 px bar with a range of 80 gives 50/200*80 = 20 steps. The
            // int cast truncates toward zero, so 1.9 steps gives 1.
            int number = (int) (distant / length * (mLogicMax - mLogicMin));
            innerChange(number);
        }
        return mLogicCurrent;
    }

    /**
     * 按控件进度刷新当前逻辑值。
     *
     * @return 当前逻辑值
     */
    public int refreshUnit() {
        // This reads the bar's current progress back into the logical value, for instance after
        // the bar itself has changed it.
        mLogicCurrent = mProgressBar.getProgress() + mLogicMin;
        return mLogicCurrent;
    }

    private void refresh() {
        innerChange(0);
    }

    private void innerChange(int number) {
        mLogicCurrent += number;
        if (mLogicCurrent > mLogicMax) {
            mLogicCurrent = mLogicMax;
        } else if (mLogicCurrent < mLogicMin) {
            mLogicCurrent = mLogicMin;
        }
        mProgressBar.setProgress(mLogicCurrent - mLogicMin);
    }

    public void startDragging() {
        mIsDragging = true;
    }

    public void stopDragging() {
        mIsDragging = false;
    }

}
