/*
 * Shows a one-time guidance popup over the activity, gated by a preference key. `make` checks
 * `SystemUtil.prefFirst` with "pref_guidance_" plus the key. When that returns true, it builds the
 * popup, attaches a dismiss listener that reports true, and shows it after a one-second delay.
 * Otherwise it reports false at once and returns null.
 */
package com.torvolio.app02.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BasePopup;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGCallback;

public class PopupAudioBookGuidance extends BasePopup {

    private ImageView imgView;

    public PopupAudioBookGuidance(final Activity context) {
        super(context, R.layout.popup_audiobook_guidance);
        // 0x88000000 is black at about half alpha, which dims the activity behind the popup.
        setBackgroundDrawable(new ColorDrawable(0x88000000));
        imgView = getViewById(R.id.popup_audiobook_guidance_know);
        // Tapping the image closes the popup, which in turn fires any listener added through
        // `addOnDismissListener`.
        imgView.setOnClickListener(view -> dismiss());
        setCancelDismissOutSlideTouch();
    }

    public PopupAudioBookGuidance addOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        setOnDismissListener(dismissListener);
        return this;
    }


    @Override
    public void show() {
        //延时一秒展示
        new Handler().postDelayed(() -> {
                    try {
                        // By the time the delayed post runs, the activity window may be gone, so a
                        // failing `showAtLocation` is only logged.
                        showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                , 1000);
    }

    public static PopupAudioBookGuidance make(Activity activity, String key) {
        return make(activity, key, null);
    }

    public static PopupAudioBookGuidance make(Activity activity, String key, final UGCallback<Boolean> callback) {
        boolean show = SystemUtil.prefFirst("pref_guidance_" + key);
        // Stays null when the guide is not shown, so callers must check the result.
        PopupAudioBookGuidance popup = null;
        if (show) {
            popup = new PopupAudioBookGuidance(activity);
            // The callback gets true only after the user closes the popup, not when it appears.
            popup.addOnDismissListener(() -> {
                        if (callback != null)
                            callback.callback(true);
                    }
            ).show();
        } else {
            if (callback != null)
                callback.callback(false);
        }
        return popup;
    }

}
