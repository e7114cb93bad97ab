/*
 * Pages through a list of zoomable images. Each image is loaded with Fresco and shows a progress
 * bar until it loads or fails. The pager builds its own PhotoViewPagerAdapter in the constructor,
 * so callers only pass URLs through setUrls, plus optional settings such as setScale and
 * mOnClickerListener. Pages are backed by PhotoViewHolder objects kept in viewholders.
 * instantiateItem reuses a holder whose view is detached or inflates a new one, tags the view with
 * its position string, and binds the image. holderAtPostion finds a page by that tag.
 */
package com.torvolio.app02.module.photo3D;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import java.util.List;

public class PhotoViewPager2 extends ViewPager
{
    /**
     * Largest zoom factor allowed. It also sets the double-tap threshold, which is half of it. The
     * value is read at bind time.
     */
    private float maxScale = 2f;
    /**
     * Every holder inflated so far, attached or not. A new one is added only when all existing
     * holders are attached, so the size equals the most pages ever attached at once.
     */
    public List<PhotoViewHolder> viewholders = new ArrayList<>();
    public PhotoViewPager2(@NonNull Context context) {
        this(context, null);
    }
    public PhotoViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public PhotoViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        this.setAdapter(new PhotoViewPagerAdapter(context, this));

        // The page gap is 20 dp converted to pixels. With density 3.0 it is 60 px. The int cast
        // truncates, so density 1.75 gives 35 px.
        float scale = context.getResources().getDisplayMetrics().density;
        int pmargin = (int) (20 * scale);
        this.setPageMargin(pmargin);
    }

    /**
     * Replaces all pages. thumbUrl may be null, in which case no low-resolution images are used.
     * Does nothing when no adapter is set.
     */
    public void setUrls(List<String> urls, List<String> thumbUrl)
    {
        PhotoViewPagerAdapter adapter = (PhotoViewPagerAdapter) this.getAdapter();
        if (adapter != null)
            adapter.setmItems(urls, thumbUrl);
    }

    /**
     * Takes effect only for pages bound after the call, because the value is copied into each
     * page's zoom controller during binding.
     */
    public void setScale(float scale)
    {
        this.maxScale = scale;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll)
    {
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * Receives single taps on any page's image, with that image view as the argument. When it is
     * null, single taps do nothing.
     */
    public View.OnClickListener mOnClickerListener;

    /**
     * Returns the number of URLs in the adapter, or 0 when no adapter is set.
     */
    public int getCount() {
        int count = 0;
        PhotoViewPagerAdapter adapter = ((PhotoViewPagerAdapter) this.getAdapter());
        if (adapter != null)
        {
            count = adapter.getCount();
        }
        return count;
    }

    /**
     * Finds the view tagged with pos and returns the attached holder that owns it. Returns null
     * when that page is not currently instantiated. Tags are strings, so pos 3 looks up "3".
     */
    public PhotoViewHolder holderAtPostion(int pos)
    {
        View view = this.findViewWithTag("" + pos);
        for (int i = 0; i < viewholders.size(); i++)
        {
            PhotoViewHolder holder = viewholders.get(i);
            if (holder.view.getParent() != null && holder.view == view)
            {
                return holder;
            }
        }

        return null;
    }

    /**
     * Nulls each holder's view before emptying the list, so holders still referenced elsewhere no
     * longer point at their pages.
     */
    public void clear() {
        for (int i = 0; i < viewholders.size(); i++)
        {
            PhotoViewHolder holder = viewholders.get(i);
            holder.view = null;
        }
        viewholders.clear();
    }

    public class PhotoViewPagerAdapter  extends PagerAdapter {
        private final Context mContext;
        private final List<String> mImageUrls;
        private final List<String> mThumImageUrls;

        public PhotoViewPagerAdapter(Context context, PhotoViewPager2 viewPager) {

            this.mContext = context;
            this.mImageUrls = new ArrayList<String>();
            mThumImageUrls = new ArrayList<>();

            notifyDataSetChanged();
        }

        /**
         * Copies both lists into the adapter's own lists, so later changes to the caller's lists
         * do not change the pages. notifyDataSetChanged then lets the pager rebuild its pages.
         */
        public void setmItems(List<String> items, List<String> thumbUrl)
        {
            mImageUrls.clear();
            mImageUrls.addAll(items);
            mThumImageUrls.clear();
            if (thumbUrl != null)
            {
                mThumImageUrls.addAll(thumbUrl);
            }
            notifyDataSetChanged();
        }

        /**
         * Sets up one page. It loads imageUrl with progressive rendering and tap-to-retry, and
         * uses the thumbnail as a low-resolution first image when one exists. It then wires the
         * progress bar and the gestures. It returns early, leaving the page unchanged, when the
         * holder has no image view or the URL is null.
         */
        public void onBindViewHolder(final PhotoViewHolder holder, int position) {
            String imageUrl = mImageUrls.get(position);
            String lowImageUrl = null;
            if (!mThumImageUrls.isEmpty())
            {
                // When thumbnails are given, the list is read at the same index as the main URLs,
                // so it must be at least as long.
                lowImageUrl = mThumImageUrls.get(position);
            }

            if (holder.imageView == null)
               return;
            if (imageUrl == null)
               return;

            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(imageUrl))
                    .setProgressiveRenderingEnabled(true).build();


            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                    .setTapToRetryEnabled(true)
                    .setImageRequest(imageRequest);

            if (!TextUtils.isEmpty(lowImageUrl))
            {
                builder.setLowResImageRequest(ImageRequest.fromUri(lowImageUrl));
            }

            final long start = System.currentTimeMillis();
            // The progress bar shows when the request is submitted and hides on either the final
            // image or a failure. An intermediate low-resolution image does not hide it.
            builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String id, Object callerContext)
                {
                    holder.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
                                            @Nullable Animatable anim)
                {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(String id, Throwable throwable)
                {
                    holder.progressBar.setVisibility(View.GONE);
                }
            });

            AbstractDraweeController controller = builder.build();
            holder.imageView.setController(controller);

            // The cast requires the view's zoom controller to be an
            // AnimatedZoomableControllerSupport. The current maxScale is copied into it here.
            final AnimatedZoomableControllerSupport zoomableController =
                    (AnimatedZoomableControllerSupport) holder.imageView.getZoomableController();
            zoomableController.setMaxScaleFactor(maxScale);
            holder.imageView.setTapListener(new GestureDetector.SimpleOnGestureListener()
            {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e)
                {
                    // Single taps go to the pager-level listener with the image view as the
                    // argument. Returning false leaves the event unconsumed.
                    if (mOnClickerListener != null)
                    {
                        mOnClickerListener.onClick(holder.imageView);
                    }
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e)
                {
                    // A double tap toggles zoom around the tapped point. With maxScale 2, a
                    // current scale above 1 zooms back to 1, and any other scale zooms to 2. The
                    // view point is mapped to image coordinates, so zoomToPoint keeps that image
                    // point at the tapped position.
                    float scale = zoomableController.getScaleFactor();
                    PointF ptView = new PointF(e.getX(), e.getY());
                    PointF ptImage = zoomableController.mapViewToImage(ptView);
                    if (scale > maxScale / 2)
                    {
                        zoomableController.zoomToPoint(1, ptImage,
                                ptView);
                    }
                    else
                    {
                        zoomableController.zoomToPoint(maxScale, ptImage,ptView);
                    }
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e)
                {
                    return false;
                }
            });
        }

        @Override
        public int getCount() {
            if (mImageUrls == null)
                return 0;
            else
                return mImageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // reuse a holder whose view is not attached to a parent
            PhotoViewHolder holder = null;
            // A holder whose view has no parent is free, because destroyItem removes the page's
            // view from the container. The first free holder is reused.
            for (int i = 0; i < viewholders.size(); i++)
            {
                PhotoViewHolder candidate = viewholders.get(i);
                if (candidate.view.getParent() == null)
                {
                    holder = candidate;
                    break;
                }
            }
            if (holder == null)
            {
                // The inflated layout must contain the product_img and progress views that
                // PhotoViewHolder looks up.
                int layoutRes = R.layout.page_refreshing_progress;
                View view = LayoutInflater.from(mContext).inflate(layoutRes, container, false);
                holder = new PhotoViewHolder(view);
                viewholders.add(holder);
            }

            // holderAtPostion searches for this position tag. It is rewritten each time a holder
            // is reused.
            holder.view.setTag("" + position);
            onBindViewHolder(holder, position);
            // The same view is added to the container and returned as the page key, which matches
            // the identity check in isViewFromObject.
            container.addView(holder.view);
            return holder.view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed. Its holder stays in viewholders and becomes free for
            // reuse.
            if (object != null && object instanceof View)
            {
                container.removeView((View) object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so setUrls destroys and rebuilds all current pages.
            return POSITION_NONE;
        }
    }

    /**
     * Holds one page view plus its image view and progress bar. The image view and progress bar
     * are fixed at construction, while view can be set to null by clear.
     */
    public class PhotoViewHolder
    {
        public View view;

        public final ZoomableDraweeViewSupport imageView;
        public final ProgressBar progressBar;

        public boolean isImageLoadFailed;
        public PhotoViewHolder(View view) {
            this.view = view;

            this.imageView = view.findViewById(R.id.product_img);
            this.progressBar = view.findViewById(R.id.progress);
        }
    }
}
