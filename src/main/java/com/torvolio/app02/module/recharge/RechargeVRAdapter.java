/*
 * Binds a list of pay-rule beans into recharge rows. The row position picks the heading, the type
 * code passed to the detail panel and the background colour. Tapping a row expands its detail
 * panel and collapses any other; this uses expansionPosition together with each bean's expend
 * flag, then redraws through the wrapping RecyclerTypeAdapter. Tapping the icon opens the bean's
 * link in a web view, and tapping the price area goes to the shared item-click listener. Prices
 * arrive as strings and are parsed before display; a struck-through original price shows only when
 * it differs from the discounted one.
 */
package com.torvolio.app02.module.recharge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.data.bean.RechargeRulesBean;
import com.torvolio.app02.module.main.WebViewActivity;

import java.util.List;

import uk.co.ribot.easyadapter.RecyclerTypeAdapter;

public class RechargeVRAdapter extends BaseRecycleViewAdapter<RechargeRulesBean.Data.PayRulesBean> {

    /**
     * Index of the row whose bean currently has expend set, or -1 when no row is expanded; the
     * click handler keeps it in step with those flags.
     */
    private int expansionPosition = -1;
    /**
     * Refreshes go to this outer adapter, which wraps this one, so the whole list is rebound after
     * an expand or collapse.
     */
    private RecyclerTypeAdapter recyclerTypeAdapter = null;
    protected RechargeVRAdapter(Context context, List<RechargeRulesBean.Data.PayRulesBean> lists, RecyclerTypeAdapter recyclerTypeAdapter) {
        super(context, lists);
        this.recyclerTypeAdapter = recyclerTypeAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recharge_vr_item;
    }

    @Override
    public void convert(final ViewHolder holder, final RechargeRulesBean.Data.PayRulesBean bean, final int position) {
        final TextView title = holder.getView(R.id.item_title);
        final RecycleSimpleDraweeView icon = holder.getView(R.id.item_icon);
        final TextView name = holder.getView(R.id.item_name);
        final TextView tip = holder.getView(R.id.item_tip);
        final TextView price = holder.getView(R.id.item_price);
        final TextView help = holder.getView(R.id.item_help);
        final TextView originPrice = holder.getView(R.id.item_price_origin);
        final TextView priceTip = holder.getView(R.id.item_price_tip);
        final LinearLayout item_layout = holder.getView(R.id.item_layout);
        final ViewGroup price_layout = holder.getView(R.id.item_price_layout);
        final LinearLayout priceTipLayout = holder.getView(R.id.item_price_tip_layout);
        final RechargeVipDetailLayout detail = holder.getView(R.id.recharge_detail);
        final View line = holder.getView(R.id.bottom_line);
        final LinearLayout wholeLayout = holder.getView(R.id.item_whole_layout);
        // Position maps to the code that RechargeVipDetailLayout.show switches on: 0 gives 3, 1
        // gives 2, 2 gives 1, and every later row keeps 0.
        int vipTye = 0;
        if (position == 0) {
            title.setVisibility(View.VISIBLE);
            title.setText("VIP会员");
            vipTye = 3;
            line.setVisibility(View.GONE);
        } else if (position == 2) {
            title.setVisibility(View.VISIBLE);
            title.setText("包月会员");
            vipTye = 1;
            line.setVisibility(View.GONE);
        } else {
            if (position == 1)
                vipTye = 2;
            title.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
        }

        if (position == 0)
            item_layout.setBackgroundColor(Color.parseColor("#ffffdcf6"));
        else if (position == 1)
            item_layout.setBackgroundColor(Color.parseColor("#ffdcfff6"));
        else
            item_layout.setBackgroundColor(Color.parseColor("#ffdcffe6"));

        // The panel state comes from the bean's flag, not from expansionPosition, so it survives
        // view recycling; the extra detail rows appear only when getIFlag() is 2.
        if (bean.isExpend()) {
            detail.show(vipTye, bean.getIFlag() == 2);
            help.setText("点击关闭 >");
        } else {
            detail.hide();
            help.setText("点击展开 >");
        }

        // The position is kept on the view so the shared listener can read which row was tapped.
        wholeLayout.setTag(position);
        wholeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    final int pos = (int) v.getTag();
                    final List<RechargeRulesBean.Data.PayRulesBean> lists = getLists();
                    // Clears the previously expanded bean first; the size check skips that step if
                    // the list has since shrunk below the stored index.
                    if (expansionPosition != -1 && expansionPosition < lists.size())
                        lists.get(expansionPosition).setExpend(false);
                    // Tapping the expanded row again collapses it. Example: with row 1 open,
                    // tapping row 1 clears bean 1 and stores -1, while tapping row 3 clears bean
                    // 1, stores 3 and sets bean 3's flag.
                    if (expansionPosition == pos) {
                        expansionPosition = -1;
                    } else {
                        expansionPosition = pos;
                        bean.setExpend(true);
                    }
                    recyclerTypeAdapter.notifyDataSetChanged();
                }
            }
        });

        // The icon carries its bean, so the click reads the link from the tag; an empty link is
        // ignored.
        icon.setTag(bean);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    final RechargeRulesBean.Data.PayRulesBean activity = (RechargeRulesBean.Data.PayRulesBean) v.getTag();
                    if (TextUtils.isEmpty(activity.getSLinkUrl()))
                        return;
                    WebViewActivity.open(mContext, activity.getSLinkUrl(), "活动详情");
                }
            }
        });
        float discount = 0;
        float origin = 0;
        // If either price string is not a number, binding stops here, and the name, icon image,
        // tip, price text and price click for this row are not set in this pass.
        try {
            discount = Float.valueOf(bean.getIDiscountPrice());
            origin = Float.valueOf(bean.getIOriginPrice());
        } catch (Exception ex) {
            return;
        }
        name.setText(bean.getSVipName());
        icon.setImageUrl(bean.getSActivityImg());
        tip.setText(bean.getSActivityDesp());
        // The cast drops the fraction, so a discount price of 29.9 shows as ￥29.
        price.setText("￥" + (int) discount);
        price_layout.setTag(bean);
        price_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(null, price_layout, bean, position);
            }
        });
        // An exact float comparison; only equal prices hide the tip and the struck-through
        // original price.
        if (origin == discount) {
            priceTipLayout.setVisibility(View.GONE);
        } else {
            priceTipLayout.setVisibility(View.VISIBLE);
            priceTip.setText(bean.getSPayName());
            originPrice.setText("￥" + (int) origin);
            // setFlags replaces all of the paint's flags, so anti-aliasing is switched back on in
            // the next line.
            originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originPrice.getPaint().setAntiAlias(true);
        }
    }
}
