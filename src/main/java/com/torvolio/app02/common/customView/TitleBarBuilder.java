package com.torvolio.app02.common.customView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuView;
import com.torvolio.app02.R;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.module.search.SearchActivity2;

/**
 * Fills and drives the title bar of the base layout (R.id.title_layout, a RelativeLayout). The
 * bar gets a left slot (back icon, or the drawer menu R.id.mater_menu with an unread badge), the
 * centred title R.id.titlebar_tv with a logo image behind it, a right slot (icon or text) and a
 * bottom line. Setters take effect at once, also after build, so a screen can keep the builder
 * and change its bar later.
 */
public class TitleBarBuilder {
    private final Activity activity;
    private final RelativeLayout titleLayout;
    private final FrameLayout leftLayout;
    private final ImageView leftImg;
    private final MaterialMenuView materMenu;
    private final TextView msgCountView;
    private final TextView titleText;
    private final ImageView midImg;
    private final FrameLayout rightLayout;
    private final ImageView rightImg;
    private final TextView rightText;
    private final View bottomLine;

    /**
     * The back icon shows only when it has an image and a click listener: setLeftImage(0) hides
     * it, and a bar with no left listener shows no dead back icon.
     */
    private int leftImageRes = R.drawable.icon_back;
    private View.OnClickListener leftListener;
    private boolean materMenuShown;
    private int rightImageRes;
    private String rightTextStr;

    public TitleBarBuilder(Activity activity) {
        this.activity = activity;
        titleLayout = activity.findViewById(R.id.title_layout);
        titleLayout.removeAllViews();
        Context context = activity;
        int titleHeight = context.getResources().getDimensionPixelSize(R.dimen.title_height);
        int pad = SystemUtil.dip2px(context, 12);

        midImg = new ImageView(context);
        midImg.setImageResource(context.getApplicationInfo().icon);
        midImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        midImg.setVisibility(View.GONE);
        RelativeLayout.LayoutParams midLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, titleHeight * 2 / 3);
        midLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(midImg, midLp);

        titleText = new TextView(context);
        titleText.setId(R.id.titlebar_tv);
        titleText.setTextSize(2, 18);
        titleText.setTextColor(context.getResources().getColor(R.color.title_textColor));
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleText.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels - 2 * titleHeight - 2 * pad);
        titleLayout.addView(titleText, titleLp);

        leftLayout = new FrameLayout(context);
        leftImg = new ImageView(context);
        leftImg.setScaleType(ImageView.ScaleType.CENTER);
        leftLayout.addView(leftImg, new FrameLayout.LayoutParams(titleHeight, titleHeight));
        materMenu = new MaterialMenuView(context);
        materMenu.setId(R.id.mater_menu);
        materMenu.setVisibility(View.GONE);
        leftLayout.addView(materMenu, new FrameLayout.LayoutParams(titleHeight, titleHeight));
        msgCountView = new TextView(context);
        msgCountView.setTextColor(Color.WHITE);
        msgCountView.setTextSize(2, 9);
        msgCountView.setGravity(Gravity.CENTER);
        int badge = SystemUtil.dip2px(context, 16);
        msgCountView.setMinWidth(badge);
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setColor(Color.RED);
        badgeBg.setCornerRadius(badge / 2f);
        msgCountView.setBackgroundDrawable(badgeBg);
        msgCountView.setVisibility(View.GONE);
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, badge, Gravity.TOP | Gravity.RIGHT);
        badgeLp.topMargin = SystemUtil.dip2px(context, 6);
        badgeLp.rightMargin = SystemUtil.dip2px(context, 4);
        leftLayout.addView(msgCountView, badgeLp);
        RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLayout.addView(leftLayout, leftLp);

        rightLayout = new FrameLayout(context);
        rightImg = new ImageView(context);
        rightImg.setScaleType(ImageView.ScaleType.CENTER);
        rightLayout.addView(rightImg, new FrameLayout.LayoutParams(titleHeight, titleHeight));
        rightText = new TextView(context);
        rightText.setTextSize(2, 15);
        rightText.setTextColor(context.getResources().getColor(R.color.title_textColor));
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(pad, 0, pad, 0);
        rightLayout.addView(rightText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, titleHeight));
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLp.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLayout.addView(rightLayout, rightLp);

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        bottomLine.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleLayout.addView(bottomLine, lineLp);

        refresh();
    }

    private void refresh() {
        leftImg.setVisibility(!materMenuShown && leftImageRes != 0 && leftListener != null ? View.VISIBLE : View.GONE);
        if (leftImageRes != 0) {
            leftImg.setImageResource(leftImageRes);
        }
        leftImg.setOnClickListener(leftListener);
        materMenu.setVisibility(materMenuShown ? View.VISIBLE : View.GONE);

        rightImg.setVisibility(rightImageRes != 0 ? View.VISIBLE : View.GONE);
        if (rightImageRes != 0) {
            rightImg.setImageResource(rightImageRes);
        }
        rightText.setText(rightTextStr);
        rightText.setVisibility(rightImageRes == 0 && !TextUtils.isEmpty(rightTextStr) ? View.VISIBLE : View.GONE);
    }

    public TitleBarBuilder setTitleText(String title) {
        titleText.setText(title);
        return this;
    }

    public TitleBarBuilder setTitleColor(int color) {
        titleText.setTextColor(color);
        return this;
    }

    public TitleBarBuilder setTitleBgRes(int resId) {
        titleLayout.setBackgroundResource(resId);
        return this;
    }

    public TitleBarBuilder setBgColor(int color) {
        titleLayout.setBackgroundColor(color);
        return this;
    }

    public TitleBarBuilder showBottomLine() {
        bottomLine.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 0 hides the back icon.
     */
    public TitleBarBuilder setLeftImage(int resId) {
        leftImageRes = resId;
        refresh();
        return this;
    }

    public TitleBarBuilder setLeftOnClickListener(View.OnClickListener listener) {
        leftListener = listener;
        refresh();
        return this;
    }

    public TitleBarBuilder setLeftFinishListener() {
        return setLeftOnClickListener(v -> activity.finish());
    }

    /**
     * 0 hides the right icon; the right text, if any, shows in its place.
     */
    public TitleBarBuilder setRightImage(int resId) {
        rightImageRes = resId;
        refresh();
        return this;
    }

    /**
     * Shown when no right icon is set; null or "" hides it.
     */
    public TitleBarBuilder setRightText(String text) {
        rightTextStr = text;
        refresh();
        return this;
    }

    /**
     * Marks the right text as the screen's confirm action: bold, in the bar's text colour until
     * setRightTextColor changes it.
     */
    public TitleBarBuilder setRightTextTrue(Context context) {
        rightText.getPaint().setFakeBoldText(true);
        rightText.setTextColor(context.getResources().getColor(R.color.title_textColor));
        return this;
    }

    public TitleBarBuilder setRightTextColor(int color) {
        rightText.setTextColor(color);
        return this;
    }

    /**
     * One listener for the right slot, whether it shows the icon or the text.
     */
    public TitleBarBuilder setRightOnClickListener(View.OnClickListener listener) {
        rightImg.setOnClickListener(listener);
        rightText.setOnClickListener(listener);
        return this;
    }

    /**
     * The right slot opens search, reusing a search screen already in the task.
     */
    public TitleBarBuilder setRightSearchListener() {
        return setRightOnClickListener(v -> {
            Intent intent = new Intent(activity, SearchActivity2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        });
    }

    /**
     * Puts the drawer menu (R.id.mater_menu) in the left slot in place of the back icon. Its
     * clicks are handled by the screen, which finds it by id.
     */
    public TitleBarBuilder showMaterMenu() {
        materMenuShown = true;
        refresh();
        return this;
    }

    public TitleBarBuilder setMaterialMenuColor(int color) {
        materMenu.setColor(color);
        return this;
    }

    /**
     * Unread count on the left slot; 0 or less hides it and more than 99 shows "99+".
     */
    public TitleBarBuilder setMsgCount(int count) {
        msgCountView.setText(count > 99 ? "99+" : String.valueOf(count));
        msgCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * The logo image in the middle of the bar, behind the title.
     */
    public TitleBarBuilder showMidBg() {
        midImg.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBarBuilder hideMidBg() {
        midImg.setVisibility(View.GONE);
        return this;
    }

    public ImageView getMidImg() {
        return midImg;
    }

    /**
     * Hides both side slots (keeping their space); showButton brings them back as they were.
     */
    public TitleBarBuilder hideButton() {
        leftLayout.setVisibility(View.INVISIBLE);
        rightLayout.setVisibility(View.INVISIBLE);
        return this;
    }

    public TitleBarBuilder showButton() {
        leftLayout.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBarBuilder build() {
        titleLayout.setVisibility(View.VISIBLE);
        return this;
    }
}
