/*
 * Fills a grid of square image cells from a list of content beans, loading each image through the
 * shared ImageLoader with a loading placeholder. The constructor stores the list and computes one
 * cell edge length from the screen width. getView applies that size and a fixed padding to every
 * cell it returns. Only the cell at the last position gets a listener that blurs the loaded bitmap
 * into its view.
 */
package com.torvolio.app02.module.newest;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseAdapter;
import com.torvolio.app02.common.customView.RecycleImageView;
import com.torvolio.app02.common.utils.ImageLoaderOptions;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.data.bean.NewestModelBean;

import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class NewestModelGridAdapter extends BaseAdapter<NewestModelBean.SpecialListBean.SContentBean> {
    private int itemSize;

    public NewestModelGridAdapter(Context context, List<NewestModelBean.SpecialListBean.SContentBean> list) {
        super(context);
        setList(list);
        // The cell edge is a third of the screen width minus 103dp. For example, a 1080px screen
        // where dip2px gives 309 yields (1080 - 309) / 3 = 257px, with integer division dropping
        // the remainder.
        itemSize = (SystemUtil.getScreenWidth(context) - SystemUtil.dip2px(context, 103)) / 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.model_dnymic_grid_item, parent, false);
        RecycleImageView imageView = ViewHolder.getViewID(convertView, R.id.image);
        // With a single-item list, position 0 is also the last position, so that lone cell is
        // blurred.
        if (position == list.size() - 1) {
            // The last item is shown blurred
            ImageLoader.getInstance().displayImage(list.get(position).getSImg(), imageView, ImageLoaderOptions.setOtherOptions(R.drawable.img_loadding, R.drawable.img_loadding, R.drawable.img_loadding), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    ImageView imageView = (ImageView) view;
                    new Blurry();
                    // The blur runs asynchronously on the bitmap the loader delivered and then
                    // goes into the same view, so the sharp image shows until the blur finishes.
                    Blurry.with(context)
                            .radius(10)
                            .sampling(2)
                            .async()
                            .from(loadedImage)
                            .into(imageView);
                }
            });
        } else {
            ImageLoader.getInstance().displayImage(list.get(position).getSImg(), imageView, ImageLoaderOptions.setOtherOptions(R.drawable.img_loadding, R.drawable.img_loadding, R.drawable.img_loadding));
        }
        // Size and padding are set on every call, including for recycled views, so each cell stays
        // square whichever view is reused.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemSize, itemSize);
        convertView.setPadding(5, 5, 5, 5);
        convertView.setLayoutParams(params);
        return convertView;
    }
}
