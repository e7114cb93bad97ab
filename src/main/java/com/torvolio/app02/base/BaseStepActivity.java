package com.torvolio.app02.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.TitleBarBuilder;

/**
 * Hosts one fragment, or a flow of fragments shown one step at a time (register, forgotten
 * password, bind phone).
 * Step 0 is shown first; a fragment moves on with selectStep, and back returns to the step before.
 */
public abstract class BaseStepActivity extends BaseActivity {

    protected abstract Fragment createStep(int step);

    protected abstract String getStepTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPageName = getStepTitle();
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.page_frame);
        if (savedInstanceState == null) {
            selectStep(0, null);
        }
    }

    public void selectStep(int step, Bundle bundle) {
        Fragment fragment = createStep(step);
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_content, fragment);
        if (step > 0) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    protected void setTopBar() {
        new TitleBarBuilder(this).setTitleText(getStepTitle()).setLeftOnClickListener(v -> onBackPressed())
                .showBottomLine().build();
    }
}
