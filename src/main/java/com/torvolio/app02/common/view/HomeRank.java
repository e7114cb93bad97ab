/*
 * Builds a podium row in code. The number column, the framed round avatar and a column of three
 * text lines are made once in initViews; setIndex and init then apply the place's frame, colour
 * and number. setData fills only the avatar and name, while setText and showYinguo fill the other
 * two lines. Rows can be reused in a list, so each setter overwrites only its own view.
 */
package com.torvolio.app02.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.data.bean.RankListBean;

/**
 * Row for places 1 to 3 of a rank list: the avatar in its place frame, "NO.n", the name, a line
 * of text and the raised-silver line. Call setIndex and init before the data setters.
 */
public class HomeRank extends LinearLayout {
    /**
     * Frame backgrounds, indexed by place 0 to 2; init clamps its index to this array.
     */
    private static final int[] PLACE_BG = {R.drawable.bg_payment_no1, R.drawable.bg_payment_no2, R.drawable.bg_payment_no3};
    /**
     * ARGB colours of the "NO.n" text, in the same order as PLACE_BG.
     */
    private static final int[] PLACE_COLOR = {0xFFFF39A4, 0xFFFF8A3D, 0xFF3DA5FF};

    /**
     * Defaults to 0, so init without setIndex shows the first place.
     */
    private int index;
    private FrameLayout headFrame;
    private RecycleSimpleDraweeView headView;
    private TextView noView;
    private TextView nameView;
    private TextView textView;
    private TextView yinguoView;

    public HomeRank(Context context) {
        super(context);
        initViews(context);
    }

    public HomeRank(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Both constructors build the same tree: the number, the avatar frame, then the text column
     * filling the rest.
     */
    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = SystemUtil.dip2px(context, 12);
        setPadding(pad, pad / 2, pad, pad / 2);

        noView = new TextView(context);
        noView.setTextSize(2, 16);
        noView.getPaint().setFakeBoldText(true);
        // A fixed 48dp width keeps the avatars of stacked rows lined up whatever the number's
        // width.
        addView(noView, new LayoutParams(SystemUtil.dip2px(context, 48), ViewGroup.LayoutParams.WRAP_CONTENT));

        int frameSize = SystemUtil.dip2px(context, 64);
        headFrame = new FrameLayout(context);
        headView = new RecycleSimpleDraweeView(context);
        // Circle rounding makes the square drawee show a round avatar.
        headView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        int headSize = SystemUtil.dip2px(context, 52);
        // A 52dp avatar centred in a 64dp frame leaves a 6dp ring on each side where the place
        // frame shows.
        headFrame.addView(headView, new FrameLayout.LayoutParams(headSize, headSize, Gravity.CENTER));
        addView(headFrame, new LayoutParams(frameSize, frameSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        nameView = new TextView(context);
        nameView.setTextSize(2, 15);
        nameView.setTextColor(Color.parseColor("#333333"));
        nameView.setSingleLine(true);
        textView = new TextView(context);
        textView.setTextSize(2, 12);
        textView.setTextColor(Color.parseColor("#999999"));
        yinguoView = new TextView(context);
        yinguoView.setTextSize(2, 12);
        yinguoView.setTextColor(Color.parseColor("#999999"));
        texts.addView(nameView);
        texts.addView(textView);
        texts.addView(yinguoView);
        // Zero width with weight 1 gives the text column all the width left after the number and
        // the avatar.
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 0, 1 or 2 for first, second and third place.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Applies the place set by setIndex: the frame and colour of that place and its "NO.n".
     */
    public void init() {
        // The clamp covers only the frame and colour lookup: index 5 uses the third place's frame
        // but shows "NO.6", and -1 uses the first place's frame and shows "NO.0".
        int i = Math.max(0, Math.min(index, PLACE_BG.length - 1));
        headFrame.setBackgroundResource(PLACE_BG[i]);
        noView.setTextColor(PLACE_COLOR[i]);
        noView.setText("NO." + (index + 1));
    }

    public void setData(RankListBean.HotGirlRankListBean bean) {
        // Both overloads set only the avatar and name; the other two lines keep whatever they
        // showed before.
        headView.setImageUrl(bean.getSHeaderImg());
        nameView.setText(bean.getSName());
    }

    public void setData(RankListBean.ProductListBean bean) {
        headView.setImageUrl(bean.getSImg());
        nameView.setText(bean.getSProductName());
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Sets the raised-silver text. It does not undo hideYinguo: a list that hid the line keeps it
     * hidden on reused rows.
     */
    public void showYinguo(String text) {
        yinguoView.setText(text);
    }

    public void hideYinguo() {
        // GONE removes the line's space as well, so the row gets shorter.
        yinguoView.setVisibility(GONE);
    }
}
