/*
 * Binds the eight row fields of UserCenterItemLayout to views found by id, and clears them on
 * unbind. Each lookup fails at bind time if the id is missing or the view has the wrong type, so a
 * layout change that drops one of these ids breaks row creation rather than producing a null field
 * later.
 */
package com.torvolio.app02.module.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;

public class UserCenterItemLayout_ViewBinding implements Unbinder {
  private UserCenterItemLayout target;

  @UiThread
  public UserCenterItemLayout_ViewBinding(UserCenterItemLayout target) {
    // The row searches within itself, which is how ButterKnife.bind(this) in
    // UserCenterItemLayout.init reaches these fields.
    this(target, target);
  }

  @UiThread
  public UserCenterItemLayout_ViewBinding(UserCenterItemLayout target, View source) {
    this.target = target;

    // mBorder is used only for visibility, so it is bound as a plain View without a type check.
    target.mBorder = Utils.findRequiredView(source, R.id.border, "field 'mBorder'");
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mNewImg = Utils.findRequiredViewAsType(source, R.id.new_img, "field 'mNewImg'", ImageView.class);
    target.mNewCri = Utils.findRequiredViewAsType(source, R.id.new_cri, "field 'mNewCri'", TextView.class);
    target.mMsgCount = Utils.findRequiredViewAsType(source, R.id.msg_count, "field 'mMsgCount'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", ImageView.class);
    target.mNum = Utils.findRequiredViewAsType(source, R.id.num, "field 'mNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterItemLayout target = this.target;
    // Calling unbind twice throws, since the first call nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBorder = null;
    target.mImg = null;
    target.mTitle = null;
    target.mNewImg = null;
    target.mNewCri = null;
    target.mMsgCount = null;
    target.mMore = null;
    target.mNum = null;
  }
}
