/*
 * Builds a confirm dialog in code rather than from a layout. The Builder only stores the values
 * from its setters; create assembles a new view tree from them and puts it in a new dialog on each
 * call. The title band and the button row are added only when something was set for them. Each
 * button is a TextView that forwards its click to the listener given with it.
 */
package com.torvolio.app02.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.common.utils.SystemUtil;

/**
 * Confirm dialog: an optional title band, a message and up to two buttons (negative on the left,
 * positive on the right). A button's listener gets the dialog and BUTTON_NEGATIVE/BUTTON_POSITIVE;
 * the button does not close the dialog by itself.
 */
public class CustomDialog extends Dialog {

    /**
     * R.style.Dialog is the theme for every dialog this builder creates.
     */
    public CustomDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * Zero means no title background, and create tests it that way.
         */
        private int titleBg;
        /**
         * A null button text means that button is not added; an empty string still adds a button
         * with no label.
         */
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A drawable shown as the title band; it is shown even when no title text is set.
         */
        public Builder setTitleBg(int resId) {
            this.titleBg = resId;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            // The text is resolved at once with the builder's context, so the stored value is the
            // plain string.
            return setPositiveButton(context.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        /**
         * Calling create twice gives two separate dialogs that share the same listeners.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            int pad = SystemUtil.dip2px(context, 16);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(SystemUtil.dip2px(context, 8));
            root.setBackgroundDrawable(bg);

            // The band appears when there is a title text, a title background, or both; when
            // neither is set, the message is the top row.
            if (titleBg != 0 || !TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextSize(2, 17);
                titleView.setTextColor(Color.parseColor("#333333"));
                // Without a background the bottom padding is zero, so the title sits right on the
                // message's own top padding.
                titleView.setPadding(pad, pad, pad, titleBg != 0 ? pad : 0);
                if (titleBg != 0) {
                    titleView.setBackgroundResource(titleBg);
                }
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            TextView messageView = new TextView(context);
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextSize(2, 15);
            messageView.setTextColor(Color.parseColor("#666666"));
            messageView.setPadding(pad, pad, pad, pad);
            // A null message gives an empty message row; the row is always added.
            messageView.setText(message);
            root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The row is skipped only when neither button text was set.
            if (positiveText != null || negativeText != null) {
                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                // The negative button is added first, which puts it on the left.
                if (negativeText != null) {
                    buttons.addView(makeButton(dialog, negativeText, Color.parseColor("#999999"),
                            negativeListener, DialogInterface.BUTTON_NEGATIVE));
                }
                if (positiveText != null) {
                    buttons.addView(makeButton(dialog, positiveText, context.getResources().getColor(R.color.tab_color),
                            positiveListener, DialogInterface.BUTTON_POSITIVE));
                }
                // The row is a fixed 48dp tall, whatever the text size.
                root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.dip2px(context, 48)));
            }

            // The content is four fifths of the screen width, for example 864 px on a 1080 px wide
            // screen.
            dialog.setContentView(root, new ViewGroup.LayoutParams(
                    context.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        private TextView makeButton(final CustomDialog dialog, String text, int color,
                                    final DialogInterface.OnClickListener listener, final int which) {
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(2, 16);
            button.setTextColor(color);
            button.setText(text);
            // Zero width with weight 1 splits the row equally between two buttons; a single button
            // takes the whole width.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener a click does nothing, and the dialog stays open.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            return button;
        }
    }
}
