/*
 * Keeps a clear icon in the field's right compound-drawable slot in step with focus and text, and
 * turns a tap on that slot into emptying the field. init captures the icon once and registers
 * focus and text listeners that both call updateClearIcon, which swaps only the right slot.
 * onTouchEvent checks the same slot to decide whether a release landed on the icon, so the icon
 * that is drawn and the area that reacts always match.
 */
package com.torvolio.app02.common.customView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end. The icon shows only while the field has focus and
 * text; a tap on it empties the field. The icon is the layout's drawableRight, or the system
 * clear icon when the layout sets none.
 */
public class ClearEditText extends EditText {
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right slot (the order is left, top, right, bottom). It is read before the
        // first updateClearIcon call, which may empty that slot.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            // setCompoundDrawables draws with the drawable's existing bounds, so the fallback icon
            // needs them set here. It is a square 1.2 times the text size: 40px text gives a 48px
            // icon.
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // Sets the starting state: a field created without focus hides the icon at once.
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Only the right slot changes; the other three drawables are passed back unchanged.
        boolean visible = hasFocus() && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on release, and only while the icon is shown, so a tap where a hidden icon
        // would be behaves as normal text input.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit zone runs from where the drawable area begins to the inner edge of the plain
            // padding. With width 500, total right padding 60 and right padding 10, x must lie
            // between 440 and 490.
            int iconStart = getWidth() - getTotalPaddingRight();
            if (event.getX() >= iconStart && event.getX() <= getWidth() - getPaddingRight()) {
                // Emptying the text fires afterTextChanged, which hides the icon. Returning true
                // consumes the release, so the EditText never handles it.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
