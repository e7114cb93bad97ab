package com.torvolio.app02.common.utils.toastcompat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.torvolio.app02.R;
import com.torvolio.app02.common.utils.SystemUtil;

/**
 * Toast with the app's own look: white text on a rounded dark background. The duration is either
 * Toast.LENGTH_SHORT / LENGTH_LONG or a time in milliseconds; 3000 ms and more show as a long
 * toast, shorter times as a short one.
 */
public class UGToast {

    private final Toast toast;

    private UGToast(Toast toast) {
        this.toast = toast;
    }

    public static UGToast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getString(resId), duration);
    }

    public static UGToast makeText(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration, true);
    }

    /**
     * toastType false marks an error: the text gets the error icon on its left.
     */
    public static UGToast makeText(Context context, CharSequence text, int duration, boolean toastType) {
        // Held by the toast for its whole life, so the application context keeps an activity
        // from leaking.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TextView textView = new TextView(appContext);
        int padH = SystemUtil.dip2px(appContext, 16);
        int padV = SystemUtil.dip2px(appContext, 10);
        textView.setPadding(padH, padV, padH, padV);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(2, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(SystemUtil.dip2px(appContext, 6));
        textView.setBackgroundDrawable(background);
        if (!toastType) {
            Drawable icon = appContext.getResources().getDrawable(R.drawable.tips_errors);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            textView.setCompoundDrawables(icon, null, null, null);
            textView.setCompoundDrawablePadding(SystemUtil.dip2px(appContext, 6));
        }

        Toast toast = new Toast(appContext);
        toast.setView(textView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration == Toast.LENGTH_LONG || duration >= 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return new UGToast(toast);
    }

    public void show() {
        // A window token that went away between creation and showing must not crash the caller.
        try {
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
