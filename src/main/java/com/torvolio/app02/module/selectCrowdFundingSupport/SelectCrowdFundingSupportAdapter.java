/*
 * Binds each crowdfunding support rule to one list row and reports taps on the row's support
 * button to a listener set after construction. convert fills the text fields, shows the cap and
 * remaining-share labels only for capped rules, and switches the button between an active state
 * and a full state. The listener receives the rule object itself, so whoever handles the tap can
 * change that rule and redraw the list.
 */
package com.torvolio.app02.module.selectCrowdFundingSupport;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.data.bean.CrowdRulesBean;

import java.util.List;

/**
 * 描述：选择助力
 */
public class SelectCrowdFundingSupportAdapter extends BaseRecycleViewAdapter<CrowdRulesBean.CrowdRule> {

    /**
     * May be null; clicks are then ignored rather than failing.
     */
    private OnSupportButtonClickListener listener;

    SelectCrowdFundingSupportAdapter(Context context, List<CrowdRulesBean.CrowdRule> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.crowd_funding_support_item;
    }

    @Override
    public void convert(ViewHolder holder, final CrowdRulesBean.CrowdRule rule, final int position) {
        TextView level = holder.getView(R.id.crowd_funding_support_level);
        TextView supportCost = holder.getView(R.id.crowd_funding_support_desc);
        TextView supportCount = holder.getView(R.id.crowd_funding_support_count);
        TextView limitLeft = holder.getView(R.id.crowd_funding_limit_left);
        TextView crowd_funding_limit = holder.getView(R.id.crowd_funding_limit);

        TextView hasSelfSupportCount = holder.getView(R.id.has_support_count);

        Button supportButton = holder.getView(R.id.support_now);

        level.setText(rule.getsName());
        supportCost.setText(rule.getsDesp());

        hasSelfSupportCount.setText(String.format(mContext.getString(R.string.crowd_self_support_count), rule.getiCurrentJoinCount()));
        supportCount.setText("已有" + rule.getiJoinCount() + "人助力");

        // A limit of zero or less means the rule is uncapped, so the cap label is hidden; the same
        // test governs the remaining-shares label below.
        if (rule.getiLimit() <= 0) {
            crowd_funding_limit.setVisibility(View.GONE);
        } else {
            crowd_funding_limit.setText("限额" + rule.getiLimit() + "份");
            crowd_funding_limit.setVisibility(View.VISIBLE);
        }

        if (rule.getiLimit() <= 0) {
            limitLeft.setVisibility(View.GONE);
        } else {
            limitLeft.setVisibility(View.VISIBLE);
            limitLeft.setText("剩余" + rule.getiLimitCount() + "份");
        }

        // The rule counts as full only when it is capped and nothing remains: limit 10 with 0 left
        // disables the button, while limit 0 with 0 left stays active. Clearing the listener stops
        // a reused row from keeping an earlier row's handler.
        if (rule.getiLimit() > 0 && rule.getiLimitCount() <= 0) {
            supportButton.setText(R.string.support_already_full);
            supportButton.setBackgroundResource(R.drawable.gray_corner_2dp);
            supportButton.setOnClickListener(null);
        } else {
            supportButton.setText(R.string.support_now);
            supportButton.setBackgroundResource(R.drawable.blue_corner_2dp);
            // The rule is captured on each bind, so the callback always gets the rule this row
            // currently shows.
            supportButton.setOnClickListener((v) -> {
                if (listener != null) {
                    listener.onSupportButtonClick(rule);
                }
            });
        }
    }

    public interface OnSupportButtonClickListener {
        void onSupportButtonClick(CrowdRulesBean.CrowdRule rule);
    }

    public void setListener(OnSupportButtonClickListener listener) {
        this.listener = listener;
    }
}
