package com.torvolio.app02.module.forget;

import android.support.v4.app.Fragment;

import com.torvolio.app02.base.BaseStepActivity;

/**
 * 找回密码: ForgetFragment, then ForgetTwoFragment.
 */
public class ForgetActiviity extends BaseStepActivity {

    @Override
    protected Fragment createStep(int step) {
        return step == 0 ? new ForgetFragment() : new ForgetTwoFragment();
    }

    @Override
    protected String getStepTitle() {
        return "找回密码";
    }
}
