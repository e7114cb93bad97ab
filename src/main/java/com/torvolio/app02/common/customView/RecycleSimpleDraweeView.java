package com.torvolio.app02.common.customView;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco image view for list rows that are reused: setImageUrl replaces whatever the row showed
 * before, and an empty or null URL clears it back to the placeholder.
 */
public class RecycleSimpleDraweeView extends SimpleDraweeView {

    public RecycleSimpleDraweeView(Context context) {
        super(context);
    }

    public RecycleSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }
}
