/*
 * Binds each gold-coin recharge rule to a row showing the coin count and a price button. The
 * button checks the login popup first, records an analytics event, then opens PaywaySelectActivity
 * with a PayBean that holds only the amount and the rule id. rechargeType 1 marks the request as a
 * gold-coin purchase.
 */
package com.torvolio.app02.module.recharge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.data.bean.PayBean;
import com.torvolio.app02.data.bean.RechargeUGRulesBean;
import com.torvolio.app02.popupwindow.PopupLogin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeUGGoldAdapter extends BaseRecycleViewAdapter<RechargeUGRulesBean.RechargeUGRule> {

    private Activity activity;

    protected RechargeUGGoldAdapter(Activity context, List<RechargeUGRulesBean.RechargeUGRule> data) {
        super(context, data);
        this.activity = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recharge_ug_item;
    }

    @Override
    public void convert(ViewHolder holder, RechargeUGRulesBean.RechargeUGRule item, int position) {

        TextView recharge_ug_count = holder.getView(R.id.recharge_ug_count);
        // For example, a rule with 100 coins and a total of 6 shows "100 金币" and "￥ 6".
        recharge_ug_count.setText(item.getiCurrencyCoin() + " 金币");
        Button goto_recharge_ug = holder.getView(R.id.goto_recharge_ug);
        goto_recharge_ug.setText("￥ " + item.getiCurrencyTotal());
        goto_recharge_ug.setOnClickListener(v -> {
            // mContext is cast to Activity, so the adapter must be built with an Activity, as the
            // constructor's parameter type already requires.
            if (PopupLogin.isShowLoginView(((Activity) this.mContext))) {
                return;
            }
            Map<String, Object> data = new HashMap<>();
            data.put("金额", item.getiCurrencyTotal());
            EAUtil.traceTDEvent("充值弹框", "充值弹框金额" + item.getiCurrencyTotal(), data);
            PayBean payBean = new PayBean();
            // Only the amount and rule id are set; the present, flag and handsel fields used by
            // the silver page are left at their defaults.
            payBean.setAmount(item.getiCurrencyTotal());
            payBean.setRulesId(item.getiRuleId());
            Intent intent = new Intent(this.mContext, PaywaySelectActivity.class);
            intent.putExtra("data", payBean);
            intent.putExtra("rechargeType", 1);
            this.mContext.startActivity(intent);
        });

    }
}
