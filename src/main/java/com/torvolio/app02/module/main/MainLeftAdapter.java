package com.torvolio.app02.module.main;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.app02.base.BaseAdapter;
import com.torvolio.app02.data.bean.HomeLayoutItem;

/**
 * 侧滑菜单列表: each row shows the item's name, its unread message count and a dot for new tasks.
 */
public class MainLeftAdapter extends BaseAdapter<HomeLayoutItem> {

    public MainLeftAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            TextView name = new TextView(context);
            name.setTextColor(Color.parseColor("#333333"));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView badge = new TextView(context);
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.parseColor("#E8384F"));
            badge.setPadding(padding / 3, 0, padding / 3, 0);
            row.addView(badge);
        }
        HomeLayoutItem item = getItem(position);
        TextView name = (TextView) row.getChildAt(0);
        TextView badge = (TextView) row.getChildAt(1);
        name.setText(item.name);
        if (item.unReadMsg > 0) {
            badge.setText(String.valueOf(item.unReadMsg));
            badge.setVisibility(View.VISIBLE);
        } else if (item.hasNew) {
            badge.setText("•");
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
        return row;
    }
}
