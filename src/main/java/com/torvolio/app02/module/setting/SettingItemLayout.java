/*
 * Inflates a settings-row layout into this LinearLayout, binds its child views, and sets the
 * title, subtitle, trailing icon and a marker from XML attributes. The type attribute picks
 * between an arrow row, whose inner layout takes clicks, and a switch row, whose switch image
 * takes clicks. A switch row keeps its on/off state in a boolean field that the switch icon
 * mirrors. Callers set or flip the switch and read it back with isSwitchEnable. The field starts
 * false and only the two setters change it.
 */
package com.torvolio.app02.module.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvolio.app02.R;

public class SettingItemLayout extends LinearLayout {
    @BindView(R.id.item_enter)
    ImageView mItemEnter;
    @BindView(R.id.item_switch)
    ImageView mItemSwitch;
    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.item_layout)
    LinearLayout mItemLayout;
    @BindView(R.id.item_sub_title)
    TextView mItemSubTitle;
    @BindView(R.id.item_new_cri)
    TextView mItemNewCri;

    /**
     * On/off state of the switch, changed only by setSwitchEnable and setSwitchDisable, which also
     * swap the icon so the two stay in step.
     */
    private boolean switchEnable;
    /**
     * Row type read from attribute index 2, default 0: 0 means an arrow row and any other value
     * means a switch row; setItemListener relies on it.
     */
    private int mType;


    public SettingItemLayout(Context context) {
        super(context);
        init(context, null);
    }

    public SettingItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so the inflated row is added explicitly by addView;
        // ButterKnife.bind must come after that, because the bound ids live inside the inflated
        // row.
        View view = inflater.inflate(R.layout.setting_item, this, false);
        addView(view);
        ButterKnife.bind(this);
        if (attrs != null) {
            // Indices within the SettingItem styleable: 0 subtitle, 1 title, 2 type, 3 "new" marker
            TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.SettingItem);
            String title = a.getString(1);
            mItemTitle.setText(title);

            String subTitle = a.getString(0);
            // A null or empty subtitle hides the subtitle view so it takes no space.
            if (TextUtils.isEmpty(subTitle)) {
                mItemSubTitle.setVisibility(View.GONE);
            } else {
                mItemSubTitle.setVisibility(View.VISIBLE);
                mItemSubTitle.setText(subTitle);
            }

            mType = a.getInteger(2, 0);
            if (mType == 0) {
                mItemEnter.setVisibility(VISIBLE);
                mItemSwitch.setVisibility(GONE);
            } else {
                mItemEnter.setVisibility(GONE);
                mItemSwitch.setVisibility(VISIBLE);
            }

            // This only turns the marker on; when the attribute is false or absent, the marker
            // keeps the visibility the row layout gives it until showUnRead changes it.
            boolean isNewCri = a.getBoolean(3, false);
            if (isNewCri) {
                mItemNewCri.setVisibility(VISIBLE);
            }
            a.recycle();
        }
    }

    public void show() {
        this.setVisibility(VISIBLE);
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    /**
     * Flips the state through the setters so the icon follows; from false it calls setSwitchEnable
     * and shows the on icon.
     */
    public void changeSwitchStatus() {
        if (switchEnable) {
            setSwitchDisable();
        } else {
            setSwitchEnable();
        }
    }

    public void setSwitchEnable() {
        switchEnable = true;
        mItemSwitch.setImageResource(R.drawable.icon_switch_on);
    }

    public void setSwitchDisable() {
        switchEnable = false;
        mItemSwitch.setImageResource(R.drawable.icon_switch_off);
    }

    public boolean isSwitchEnable() {
        return switchEnable;
    }

    /**
     * Attaches the listener to whichever view is clickable for this row type: the inner layout for
     * type 0, the switch image otherwise. It depends on mType, so it only works correctly after
     * init has read the attributes.
     */
    public void setItemListener(OnClickListener listener) {
        if (mType == 0) {
            mItemLayout.setOnClickListener(listener);
        } else {
            mItemSwitch.setOnClickListener(listener);
        }
    }

    public void showUnRead(boolean flag) {
        mItemNewCri.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
}
