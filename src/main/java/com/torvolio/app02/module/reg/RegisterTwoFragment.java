/*
 * Second registration step: collects the password twice and a verification code, then passes them
 * with the account to RegisterPresenter. The outcome comes back through regSuccess or
 * showErrorMsg. initData reads the account and account type from the fragment arguments. Type 1
 * hides the code row, and type 2 shows the sent-message tip and starts the resend countdown at
 * once. ClockRunnable drives that countdown on the resend button.
 */
package com.torvolio.app02.module.reg;

import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.AppManager;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.common.customView.UGImageTextWatcher;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.view.ImageClick;
import com.torvolio.app02.common.view.ViewHolder;
import com.torvolio.app02.data.remote.repository.PublicRepository;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.lang.ref.WeakReference;

public class RegisterTwoFragment extends BaseFragment implements View.OnClickListener,BaseContract.BaseMvpView {

    /**
     * Argument keys read by initData.
     */
    public final static String ARGS_ACCOUNT = "account";
    public final static String ARGS_ACCOUNTTYPE = "accountType";
    private TextView password;
    private TextView password2;
    private TextView tips;
    private TextView vcodeTextView;
    private ImageClick imageClick;
    private ImageClick imageClick2;
    private Button getvcodeBt;
    /**
     * runnable holds the ClockRunnable created in initView for account type 2; getvcode posts it
     * again after each successful send.
     */
    private final Handler handler = new Handler();
    private Runnable runnable;
    private String account;
    int accountType;

    private RegisterPresenter registerPresenter;

    @Override
    protected int initLyaout() {
        return R.layout.page_register_two;
    }

    @Override
    protected void startEmptyReresh(PtrClassicFrameLayout rootView) {

    }

    @Override
    protected void initView() {

        // The presenter is attached before anything can trigger next, and is detached in
        // onDestroy.
        registerPresenter = new RegisterPresenter();
        registerPresenter.attachView(this);

        // Arguments must be read here, before the accountType checks below.
        initData();

        if (accountType == 1) {
            getViewById(R.id.coderl).setVisibility(View.GONE);
        }

        getvcodeBt = ViewHolder.get(rootView, R.id.bt_getvcode);
        vcodeTextView = ViewHolder.get(rootView, R.id.edit_vcode);
        password = ViewHolder.get(rootView, R.id.edit_password);
        password2 = ViewHolder.get(rootView, R.id.edit_password2);
        tips = ViewHolder.get(rootView, R.id.tips);
        imageClick = (ImageClick) ViewHolder.get(rootView, R.id.img_password_show);
        imageClick2 = (ImageClick) ViewHolder.get(rootView, R.id.img_password_show2);


        ViewHolder.get(rootView, R.id.bt_next).setOnClickListener(this);
        ViewHolder.get(rootView, R.id.img_vcode_clear).setOnClickListener(this);
        getvcodeBt.setOnClickListener(this);

        password.addTextChangedListener(new UGImageTextWatcher(ViewHolder.get(rootView, R.id.img_password_show)));
        password2.addTextChangedListener(new UGImageTextWatcher(ViewHolder.get(rootView, R.id.img_password_show2)));
        vcodeTextView.addTextChangedListener(new UGImageTextWatcher(ViewHolder.get(rootView, R.id.img_vcode_clear)));

        // The eye toggle passes true to show the password as plain text and false to mask it
        // again.
        imageClick.setOnClickCallback(new UGCallback<Boolean>() {
            @Override
            public void callback(Boolean item) {
                if (!item) {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
            });

        imageClick2.setOnClickCallback(new UGCallback<Boolean>() {
            @Override
            public void callback(Boolean item) {
                if (!item) {
                    password2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    password2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
            });

        if (accountType == 2) {
            tips.setText("已向" + account + "发送了一条验证消息");
            runnable = new ClockRunnable(getvcodeBt);
            handler.post(runnable);
        }

    }

    private void getvcode() {
        // The button is disabled while the send is in flight. On failure it is re-enabled with its
        // label restored; on success the countdown takes over the button.
        getvcodeBt.setClickable(false);
        getvcodeBt.setText("发送验证码...");
        PublicRepository.getInstance().sendSMSCode(account).subscribe(s -> {
            tips.setText("已向" + account + "发送了一条验证消息");
            handler.post(runnable);
        }, e -> {
            getvcodeBt.setClickable(true);
            getvcodeBt.setText("获取验证码");
            String msg = ExceptionEngine.handleException(e).getMessage();
            // An empty error message falls back to a generic send-failed text.
            UGIndicatorManager.showError(TextUtils.isEmpty(msg)?"发送验证码失败":msg);
        });
    }

    /**
     * Checks run in order and stop at the first failure: empty password, then a mismatch between
     * the two entries, then an empty code. The loading indicator is shown only once all three
     * pass. Passwords are not trimmed.
     */
    private void next() {

        String pass = password.getText().toString();
        String pass2 = password2.getText().toString();
        String vcode = vcodeTextView.getText().toString();

        if (pass.length() == 0) {
            String msg = "请输入密码";
            UGIndicatorManager.showError(getActivity(), msg);
            return;
        }

        if (!pass.equals(pass2)) {
            String msg = "两次输入的密码不一致";
            UGIndicatorManager.showError(getActivity(), msg);

            return;
        }

        if (vcode.length() == 0) {
            String msg = "请输入验证码";
            UGIndicatorManager.showError(getActivity(), msg);

            return;
        }

        UGIndicatorManager.showLoading(getActivity());

        registerPresenter.confirmRegister(account, pass, vcode);


    }

    public void regSuccess() {
        // Existing RegisterActivity instances are closed before a new one is opened, and then the
        // host activity finishes.
        AppManager.getInstance().killActivity(RegisterActivity.class);
        openActivity(RegisterActivity.class);
        getActivity().finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bt_getvcode:
                getvcode();
                break;
            case R.id.bt_next:
                next();
                break;

            case R.id.img_vcode_clear:

                vcodeTextView.setText("");
                break;

        }

    }

    // Counts down on the resend button once per second, then restores it
    private class ClockRunnable implements Runnable {
        /**
         * time counts down from 60; stopTime keeps the start value so the countdown can run again.
         */
        private int time = 60;
        private int stopTime = time;
        private WeakReference<Button> btWeakRef;

        public ClockRunnable(Button button) {
            btWeakRef = new WeakReference<>(button);
        }

        /**
         * Returns this so a different start value can be chained onto the constructor.
         */
        public ClockRunnable setTime(int time) {
            this.time = time;
            stopTime = time;
            return this;
        }

        @Override
        public void run() {
            // Each run decrements before showing the value. With a 60-second start, the first run
            // shows 59s, the run at 59 seconds shows 0s, and the run at 60 seconds restores the
            // button and resets time to 60. The button, not the handler, reposts each tick. If the
            // button has been collected, the chain stops and time is not reset.
            if (time > 0) {
                time--;
                TextView btn = btWeakRef.get();
                if (btn != null) {
                    btn.setClickable(false);
                    btn.setText("重发(" + time + "s)");
                    btn.postDelayed(this, 1000);
                }
            } else {
                time = stopTime;
                Button btn = btWeakRef.get();
                if (btn != null) {
                    btn.setClickable(true);
                    btn.setText("获取验证码");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initView.
        registerPresenter.detachView();
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    /**
     * tips is assigned in initView, so this must be called after it.
     */
    public void setAccount(String account) {
        this.account = account;
        tips.setText("已向" + account + "发送了一条验证消息");

    }

    private void initData() {
        // Without arguments, account stays null and accountType stays 0, so the code row is not
        // hidden and the countdown does not start.
        if (getArguments() != null) {
            accountType = getArguments().getInt(ARGS_ACCOUNTTYPE);
            account = getArguments().getString(ARGS_ACCOUNT);
        }
    }
}
