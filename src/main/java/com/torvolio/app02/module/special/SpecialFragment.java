package com.torvolio.app02.module.special;

import android.os.Bundle;

/**
 * The list of one special section: a single SpecialItemFragment page, shown without tabs.
 */
public class SpecialFragment extends SpecialItemFragment {

    public static SpecialFragment newInstance(int tagId, int iSectionId, int iCategoryId) {
        SpecialFragment fragment = new SpecialFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TAGID, tagId);
        bundle.putInt("iSectionId", iSectionId);
        bundle.putInt("iCategoryId", iCategoryId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
