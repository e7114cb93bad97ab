/*
 * Opens the crowdfunding list as a single-step screen titled 募集; createStep returns a fresh
 * CrowdFundingFragment for any step number.
 */
package com.torvolio.app02.module.crowdfunding;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.torvolio.app02.base.BaseStepActivity;

/**
 * 募集: the crowdfunding list.
 */
public class CrowdFundingActivity extends BaseStepActivity {

    public static void start(Context context) {
        // Starts with no extras; the list screen is opened without arguments.
        context.startActivity(new Intent(context, CrowdFundingActivity.class));
    }

    @Override
    protected Fragment createStep(int step) {
        return CrowdFundingFragment.newInstance();
    }

    @Override
    protected String getStepTitle() {
        return "募集";
    }
}
