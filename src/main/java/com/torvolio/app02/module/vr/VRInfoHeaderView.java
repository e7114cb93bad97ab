/*
 * Builds a vertical block in code: a title line, a grey description, then a related section made
 * of a heading and a container of rows. setData fills the title and description from a video
 * record. setMoreData rebuilds the rows, one per product, each with a thumbnail and a name of at
 * most two lines. The two setters are independent, so either can be called first or repeatedly.
 */
package com.torvolio.app02.module.vr;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.data.bean.VideoBean;
import com.torvolio.app02.data.bean.VideoContentBean;

import java.util.List;

/**
 * First row of the info page's comment list: the video's title and description, then the related
 * products, each opening its own page when tapped. The views are built in code.
 */
public class VRInfoHeaderView extends LinearLayout {
    private TextView titleView;
    private TextView despView;
    private TextView moreTitleView;
    private LinearLayout moreLayout;

    public VRInfoHeaderView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Full width so the header spans its list row.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = SystemUtil.dip2px(getContext(), 12);
        // 12dp on top and at the sides and none below; the related rows carry their own vertical
        // padding.
        setPadding(padding, padding, padding, 0);

        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#333333"));
        addView(titleView);

        despView = new TextView(getContext());
        despView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        despView.setTextColor(getResources().getColor(R.color.gray_a6));
        // Half the padding, 6dp, separates the description from the title.
        despView.setPadding(0, padding / 2, 0, 0);
        addView(despView);

        // Hidden until related products arrive.
        moreTitleView = new TextView(getContext());
        moreTitleView.setText("相关推荐");
        moreTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        moreTitleView.setTextColor(Color.parseColor("#333333"));
        moreTitleView.setPadding(0, padding, 0, padding / 2);
        moreTitleView.setVisibility(GONE);
        addView(moreTitleView);

        moreLayout = new LinearLayout(getContext());
        moreLayout.setOrientation(VERTICAL);
        addView(moreLayout);
    }

    public void setData(VideoContentBean.VideoContentList data) {
        if (data == null) {
            // A null record leaves the previous text in place.
            return;
        }
        titleView.setText(data.getSTitle());
        despView.setText(data.getSDesp());
    }

    /**
     * Replaces the related rows. A null or empty list hides the section.
     */
    public void setMoreData(List<VideoBean.ProductListBean> productList) {
        // Old rows are removed first, so repeated calls replace the rows rather than append to
        // them.
        moreLayout.removeAllViews();
        if (productList == null || productList.isEmpty()) {
            moreTitleView.setVisibility(GONE);
            return;
        }
        moreTitleView.setVisibility(VISIBLE);
        for (VideoBean.ProductListBean item : productList) {
            moreLayout.addView(createMoreItem(item));
        }
    }

    private View createMoreItem(final VideoBean.ProductListBean item) {
        // 6dp above and below each row; the name is indented twice that, 12dp, from the thumbnail.
        int margin = SystemUtil.dip2px(getContext(), 6);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, margin, 0, margin);

        RecycleSimpleDraweeView img = new RecycleSimpleDraweeView(getContext());
        // The thumbnail has a fixed size of 120x68dp whatever the image's own shape.
        LayoutParams imgParams = new LayoutParams(SystemUtil.dip2px(getContext(), 120), SystemUtil.dip2px(getContext(), 68));
        row.addView(img, imgParams);
        img.setImageUrl(item.getSThumbnail());

        TextView name = new TextView(getContext());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        name.setTextColor(Color.parseColor("#333333"));
        name.setMaxLines(2);
        name.setPadding(margin * 2, 0, 0, 0);
        name.setText(item.getSProductName());
        // Width 0 with weight 1 gives the name all the row width left after the thumbnail, so long
        // names wrap to the second line.
        row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        // item is captured per row, so each row opens its own product by product id and category
        // id.
        row.setOnClickListener(v -> UGProduct.openProduct(getContext(), item.getIProductId(), item.getICategoryId()));
        return row;
    }
}
