/*
 * Connects AlreadBuyPhotoDownView's six view fields to their layout views by id, and clears them
 * again on unbind.
 */
package com.torvolio.app02.module.alreadybuy.alreadyPhoto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;

public class AlreadBuyPhotoDownView_ViewBinding implements Unbinder {
  private AlreadBuyPhotoDownView target;

  @UiThread
  public AlreadBuyPhotoDownView_ViewBinding(AlreadBuyPhotoDownView target) {
    // With one argument, the view itself is the root searched for its children.
    this(target, target);
  }

  @UiThread
  public AlreadBuyPhotoDownView_ViewBinding(AlreadBuyPhotoDownView target, View source) {
    this.target = target;

    // Each lookup requires the view to exist under source and to have the stated type. The quoted
    // field name is used in the failure message.
    target.previewView = Utils.findRequiredViewAsType(source, R.id.preview, "field 'previewView'", TextView.class);
    target.progressBarView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBarView'", ProgressBar.class);
    target.progressTextView = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressTextView'", TextView.class);
    target.downloadView = Utils.findRequiredViewAsType(source, R.id.download, "field 'downloadView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.separatorView = Utils.findRequiredViewAsType(source, R.id.separator, "field 'separatorView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears target before the fields, so a second unbind call throws IllegalStateException
    // instead of clearing twice.
    AlreadBuyPhotoDownView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewView = null;
    target.progressBarView = null;
    target.progressTextView = null;
    target.downloadView = null;
    target.nameView = null;
    target.separatorView = null;
  }
}
