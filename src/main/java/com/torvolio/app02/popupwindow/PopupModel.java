/*
 * Builds its whole view tree in code: a full-screen dimmed root holding a centred white card. The
 * card's title and row list are kept in fields, so addDtata can fill them after the window is
 * shown. Taps on the root close the window, while the card takes its own taps. Each row's tap goes
 * to UGProduct.openModelInfo and then to the optional hide listener.
 */
package com.torvolio.app02.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.data.bean.PopupModelBean;
import com.torvolio.app02.data.bean.UGProduct;

import java.util.List;

/**
 * Picker for a product with several models: the product name over one row per model (avatar and
 * name). Tapping a model opens that model's page, closes the picker and then tells the
 * OnPopupHideListener; tapping outside the card only closes it. Call showAtLocaition, then
 * addDtata with the models.
 */
public class PopupModel extends PopupWindow {

    /**
     * Called only after a row tap has opened a model and closed the picker, never when the picker
     * closes from a tap outside the card or the back key.
     */
    public interface OnPopupHideListener {
        void disMissPopup();
    }

    private final Context context;
    private final TextView titleView;
    private final LinearLayout listLayout;
    /**
     * Stays null until setOnPopupHideListener is called, so the row click checks it before
     * calling.
     */
    private OnPopupHideListener onPopupHideListener;

    public PopupModel(Context context) {
        super(context);
        this.context = context;
        // Both sizes are MATCH_PARENT so the translucent background dims the whole screen;
        // focusable lets the window take input and close on back.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x88000000));

        FrameLayout root = new FrameLayout(context);
        root.setOnClickListener(v -> dismiss());

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        // A clickable card consumes taps on itself, so they never reach the root's dismiss
        // listener; only taps on the dimmed area around it close the picker.
        card.setClickable(true);
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setColor(Color.WHITE);
        cardBg.setCornerRadius(SystemUtil.dip2px(context, 8));
        card.setBackgroundDrawable(cardBg);
        int pad = SystemUtil.dip2px(context, 12);
        card.setPadding(pad, pad, pad, pad);

        titleView = new TextView(context);
        // Size unit 2 is TypedValue.COMPLEX_UNIT_SP, so the title is 16sp and scales with the
        // user's font setting.
        titleView.setTextSize(2, 16);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 0, 0, pad);
        card.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(context);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        card.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The card is four fifths of the screen width, e.g. 864px on a 1080px screen. Its height
        // wraps the content, and the 48dp top and bottom margins keep a long list off the screen
        // edges, where the ScrollView takes over.
        FrameLayout.LayoutParams cardLp = new FrameLayout.LayoutParams(screenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        cardLp.topMargin = cardLp.bottomMargin = SystemUtil.dip2px(context, 48);
        root.addView(card, cardLp);
        setContentView(root);
    }

    /**
     * Shows the picker over the window that holds anchor.
     */
    public void showAtLocaition(View anchor) {
        // The popup already fills the screen, so the anchor only supplies the window to attach to;
        // centre gravity with zero offsets changes nothing visible.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * Replaces the rows with the given models under the given product name.
     */
    public void addDtata(List<PopupModelBean> models, String title) {
        titleView.setText(title);
        // Clearing first makes a second call replace the rows instead of appending; an empty list
        // leaves just the title.
        listLayout.removeAllViews();
        int avatar = SystemUtil.dip2px(context, 44);
        int rowPad = SystemUtil.dip2px(context, 6);
        for (final PopupModelBean model : models) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, rowPad, 0, rowPad);

            RecycleSimpleDraweeView head = new RecycleSimpleDraweeView(context);
            // Crops each avatar to a circle of the 44dp square it is given.
            head.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            head.setImageUrl(model.getImg_url());
            row.addView(head, new LinearLayout.LayoutParams(avatar, avatar));

            TextView name = new TextView(context);
            name.setTextSize(2, 15);
            name.setTextColor(Color.parseColor("#333333"));
            name.setPadding(rowPad * 2, 0, 0, 0);
            name.setText(model.getName());
            // Width 0 with weight 1 gives the name all the row width left after the avatar.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            row.setOnClickListener(v -> {
                // The model page is opened before the picker is dismissed and before the listener
                // is told, so the listener runs with the new page already launched.
                UGProduct.openModelInfo(context, model.getId());
                dismiss();
                if (onPopupHideListener != null) {
                    onPopupHideListener.disMissPopup();
                }
            });
            listLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnPopupHideListener(OnPopupHideListener onPopupHideListener) {
        this.onPopupHideListener = onPopupHideListener;
    }
}
