package com.torvolio.app02.module.mission;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.app02.base.BasePopup;

/**
 * 任务红包: shows the reward of a finished task; a tap anywhere closes it.
 */
public class MissionPopup extends BasePopup {
    private final TextView titleView;
    private final TextView messageView;

    public MissionPopup(Activity context) {
        super(context, android.R.layout.simple_list_item_2);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.parseColor("#99000000"));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#FFD54F"));
        messageView.setTextSize(28);
        box.addView(titleView);
        box.addView(messageView);
        box.setOnClickListener(v -> dismiss());
        rootView = box;
        setContentView(box);
    }

    public MissionPopup setData(String title, String silverPoint) {
        titleView.setText(title);
        messageView.setText(silverPoint + "银币");
        return this;
    }
}
