/*
 * Shows a one-time guidance overlay, with a picture chosen by type, over a semi-transparent black
 * backdrop. make decides through SystemUtil.prefFirst whether to build and show it. It then
 * reports to the optional callback whether the overlay was shown: true once it is dismissed, or
 * false at once when it is skipped.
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

public class PopupGuidance extends BasePopup {
    private ImageView imgView;

    public PopupGuidance(Activity context) {
        super(context, R.layout.popup_guidance);
        setBackgroundDrawable(new ColorDrawable(0x88000000));
        imgView = getViewById(R.id.img);
    }

    public PopupGuidance setType(String type) {
        // getIdentifier returns 0 when no drawable named popup_guidance_<type> exists; for
        // example, type "home" needs popup_guidance_home. In that case the layout's own image
        // stays.
        int res = context.getResources().getIdentifier("popup_guidance_" + type, "drawable", context.getPackageName());
        if (res > 0) {
            imgView.setImageResource(res);
        }
        return this;
    }

    public PopupGuidance addOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.setOnDismissListener(listener);
        return this;
    }

    @Override
    public void show() {
        // Handler() binds to the calling thread's Looper, so show must be called on the UI thread.
        // The popup appears 1000 ms later, and a failure at that point, such as a window that is
        // no longer valid, is printed rather than thrown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    public static PopupGuidance make(Activity context, String type) {
        return make(context, type, null);
    }

    public static PopupGuidance make(Activity context, final String type, final UGCallback<Boolean> firstCallback) {
        if (SystemUtil.prefFirst("pref_guidance_" + type)) {
            PopupGuidance p = new PopupGuidance(context);
            p.setType(type).addOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (firstCallback != null) {
                        firstCallback.callback(true);
                    }
                }
            }).show();
            return p;
        } else {
            if (firstCallback != null) {
                firstCallback.callback(false);
            }
            return null;
        }
    }
}
