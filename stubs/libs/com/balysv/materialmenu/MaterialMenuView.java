// Stand-in for Material Menu's view (com.balysv.materialmenu.MaterialMenuView), which no registry
// serves. A view showing a MaterialMenuDrawable; animateIconState animates it to the given state.
package com.balysv.materialmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class MaterialMenuView extends View {
    private static final long ANIMATION_DURATION = 400;

    private final MaterialMenuDrawable drawable;
    private ValueAnimator animator;

    public MaterialMenuView(Context context) {
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes from XML are ignored here, so colour, stroke width and animation time stay
        // fixed, whereas the library's view reads its mm_ attributes from attrs.
        drawable = new MaterialMenuDrawable(context.getResources().getDisplayMetrics().density);
        drawable.setCallback(this);
    }

    public void setColor(int color) {
        drawable.setColor(color);
    }

    public void animateIconState(MaterialMenuDrawable.IconState state) {
        float target = state == MaterialMenuDrawable.IconState.ARROW ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(drawable.getTransformation(), target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(a -> drawable.setTransformation((Float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawable.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawable.draw(canvas);
    }
}
