// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout.SlidingTabLayout) over the
// support-library ViewPager; no registry serves a version that takes one. A horizontally scrolling
// strip with one tab per page (the adapter's page title, or a custom view when the adapter is a
// CustomTabProvider) and an indicator under the current tab that follows the pager's scrolling.
// Tapping a tab selects its page. showDot/hideMsg show and hide a small red dot on a tab.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /** An adapter that supplies its own tab views and is told when a tab is selected or unselected. */
    public interface CustomTabProvider {
        View getCustomTabView(ViewGroup parent, int position);

        void tabSelect(View tabView);

        void tabUnselect(View tabView);
    }

    private static final int TEXT_SELECT_COLOR = 0xff333333;
    private static final int TEXT_UNSELECT_COLOR = 0xff999999;
    private static final int INDICATOR_COLOR = 0xfff6a5a8;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ViewPager viewPager;
    private int currentTab;
    private float currentPositionOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Style attributes from attrs are ignored and the colours and sizes are fixed, whereas the
     * library's SlidingTabLayout reads its tl_ attributes (indicator and text colours, sizes) from
     * XML.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(INDICATOR_COLOR);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gives an empty strip here, whereas the library's setViewPager
        // throws IllegalStateException when the pager or its adapter is null.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(adapter, i);
        }
        currentTab = Math.min(viewPager.getCurrentItem(), Math.max(0, count - 1));
        currentPositionOffset = 0;
        updateTabSelection(currentTab);
    }

    private void addTab(PagerAdapter adapter, final int position) {
        View tabView;
        if (adapter instanceof CustomTabProvider) {
            tabView = ((CustomTabProvider) adapter).getCustomTabView(tabsContainer, position);
            TextView title = findTitle(tabView);
            if (title != null) {
                title.setText(adapter.getPageTitle(position));
            }
        } else {
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setSingleLine();
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = (int) (20 * density);
            title.setPadding(padding, 0, padding, 0);
            title.setText(adapter.getPageTitle(position));
            tabView = title;
        }
        FrameLayout tab = new FrameLayout(getContext());
        tab.addView(tabView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        View dot = new View(getContext());
        GradientDrawable dotShape = new GradientDrawable();
        dotShape.setShape(GradientDrawable.OVAL);
        dotShape.setColor(Color.RED);
        dot.setBackground(dotShape);
        dot.setVisibility(GONE);
        int dotSize = (int) (6 * density);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END);
        dotParams.topMargin = (int) (8 * density);
        dotParams.rightMargin = (int) (6 * density);
        tab.addView(dot, dotParams);
        // A tap always just selects the page here, whereas the library reports taps to an
        // OnTabSelectListener, including onTabReselect for the tab already shown.
        tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    /** The tab's title: a view with the id "tv_tab_title", or the tab itself if it is a TextView. */
    private TextView findTitle(View tabView) {
        int id = getResources().getIdentifier("tv_tab_title", "id", getContext().getPackageName());
        View title = id == 0 ? null : tabView.findViewById(id);
        if (title instanceof TextView) {
            return (TextView) title;
        }
        return tabView instanceof TextView ? (TextView) tabView : null;
    }

    private View getTabContent(int position) {
        return ((ViewGroup) tabsContainer.getChildAt(position)).getChildAt(0);
    }

    private View getDot(int position) {
        return ((ViewGroup) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    public void showDot(int position) {
        if (position >= 0 && position < tabsContainer.getChildCount()) {
            getDot(position).setVisibility(VISIBLE);
        }
    }

    public void hideMsg(int position) {
        if (position >= 0 && position < tabsContainer.getChildCount()) {
            getDot(position).setVisibility(GONE);
        }
    }

    private void updateTabSelection(int position) {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            boolean selected = i == position;
            View content = getTabContent(i);
            TextView title = findTitle(content);
            if (title != null) {
                title.setTextColor(selected ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
            }
            content.setSelected(selected);
            if (adapter instanceof CustomTabProvider) {
                if (selected) {
                    ((CustomTabProvider) adapter).tabSelect(content);
                } else {
                    ((CustomTabProvider) adapter).tabUnselect(content);
                }
            }
        }
    }

    private void scrollToCurrentTab() {
        if (tabsContainer.getChildCount() == 0 || currentTab >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        int offset = (int) (currentPositionOffset * tab.getWidth());
        // Keeps the current tab near the middle of the strip.
        int target = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        currentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        currentPositionOffset = 0;
        updateTabSelection(position);
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0 || currentTab >= count || isInEditMode()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (currentPositionOffset > 0 && currentTab < count - 1) {
            View next = tabsContainer.getChildAt(currentTab + 1);
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        float height = 2 * density;
        float inset = (right - left) / 4;
        canvas.drawRect(left + inset, getHeight() - height, right - inset, getHeight(), indicatorPaint);
    }
}
