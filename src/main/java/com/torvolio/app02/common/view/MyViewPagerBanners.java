/*
 * A banner carousel that inflates one of two layouts, each holding a ViewPager and an indicator
 * row. It fills the pager from a list of image URLs and advances it on a timer. With more than one
 * image, the adapter reports Integer.MAX_VALUE pages and maps each page to position % size, and
 * the pager starts far from page 0 so the user can swipe both ways. A Handler message with what ==
 * 1 drives auto-advance: the start and stop methods post and remove it, and touches on the pager
 * pause and restart it. A page-change listener keeps the indicator dots in step with the selected
 * page.
 */
package com.torvolio.app02.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MyViewPagerBanners extends LinearLayout {
    private int duration = 5000;
    private ViewPager mAdvPager = null;
    private ImageView[] mImageViews = null;
    private ViewGroup mGroup;
    private Context mContext;
    private int mDefaultImgResource = R.drawable.img_loadding;
    private float mScale;
    private float mAspectRatio;
    private int radius;
    int imageCount;

    /**
     * Each what == 1 message moves one page forward and posts the next message. A single message
     * therefore keeps the cycle running until removeMessages(1) is called.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

                int newIndex = imageCount;
                int next = mAdvPager.getCurrentItem() + 1;
                // next wraps to 0 only when the current item is exactly imageCount - 1. From any
                // other page it just increments.
                if (next == newIndex) next = 0;
                mAdvPager.setCurrentItem(next, true);// 切换当前显示的图片
                sendEmptyMessageDelayed(1, duration);// 延时切换图片
            }
        }
    };

    public MyViewPagerBanners(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Attributes are read by index within the ViewPagerBanner styleable. Index 0 is the aspect
        // ratio, 1 selects the inner layout (default false), and 2 is the corner radius in pixels
        // (default 0).
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ViewPagerBanner);
        radius = a.getDimensionPixelOffset(2, 0);
        boolean isInner = a.getBoolean(1,false);
        mAspectRatio = a.getFloat(0,2.388059701492537f);

        // The density is kept to convert the 3dp indicator padding into pixels later.
        mScale = mContext.getResources().getDisplayMetrics().density;
        if(isInner){
            LayoutInflater.from(context).inflate(R.layout.ad_cycle_view_inner, this);
        }else {
            LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
        }
        mAdvPager = findViewById(R.id.adv_pager);
        mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());
        mAdvPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch except ACTION_UP or ACTION_CANCEL stops the rotation, and those two
                // restart it with a full delay. Returning false still lets the ViewPager handle the swipe.
                if (event.getAction() != MotionEvent.ACTION_UP
                        && event.getAction() != MotionEvent.ACTION_CANCEL) {
                    stopImageTimerTask();
                } else {
                    // 开始图片滚动
                    startImageTimerTask();
                }
                return false;
            }
        });

        // 滚动图片指示器视图
        mGroup = findViewById(R.id.viewGroup);
        a.recycle();
    }

    /**
     * 设置默认占位图
     *
     * @param resource
     */
    public void setDefaultImgResource(int resource) {
        mDefaultImgResource = resource;
    }

    /**
     * 装填图片数据
     *
     * @param imageUrlList
     * @param cycleViewListener
     */
    public void setImageResources(List<String> imageUrlList, PagerBannersListener cycleViewListener) {
        // 清除所有子视图
        mGroup.removeAllViews();
        // 图片广告数量
        imageCount = imageUrlList.size();
        // An empty list returns before any adapter is set, so the pager keeps whatever adapter it
        // had and the dot row stays empty. startImageTimerTask also does nothing while imageCount
        // is 0.
        if(imageCount==0) return;
        // Dots are built only for two or more images, and the first dot starts selected.
        if(imageCount>1){
            mImageViews = new ImageView[imageCount];
            for (int i = 0; i < imageCount; i++) {
                ImageView imageView = new ImageView(mContext);
                // 3dp is converted to pixels and rounded. For example, density 2.0 gives (int)(6 +
                // 0.5) = 6.
                int imgPadding = (int) (3 * mScale + 0.5f);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels and are not scaled by density.
                params.leftMargin = 10;
                params.rightMargin = 10;
                imageView.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);
                imageView.setLayoutParams(params);
                mImageViews[i] = imageView;
                if (i == 0) {
                    mImageViews[i].setBackgroundResource(R.drawable.page_indicator_select);
                } else {
                    mImageViews[i].setBackgroundResource(R.drawable.page_indicator_unselect);
                }
                mGroup.addView(mImageViews[i]);
            }
        }

        //传入数据，重置适配器
        ImageCycleAdapter adapter = new ImageCycleAdapter(mContext, imageUrlList, cycleViewListener, mDefaultImgResource);
        mAdvPager.setAdapter(adapter);
        if(imageCount>1){
            // Starting at size * 50 leaves pages on both sides and lands on the first image. For
            // example, 4 URLs start at item 200, and 200 % 4 = 0.
            mAdvPager.setCurrentItem(imageUrlList.size()*50  );
        }
    }

    /**
     * 开始轮播
     */
    public void startImageCycle() {
        startImageTimerTask();
    }

    /**
     * 开始轮播
     *
     * @param delayTime
     */
    public void startImageCycle(int delayTime) {
        setDuration(delayTime);
        startImageTimerTask();
    }

    /**
     * 停止轮播
     */
    public void pushImageCycle() {
        stopImageTimerTask();
    }

    private void startImageTimerTask() {
        // 开始轮播
        if(imageCount==0) return;
        // Pending advances are removed before posting, so repeated starts never queue more than
        // one message. The delay is duration in milliseconds.
        stopImageTimerTask();
        mHandler.sendEmptyMessageDelayed(1, duration);
    }

    private void stopImageTimerTask() {
        mHandler.removeMessages(1);

    }

    /**
     * 图片广告轮播器
     * @param context
     */
    public MyViewPagerBanners(Context context) {
        this(context, null);
    }

    /**
     * 填充ViewPager的数据适配器
     */
    private class ImageCycleAdapter extends PagerAdapter {

        private Context mContext;
        private List<String> mAdList = new ArrayList<>();
        private PagerBannersListener mPagerBannersListener;
        private int defImgResource;

        private SparseArray<RecycleSimpleDraweeView> mImageViewCacheList;

        public ImageCycleAdapter(Context context,
                                 List<String> adList,
                                 PagerBannersListener pagerBannersListener,
                                 int defImgResource) {
            this.mContext = context;
            this.mAdList = adList;
            this.mPagerBannersListener = pagerBannersListener;
            mImageViewCacheList = new SparseArray<>();
            this.defImgResource=defImgResource;
        }

        @Override
        public int getCount() {
            // One image gives a single page, so there is nothing to swipe or cycle past. Any other
            // size gives Integer.MAX_VALUE virtual pages.
            return mAdList.size()==1?mAdList.size():Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The virtual page is mapped back to a list index. For example, page 203 with 4 URLs
            // loads index 3.
            String imageUrl = mAdList != null & mAdList.size() > 0 ? mAdList.get(position % mAdList.size()) : null;
            RecycleSimpleDraweeView view = mImageViewCacheList.get(position % mAdList.size());
            // A fresh hierarchy is built for every page, with a 300 ms fade and the placeholder
            // stretched FIT_XY. Rounded corners are added only when radius > 0.
            GenericDraweeHierarchy hierarchy= new GenericDraweeHierarchyBuilder(getResources())
                    .setFadeDuration(300)
                    .setPlaceholderImage(getResources().getDrawable(defImgResource))
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            if(radius>0){
                RoundingParams roundingParams=new RoundingParams();
                roundingParams.setCornersRadius(radius);
                hierarchy.setRoundingParams(roundingParams);
            }
           view= new RecycleSimpleDraweeView(mContext);
            view.setAspectRatio(mAspectRatio);
            view.setHierarchy(hierarchy);

            // Every call creates a new view and stores it under the list index, replacing any
            // earlier entry for that index.
            mImageViewCacheList.put(position % mAdList.size(), view);

            view.setImageUrl(imageUrl);
            // 设置图片点击监听
            view.setOnClickListener(v -> mPagerBannersListener.onImageClick(position %
                    mAdList.size(), v));
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RecycleSimpleDraweeView) object);
        }
    }

    /**
     * 轮播控件的监听事件
     */
    public static interface PagerBannersListener {
        /**
         * 单击图片事件
         *
         * @param position
         * @param imageView
         */
        public void onImageClick(int position, View imageView);
    }

    /**
     *设置翻页时间，默认5秒
     */
    public void setDuration(int duration) {
        // The argument is in seconds and is multiplied to milliseconds, so 3 becomes 3000. A value
        // of 0 leaves the current duration, which starts at 5000, unchanged.
        if(duration!=0){
            this.duration = duration * 1000;
        }
    }

    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            if(state==0&&state==1){
                    if (mAdvPager.getCurrentItem() == imageCount - 1) {
                        mAdvPager.setCurrentItem(0);
                    } else if (mAdvPager.getCurrentItem() == 0) {
                        mAdvPager.setCurrentItem(imageCount);
                    }
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            if (imageCount == 0) {
                return;
            }
            int selectItems = pos;
            if(pos>2){
                // Pages 0 to 2 are used as they are, and higher pages are reduced modulo
                // imageCount. For example, page 151 with 3 images selects dot 1.
                selectItems=pos%imageCount;
            }
            // Nothing changes when there are no dots or when the index falls outside the dot
            // array.
            if (mImageViews != null && mImageViews.length > selectItems) {
                mImageViews[selectItems].setBackgroundResource(R.drawable.page_indicator_select);
                // 设置非选中
                for (int i = 0; i < mImageViews.length; i++) {
                    if (selectItems != i) {
                        mImageViews[i].setBackgroundResource(R.drawable.page_indicator_unselect);
                    }
                }
            }
        }

    }

}
