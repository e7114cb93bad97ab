/*
 * Shows a one-time guidance overlay below the activity's title bar. make() builds a preference key
 * from the caller's key and asks SystemUtil.prefFirst whether this is the first time. On a first
 * showing, the popup is shown and the callback gets true when it is dismissed. Otherwise no popup
 * is built, the callback gets false at once, and make returns null. Tapping the guidance image
 * dismisses the overlay.
 */
package com.torvolio.app02.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BasePopup;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGCallback;

public class PopupMagazineGuidance extends BasePopup {
    private ImageView magazineGuidanceKnowImageView;

    public PopupMagazineGuidance(Activity activity) {
        super(activity, R.layout.popup_magazine_guidance);

        setBackgroundDrawable(new ColorDrawable(0x88000000));
        setCancelDismissOutSlideTouch();
        magazineGuidanceKnowImageView = getViewById(R.id.popup_home_guidance_know);
        magazineGuidanceKnowImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Returns this so make() can chain show() right after it.
     */
    public PopupMagazineGuidance addOnDismissListener(OnDismissListener onDismissListener) {
        setOnDismissListener(onDismissListener);
        return this;
    }

    /**
     * Anchors below the view with id title_layout in the activity's decor view. Any exception from
     * finding the anchor or from showing is printed and swallowed, and the overlay stays hidden.
     */
    @Override
    public void show() {
        try {
            showAsDropDown(context.getWindow().getDecorView().findViewById(R.id.title_layout), 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static PopupMagazineGuidance make(Activity activity, String key) {
        return make(activity, key, null);
    }

    public static PopupMagazineGuidance make(Activity activity, String key, UGCallback<Boolean> firstCallback) {
        // For example, the key "home" becomes "pref_guidance_home", so each screen keeps its own
        // first-time state.
        key = "pref_guidance_" + key;
        boolean isFirst = SystemUtil.prefFirst(key);
        if (isFirst) {
            PopupMagazineGuidance popup = new PopupMagazineGuidance(activity);
            popup.addOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (firstCallback != null) {
                        firstCallback.callback(true);
                    }
                }
            }).show();
            return popup;
        } else {
            if (firstCallback != null) {
                firstCallback.callback(false);
            }
        }
        // Callers get null whenever the guidance was already seen.
        return null;
    }
}
