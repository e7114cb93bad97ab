/*
 * Binds AudioPageFragment's annotated view fields to views found in the source view by id, and
 * routes clicks on the back view to the fragment's onClick through a DebouncingOnClickListener,
 * which ignores a click that follows another too closely. Every lookup is required: a missing id
 * or a view of the wrong type throws with the quoted field description. unbind nulls every bound
 * field and removes the back listener; the binding holds target until then and refuses a second
 * unbind.
 */
package com.torvolio.app02.module.audiobook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.danmaku.DanmakuView;
import com.torvolio.app02.common.view.ImageClick;

public class AudioPageFragment_ViewBinding implements Unbinder {
  private AudioPageFragment target;

  /**
   * Holds the back view so unbind can remove its click listener after the fragment's fields are
   * cleared.
   */
  private View view2131230774;

  @UiThread
  public AudioPageFragment_ViewBinding(final AudioPageFragment target, View source) {
    this.target = target;

    View view;
    target.mCommentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'mCommentList'", DanmakuView.class);
    // The back view is looked up once and used both for the mBack field and for the click
    // listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    view2131230774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProductName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'mProductName'", TextView.class);
    target.mImageModel = Utils.findRequiredViewAsType(source, R.id.image_model, "field 'mImageModel'", RecycleSimpleDraweeView.class);
    target.mAttention = Utils.findRequiredViewAsType(source, R.id.attention, "field 'mAttention'", ImageClick.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", RelativeLayout.class);
    target.mBottomMenu = Utils.findRequiredViewAsType(source, R.id.bottom_menu, "field 'mBottomMenu'", LinearLayout.class);
    target.mCommentStatus = Utils.findRequiredViewAsType(source, R.id.comment_status, "field 'mCommentStatus'", ImageClick.class);
    target.mCommentFrame = Utils.findRequiredViewAsType(source, R.id.comment_frame, "field 'mCommentFrame'", FrameLayout.class);
    target.mControlViewRoot = Utils.findRequiredViewAsType(source, R.id.control_view_root, "field 'mControlViewRoot'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioPageFragment target = this.target;
    // target is nulled right after this check, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentList = null;
    target.mBack = null;
    target.mProductName = null;
    target.mImageModel = null;
    target.mAttention = null;
    target.mTitle = null;
    target.mBottomMenu = null;
    target.mCommentStatus = null;
    target.mCommentFrame = null;
    target.mControlViewRoot = null;

    view2131230774.setOnClickListener(null);
    view2131230774 = null;
  }
}
