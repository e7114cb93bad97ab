/*
 * A ViewPager of zoomable photos loaded through Fresco. The adapter keeps its own copies of the
 * full-size URL list and an optional thumbnail list. instantiateItem reuses the first pooled
 * holder whose view is detached, or inflates a new one, then tags the view with its position as a
 * string and binds it. Binding builds a Fresco controller with progressive rendering and an
 * optional low-res request, drives the holder's progress bar from the controller listener, sets
 * the maximum zoom, and wires single tap to mOnClickerListener and double tap to zoom. Because
 * getItemPosition returns POSITION_NONE, every data change rebuilds all pages.
 */
package com.torvolio.app02.common.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.samples.zoomable.AnimatedZoomableControllerSupport;
import com.facebook.samples.zoomable.ZoomableDraweeViewSupport;
import com.torvolio.app02.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoViewPager extends ViewPager {

    /**
     * A pool of every holder created so far. instantiateItem reuses entries from it,
     * holderAtPostion searches it, and clear empties it.
     */
    public List<PhotoViewHolder> viewholders = new ArrayList<>();

    /**
     * This is read when a page is bound, so setScale affects only pages bound afterwards. Double
     * tap also uses half of this value as its zoom-out threshold.
     */
    private float maxScale = 2f;

    private PagerListener mPagerListener;

    public interface PagerListener {
        void onImageSet(int imageWidth, int imageHeight);
    }

    /**
     * The click listener that detects onClick events for the images in this pager.
     */
    public View.OnClickListener mOnClickerListener;

    public PhotoViewPager(Context context) {
        this(context, null);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        PhotoViewPagerAdapter mPagerAdapter = new PhotoViewPagerAdapter(context, this);
        setAdapter(mPagerAdapter);

        /* Set the margins */
        float marginInDP = 20.0f;  //20dp margin between images
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Converts the 20dp gap to pixels. For example, density 3.0 gives a 60 px margin.
        float marginInPx = marginInDP * displayMetrics.density;
        setPageMargin((int) marginInPx);
    }

    /**
     * Set the image urls and their optional thumbnail urls.
     * @param images
     */
    public void setUrls(List<String> images, List<String> thumbImages) {
        PhotoViewPagerAdapter pagerAdapter = (PhotoViewPagerAdapter) getAdapter();
        // The lists are copied into the adapter. With no adapter set, the call does nothing.
        if (pagerAdapter != null) pagerAdapter.setmItems(images, thumbImages);

    }
    public void setScale(float scale){
        maxScale =scale;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public int getCount() {
        PhotoViewPagerAdapter pagerAdapter = (PhotoViewPagerAdapter) getAdapter();
        if (pagerAdapter != null) return pagerAdapter.getCount();
        return 0;
    }

    public PhotoViewHolder holderAtPostion(int position) {
        // Looks up the string tag assigned in instantiateItem. A holder matches only if its view
        // is still attached and is that view, so a page that is not currently instantiated yields
        // null.
        View view = findViewWithTag("" + position);
        for(int i = 0; i < viewholders.size(); i++) {
            PhotoViewHolder holder = viewholders.get(i);
            if(holder.view.getParent() != null && (holder.view == view)) {
                return holder;
            }
        }
        return null;
    }

    public void clear() {
        for(int i = 0; i < viewholders.size(); i++) {
            // Each holder's view reference is set to null before the pool is emptied.
            viewholders.get(i).view = null;
        }
        viewholders.clear();
    }

    public void setPagerListener(PagerListener pagerListener) {
        mPagerListener = pagerListener;
    }

    public class PhotoViewPagerAdapter extends PagerAdapter {

        private final Context mContext;
        private final List<String> mImageUrls;
        private final List<String> mThumImageUrls;

        public PhotoViewPagerAdapter(Context context, PhotoViewPager photoViewPager) {
            this.mContext = context;
            mImageUrls = new ArrayList<>();
            mThumImageUrls = new ArrayList<>();
            notifyDataSetChanged();
        }

        /**
         * The lists are cleared and refilled in place, so the final fields keep the same list
         * objects. A null thumbImages leaves the thumbnail list empty.
         */
        public void setmItems(List images, List<String> thumbImages) {
            mImageUrls.clear();
            mImageUrls.addAll(images);
            mThumImageUrls.clear();
            if (thumbImages != null)
                mThumImageUrls.addAll(thumbImages);

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (mImageUrls == null) return 0;
            return mImageUrls.size();
        }

        /**
         * Binds the image at the given position to the holder.
         * @param viewHolder
         * @param position
         */
        public void onBindViewHolder(PhotoViewHolder viewHolder, final int position) {
            final PhotoViewHolder holder = viewHolder;

            //get the image
            String url = mImageUrls.get(position);
            String thumbUrl = null;
            // Thumbnails are indexed by the same position as the images, so a non-empty thumbnail
            // list must be at least as long as the image list.
            if(!mThumImageUrls.isEmpty()) {
                thumbUrl = mThumImageUrls.get(position);
            }

            // Binding stops without building a controller when the layout has no image view or the
            // URL is null.
            if(holder.imageView == null) return;
            if(url == null) return;

            // We use fresco as the image loader
            ImageRequest imageRequest =
                    ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(url))
                            .setProgressiveRenderingEnabled(true)
                            .build();

            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                    .setTapToRetryEnabled(true)
                    .setAutoPlayAnimations(true);

            controller.setImageRequest(imageRequest);

            // The low-res request is added only for a non-empty thumbnail URL. Fresco shows it
            // until the full image arrives.
            if (!TextUtils.isEmpty(thumbUrl)) {
                controller.setLowResImageRequest(ImageRequest.fromUri(thumbUrl));
            }

            final String imageUrl = url;
            controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String id, Object callerContext) {
                    // Each new request clears the failure flag and shows the spinner, because the
                    // holder may have failed on an earlier position.
                    holder.isImageLoadFailed = false;
                    holder.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinalImageSet(
                        String id,
                        @Nullable ImageInfo imageInfo,
                        @Nullable Animatable anim) {
                    holder.progressBar.setVisibility(View.GONE);
                    if (mPagerListener != null) {
                        // Reports the pixel size of the final image, not the thumbnail.
                        mPagerListener.onImageSet(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.isImageLoadFailed = true;
                    HashMap<String, String> info = new HashMap<>();
                    //put the url into the info
                    info.put("url", imageUrl);
                }
            });
            AbstractDraweeController  ctlr= controller.build();
            holder.imageView.setController(ctlr);
            // The cast requires the zoomable view to use an AnimatedZoomableControllerSupport. The
            // maximum is applied again on every bind, so reused holders pick up the current
            // maxScale.
            final AnimatedZoomableControllerSupport zoomableController = (AnimatedZoomableControllerSupport)
                    holder.imageView.getZoomableController();
            zoomableController.setMaxScaleFactor(maxScale);
            holder.imageView.setTapListener(new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (mOnClickerListener != null) mOnClickerListener.onClick(holder.imageView);
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    float scale = zoomableController.getScaleFactor();
                    PointF viewPoint = new PointF(e.getX(), e.getY());
                    PointF imagePoint = zoomableController.mapViewToImage(viewPoint);
                    // If the current scale is above half the maximum, the image zooms back to 1,
                    // otherwise it zooms to the maximum. The tapped image point stays under the
                    // finger. With maxScale 2, scale 1.5 returns to 1, while scale 1 zooms to 2.
                    if (scale > maxScale / 2f) {
                        zoomableController.zoomToPoint(1, imagePoint, viewPoint);
                    } else {
                        zoomableController.zoomToPoint(maxScale, imagePoint, viewPoint);
                    }
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });

        }

        /**
         * this will inflate new views, or reuse old ones
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View layout;
            PhotoViewPager.PhotoViewHolder holder = null;

            String tag = "" + position;

            //a holder whose view has no parent is not in use,
            //therefore we iterate over all possible reusable views, and take the first one
            for (int i = 0; i < viewholders.size(); i++){
                holder = viewholders.get(i);
                // A view without a parent has been removed by destroyItem and is free to reuse. If
                // none is free, holder ends the loop as null.
                if (holder.view.getParent() == null) {
                    break;
                } else {
                    holder = null;
                }
            }

            //if there is no views that are available for reusing, then add a new one, and add it to the stack
            if(holder == null) {
                // Passing the container with false gives the layout its parameters without
                // attaching it. The view is added only after binding.
                layout = LayoutInflater.from(mContext).inflate(R.layout.page_refreshing_progress, container, false);
                //prepare viewHolder for the view
                holder = new PhotoViewPager.PhotoViewHolder(layout);
                viewholders.add(holder);
            } else {
                layout = holder.view;
            }
            // The tag is reset on every reuse so that holderAtPostion finds the page's current
            // position.
            holder.view.setTag(tag);
            onBindViewHolder(holder, position);

            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object item) {
            if (item == null) return;
            if (!(item instanceof View)) return;
            // Only the view is removed. Its holder stays in viewholders and becomes reusable
            // because its parent is now null.
            View view = (View) item;
            //remove the view from the container
            container.removeView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Pairs an inflated page with its zoomable image view and progress bar. isImageLoadFailed is
     * set by the controller listener and cleared on each new request.
     */
    public class PhotoViewHolder {

        public final ZoomableDraweeViewSupport imageView;
        public final ProgressBar progressBar;
        public View view;
        public boolean isImageLoadFailed;

        public PhotoViewHolder(View v) {
            view = v;
            imageView = v.findViewById(R.id.product_img);
            progressBar = v.findViewById(R.id.progress);
        }

    }

}
