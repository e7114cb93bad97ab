/*
 * Feeds the album grid nested in a feed row: each cell is a square image sized to a third of the
 * screen width less a fixed margin. Images load through Universal Image Loader with the loading
 * drawable as placeholder, and the last cell of a list longer than one is blurred after it loads.
 */
package com.torvolio.app02.module.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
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
import com.torvolio.app02.data.bean.ModelDynamicBean;

import java.util.List;

import jp.wasabeef.blurry.Blurry;

/**
 * 模特页面动态中相册嵌套的gridview的adapter
 */
public class ModelDnymicGridAdapter extends BaseAdapter<ModelDynamicBean.ModelDynamicListBean.SContentBean> {

    public ModelDnymicGridAdapter(Context context, List<ModelDynamicBean.ModelDynamicListBean.SContentBean> list) {
        super(context);
        this.setList(list);
        // The cell side is the screen width minus 103 dp, split three ways. For example, on a 1080
        // px wide screen where dip2px gives 309, each cell is (1080 − 309) / 3 = 257 px.
        itemSize = (SystemUtil.getScreenWidth(context) - SystemUtil.dip2px(context, 103)) / 3;
    }

    private int itemSize;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.model_dnymic_grid_item, parent, false);
        }
        image = ViewHolder.getViewID(convertView, R.id.image);
        // Position 0 is never blurred, so a one-image list shows its image sharp. Only a last
        // index above zero takes the blur branch.
        if (position == 0 || position != list.size() - 1) {
            ImageLoader.getInstance().displayImage(list.get(position).getSImg(), image, ImageLoaderOptions.setOtherOptions(R.drawable.img_loadding, R.drawable.img_loadding, R.drawable.img_loadding));
        } else {
            // 最后一张图片模糊显示
            ImageLoader.getInstance().displayImage(list.get(position).getSImg(), image, ImageLoaderOptions.setOtherOptions(R.drawable.img_loadding, R.drawable.img_loadding, R.drawable.img_loadding), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    ImageView imgView = (ImageView) view;
                    // The sharp bitmap is set first so the cell shows the picture while Blurry
                    // works off the main thread. The blurred result then replaces it in the same
                    // view.
                    imgView.setImageBitmap(loadedImage);

                    new Blurry();
                    Blurry.with(context)
                            .radius(10)
                            .sampling(2)
                            .async()
                            .from(loadedImage)
                            .into(imgView);
                }
            });
        }
        // The size is set on every bind, so each new or recycled cell is itemSize square. The 5
        // padding on each side is in raw pixels, not dp.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemSize, itemSize);
        convertView.setPadding(5, 5, 5, 5);
        convertView.setLayoutParams(params);
        return convertView;
    }

    public RecycleImageView image;

    private Bitmap bitmap;

    private void drawableToBitamp(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        System.out.println("Drawable转Bitmap");
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
        bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
    }
}
