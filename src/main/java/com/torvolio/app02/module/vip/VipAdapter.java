/*
 * Binds VIP product entries to card rows, each with a name label, an image with rounded top
 * corners and a click that opens VipViewActivity for the product. Each row's data is stored in the
 * row view's tag, and the click listener reads it back from there.
 */
package com.torvolio.app02.module.vip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.torvolio.app02.R;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.data.bean.NewVipProductListBean;

import java.util.List;

public class VipAdapter extends BaseRecycleViewAdapter<NewVipProductListBean.Data> {

    protected VipAdapter(Context context, List<NewVipProductListBean.Data> datas) {
        super(context, datas);
    }

    @Override
    public void convert(ViewHolder holder, NewVipProductListBean.Data data, int pos) {
        RecycleSimpleDraweeView img = holder.getView(R.id.img);
        TextView name = holder.getView(R.id.name);

        // A new random color is chosen on every bind, so a row's label color changes each time it
        // is rebound while scrolling.
        name.setBackgroundColor(Color.parseColor(SystemUtil.getRandomColor()));
        name.setText(data.getSProductName());

        // Reuses the image's existing rounding params when it has some and creates new ones
        // otherwise, then paints the page_bg color over the corners.
        RoundingParams roundingParams = img.getHierarchy().getRoundingParams();
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setOverlayColor(mContext.getResources().getColor(R.color.page_bg));
        float r = SystemUtil.dip2px(mContext, 8);
        // Radii are top-left, top-right, bottom-right, bottom-left: only the top two are rounded,
        // by 8dp converted to pixels, e.g. 16px at density 2.
        roundingParams.setCornersRadii(r, r, 0, 0);
        img.getHierarchy().setRoundingParams(roundingParams);
        img.setImageUrl(data.getSImg());
        // The click reads the product from the view's tag, so it always uses the last data bound
        // to the row; mContext must be an Activity because of the cast.
        holder.getConvertView().setTag(data);
        holder.getConvertView().setOnClickListener(v -> {
            if (v.getTag() != null) {
                int id = ((NewVipProductListBean.Data) v.getTag()).getIProductId();
                VipViewActivity.start(id, (Activity) mContext);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vip_special_item;
    }


}
