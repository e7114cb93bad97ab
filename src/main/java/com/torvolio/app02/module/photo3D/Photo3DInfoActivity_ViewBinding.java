/*
 * Binds the 3D album detail views for ButterKnife. The one-argument constructor uses the
 * activity's decor view as the search root. Each field is looked up by id and type, and title_back
 * is both a field and the click target for onClick. unbind nulls every bound field and detaches
 * the click listener, and it may run only once.
 */
package com.torvolio.app02.module.photo3D;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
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
import com.torvolio.app02.common.view.ImageClick;
import com.torvolio.app02.module.common.ModelShowLayout;

public class Photo3DInfoActivity_ViewBinding implements Unbinder {
  private Photo3DInfoActivity target;

  private View titleBackView;

  @UiThread
  public Photo3DInfoActivity_ViewBinding(Photo3DInfoActivity target) {
    // The decor view covers the whole window, so ids anywhere in the activity layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Photo3DInfoActivity_ViewBinding(final Photo3DInfoActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain view and then cast, because the same view serves both the field
    // and the click binding.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'mTitleBack' and method 'onClick'");
    target.mTitleBack = Utils.castView(view, R.id.title_back, "field 'mTitleBack'", FrameLayout.class);
    titleBackView = view;
    // Clicks pass through ButterKnife's debouncing listener before reaching onClick, which
    // performs a back press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View clicked) {
        target.onClick();
      }
    });
    // Every lookup is required and fails with the quoted field name if the id is missing or the
    // view has another type.
    target.mTitleIndex = Utils.findRequiredViewAsType(source, R.id.title_index, "field 'mTitleIndex'", TextView.class);
    target.mModelLayout = Utils.findRequiredViewAsType(source, R.id.model_layout, "field 'mModelLayout'", ModelShowLayout.class);
    target.mVipTitleLayout = Utils.findRequiredViewAsType(source, R.id.vip_title_layout, "field 'mVipTitleLayout'", RelativeLayout.class);
    target.mPhotoCover = Utils.findRequiredViewAsType(source, R.id.photo_cover, "field 'mPhotoCover'", RecycleSimpleDraweeView.class);
    target.mIconPlay = Utils.findRequiredViewAsType(source, R.id.icon_play, "field 'mIconPlay'", ImageClick.class);
    target.mControlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'mControlLayout'", LinearLayout.class);
    target.mPointpraise = Utils.findRequiredViewAsType(source, R.id.pointpraise, "field 'mPointpraise'", ImageView.class);
    target.mPointpraiseNum = Utils.findRequiredViewAsType(source, R.id.pointpraise_num, "field 'mPointpraiseNum'", TextView.class);
    target.mPraiseRl = Utils.findRequiredViewAsType(source, R.id.praise_rl, "field 'mPraiseRl'", RelativeLayout.class);
    target.mShare = Utils.findRequiredViewAsType(source, R.id.share, "field 'mShare'", ImageView.class);
    target.mShareNum = Utils.findRequiredViewAsType(source, R.id.share_num, "field 'mShareNum'", TextView.class);
    target.mShareRl = Utils.findRequiredViewAsType(source, R.id.share_rl, "field 'mShareRl'", RelativeLayout.class);
    target.mBottomMenu = Utils.findRequiredViewAsType(source, R.id.bottom_menu, "field 'mBottomMenu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Photo3DInfoActivity target = this.target;
    // A second call throws, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 14 bound fields are nulled, so the activity no longer holds its views after unbinding.
    target.mTitleBack = null;
    target.mTitleIndex = null;
    target.mModelLayout = null;
    target.mVipTitleLayout = null;
    target.mPhotoCover = null;
    target.mIconPlay = null;
    target.mControlLayout = null;
    target.mPointpraise = null;
    target.mPointpraiseNum = null;
    target.mPraiseRl = null;
    target.mShare = null;
    target.mShareNum = null;
    target.mShareRl = null;
    target.mBottomMenu = null;

    // Detaching the click listener stops title_back from calling into the activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
