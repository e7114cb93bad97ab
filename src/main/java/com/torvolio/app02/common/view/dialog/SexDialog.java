/*
 * Builds a two-row sex picker on the same bottom sheet as PhotoDialog, adding the man and woman
 * icons to PhotoDialog's text rows. The listeners are read when build is called. The sheet has no
 * cancel row.
 */
package com.torvolio.app02.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.common.utils.SystemUtil;

/**
 * Bottom sheet with the two sex options, each with its icon. Set both listeners, then build. The
 * option listeners do not close the sheet; callers call dimissDialog.
 */
public class SexDialog {
    private final Activity activity;
    private View.OnClickListener manListener;
    private View.OnClickListener womanListener;
    private Dialog dialog;

    public SexDialog(Activity activity) {
        this.activity = activity;
    }

    public SexDialog manSelect(View.OnClickListener listener) {
        this.manListener = listener;
        return this;
    }

    public SexDialog womanSelect(View.OnClickListener listener) {
        this.womanListener = listener;
        return this;
    }

    public SexDialog build() {
        // A listener set after build does not reach the rows.
        dialog = PhotoDialog.bottomSheet(activity, makeItem(R.string.sex_man, R.drawable.ic_sex_man, manListener),
                PhotoDialog.line(activity), makeItem(R.string.sex_woman, R.drawable.ic_sex_woman, womanListener));
        return this;
    }

    private TextView makeItem(int textId, int iconId, View.OnClickListener listener) {
        TextView item = PhotoDialog.item(activity, activity.getString(textId), listener);
        Drawable icon = activity.getResources().getDrawable(iconId);
        // setCompoundDrawables draws only within the drawable's bounds, so these are set to its
        // minimum size first.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        item.setCompoundDrawables(icon, null, null, null);
        // Puts 8dp between the icon and the option text.
        item.setCompoundDrawablePadding(SystemUtil.dip2px(activity, 8));
        return item;
    }

    public void dimissDialog() {
        // Before build, or when the sheet is not showing, this does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
