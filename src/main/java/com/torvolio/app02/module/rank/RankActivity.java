package com.torvolio.app02.module.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torvolio.app02.base.BaseTabActivity;

/**
 * 排行榜: one RankListItemFragment per rank index 1 to 4; the extra "def_index" opens that index.
 */
public class RankActivity extends BaseTabActivity {
    private static final String[] TITLES = {"专辑周榜", "专辑总榜", "模特周榜", "模特总榜"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPageName = "排行榜";
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String[] getTitles() {
        return TITLES;
    }

    @Override
    protected Fragment createPage(int position) {
        RankListItemFragment fragment = new RankListItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(RankListItemFragment.ARG_INDEX, position + 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getStartPosition() {
        return getIntent().getIntExtra("def_index", 1) - 1;
    }
}
