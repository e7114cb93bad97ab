package com.torvolio.app02.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvolio.app02.R;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager that shows one image per URL and reuses the page views it has inflated.
 */
public class ImagePager extends ViewPager {

    protected Context mContext;
    protected LayoutInflater inflater;
    protected OnImageClickListener listener;

    public PageIndicator indicator;

    /**
     * views that could be cached and re-used when the user interface is refreshed. This means we don't have to inflate them every time.
     */
    public List<View> cachedViews = new ArrayList<View>();

    public ImagePager(Context context) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        init();
    }

    public ImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Listener for detecting when an image is clicked.
     * @param listener
     */
    public void setOnImageClickListener(OnImageClickListener listener){
        this.listener = listener;
    }

    protected void init() {
        // set adapters for the view;
        setAdapter(new ImagePagerAdapter());
        int pageMarginDrawableID = R.color.white;
        setPageMarginDrawable(pageMarginDrawableID);

    }

    /**
     * The adapter keeps the given list itself. Because getItemPosition returns POSITION_NONE,
     * every page is rebuilt after this call. The indicator is refreshed after the adapter so it
     * reads the new count.
     */
    public void setUrls(List<String> urlList) {
        final ImagePagerAdapter adapter = (ImagePagerAdapter) getAdapter();
        adapter.imageUrls = urlList;
        adapter.notifyDataSetChanged();
        if (this.indicator != null) {
            this.indicator.notifyDataSetChanged();
        }
    }

    public class ImagePagerAdapter extends PagerAdapter {

        public List<String> imageUrls;

        @Override
        public int getCount() {
            if (imageUrls == null) {
                return 0;
            } else {
                return imageUrls.size();
            }
        }

        /**
         * this will inflate new views, or reuse old ones
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A position past the end yields a null item, which destroyItem ignores.
            if (position >= imageUrls.size()) return null;
            View cachedView = null;

            //a cached view without a parent is not in use,
            //therefore we iterate over all possible reusable views, and take the first one
            for (int i = 0; i < cachedViews.size(); i++){
                View temp = cachedViews.get(i);
                // A view is attached only while its page is live, so a view with no parent is free
                // to reuse.
                if (temp.getParent() == null) {
                    cachedView = temp;
                    break;
                }
            }

            //if there is no views that are available for reusing, then add a new one, and add it to the stack
            if(cachedView == null) {
                // The cache only grows; its size stays at the largest number of pages that were
                // attached at one time.
                cachedView = inflate(mContext, R.layout.page_refreshing_rounded_image, null);
                cachedViews.add(cachedView);
            }

            container.addView(cachedView);
            updateViewAtPosition(cachedView, position);
            return cachedView;
        }

        void updateViewAtPosition(final View approvingView, final int position) {
            // A reused view may have hidden the loading indicator for an earlier image, so it is
            // shown again on every bind.
            approvingView.findViewById(R.id.loading_gif).setVisibility(View.VISIBLE);

            final String url = imageUrls.get(position);
            if ("".equals(url)) return;
            Uri uri = Uri.parse(url);
            if (uri == null) return;

            final View loadingView = approvingView.findViewById(R.id.loading_gif);
            ImageView productImageView = approvingView.findViewById(R.id.product_img);
            ImageLoader.getInstance().displayImage(url, productImageView, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // The indicator is hidden only when a bitmap arrives; if loading fails it
                    // stays visible.
                    if (loadedImage != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            });

            // The listener reads the position from the tag, so it reports the page this view was
            // most recently bound to.
            approvingView.setTag(position);  // keep an index on the button
            approvingView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ImagePager.this.listener != null) {
                        //get the tag to know which position to use
                        int pos = (Integer)v.getTag();
                        ImagePager.this.listener.onImageClicked(pos);
                    }
                }
            });
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object item) {
            if (item == null) return;
            if (!(item instanceof View)) return;
            View view = (View) item;
            //remove the view from the container
            container.removeView(view);
            //manually set the thumb image to null
            ImageView productImage = view.findViewById(R.id.product_img);
            // The detached view stays in cachedViews, so its bitmap is cleared to stop it holding
            // the old image.
            productImage.setImageBitmap(null);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces every page to be recreated whenever the data set changes.
            return POSITION_NONE;
        }

    }

    /**
     * Called when an image in the pager is clicked.
     */
    public interface OnImageClickListener {
        public void onImageClicked(int index);
    }

}
