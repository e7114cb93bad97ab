/*
 * Password-check screen that compares each completed entry with a text supplied through
 * setVerifyText and reports only a true or false result to its PasswordListener. It does not
 * change its own views after an attempt; reacting to the result is up to the listener.
 */
package com.torvolio.app02.module.privacy;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.base.mvp.BaseContract;

public class InputPasswordFragment extends BaseFragment implements BaseContract.BaseMvpView {
    @BindView(R.id.password_title)
    TextView mPasswordTitle;
    @BindView(R.id.input_layout)
    PrivacyInputLayout mInputLayout;
    @BindView(R.id.bottom_tip_1)
    TextView mBottomTip1;

    /**
     * Must be set before the user finishes an entry. If it is still null, String.equals(null)
     * returns false, so every entry reports failure.
     */
    private String verifyText;

    private PasswordListener mListener;

    public void setVerifyText(String verifyText) {
        this.verifyText = verifyText;
    }

    @Override
    protected int initLyaout() {
        return R.layout.privacy_password_layout;
    }


    @Override
    protected void initView() {
        mBottomTip1.setVisibility(View.GONE);
        mPasswordTitle.setText("请输入数字密码");
        mInputLayout.clearInput();
        mInputLayout.setInputListener(new PrivacyInputLayout.InputListener() {
            @Override
            public void onTextFinish(String text) {
                if (text.equals(verifyText)) {
                    // mListener must have been set through setListener before the first completed
                    // entry.
                    mListener.inputComplete(true);
                } else {
                    mListener.inputComplete(false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void setListener(PasswordListener listener) {
        this.mListener = listener;
    }


    public interface PasswordListener {
        void inputComplete(boolean success);
    }
}
