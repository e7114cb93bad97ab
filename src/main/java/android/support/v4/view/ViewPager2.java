package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's own pager base, used by PhotoViewPager2 and the privacy password pager. It is a
 * ViewPager (adapter, page margin, page transformer and OnPageChangeListener are ViewPager's).
 */
public class ViewPager2 extends ViewPager {

    public ViewPager2(Context context) {
        super(context);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
