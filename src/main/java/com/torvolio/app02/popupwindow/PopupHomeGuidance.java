/*
 * Shows a one-time home-screen guidance overlay anchored to the activity's title bar, closed by
 * tapping its know image. make works like PopupGuidance.make. It consults SystemUtil.prefFirst
 * with the same "pref_guidance_" key prefix, so both classes given the same type share that
 * first-time check.
 */
package com.torvolio.app02.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BasePopup;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGCallback;

public class PopupHomeGuidance extends BasePopup {

    private ImageView homeGuidanceKnowImageView;

    public PopupHomeGuidance(Activity context) {
        super(context, R.layout.popup_home_guidance);
        setBackgroundDrawable(new ColorDrawable(0x88000000));
        setCancelDismissOutSlideTouch();
        // The know image is the popup's explicit close control; dismissing runs the listener set
        // by make.
        homeGuidanceKnowImageView = getViewById(R.id.popup_home_guidance_know);
        homeGuidanceKnowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public PopupHomeGuidance addOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.setOnDismissListener(listener);
        return this;
    }

    @Override
    public void show() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // showAsDropDown puts the popup just below title_layout, and the negative
                    // offset of one title_height moves it up by that amount. When the bar is
                    // exactly title_height tall, the overlay's top lines up with the bar's top. If
                    // title_layout is not in the window, the null anchor throws and the catch just
                    // prints it.
                    showAsDropDown(context.getWindow().getDecorView().findViewById(R.id.title_layout), 0, (int) -context.getResources().getDimension(R.dimen.title_height));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    public static PopupHomeGuidance make(Activity context, String type) {
        return make(context, type, null);
    }

    public static PopupHomeGuidance make(Activity context, final String type, final UGCallback<Boolean> firstCallback) {
        if (SystemUtil.prefFirst("pref_guidance_" + type)) {
            PopupHomeGuidance p = new PopupHomeGuidance(context);
            p.addOnDismissListener(new PopupWindow.OnDismissListener() {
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
