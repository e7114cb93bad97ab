/*
 * Binds each sliver-rule row of the recharge list: the section title only on the first row, a
 * divider except on the last, the price truncated to whole yuan, and a badge when the price is
 * exactly 1. Tapping the row sends the rule to the registered item-click listener.
 */
package com.torvolio.app02.module.recharge;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.data.bean.RechargeRulesBean;

import java.util.List;

public class RechargePriceAdapter extends BaseRecycleViewAdapter<RechargeRulesBean.Data.SliverRulesBean> {
    protected RechargePriceAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recharge_price_item;
    }

    @Override
    public void convert(ViewHolder holder, RechargeRulesBean.Data.SliverRulesBean o, int position) {
        TextView yg_unm = holder.getView(R.id.item_yg_num);
        TextView price = holder.getView(R.id.item_price);
        TextView item_title = holder.getView(R.id.item_title);
        TextView item_yg_tip = holder.getView(R.id.item_yg_tip);
        View bottom_line = holder.getView(R.id.bottom_line);
        ImageView item_yg_first = holder.getView(R.id.item_yg_first);
        LinearLayout item_layout = holder.getView(R.id.item_layout);

        if (position == 0) {
            item_title.setVisibility(View.VISIBLE);
        }else {
            item_title.setVisibility(View.GONE);
        }

        // The divider is hidden on the last row; for a list of 4 items, only position 3 hides it.
        if (position == getItemCount() - 1) {
            bottom_line.setVisibility(View.GONE);
        }else {
            bottom_line.setVisibility(View.VISIBLE);
        }

        float moneyY;
        // If the price cannot be parsed, binding stops here, so the badge, texts, tag and click
        // listener are not set for this row.
        try {
            moneyY = Float.valueOf(o.getIDiscountPrice());
        } catch (Exception e) {
            return;
        }
        if (moneyY == 1) {
            item_yg_first.setVisibility(View.VISIBLE);
        } else {
            item_yg_first.setVisibility(View.GONE);
        }
        item_yg_tip.setText(o.getSActivityDesp());
        // The cast truncates: a price of "12.5" shows as "￥12".
        price.setText("￥" + ((int) moneyY));
        yg_unm.setText(o.getSVipName());
        item_layout.setTag(o);

        item_layout.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The parent is passed as null, and item_layout is passed as the view so the
                // fragment's switch on the view id matches it.
                mOnItemClickListener.onItemClick(null, item_layout, o, position);
            }
        });
    }
}
