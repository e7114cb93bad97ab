/*
 * Connects PhotoShareFragment's fields and click handler to views in the inflated layout, and
 * undoes that on unbind. The constructor looks up each required view by id and assigns the typed
 * ones into the fragment's fields. It attaches a DebouncingOnClickListener to the five share icons
 * and the back icon, and each listener forwards to the fragment's onClick. The binding keeps its
 * own references to those clickable views so unbind can detach their listeners. unbind may run
 * once, after which target is null.
 */
package com.torvolio.app02.module.photo3D;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;

public class PhotoShareFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind sets it to null, which marks the bindings as cleared.
     */
    private PhotoShareFragment target;

    /**
     * Clickable views kept so that unbind can remove their listeners after the fragment's fields
     * are nulled.
     */
    private View friendcloudIconView;
    private View qqIconView;
    private View wechatIconView;
    private View sinaIconView;
    private View qqspaceIconView;
    private View backIconView;

    @UiThread
    public PhotoShareFragment_ViewBinding(final PhotoShareFragment target, View source) {
        this.target = target;

        // A required lookup fails when the id is absent from source. The description string names
        // the field in that failure.
        target.mRecommendContent = Utils.findRequiredViewAsType(source, R.id.recommend_content, "field 'mRecommendContent'", RecyclerView.class);
        target.mReplayIcon = Utils.findRequiredViewAsType(source, R.id.replay_icon, "field 'mReplayIcon'", TextView.class);
        View view;
        // Views that are both a field and a click target are fetched once and then cast. The same
        // View object backs the field, the stored reference and the listener.
        view = Utils.findRequiredView(source, R.id.friendcloud_icon, "field 'mFriendcloudIcon' and method 'onClick'");
        target.mFriendcloudIcon = Utils.castView(view, R.id.friendcloud_icon, "field 'mFriendcloudIcon'", TextView.class);
        friendcloudIconView = view;
        // The debouncing listener filters rapid repeat clicks. It then passes the clicked view to
        // the fragment's single onClick, where the view id chooses the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qq_icon, "field 'mQqIcon' and method 'onClick'");
        target.mQqIcon = Utils.castView(view, R.id.qq_icon, "field 'mQqIcon'", TextView.class);
        qqIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wechat_icon, "field 'mWechatIcon' and method 'onClick'");
        target.mWechatIcon = Utils.castView(view, R.id.wechat_icon, "field 'mWechatIcon'", TextView.class);
        wechatIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sina_icon, "field 'mSinaIcon' and method 'onClick'");
        target.mSinaIcon = Utils.castView(view, R.id.sina_icon, "field 'mSinaIcon'", TextView.class);
        sinaIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qqspace_icon, "field 'mQqspaceIcon' and method 'onClick'");
        target.mQqspaceIcon = Utils.castView(view, R.id.qqspace_icon, "field 'mQqspaceIcon'", TextView.class);
        qqspaceIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These two views are only assigned to fields and get no click handling.
        target.mShareIconLayout = Utils.findRequiredViewAsType(source, R.id.share_icon_layout, "field 'mShareIconLayout'", LinearLayout.class);
        target.mVideoBg = Utils.findRequiredViewAsType(source, R.id.video_bg, "field 'mVideoBg'", RecycleSimpleDraweeView.class);
        // back_icon has no matching field, so only its listener and stored reference are set.
        view = Utils.findRequiredView(source, R.id.back_icon, "method 'onClick'");
        backIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoShareFragment target = this.target;
        // A second unbind call throws, because target is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first. The local copy is used to null the fragment's fields for the
        // rest of the method.
        this.target = null;

        target.mRecommendContent = null;
        target.mReplayIcon = null;
        target.mFriendcloudIcon = null;
        target.mQqIcon = null;
        target.mWechatIcon = null;
        target.mSinaIcon = null;
        target.mQqspaceIcon = null;
        target.mShareIconLayout = null;
        target.mVideoBg = null;

        // Listeners are removed through the stored references, because the fragment's fields were
        // nulled above and back_icon never had a field.
        friendcloudIconView.setOnClickListener(null);
        friendcloudIconView = null;
        qqIconView.setOnClickListener(null);
        qqIconView = null;
        wechatIconView.setOnClickListener(null);
        wechatIconView = null;
        sinaIconView.setOnClickListener(null);
        sinaIconView = null;
        qqspaceIconView.setOnClickListener(null);
        qqspaceIconView = null;
        backIconView.setOnClickListener(null);
        backIconView = null;
    }
}
