/*
 * A reusable title bar that inflates its own layout and exposes setters for the title text, a
 * right-aligned background image, a left icon and a right slot that shows either an icon or text.
 * Clicks on the left and right containers are routed through onClick to two optional callbacks,
 * which callers register and clear() later drops. Call clear() to reset the bar before reusing it
 * for another screen.
 */
package com.torvolio.app02.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.common.utils.UGCallback;

public class TitleView extends LinearLayout implements View.OnClickListener {
    private TextView titleTV;
    private ImageView bgImg;
    private ImageView leftImg;
    private LinearLayout leftLL;
    private LinearLayout rightLL;
    private ImageView rightImg;
    private TextView rightText;
    private Context context;
    /**
     * Both callbacks are typed Void, so onClick always passes null, and either may be null, in
     * which case the click is ignored.
     */
    private UGCallback<Void> leftClickCallback;
    private UGCallback<Void> rightClickCallback;

    public TitleView(Context context) {
        super(context);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // Passing this as the parent with attachToRoot true makes the layout's views children of
        // this bar, so the lookups below search inside this bar.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.title_with_img_home, this, true);
        titleTV = view.findViewById(R.id.title_text);
        leftImg = view.findViewById(R.id.left_img);
        bgImg = view.findViewById(R.id.bg_img);
        rightImg = view.findViewById(R.id.right_img);
        leftLL = view.findViewById(R.id.title_img_left);
        rightLL = view.findViewById(R.id.title_img_right);
        rightText = view.findViewById(R.id.right_text);
        // The listeners go on the left and right containers, so a tap anywhere in either container
        // counts, not just on the icon.
        view.findViewById(R.id.title_img_left).setOnClickListener(this);
        view.findViewById(R.id.title_img_right).setOnClickListener(this);

        // The title text shares this listener, but its id matches no case in onClick, so the tap
        // does nothing.
        titleTV.setOnClickListener(this);
    }

    // ======================属性设置====================================

    public void setTitle(String title) {
        titleTV.setText(title);
    }

    public void setTitleColor(int color) {
        titleTV.setTextColor(color);
    }

    public ImageView getBgImg() {
        return bgImg;
    }

    /**
     * Assumes bg_img sits in a FrameLayout; the cast below throws ClassCastException for any other
     * parent.
     */
    public void setBgImg(int resId) {
        bgImg.setVisibility(VISIBLE);
        bgImg.setImageResource(resId);
        bgImg.setScaleType(ImageView.ScaleType.FIT_END);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bgImg.getLayoutParams();
        // Together with FIT_END this pins the image to the right edge of the bar.
        layoutParams.gravity = Gravity.RIGHT;
    }

    public void setLeftImg(int resId) {
        // Any id of zero or below hides the left icon instead of loading it.
        if (resId > 0) {
            leftImg.setVisibility(VISIBLE);
            leftImg.setImageResource(resId);
        } else {
            leftImg.setVisibility(GONE);
        }
    }

    public void setRightImg(int resId) {
        // A zero id is ignored and leaves the right slot as it was; a nonzero id swaps the slot
        // from text to this icon.
        if (resId != 0) {
            rightImg.setImageResource(resId);
            rightImg.setVisibility(VISIBLE);
            rightText.setVisibility(GONE);
            rightLL.setVisibility(VISIBLE);
        }
    }

    public void setRightText(String text) {
        // A null text is ignored; an empty string still hides the icon and shows an empty text.
        if (text != null) {
            rightImg.setVisibility(GONE);
            rightText.setText(text);
            rightText.setVisibility(VISIBLE);
            rightLL.setVisibility(VISIBLE);
        }
    }

    public void setOnLeftClickCallback(UGCallback<Void> callback) {
        leftClickCallback = callback;
    }

    public void setOnRightClickCallback(UGCallback<Void> callback) {
        rightClickCallback = callback;
    }

    /**
     * Restores the defaults: visible bar, empty title in the theme colour, back arrow on the left,
     * hidden right slot and background, and no callbacks.
     */
    public void clear() {
        setVisibility(VISIBLE);
        titleTV.setText("");
        titleTV.setBackgroundResource(0);
        titleTV.setTextColor(getResources().getColor(R.color.title_textColor));
        leftImg.setImageResource(R.drawable.icon_back);
        // INVISIBLE rather than GONE keeps the right slot's space, so the title keeps its
        // position.
        rightLL.setVisibility(View.INVISIBLE);
        bgImg.setVisibility(View.GONE);
        leftClickCallback = null;
        rightClickCallback = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_left:
                if (leftClickCallback != null)
                    leftClickCallback.callback(null);
                break;
            case R.id.title_img_right:
                if (rightClickCallback != null)
                    rightClickCallback.callback(null);
                break;
            default:
                break;
        }
    }

}
