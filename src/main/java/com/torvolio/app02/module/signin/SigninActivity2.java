package com.torvolio.app02.module.signin;

import android.support.v4.app.Fragment;

import com.torvolio.app02.base.BaseStepActivity;

/**
 * 签到: the daily sign-in page.
 */
public class SigninActivity2 extends BaseStepActivity {

    @Override
    protected Fragment createStep(int step) {
        return SigninFragment.newInstance();
    }

    @Override
    protected String getStepTitle() {
        return "签到";
    }
}
