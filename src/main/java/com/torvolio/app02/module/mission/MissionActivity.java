package com.torvolio.app02.module.mission;

import android.support.v4.app.Fragment;

import com.torvolio.app02.base.BaseStepActivity;

/**
 * 每日任务: the daily task list.
 */
public class MissionActivity extends BaseStepActivity {

    @Override
    protected Fragment createStep(int step) {
        return MissionFragment.newInstance();
    }

    @Override
    protected String getStepTitle() {
        return "每日任务";
    }
}
