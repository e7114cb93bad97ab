/*
 * Second page of the privacy password setup: it asks the user to type the numeric password again,
 * empties the input each time the page becomes visible, and passes the finished entry to the
 * PasswordListener set by the host.
 */
package com.torvolio.app02.module.privacy;

import android.widget.TextView;

import butterknife.BindView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.base.mvp.BaseContract;

public class SecondSetFragment extends BaseFragment implements BaseContract.BaseMvpView {


    @BindView(R.id.password_title)
    TextView mPasswordTitle;
    @BindView(R.id.bottom_tip_1)
    TextView mBottomTip1;
    @BindView(R.id.input_layout)
    PrivacyInputLayout mInputLayout;

    private PasswordListener mListener;

    @Override
    protected int initLyaout() {
        return R.layout.privacy_password_layout;
    }

    @Override
    protected void initView() {
        mBottomTip1.setText("您可以创建尤果隐私模式密码\n输入正确密码可以进入\"真正的\"尤果圈\n输入错误密码则进入\"绿色版\"尤果圈，里面只有小尺度和风景照");
        mPasswordTitle.setText("请再次输入数字密码");
        mInputLayout.clearInput();
        // The lambda reads mListener only when input completes, so setListener must have been
        // called by then.
        mInputLayout.setInputListener(s->mListener.inputComplete(s));
    }

    public void refreshUi(){
        // The host may call refreshUi from its pager before this view is bound; the field is then
        // still null and nothing is reset.
        if(mInputLayout==null){
            return;
        }
        mInputLayout.clearInput();
        mInputLayout.requestFocus();
    }

    @Override
    protected void onVisiable() {
        super.onVisiable();
        refreshUi();
    }

    public void setListener(PasswordListener listener) {
        mListener = listener;
    }

    public interface PasswordListener{
        void inputComplete(String password);
    }
}
