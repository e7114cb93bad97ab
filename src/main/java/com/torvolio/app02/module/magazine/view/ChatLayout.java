/*
 * Shows chat comments as rows that climb up from the bottom of a FrameLayout, one row height per
 * cycle. sendComment queues a ChatBean whose row starts just below the visible area. Each
 * startAnim cycle slides every row already on screen up one step and brings in at most one waiting
 * row. When a slide ends, the row either takes its new place through its top margin or, once past
 * the top, leaves both the queue and the layout. One row per cycle posts the next cycle a second
 * later.
 */
package com.torvolio.app02.module.magazine.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.data.bean.CriticalBean;

import java.util.ArrayList;
import java.util.List;

public class ChatLayout extends FrameLayout {
    private List<ChatBean> chatBeans = new ArrayList<>();
    private boolean mEnableChat = true;
    private MakeChatItemView mMakeChatItemListener;

    /**
     * Overwritten in init with the danmu_spacing dimension; being static, the value is shared by
     * all instances.
     */
    private static int DANMU_SPACING = 5;
    private static final int DURATION = 500;
    private static final int ANIM_SPACING = 1000;


    public interface MakeChatItemView {
        void onItemClick(View view, String userId, boolean isAt);
    }

    int danmuHeight; //每行弹幕的高度 包含间距偏移量
    int wrapperHeight;//高度

    public ChatLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public ChatLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        DANMU_SPACING = getResources().getDimensionPixelSize(R.dimen.danmu_spacing);
        // One step of movement is the row height plus the spacing, e.g. 55 + 5 = 60 pixels per
        // cycle.
        danmuHeight = getResources().getDimensionPixelSize(R.dimen.danmu_height) + DANMU_SPACING;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for ChatBean, which starts each new row at this margin and removes it once it has
        // climbed past this height; it is 0 until the first measure.
        wrapperHeight = getMeasuredHeight();
    }


    public void sendComment(CriticalBean.CriticalList critical) {
        ChatBean chatBean = new ChatBean(critical);
        // Rows with empty content are never queued or shown.
        if (TextUtils.isEmpty(critical.getSContent())) return;
        chatBeans.add(chatBean);
        // Only the first queued row starts a cycle. Later rows wait, because each cycle posts the
        // next startAnim itself. Once every row has been removed, the next add starts it again,
        // dropping any follow-up from the previous cycle that is still posted.
        if (chatBeans.size() == 1) {
            handler.removeCallbacks(mNextAnim);
            startAnim();
        }
    }

    /**
     * One queued comment and its inflated row; translationY counts how far the row has climbed,
     * and 0 means it has not entered yet.
     */
    class ChatBean {
        private CriticalBean.CriticalList critical;
        View contentView;
        private RecycleSimpleDraweeView imageView;
        private TextView textView;
        int translationY;

        public ChatBean(CriticalBean.CriticalList critical) {
            this.critical = critical;
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_chatlist, ChatLayout.this, false);
            FrameLayout.LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
            layoutParams.topMargin = wrapperHeight;
            contentView.setLayoutParams(layoutParams);
            imageView = contentView.findViewById(R.id.img_chat);
            imageView.setImageUrl(critical.getSImg());
            textView = contentView.findViewById(R.id.txt_chat);
            textView.setText(critical.getSContent());
            // Tapping the text reports the getSNick() value and the topic flag to the listener, if
            // one is set.
            textView.setOnClickListener(view -> {
                if (mMakeChatItemListener != null)
                    mMakeChatItemListener.onItemClick(view, critical.getSNick(), critical.isTopic());
            });
        }

        /**
         * Slides the row up one step and holds it there with fillAfter until the end callback
         * moves its real position; isNextBegin marks the single row per cycle that schedules the
         * next cycle.
         */
        public void calculateNewTranslate(boolean isNextBegin) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -danmuHeight);
            translateAnimation.setDuration(DURATION);
            translateAnimation.setFillAfter(true);
            contentView.startAnimation(translateAnimation);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The animation is cleared before the margin changes, so the row is not
                    // shifted twice.
                    contentView.clearAnimation();
                    translationY += danmuHeight;
                    LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
                    int newMargin = layoutParams.topMargin;
                    // Example: with wrapperHeight 300 and danmuHeight 60, five steps bring the
                    // margin to 0 at the top; the sixth makes translationY 360, which removes the
                    // row instead of moving it.
                    if (translationY >= wrapperHeight + danmuHeight)
                        removeBean(ChatBean.this);
                    else {
                        layoutParams.topMargin = newMargin - danmuHeight;
                        contentView.setLayoutParams(layoutParams);
                    }

                    if (isNextBegin)
                        handler.postDelayed(mNextAnim, ANIM_SPACING);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Static, so all instances share it; it uses the looper of the thread that first loads the
     * class.
     */
    static Handler handler = new Handler(Looper.myLooper());

    private final Runnable mNextAnim = this::startAnim;

    final void removeBean(ChatLayout.ChatBean chatBean) {
        chatBeans.remove(chatBean);
        removeView(chatBean.contentView);
    }

    public void enableChat(Boolean enableChat) {
        mEnableChat = enableChat;
        if (!mEnableChat) clearChat();
    }

    /**
     * Empties the queue and detaches all rows; a follow-up still posted then finds no rows and
     * schedules nothing.
     */
    public void clearChat() {
        chatBeans.clear();
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).clearAnimation();
        removeAllViews();
    }

    /**
     * Rows on screen come first in arrival order and all move up; the first unmoved row is
     * attached and started, then the loop stops, so one row enters per cycle. Only that row, or
     * the last row when none waits, passes true.
     */
    final void startAnim() {
        int count = chatBeans.size();
        for (int i = 0; i < count; i++) {
            ChatBean chatBean = chatBeans.get(i);
            if (chatBean.translationY == 0) {
                if (chatBean.contentView.getParent() == null) {
                    ChatLayout.this.addView(chatBean.contentView);
                }
                chatBean.calculateNewTranslate(true);
                break;
            } else
                chatBean.calculateNewTranslate(i == count - 1);
        }
    }


    public void setMakeChatItemListener(MakeChatItemView mMakeChatItemListener) {
        this.mMakeChatItemListener = mMakeChatItemListener;
    }

}
