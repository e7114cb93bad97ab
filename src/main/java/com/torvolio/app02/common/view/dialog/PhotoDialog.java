/*
 * Builds an avatar-source menu as a bottom sheet of text rows. The builder methods store the
 * listeners, build puts the rows into a dialog, and showDialog and dimissDialog act on that
 * dialog. The static bottomSheet, item and line helpers are package-visible, and SexDialog builds
 * its sheet with them.
 */
package com.torvolio.app02.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.common.utils.SystemUtil;

/**
 * Bottom sheet for the avatar: 拍照 / 从相册选择 / 取消. Set both listeners, then build, then
 * showDialog. The option listeners do not close the sheet; callers call dimissDialog.
 */
public class PhotoDialog {
    private final Activity activity;
    private View.OnClickListener takePhotoListener;
    private View.OnClickListener selectAlbumListener;
    /**
     * Null until build, and showDialog and dimissDialog do nothing while it is null.
     */
    private Dialog dialog;

    public PhotoDialog(Activity activity) {
        this.activity = activity;
    }

    public PhotoDialog takePhoto(View.OnClickListener listener) {
        this.takePhotoListener = listener;
        return this;
    }

    public PhotoDialog selectAlbum(View.OnClickListener listener) {
        this.selectAlbumListener = listener;
        return this;
    }

    public PhotoDialog build() {
        // The listeners are read here, so a listener set after build does not reach the rows. Only
        // the cancel row closes the sheet by itself.
        dialog = bottomSheet(activity, item(activity, "拍照", takePhotoListener), line(activity),
                item(activity, "从相册选择", selectAlbumListener), line(activity), item(activity, "取消", v -> dimissDialog()));
        return this;
    }

    /** A dialog at the bottom of the screen, as wide as the screen, holding the rows. */
    static Dialog bottomSheet(Activity activity, View... rows) {
        // The varargs rows are stacked from top to bottom in argument order.
        Dialog dialog = new Dialog(activity, R.style.Dialog);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (View row : rows) {
            root.addView(row);
        }
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // The window is set to the bottom of the screen and the full width only when the dialog
        // has one.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    static TextView item(Activity activity, CharSequence text, View.OnClickListener listener) {
        TextView item = new TextView(activity);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(2, 16);
        item.setTextColor(Color.parseColor("#333333"));
        item.setText(text);
        item.setOnClickListener(listener);
        // Each row is 50dp tall and as wide as the sheet.
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.dip2px(activity, 50)));
        return item;
    }

    static View line(Activity activity) {
        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The divider is one pixel tall, not one dp.
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    public void showDialog() {
        // Before build this does nothing.
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dimissDialog() {
        // The isShowing check makes repeated calls, and calls after the sheet has been closed, do
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
