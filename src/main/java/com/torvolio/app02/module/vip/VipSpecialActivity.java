/*
 * Supplies BaseStepActivity with a new VipFragment for whatever step is asked, plus a fixed page
 * title.
 */
package com.torvolio.app02.module.vip;

import android.support.v4.app.Fragment;

import com.torvolio.app02.base.BaseStepActivity;

/**
 * VIP专区: the VIP product list.
 */
public class VipSpecialActivity extends BaseStepActivity {

    @Override
    protected Fragment createStep(int step) {
        return new VipFragment();
    }

    @Override
    protected String getStepTitle() {
        return "VIP专区";
    }
}
