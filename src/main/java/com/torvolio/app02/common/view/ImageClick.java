/*
 * An image view that toggles between two drawables on each click: the source it was inflated with
 * and a second one read from the ImageClick styled attributes. A click runs onNoDoubleClick, which
 * flips the selected flag, reports the new state to an optional callback and then swaps the
 * drawable. setSelected swaps the drawable the same way but does not invoke the callback. Only the
 * two constructors that take attributes call init, which installs the click listener and the
 * selected drawable.
 */
package com.torvolio.app02.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.torvolio.app02.R;
import com.torvolio.app02.common.utils.NoDoubleClickListener;
import com.torvolio.app02.common.utils.UGCallback;

public class ImageClick extends AppCompatImageView {
    private boolean isSelected;
    private Drawable selectedSrc;
    private Drawable src;
    private UGCallback<Boolean> clickCallback;

    public ImageClick(Context context) {
        super(context);
    }

    public ImageClick(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ImageClick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.ImageClick);
        // Index 0 is the first attribute of the ImageClick styleable. If that attribute is not
        // set, getDrawable returns null and selecting the view shows no image.
        selectedSrc = t.getDrawable(0);
        // This captures the drawable the superclass constructor already applied from the layout,
        // so it has to run after super(...). It is the image restored on deselect.
        src = getDrawable();
        setClickable(true);
        setOnClickListener(noDoubleClickListener);
        // The TypedArray is recycled only after every value has been read from it.
        t.recycle();
    }

    public void setOnClickCallback(UGCallback<Boolean> callback) {
        clickCallback = callback;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        if(selected) {
            setImageDrawable(selectedSrc);
        } else {
            setImageDrawable(src);
        }
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Any state other than VISIBLE, meaning INVISIBLE or GONE, becomes VISIBLE. VISIBLE becomes
     * GONE.
     */
    public void switchVisibility() {
        int visible = View.GONE;
        if(getVisibility() != View.VISIBLE) {
            visible = View.VISIBLE;
        }
        setVisibility(visible);
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // The flag is flipped before the callback runs, so the callback receives the new
            // state: true means the selected drawable is about to show.
            isSelected = !isSelected;
            if(clickCallback != null) {
                clickCallback.callback(isSelected);
            }
            if(isSelected) {
                setImageDrawable(selectedSrc);
            } else {
                setImageDrawable(src);
            }
        }
    };
}
