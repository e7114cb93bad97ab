/*
 * Runs a five-page introduction of full-screen images and then opens MainActivity02. A ViewPager
 * backed by PresentPagerAdapter shows the drawables in listData, and a CirclePageIndicator tracks
 * the page. The indicator is bound by ButterKnife, while the pager is looked up by id. The user
 * leaves either by tapping the last image or by trying to swipe past it, which the page-change
 * listener detects. Both paths call switchToMain, which closes this screen.
 */
package com.torvolio.app02.module.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.customView.RecycleImageView;
import com.torvolio.app02.common.utils.ResUtils;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.module.main.MainActivity02;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class GuidanceActivity extends BaseActivity {
    @BindView(R.id.page_indicator)
    CirclePageIndicator indicator;

    ViewPager pager;

    /**
     * Drawable ids, one per page; filled in initView before the adapter is attached, since
     * getCount reads its size.
     */
    ArrayList<Integer> listData = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPageName = "新手指引页";
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_present);
        // Binding must precede initView, which hands the bound indicator the pager.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        listData.add(R.drawable.guidance_1);
        listData.add(R.drawable.guidance_2);
        listData.add(R.drawable.guidance_3);
        listData.add(R.drawable.guidance_4);
        listData.add(R.drawable.guidance_5);

        pager = findViewById(R.id.present_pager);
        PresentPagerAdapter adapter = new PresentPagerAdapter();
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Whether the current drag began with no room to scroll further right, that is, on the
            // last page.
            boolean onEnd;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is a drag starting and 0 is idle; a positive value passed to
                // canScrollHorizontally asks about scrolling right.
                if (state == 1) {
                    if (!pager.canScrollHorizontally(10)) {
                        onEnd = true;
                    } else {
                        onEnd = false;
                    }
                }

                // The user swiped past the end when the pager settles idle on a page after the
                // first, and the drag began at the end, and it still cannot move right. With five
                // pages, dragging left on page 4 sets onEnd, the pager bounces back, idles on 4
                // and switches to main. Dragging on page 3 leaves onEnd false. The index check
                // keeps the first page from triggering this.
                if (pager.getCurrentItem() > 0) {
                    if (state == 0) {
                        if (onEnd) {
                            if (!pager.canScrollHorizontally(10)) {
                                switchToMain();
                            }
                        }
                    }
                }
            }
        });
    }

    private void switchToMain() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(getApplication(), MainActivity02.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing removes the guide, so back from the main screen does not return here.
        finish();
    }

    @Override
    protected void setTopBar() {
        getViewById(R.id.title_layout).setVisibility(View.GONE);
    }

    private class PresentPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((View) object));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A position beyond the list gets no view.
            if (position >= listData.size()) {
                return null;
            }

            final RecycleImageView image = new RecycleImageView(GuidanceActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // -1 is MATCH_PARENT for both sides, so each image fills the page, and FIT_XY
            // stretches the drawable to it.
            container.addView(image, new ViewGroup.LayoutParams(-1, -1));
            // The scaled drawable is loaded on a background thread and set on the main thread; on
            // error the page simply stays blank.
            ResUtils.getScaledDrawableObs(getResources(), listData.get(position)).compose(RxUtil.io_main()).subscribe(drawable -> {
                image.setImageDrawable(drawable);
            }, throwable -> {
            });
            // Only the last page is tappable, giving a second way out besides swiping past it.
            if (position == listData.size() - 1) {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchToMain();
                    }
                });
            }

            return image;
        }
    }
}
