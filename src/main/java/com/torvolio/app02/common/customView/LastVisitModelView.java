/*
 * Builds a header and a horizontal row in code. Nothing is shown until loadData runs. loadData
 * reads the stored visit list, drops the previous items and adds one column per visit, each a
 * round avatar above a one-line name, in the order the list gives. A tap on a column passes that
 * visit's model id to UGProduct.openModelInfo.
 */
package com.torvolio.app02.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.data.local.UGLastVisitBean;

import java.util.List;

/**
 * "最近访问" strip on the follows screen: the models whose pages were opened last (stored by
 * UGLastVisitBean.add), newest first, each as avatar and name; a tap opens the model's page.
 * Hidden while there is none.
 */
public class LastVisitModelView extends LinearLayout {
    private final LinearLayout modelsLayout;

    public LastVisitModelView(Context context) {
        this(context, null);
    }

    public LastVisitModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = SystemUtil.dip2px(context, 10);
        setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP.
        titleView.setTextSize(2, 14);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setText("最近访问");
        addView(titleView);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        modelsLayout = new LinearLayout(context);
        modelsLayout.setOrientation(HORIZONTAL);
        scrollView.addView(modelsLayout);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        addView(scrollView, lp);
        // Hidden from the start; only loadData with at least one visit shows the strip.
        setVisibility(GONE);
    }

    /**
     * Reads the stored visits again and rebuilds the strip.
     */
    public void loadData() {
        // The old items are cleared before the empty check, so an emptied list leaves no stale
        // avatars.
        modelsLayout.removeAllViews();
        List<UGLastVisitBean> visits = UGLastVisitBean.getList();
        // A null list and an empty list are treated the same way.
        if (visits == null || visits.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        Context context = getContext();
        // The 52dp avatar sits in a 68dp column, so the name gets 16dp more width than the image.
        int head = SystemUtil.dip2px(context, 52);
        int itemWidth = SystemUtil.dip2px(context, 68);
        for (final UGLastVisitBean visit : visits) {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            RecycleSimpleDraweeView headView = new RecycleSimpleDraweeView(context);
            // asCircle crops each avatar to a circle.
            headView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            headView.setImageUrl(visit.getHeaderImg());
            item.addView(headView, new LayoutParams(head, head));
            TextView nameView = new TextView(context);
            nameView.setTextSize(2, 12);
            nameView.setTextColor(Color.parseColor("#666666"));
            // A single line cut off at the end keeps long names from making one column taller than
            // the others.
            nameView.setSingleLine(true);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setGravity(Gravity.CENTER);
            nameView.setText(visit.getName());
            // The name fills the column width, so centre gravity places it under the avatar.
            item.addView(nameView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The loop variable is final, so each click opens the model of its own column.
            item.setOnClickListener(v -> UGProduct.openModelInfo(getContext(), visit.getModelId()));
            modelsLayout.addView(item, new LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setVisibility(VISIBLE);
    }
}
