/*
 * Password-entry screen for setting a privacy password. It shows an explanatory tip and forwards
 * every completed entry to the PasswordListener set through setListener. setIsError switches the
 * title between the normal prompt and a wrong-password message. refreshUi returns early while
 * mPasswordTitle is still null, so setIsError may be called before the view exists; initView and
 * onVisiable then reapply the flag.
 */
package com.torvolio.app02.module.privacy;

import android.widget.TextView;

import butterknife.BindView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.base.mvp.BaseContract;

public class FirstSetFragment extends BaseFragment implements BaseContract.BaseMvpView {

    @BindView(R.id.password_title)
    TextView mPasswordTitle;
    @BindView(R.id.bottom_tip_1)
    TextView mBottomTip1;
    @BindView(R.id.input_layout)
    PrivacyInputLayout mInputLayout;
    /**
     * Chooses the title text in refreshUi; it is kept across view recreation because refreshUi
     * rereads it.
     */
    private boolean isError;
    private PasswordListener mListener;

    public void setIsError(boolean isError) {
        this.isError = isError;
        refreshUi();
    }

    @Override
    protected int initLyaout() {
        return R.layout.privacy_password_layout;
    }


    @Override
    protected void initView() {
        mBottomTip1.setText("您可以创建尤果隐私模式密码\n输入正确密码可以进入\"真正的\"尤果圈\n输入错误密码则进入\"绿色版\"尤果圈，里面只有小尺度和风景照");
        mInputLayout.clearInput();
        mInputLayout.setInputListener(new PrivacyInputLayout.InputListener() {
            @Override
            public void onTextFinish(String text) {
                // The raw entry is passed on without any checking. setListener must have been
                // called before the user completes an entry.
                mListener.inputComplete(text);
            }
        });
        refreshUi();

    }

    @Override
    protected void onVisiable() {
        super.onVisiable();
        refreshUi();
    }

    public void refreshUi() {
        if (mPasswordTitle == null) {
            return;
        }
        if (isError) {
            mPasswordTitle.setText("密码错误，请重新输入");
        } else {
            mPasswordTitle.setText("请输入数字密码");
        }
        // Every refresh also empties the input and refocuses it, so after an error the user starts
        // a new entry.
        mInputLayout.clearInput();
        mInputLayout.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void setListener(PasswordListener listener) {
        this.mListener = listener;
    }


    /**
     * Receives the completed entry text from the input layout.
     */
    public interface PasswordListener {
        void inputComplete(String password);
    }
}
