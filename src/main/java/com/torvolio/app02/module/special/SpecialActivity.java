/*
 * Hosts a SpecialFragment for one section and category, identified by the ids and section name
 * passed as extras. The values come from the intent on first launch and from the saved state
 * bundle after recreation, and onSaveInstanceState writes them back under the same keys. The
 * section name is used as both the page name and the title bar text.
 */
package com.torvolio.app02.module.special;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseShareActivity;
import com.torvolio.app02.common.customView.TitleBarBuilder;
import com.torvolio.app02.common.utils.UGIndicatorManager;

public class SpecialActivity extends BaseShareActivity{

    private int iSectionId;
    private int iCategoryId;
    private int defTagId;
    private String title;

    /**
     * Shared keys for the intent extras and the saved state, so both sources are read in the same
     * way.
     */
    public static final String ARG_TAGID = "iTagId";
    public static final String ARG_ISECTIONID = "iSectionId";
    public static final String ARG_ICATEGORYID = "iCategoryId";
    public static final String ARG_SSECTIONNAME = "sSectionName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A saved bundle takes priority over the launch intent, so recreation uses the values
        // written in onSaveInstanceState.
        Bundle args = savedInstanceState==null?getIntent().getExtras():savedInstanceState;
        // Runs before super.onCreate, so title and mPageName are set before the base activity does
        // its setup.
        initData(args);
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.page_frame);
        SpecialFragment fragment = (SpecialFragment) getSupportFragmentManager().findFragmentById(R.id.frame_content);
        // After recreation the fragment manager has already restored the fragment in
        // frame_content, so a new one is added only when none is found.
        if (fragment == null) {
            fragment = SpecialFragment.newInstance(defTagId, iSectionId, iCategoryId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frame_content, fragment);
            transaction.commit();
        }
    }

    private void initData(Bundle args) {
        if(args == null) {
            UGIndicatorManager.showError("参数错误");
            finish();
            return;
        }
        // Bundle.getInt returns 0 for missing keys, so an absent id reaches the fragment as 0.
        iSectionId = args.getInt(ARG_ISECTIONID);
        iCategoryId = args.getInt(ARG_ICATEGORYID);
        defTagId = args.getInt(ARG_TAGID);
        title = args.getString(ARG_SSECTIONNAME);
        mPageName = title;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_ISECTIONID, iSectionId);
        outState.putInt(ARG_ICATEGORYID, iCategoryId);
        outState.putInt(ARG_TAGID, defTagId);
        outState.putString(ARG_SSECTIONNAME, title);
    }

    @Override
    protected void setTopBar() {
        // Uses a fixed default title when no section name was provided.
        new TitleBarBuilder(this).setTitleText(title == null?"精选":title)
                .showBottomLine()
                .setLeftFinishListener()
                .build();
    }
}
