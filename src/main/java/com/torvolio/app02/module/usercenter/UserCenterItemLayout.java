/*
 * Compound row view for the user-center list: it inflates the item layout into itself, binds its
 * child views, and starts every row with the message count, new markers, number text and border
 * hidden or empty so the adapter only has to turn on what a row needs.
 */
package com.torvolio.app02.module.usercenter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvolio.app02.R;

public class UserCenterItemLayout extends FrameLayout {

    @BindView(R.id.border)
    View mBorder;
    @BindView(R.id.img)
    ImageView mImg;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.new_img)
    ImageView mNewImg;
    @BindView(R.id.new_cri)
    TextView mNewCri;
    @BindView(R.id.msg_count)
    TextView mMsgCount;
    @BindView(R.id.more)
    ImageView mMore;
    @BindView(R.id.num)
    TextView mNum;

    public UserCenterItemLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public UserCenterItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflated with attachToRoot false and then added, so the inflated layout root becomes
        // this FrameLayout's single child.
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_center, this, false);
        addView(view);
        // Must run after addView, since binding searches this view's children for the ids.
        ButterKnife.bind(this);
        // Styled attributes are read only when the view is created from XML; the array is recycled
        // right after use as TypedArray requires.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItem);
            typedArray.getString(1);
            typedArray.recycle();
        }
        // Default state for every row, whichever constructor built it.
        mMsgCount.setVisibility(GONE);
        mNewImg.setVisibility(GONE);
        mNum.setText("");
        mBorder.setVisibility(GONE);
        mNewCri.setVisibility(GONE);
    }
}
