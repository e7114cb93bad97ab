/*
 * Hosts the followed-models screen. It sets the layout and title bar, puts AttentionFragment into
 * fragment_container through a SingleFragmentController, and loads the last-visited-model view.
 * The controller it creates in onCreate is torn down in onDestroy.
 */
package com.torvolio.app02.module.attention;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.customView.LastVisitModelView;
import com.torvolio.app02.common.customView.TitleBarBuilder;
import com.torvolio.app02.common.fragment.FragmentController;
import com.torvolio.app02.common.fragment.SingleFragmentController;

public class MyAttentionActivity extends BaseActivity {

    private FragmentController mFragmentController;
    @BindView(R.id.last_visit_model)
    LastVisitModelView mLastVisitModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page name is assigned before super.onCreate, so it is already set while the base
        // class's onCreate runs.
        mPageName = "我的关注";
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_attention_layout);
        // Binding happens after setBaseContentView, so the last_visit_model view exists when it is
        // looked up.
        ButterKnife.bind(this);
        mFragmentController = new SingleFragmentController(getSupportFragmentManager(), 0, R.id.fragment_container);
        mFragmentController.addFragment(AttentionFragment.class);

        // mLastVisitModel is usable here only because ButterKnife.bind has already filled it.
        mLastVisitModel.loadData();
    }

    @Override
    protected void setTopBar() {
        new TitleBarBuilder(this)
                .setTitleText("关注")
                .setLeftOnClickListener(v -> finish())
                .build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy uses mFragmentController without a null check, so onCreate must have reached
        // the line that creates it.
        mFragmentController.onDestroy();
    }



}
