/*
 * Runs the second step of a password reset, where the user enters a verification code and a new
 * password twice, and the screen submits them for the account passed in its arguments. initView
 * reads the account and its type, wires the views and starts a 60-second resend countdown on the
 * code button. getvcode and next hand the work to FogetTwoPresenter. sendSuccess, sendError and
 * resetSuccess are the public methods that update the screen afterwards. accountType picks SMS or
 * email for sending and email or mobile for resetting, so it has to be set before either button is
 * used.
 */
package com.torvolio.app02.module.forget;

import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.customView.UGImageTextWatcher;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.view.ImageClick;
import com.torvolio.app02.common.view.ViewHolder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.lang.ref.WeakReference;

/*
 * 密码重置 第二步
 */
public class ForgetTwoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle keys; initView reads the account type as an int and the account as a string.
     */
    public static final String ARGS_ACCOUNTTYPE = "accountType";
    public static final String ARGS_ACCOUNT = "account";
    public static final String ARGS_CODE = "code";

    private TextView tips;
    private LinearLayout tipsLL;
    private Button getvcodeBt;
    private TextView vcodeTextView;
    private TextView password;
    private TextView password2;
    private ImageClick imageClick;
    private ImageClick imageClick2;
    /**
     * Created on the thread that constructs the fragment and used only to post the first tick of
     * the countdown; later ticks are posted on the button itself.
     */
    private final Handler handler = new Handler();

    private FogetTwoPresenter mPresenter;

    private String account;
    /**
     * A value of 1 selects the email reset in next, and 2 selects the SMS send in getvcode; any
     * other value falls to the email send and to the mobile reset.
     */
    int accountType;

    public ForgetTwoFragment() {
        mPageName = "忘记密码.第二步";
    }

    @Override
    protected void initView() {
        mPresenter = new FogetTwoPresenter();
        mPresenter.attachView(this);

        // Without arguments both fields keep their defaults (null account, type 0), and the string
        // concatenation below then shows the text "null" as the account.
        if (getArguments() != null) {
            accountType = getArguments().getInt(ARGS_ACCOUNTTYPE);
            account = getArguments().getString(ARGS_ACCOUNT);
        }

        getvcodeBt = ViewHolder.get(rootView, R.id.bt_getvcode);
        vcodeTextView = ViewHolder.get(rootView, R.id.edit_vcode);
        password = ViewHolder.get(rootView, R.id.edit_password);
        password2 = ViewHolder.get(rootView, R.id.edit_password2);
        tips = ViewHolder.get(rootView, R.id.tips);
        imageClick = ViewHolder.get(rootView, R.id.img_password_show);
        imageClick2 = ViewHolder.get(rootView, R.id.img_password_show2);
        tipsLL = ViewHolder.get(rootView, R.id.tips_ll);

        ViewHolder.get(rootView, R.id.bt_next).setOnClickListener(this);
        ViewHolder.get(rootView, R.id.img_vcode_clear).setOnClickListener(this);
        getvcodeBt.setOnClickListener(this);

        password.addTextChangedListener(new UGImageTextWatcher(ViewHolder.get(rootView, R.id.img_password_show)));
        password2.addTextChangedListener(new UGImageTextWatcher(ViewHolder.get(rootView, R.id.img_password_show2)));
        vcodeTextView.addTextChangedListener(new UGImageTextWatcher(ViewHolder.get(rootView, R.id.img_vcode_clear)));

        // The callback receives the icon's new state: true shows the password as plain text, and
        // false masks it again.
        imageClick.setOnClickCallback(new UGCallback<Boolean>() {
            @Override
            public void callback(Boolean opend) {
                if (!opend) {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        imageClick2.setOnClickCallback(new UGCallback<Boolean>() {
            @Override
            public void callback(Boolean opend) {
                if (!opend) {
                    password2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    password2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        // The countdown is built once and reused; this same instance is posted here and again by
        // sendSuccess.
        runnable = new ClockRunnable(getvcodeBt);

        tips.setText("已向" + account + "发送一条验证消息");
        tipsLL.setVisibility(View.VISIBLE);
        // Entering this step shows the tip and starts the countdown at once, so the button stays
        // disabled for 60 seconds before another code can be requested.
        handler.post(runnable);
    }

    /**
     * Rewrites the tip with the given account and posts the same countdown runnable again.
     */
    public void sendSuccess(String account){
        tips.setText("已向" + account + "发送一条验证消息");
        tipsLL.setVisibility(View.VISIBLE);
        handler.post(runnable);
    }

    /**
     * Undoes the disabled state that getvcode set, so the user can request a code again.
     */
    public void sendError(){
        getvcodeBt.setClickable(true);
        getvcodeBt.setText("获取验证码");
    }

    /**
     * The button is disabled before the request so that repeated taps don't send twice; sendError
     * or the end of the countdown makes it clickable again. Type 2 sends by SMS, and anything else
     * by email.
     */
    private void getvcode(){
        getvcodeBt.setClickable(false);
        getvcodeBt.setText("发送验证码...");
        if (accountType == 2) {
            mPresenter.sendSMSCode(account);
        } else {
            mPresenter.sendEmailCode(account);
        }
    }

    /**
     * The checks run in order and stop at the first failure: empty password, mismatch with the
     * confirmation, then empty code. For example, password "abc" with an empty confirmation fails
     * the match check before the code is looked at. Only after all three pass is the loading
     * indicator shown and the reset sent, by email for type 1 and by mobile otherwise.
     */
    private void next(){
        final String mPassword = password.getText().toString();
        String vcode = vcodeTextView.getText().toString();

        if (mPassword.length() == 0) {
            UGIndicatorManager.showError(getActivity(), "请输入密码");
            return;
        }
        if (!mPassword.equals(password2.getText().toString())) {
            UGIndicatorManager.showError(getActivity(), "两次输入的密码不一致");
            return;
        }
        if (vcode.length() == 0) {
            UGIndicatorManager.showError(getActivity(), "请输入验证码");
            return;
        }
        UGIndicatorManager.showLoading(getActivity());
        if (accountType == 1) {
            mPresenter.resetPassEmail(account, mPassword, vcode);
        } else {
            mPresenter.resetPassMobile(account, mPassword, vcode);
        }
    }

    /**
     * Records an analytics event labelled email or phone by account type, shows a success message
     * and closes the host activity, which ends the reset flow.
     */
    public void resetSuccess(){
        EAUtil.traceTDEvent("找回密码成功", accountType == 1 ? "邮箱" : "手机");
        UGIndicatorManager.showSuccess(getActivity(), "重置成功!");
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initView.
        mPresenter.detachView();
    }

    private Runnable runnable;

    /**
     * Counts down on the button once per second. Each run with time above zero decrements it,
     * disables the button, shows the seconds left and re-posts itself 1000 ms later, so starting
     * from 60 the labels go from 59 down to 0. The next run restores the button and resets time to
     * stopTime so the instance can run again. The button is held weakly; once it is collected the
     * chain stops without re-posting.
     */
    private class ClockRunnable implements Runnable {
        private int time = 60;
        private int stopTime = time;
        private WeakReference<Button> btWeakRef;

        public ClockRunnable(Button bt) {
            btWeakRef = new WeakReference<Button>(bt);
        }

        /**
         * Sets both the current count and the value it resets to, and returns this for chaining.
         */
        public ClockRunnable setTime(int time) {
            this.time = time;
            this.stopTime = time;
            return this;
        }

        @Override
        public void run() {
            if (time > 0) {
                --time;
                Button bt = btWeakRef.get();
                if (bt != null) {
                    bt.setClickable(false);
                    bt.setText("重发(" + time + "s)");
                    bt.postDelayed(this, 1000);
                }
            } else {
                time = stopTime;
                Button bt = btWeakRef.get();
                if (bt != null) {
                    bt.setClickable(true);
                    bt.setText("获取验证码");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                next();
                break;
            case R.id.bt_getvcode:
                getvcode();
                break;
            case R.id.img_vcode_clear:
                // Clears only the code field; the passwords stay as typed.
                vcodeTextView.setText("");
                break;
        }
    }

    @Override
    protected int initLyaout() {
        return R.layout.page_forget_two;
    }

    @Override
    protected void startEmptyReresh(PtrClassicFrameLayout ptrClassicFrameLayout) {

    }

    /**
     * Changes the account used by later sends and resets and rewrites the tip. tips must already
     * be bound, so call this only after initView.
     */
    public void setAccount(String account){
        this.account = account;
        tips.setText("已向" + account + "发送一条验证消息");

    }

    /**
     * Changes which channel getvcode and next use; see accountType.
     */
    public void setAccountType(int type){
        this.accountType = type;
    }
}
