/*
 * Connects Photo3DPlayFragment to its layout by looking up each annotated view by ID and assigning
 * it to the matching field, and routes clicks on the back and share icons to the fragment's
 * onClick. Both click listeners are debounced, so rapid repeat taps are dropped. unbind reverses
 * everything: it nulls each field, detaches both listeners and forgets the fragment.
 */
package com.torvolio.app02.module.photo3D;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvolio.app02.R;
import com.torvolio.app02.common.view.ImageClick;

public class Photo3DPlayFragment_ViewBinding implements Unbinder {
    private Photo3DPlayFragment target;

    /**
     * Kept so unbind can remove the back button's click listener.
     */
    private View view2131231443;

    /**
     * Kept so unbind can remove the share icon's click listener.
     */
    private View view2131231352;

    @UiThread
    public Photo3DPlayFragment_ViewBinding(final Photo3DPlayFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception naming the field if the layout lacks the ID or
        // the view has a different type.
        target.mImagePager = Utils.findRequiredViewAsType(source, R.id.image_pager, "field 'mImagePager'", PhotoViewPager2.class);
        target.mIconPlay = Utils.findRequiredViewAsType(source, R.id.icon_play, "field 'mIconPlay'", ImageClick.class);
        // Fetched as a plain view first because it is both assigned to a field and given a click
        // listener.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'mTitleBack' and method 'onClick'");
        target.mTitleBack = Utils.castView(view, R.id.title_back, "field 'mTitleBack'", ImageView.class);
        view2131231443 = view;
        // DebouncingOnClickListener ignores further clicks that arrive right after one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTitleIndex = Utils.findRequiredViewAsType(source, R.id.title_index, "field 'mTitleIndex'", TextView.class);
        target.mVipTitleLayout = Utils.findRequiredViewAsType(source, R.id.vip_title_layout, "field 'mVipTitleLayout'", RelativeLayout.class);
        target.mGlassModeEndTip = Utils.findRequiredViewAsType(source, R.id.glass_mode_end_tip, "field 'mGlassModeEndTip'", LinearLayout.class);
        target.mControlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'mControlLayout'", RelativeLayout.class);
        // Same pattern as the back button: one view serves both the field and the onClick route.
        view = Utils.findRequiredView(source, R.id.share_icon, "field 'mShareIcon' and method 'onClick'");
        target.mShareIcon = Utils.castView(view, R.id.share_icon, "field 'mShareIcon'", ImageView.class);
        view2131231352 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mGlassModeIcon = Utils.findRequiredViewAsType(source, R.id.glass_mode_icon, "field 'mGlassModeIcon'", ImageView.class);
        target.mGlassModeTip = Utils.findRequiredViewAsType(source, R.id.glass_mode_tip, "field 'mGlassModeTip'", TextView.class);
        target.mVrGlassModeLayout = Utils.findRequiredViewAsType(source, R.id.vr_glass_mode_layout, "field 'mVrGlassModeLayout'", ViewGroup.class);
        target.mBufferIcon = Utils.findRequiredViewAsType(source, R.id.buffer_icon, "field 'mBufferIcon'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Photo3DPlayFragment target = this.target;
        // A second unbind throws, because target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImagePager = null;
        target.mIconPlay = null;
        target.mTitleBack = null;
        target.mTitleIndex = null;
        target.mVipTitleLayout = null;
        target.mGlassModeEndTip = null;
        target.mControlLayout = null;
        target.mShareIcon = null;
        target.mTitle = null;
        target.mGlassModeIcon = null;
        target.mGlassModeTip = null;
        target.mVrGlassModeLayout = null;
        target.mBufferIcon = null;

        // Removing the listeners drops their references to the fragment, which would otherwise
        // stay reachable from the views.
        view2131231443.setOnClickListener(null);
        view2131231443 = null;
        view2131231352.setOnClickListener(null);
        view2131231352 = null;
    }
}
