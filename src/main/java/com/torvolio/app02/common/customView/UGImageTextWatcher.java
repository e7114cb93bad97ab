package com.torvolio.app02.common.customView;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the given icon (clear, show-password, ...) while its field holds text and hides it while
 * the field is empty.
 */
public class UGImageTextWatcher implements TextWatcher {
    private final View imageView;

    public UGImageTextWatcher(View imageView) {
        this.imageView = imageView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        imageView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
