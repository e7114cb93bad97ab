/*
 * Connects VrShareItemLayout to its child views. The constructor finds the five views by id under
 * the source view and assigns them to the target's package-visible fields, and unbind clears them
 * again. findRequiredViewAsType fails when an id is absent or has the wrong type, and the field
 * name appears in the message. It must run only after the item layout has been added. Unbind works
 * once.
 */
package com.torvolio.app02.module.vr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.module.common.RectProgressBar;

public class VrShareItemLayout_ViewBinding implements Unbinder {
    private VrShareItemLayout target;

    @UiThread
    public VrShareItemLayout_ViewBinding(VrShareItemLayout target) {
        // The one-argument form uses the layout itself as the source, since the inflated children
        // sit directly under it.
        this(target, target);
    }

    @UiThread
    public VrShareItemLayout_ViewBinding(VrShareItemLayout target, View source) {
        this.target = target;

        target.mSprogressbar = Utils.findRequiredViewAsType(source, R.id.sprogressbar, "field 'mSprogressbar'", RectProgressBar.class);
        target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", RecycleSimpleDraweeView.class);
        target.mPlayStatus = Utils.findRequiredViewAsType(source, R.id.play_status, "field 'mPlayStatus'", TextView.class);
        target.mPlayTitle = Utils.findRequiredViewAsType(source, R.id.play_title, "field 'mPlayTitle'", TextView.class);
        target.mPlayTime = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'mPlayTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VrShareItemLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind call hit the
        // IllegalStateException guard above.
        this.target = null;

        target.mSprogressbar = null;
        target.mImg = null;
        target.mPlayStatus = null;
        target.mPlayTitle = null;
        target.mPlayTime = null;
    }
}
