package com.torvolio.app02.module.reg;

import android.support.v4.app.Fragment;

import com.torvolio.app02.base.BaseStepActivity;

/**
 * 注册: RegisterOneFragment, then RegisterTwoFragment.
 */
public class RegActiviity extends BaseStepActivity {

    @Override
    protected Fragment createStep(int step) {
        return step == 0 ? new RegisterOneFragment() : new RegisterTwoFragment();
    }

    @Override
    protected String getStepTitle() {
        return "注册";
    }
}
