/*
 * Four-dot PIN entry built from a hidden-cursor EditText and four indicator views. A TextWatcher
 * shows one indicator per typed character. Once the text reaches four characters, it stores the
 * text in mText and sends a Handler message, and the Handler then passes mText to the
 * InputListener. Because delivery happens in a later message on the Handler's looper thread, a
 * listener that calls clearInput does so outside the TextWatcher callback.
 */
package com.torvolio.app02.module.privacy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvolio.app02.R;

public class PrivacyInputLayout extends FrameLayout {

    /**
     * Message code sent to mHandler; handleMessage does not check it.
     */
    private static final int EVENT = 10011;
    @BindView(R.id.input_edit)
    EditText mInputEdit;
    @BindView(R.id.pasword_input_icon_1)
    View mPaswordInputIcon1;
    @BindView(R.id.pasword_input_icon_2)
    View mPaswordInputIcon2;
    @BindView(R.id.pasword_input_icon_3)
    View mPaswordInputIcon3;
    @BindView(R.id.pasword_input_icon_4)
    View mPaswordInputIcon4;

    /**
     * Holds the last text of length four or more. It starts empty, and the Handler skips empty
     * text.
     */
    private String mText = "";
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mInputListener != null && !TextUtils.isEmpty(mText)) {
                mInputListener.onTextFinish(mText);
            }
        }
    };

    public InputListener mInputListener;

    public PrivacyInputLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PrivacyInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shows the first min(length, 4) indicators and hides the rest. For example, length 2 shows
     * icons 1 and 2 and hides 3 and 4, and any length of 4 or more shows all four.
     */
    private void refreshInputIcon(int length) {
        if (length <= 0) {
            mPaswordInputIcon1.setVisibility(GONE);
            mPaswordInputIcon2.setVisibility(GONE);
            mPaswordInputIcon3.setVisibility(GONE);
            mPaswordInputIcon4.setVisibility(GONE);
        } else if (length == 1) {
            mPaswordInputIcon1.setVisibility(VISIBLE);
            mPaswordInputIcon2.setVisibility(GONE);
            mPaswordInputIcon3.setVisibility(GONE);
            mPaswordInputIcon4.setVisibility(GONE);
        } else if (length == 2) {
            mPaswordInputIcon1.setVisibility(VISIBLE);
            mPaswordInputIcon2.setVisibility(VISIBLE);
            mPaswordInputIcon3.setVisibility(GONE);
            mPaswordInputIcon4.setVisibility(GONE);
        } else if (length == 3) {
            mPaswordInputIcon1.setVisibility(VISIBLE);
            mPaswordInputIcon2.setVisibility(VISIBLE);
            mPaswordInputIcon3.setVisibility(VISIBLE);
            mPaswordInputIcon4.setVisibility(GONE);
        } else {
            mPaswordInputIcon1.setVisibility(VISIBLE);
            mPaswordInputIcon2.setVisibility(VISIBLE);
            mPaswordInputIcon3.setVisibility(VISIBLE);
            mPaswordInputIcon4.setVisibility(VISIBLE);
        }
    }

    private void init(Context context) {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.input_password_layout, this, false));
        ButterKnife.bind(this);
        // The watcher is added before setText("") below, so that call runs refreshInputIcon(0) and
        // starts with every indicator hidden.
        mInputEdit.addTextChangedListener(textWatcher);
        mInputEdit.setCursorVisible(false);
        mInputEdit.setText("");
    }

    public void clearInput() {
        // Triggers the watcher with length 0, which hides all indicators. mText keeps its previous
        // value.
        mInputEdit.setText("");
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable edit) {
            refreshInputIcon(edit.length());
            // Every change that leaves four or more characters sends one more message, so the
            // listener runs once per such change.
            if (edit.length() >= 4) {
                mText = edit.toString();
                mHandler.sendEmptyMessage(EVENT);
            }
        }
    };

    public void setInputListener(InputListener listener) {
        this.mInputListener = listener;
    }

    public interface InputListener {
        void onTextFinish(String text);
    }
}
