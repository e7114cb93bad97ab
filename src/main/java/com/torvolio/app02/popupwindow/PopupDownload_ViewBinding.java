package com.torvolio.app02.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;

/**
 * Looks up progressWheel and text in the popup's root view. findRequiredViewAsType throws if
 * either id is missing or is of another type.
 */
public class PopupDownload_ViewBinding implements Unbinder {
  private PopupDownload target;

  @UiThread
  public PopupDownload_ViewBinding(PopupDownload target, View source) {
    this.target = target;

    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressBar.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupDownload target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressWheel = null;
    target.text = null;
  }
}
