package com.torvolio.app02.module.selectCrowdFundingSupport;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.torvolio.app02.base.BaseStepActivity;

/**
 * 选择支持: the support levels of one crowdfunding.
 */
public class SelectCrowdFundingSupportActivity extends BaseStepActivity {

    public static void start(Context context, int crowdId) {
        Intent starter = new Intent(context, SelectCrowdFundingSupportActivity.class);
        starter.putExtra("crowdId", crowdId);
        context.startActivity(starter);
    }

    @Override
    protected Fragment createStep(int step) {
        return SelectCrowdFundingSupportFragment.newInstance(getIntent().getIntExtra("crowdId", 0));
    }

    @Override
    protected String getStepTitle() {
        return "选择支持";
    }
}
