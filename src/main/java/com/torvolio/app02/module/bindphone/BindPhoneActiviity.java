/*
 * Runs phone binding as a two-step flow: step 0 builds BindPhoneOneFragment, and every other step
 * builds BindPhoneTwoFragment, under the title 绑定手机.
 */
package com.torvolio.app02.module.bindphone;

import android.support.v4.app.Fragment;

import com.torvolio.app02.base.BaseStepActivity;

/**
 * 绑定手机: BindPhoneOneFragment, then BindPhoneTwoFragment.
 */
public class BindPhoneActiviity extends BaseStepActivity {

    @Override
    protected Fragment createStep(int step) {
        return step == 0 ? new BindPhoneOneFragment() : new BindPhoneTwoFragment();
    }

    @Override
    protected String getStepTitle() {
        return "绑定手机";
    }
}
