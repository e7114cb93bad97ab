package com.torvolio.app02.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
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
        dialog = new Dialog(activity, R.style.Dialog);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(makeItem(R.string.sex_man, R.drawable.ic_sex_man, manListener));
        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(makeItem(R.string.sex_woman, R.drawable.ic_sex_woman, womanListener));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    private TextView makeItem(int textId, int iconId, View.OnClickListener listener) {
        TextView item = new TextView(activity);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(2, 16);
        item.setTextColor(Color.parseColor("#333333"));
        item.setText(textId);
        Drawable icon = activity.getResources().getDrawable(iconId);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        item.setCompoundDrawables(icon, null, null, null);
        item.setCompoundDrawablePadding(SystemUtil.dip2px(activity, 8));
        item.setOnClickListener(listener);
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.dip2px(activity, 50)));
        return item;
    }

    public void dimissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
