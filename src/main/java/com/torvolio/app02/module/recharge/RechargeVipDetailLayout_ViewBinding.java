/*
 * Fills each annotated field of a RechargeVipDetailLayout with the view of the matching id found
 * under a source view, checking the view's type as it goes. unbind later sets every one of those
 * fields back to null and detaches the target, and it may run only once.
 */
package com.torvolio.app02.module.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;

public class RechargeVipDetailLayout_ViewBinding implements Unbinder {
    private RechargeVipDetailLayout target;

    @UiThread
    public RechargeVipDetailLayout_ViewBinding(RechargeVipDetailLayout target) {
        // The layout is itself a View, so it serves as its own search root.
        this(target, target);
    }

    @UiThread
    public RechargeVipDetailLayout_ViewBinding(RechargeVipDetailLayout target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another type; the
        // quoted field name goes into that error message.
        target.mPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", TextView.class);
        target.mPhotoRl = Utils.findRequiredViewAsType(source, R.id.photo_rl, "field 'mPhotoRl'", RelativeLayout.class);
        target.mVideo = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", TextView.class);
        target.mVideoRl = Utils.findRequiredViewAsType(source, R.id.video_rl, "field 'mVideoRl'", RelativeLayout.class);
        target.mFm = Utils.findRequiredViewAsType(source, R.id.fm, "field 'mFm'", TextView.class);
        target.mFmRl = Utils.findRequiredViewAsType(source, R.id.fm_rl, "field 'mFmRl'", RelativeLayout.class);
        target.mVr = Utils.findRequiredViewAsType(source, R.id.vr, "field 'mVr'", TextView.class);
        target.mVrRl = Utils.findRequiredViewAsType(source, R.id.vr_rl, "field 'mVrRl'", RelativeLayout.class);
        target.mGift = Utils.findRequiredViewAsType(source, R.id.gift, "field 'mGift'", TextView.class);
        target.mGiftRl = Utils.findRequiredViewAsType(source, R.id.gift_rl, "field 'mGiftRl'", RelativeLayout.class);
        target.mCard = Utils.findRequiredViewAsType(source, R.id.card, "field 'mCard'", TextView.class);
        target.mCardRl = Utils.findRequiredViewAsType(source, R.id.card_rl, "field 'mCardRl'", RelativeLayout.class);
        target.mWeb = Utils.findRequiredViewAsType(source, R.id.web, "field 'mWeb'", TextView.class);
        target.mWebRl = Utils.findRequiredViewAsType(source, R.id.web_rl, "field 'mWebRl'", RelativeLayout.class);
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeVipDetailLayout target = this.target;
        // A second unbind fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so any later call fails at the
        // check above.
        this.target = null;

        target.mPhoto = null;
        target.mPhotoRl = null;
        target.mVideo = null;
        target.mVideoRl = null;
        target.mFm = null;
        target.mFmRl = null;
        target.mVr = null;
        target.mVrRl = null;
        target.mGift = null;
        target.mGiftRl = null;
        target.mCard = null;
        target.mCardRl = null;
        target.mWeb = null;
        target.mWebRl = null;
        target.mRootLayout = null;
    }
}
