/*
 * Second step of binding a phone. It shows that a code was sent to the account from the arguments,
 * starts a 60-second resend countdown on the code button, and lets the user show or hide both
 * password fields. Tapping the code button sends the SMS again: on success it restarts the
 * countdown, on failure it re-enables the button. next() checks the password, the confirmation and
 * the code, resolves the binding endpoint and submits. On success it shows a tip whose callback
 * finishes the activity. The countdown starts with a Handler post, keeps going through the
 * button's own postDelayed, and holds the button only weakly.
 */
package com.torvolio.app02.module.bindphone;

import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.customView.UGImageTextWatcher;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.view.ImageClick;
import com.torvolio.app02.common.view.ViewHolder;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.PublicRepository;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.lang.ref.WeakReference;

/**
 *
 * 类名称：BindPhoneTwoFragment
 */
public class BindPhoneTwoFragment extends BaseFragment implements View.OnClickListener {

    private TextView password;
    private TextView password2;
    private TextView vcodeTextView;
    private TextView tips;

    /**
     * The Bundle key under which the first step's number arrives.
     */
    public static final String ARGS_ACCOUNT = "account";
    private String account;
    private ImageClick imageClick;
    private ImageClick imageClick2;
    private Button getvcodeBt;

    public BindPhoneTwoFragment() {
        mPageName = "绑定手机.第二步";
    }

    @Override
    protected void initView() {
        // Arguments are optional; without them account stays null unless setAccount is called.
        if (getArguments()  != null) {
            account = getArguments().getString(ARGS_ACCOUNT);
        }

        getvcodeBt= ViewHolder.get(rootView,R.id.bt_getvcode);
        vcodeTextView= ViewHolder.get(rootView,R.id.edit_vcode);
        password= ViewHolder.get(rootView,R.id.edit_password);
        password2=ViewHolder.get(rootView,R.id.edit_password2);
        tips= ViewHolder.get(rootView,R.id.tips);
        imageClick= ViewHolder.get(rootView, R.id.img_password_show);
        imageClick2= ViewHolder.get(rootView,R.id.img_password_show2);

        ViewHolder.get(rootView, R.id.bt_next).setOnClickListener(this);
        ViewHolder.get(rootView,R.id.img_vcode_clear).setOnClickListener(this);
        getvcodeBt.setOnClickListener(this);

        // Each watcher gets the icon that sits next to its own field.
        password .addTextChangedListener(new UGImageTextWatcher(ViewHolder.get(rootView, R.id.img_password_show)));
        password2.addTextChangedListener(new UGImageTextWatcher(ViewHolder.get(rootView, R.id.img_password_show2)));
        vcodeTextView.addTextChangedListener(new UGImageTextWatcher(ViewHolder.get(rootView, R.id.img_vcode_clear)));

        // The callback gets the icon's toggle state: false masks the text with
        // PasswordTransformationMethod, true shows it plainly through
        // HideReturnsTransformationMethod.
        imageClick.setOnClickCallback(new UGCallback<Boolean>() {
            @Override
            public void callback(Boolean aBoolean) {
                if(!aBoolean){
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        // The same toggle, applied to the confirmation field.
        imageClick2.setOnClickCallback(new UGCallback<Boolean>() {
            @Override
            public void callback(Boolean aBoolean) {
                if(!aBoolean){
                    password2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    password2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        // The button starts disabled because a code was just sent in the first step; the countdown
        // enables it again.
        getvcodeBt.setClickable(false);
        tips.setVisibility(View.VISIBLE);
        tips .setText("已向"+account+"发送了一条验证消息");

        // The first tick goes through the fragment's handler; the runnable then schedules each
        // later tick on the button.
        runnable = new ClockRunnable(getvcodeBt);
        handler.post(runnable);
    }

    /**
     * Holds the latest countdown; each successful send replaces it with a fresh one that starts at
     * 60.
     */
    private Runnable runnable;
    private final android.os.Handler handler = new android.os.Handler();

    private void getvcode(){
        // Disabled while the request runs, so further taps cannot send again until a handler
        // restores the button.
        getvcodeBt.setClickable(false);
        getvcodeBt.setText("发送验证码...");
        PublicRepository.getInstance()
                .sendSMSCode(account)
                .subscribe(
                        baseBean -> {
                            tips.setVisibility(View.VISIBLE);
                            tips .setText("已向"+account+"发送了一条验证消息");
                            runnable = new ClockRunnable(getvcodeBt);
                            handler.post(runnable);
                        },
                        throwable -> {
                            getvcodeBt.setClickable(true);
                            getvcodeBt.setText("获取验证码");
                            String message = ExceptionEngine.handleException(throwable).getMessage();
                            UGIndicatorManager.showError(TextUtils.isEmpty(message)?"发送验证码失败":message);
                        }
                );
    }

    /**
     * Counts down once per second. Each run with time above zero decrements and shows the new
     * value, so the first run shows 59 and the sixtieth shows 0. The sixty-first run finds 0,
     * resets time to stopTime and enables the button again.
     */
    private class ClockRunnable implements Runnable {

        private int time = 60;
        /**
         * A weak reference, so a pending tick does not keep the button alive; once the button is
         * collected, nothing reschedules and the chain stops.
         */
        private WeakReference<Button> btWeakRef;
        /**
         * The value time returns to when a countdown ends, so the same runnable could run again
         * from the start.
         */
        private int stopTime = time;

        public ClockRunnable(Button bt) {
            btWeakRef=new WeakReference<Button>(bt);
        }

        /**
         * Sets the remaining and reset values together and returns this, so it can be chained
         * after the constructor.
         */
        public ClockRunnable setTime(int time) {
            this.time = time;
            this.stopTime = time;
            return this;
        }

        @Override
        public void run() {
            if (time > 0) {
                time--;
                final TextView view = btWeakRef.get();
                if (view != null) {
                    view.setClickable(false);
                    view.setText("重发("+time + "s)");
                    // The next tick is scheduled only while the button is still reachable.
                    view.postDelayed(this, 1000);
                }
            } else {
                time = stopTime;

                final Button view = btWeakRef.get();
                if (view != null) {
                    view.setClickable(true);
                    view.setText("获取验证码");
                }
            }
        }
    }

    private void next(){
        // Fields are read untrimmed, so spaces count as part of the password.
        String pwd1=password.getText().toString();
        String pwd2=password2.getText().toString();
        String vcode=vcodeTextView.getText().toString();
        // Checks stop at the first failure: empty password, then mismatch, then empty code. A
        // blank confirmation with a non-empty password fails as a mismatch.
        if(pwd1.length()==0){
            UGIndicatorManager.showError(getActivity(),"请输入密码");
            return;
        }
        if(!pwd1.equals(pwd2)){
            UGIndicatorManager.showError(getActivity(),"两次输入的密码不一致");
            return;
        }
        if(vcode.length()==0){
            UGIndicatorManager.showError(getActivity(),"请输入验证码");
            return;
        }

        // The loading indicator shows from here until one of the result handlers shows a tip or an
        // error.
        UGIndicatorManager.showLoading(getActivity());

        // Looks up the binding address by key, then calls bindingAccount on it with the stored
        // account, the password and the code.
        InterfaceAddressRepository.getInstance()
                .genAddrByKey("/Common/BindingAccount", InterfaceAddressBean.AddressList::getUsers_Common)
                .flatMap(s -> RetrofitHelper
                        .getInstance()
                        .torvolioApi
                        .bindingAccount(s,account,pwd1,pwd1,vcode, BaseInterface.buildEntity(true))
                )
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(
                        booleanBaseBean -> {
                            // The activity is finished from the tip's callback; the success event
                            // is traced when the tip is shown.
                            UGIndicatorManager.showTips(getActivity(), "绑定成功", o -> getActivity().finish());
                            EAUtil.traceTDEvent("绑定账号成功");
                        },
                        e -> {
                            // Failures show the message produced by ExceptionEngine for the error.
                            UGIndicatorManager.showError(ExceptionEngine.handleException(e).getMessage());
                        }
                );
    }

    @Override
    protected void startEmptyReresh(PtrClassicFrameLayout frame) {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.bt_next:
                next();
                break;
            case R.id.bt_getvcode:
                getvcode();
                break;
            case R.id.img_vcode_clear:
                vcodeTextView.setText("");
                break;
        }
    }

    public void setAccount(String account) {
        // Rewrites the tip before storing the account, so tips must already be bound by initView.
        tips.setText("已向"+account+"发送了一条验证消息");
        this.account=account;
    }

    @Override
    protected int initLyaout() {
        return R.layout.page_bindphone_two;
    }

}
