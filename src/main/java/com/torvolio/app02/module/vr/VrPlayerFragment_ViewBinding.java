/*
 * Connects a VrPlayerFragment to its layout. The constructor looks up each required view in
 * source, casts it and stores it in the matching fragment field. Six of these views also get a
 * debouncing click listener that forwards to the fragment's single onClick(View). Those six views
 * are kept in private fields so that unbind can later detach their listeners. The constructor must
 * run on the UI thread before the fragment touches any bound field, and unbind may run only once,
 * after which the fragment fields and this object's references are all null.
 */
package com.torvolio.app02.module.vr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvolio.app02.R;
import com.torvolio.app02.common.view.VerticalSeekBar;
import com.torvolio.app02.module.common.view.PlayIconView;

public class VrPlayerFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bindings; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private VrPlayerFragment target;

  /**
   * Each of these six fields keeps a view that was given a click listener, only so unbind can
   * remove that listener; the same views are also reachable through the fragment's fields.
   */
  private View view2131231377;

  private View view2131231376;

  private View view2131230774;

  private View view2131231462;

  private View view2131231463;

  private View view2131231464;

  @UiThread
  public VrPlayerFragment_ViewBinding(final VrPlayerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from source, so a layout lacking any of these views fails here rather than later with a null
    // field.
    target.mTimeCurrent = Utils.findRequiredViewAsType(source, R.id.time_current, "field 'mTimeCurrent'", TextView.class);
    target.mTimeProgress = Utils.findRequiredViewAsType(source, R.id.time_progress, "field 'mTimeProgress'", SeekBar.class);
    target.mTimeEnd = Utils.findRequiredViewAsType(source, R.id.time_end, "field 'mTimeEnd'", TextView.class);
    target.mTimeControl = Utils.findRequiredViewAsType(source, R.id.time_control, "field 'mTimeControl'", LinearLayout.class);
    // For clickable views the lookup and the cast are split so the same View can be stored in the
    // fragment field and also given a listener; the description string names both uses for the
    // error message.
    view = Utils.findRequiredView(source, R.id.sound_on, "field 'mSoundOn' and method 'onClick'");
    target.mSoundOn = Utils.castView(view, R.id.sound_on, "field 'mSoundOn'", ImageView.class);
    view2131231377 = view;
    // The debouncing listener suppresses rapid repeat clicks. Every clickable view here forwards
    // to the same target.onClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSoundProgress = Utils.findRequiredViewAsType(source, R.id.sound_progress, "field 'mSoundProgress'", VerticalSeekBar.class);
    view = Utils.findRequiredView(source, R.id.sound_off, "field 'mSoundOff' and method 'onClick'");
    target.mSoundOff = Utils.castView(view, R.id.sound_off, "field 'mSoundOff'", ImageView.class);
    view2131231376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSoundControl = Utils.findRequiredViewAsType(source, R.id.sound_control, "field 'mSoundControl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    view2131230774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_icon_1, "field 'mTopIcon1' and method 'onClick'");
    target.mTopIcon1 = Utils.castView(view, R.id.top_icon_1, "field 'mTopIcon1'", ImageView.class);
    view2131231462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_icon_2, "field 'mTopIcon2' and method 'onClick'");
    target.mTopIcon2 = Utils.castView(view, R.id.top_icon_2, "field 'mTopIcon2'", ImageView.class);
    view2131231463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_icon_3, "field 'mTopIcon3' and method 'onClick'");
    target.mTopIcon3 = Utils.castView(view, R.id.top_icon_3, "field 'mTopIcon3'", ImageView.class);
    view2131231464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", LinearLayout.class);
    target.mNextIcon = Utils.findRequiredViewAsType(source, R.id.next_icon, "field 'mNextIcon'", ImageView.class);
    target.mMiddleControl = Utils.findRequiredViewAsType(source, R.id.middle_control, "field 'mMiddleControl'", RelativeLayout.class);
    target.mControlViewRoot = Utils.findRequiredViewAsType(source, R.id.control_view_root, "field 'mControlViewRoot'", ViewGroup.class);
    target.mVrModeLayout = Utils.findRequiredViewAsType(source, R.id.vr_mode_layout, "field 'mVrModeLayout'", VrModeLayout.class);
    target.mPlayIconView = Utils.findRequiredViewAsType(source, R.id.play_icon_view, "field 'mPlayIconView'", PlayIconView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VrPlayerFragment target = this.target;
    // Copying target into a local and nulling the field first makes a second unbind fail fast with
    // IllegalStateException instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeCurrent = null;
    target.mTimeProgress = null;
    target.mTimeEnd = null;
    target.mTimeControl = null;
    target.mSoundOn = null;
    target.mSoundProgress = null;
    target.mSoundOff = null;
    target.mSoundControl = null;
    target.mBack = null;
    target.mTitle = null;
    target.mTopIcon1 = null;
    target.mTopIcon2 = null;
    target.mTopIcon3 = null;
    target.mTitleLayout = null;
    target.mNextIcon = null;
    target.mMiddleControl = null;
    target.mControlViewRoot = null;
    target.mVrModeLayout = null;
    target.mPlayIconView = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // fragment reachable after unbinding.
    view2131231377.setOnClickListener(null);
    view2131231377 = null;
    view2131231376.setOnClickListener(null);
    view2131231376 = null;
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
    view2131231462.setOnClickListener(null);
    view2131231462 = null;
    view2131231463.setOnClickListener(null);
    view2131231463 = null;
    view2131231464.setOnClickListener(null);
    view2131231464 = null;
  }
}
