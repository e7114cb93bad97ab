/*
 * Shows a full-screen login form in a popup window and acts as the LoginView for a LoginPresenter,
 * which is attached in the constructor and detached when the popup is dismissed. Throttled taps on
 * the login button go through doLogin, which chooses stored auto-login or typed credentials, while
 * the third-party buttons call the presenter directly. The stored AutoLoginBean, loaded once at
 * construction, decides whether the auto-login row is shown and sets the button label, and setAuto
 * saves every toggle. A static isShow flag, shared by all instances, keeps isShowLoginView from
 * opening a second popup while one is up. The dismiss handler clears that flag and then notifies
 * every listener registered here.
 */
package com.torvolio.app02.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.utils.NoDoubleClickListener;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.view.ImageClick;
import com.torvolio.app02.data.bean.AutoLoginBean;
import com.torvolio.app02.module.bindphone.BindPhoneActiviity;
import com.torvolio.app02.module.crowdfunding.CrowdUtil;
import com.torvolio.app02.module.forget.ForgetActiviity;
import com.torvolio.app02.module.login.LoginPresenter;
import com.torvolio.app02.module.login.LoginView;
import com.torvolio.app02.module.reg.RegActiviity;
import com.torvolio.app02.service.MessageService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PopupLogin extends PopupWindow implements LoginView {

    /**
     * Inflated layout; every view below is looked up from it, and taps on it that no inner view
     * consumes dismiss the popup.
     */
    View root;
    private Activity mContext;
    private LoginPresenter presenter;
    private EditText usernameEditText;
    private EditText passwordEditText;
    private Button loginBt;
    private RelativeLayout progressBar;
    private LinearLayout otherLogin_ll;
    private LinearLayout autoLoginLL;
    private ImageClick autoImg;
    private TextView autoText;

    private boolean passworkdIsShow;
    /**
     * The platform's single dismiss-listener slot is taken by the constructor's own handler, so
     * outside listeners are kept here and called from it.
     */
    private List<OnDismissListener> dismissListeners = new ArrayList<>();

    /**
     * Static, so it is shared by all instances: set only after showAtLocation succeeds and cleared
     * in the dismiss handler.
     */
    public static boolean isShow;

    public PopupLogin(Activity activity) {
        super(activity);
        mContext = activity;
        root = LayoutInflater.from(activity).inflate(R.layout.popup_login, null);
        setContentView(root);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup lets the EditTexts take keyboard input.
        setFocusable(true);
        setAnimationStyle(R.style.AnimFade);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));


        presenter = new LoginPresenter();
        // The presenter stays attached until the dismiss handler calls detachView.
        presenter.attachView(this);

        usernameEditText = root.findViewById(R.id.edit_account);
        passwordEditText = root.findViewById(R.id.edit_password);
        loginBt = root.findViewById(R.id.btn_login);
        progressBar = root.findViewById(R.id.progress);
        otherLogin_ll = root.findViewById(R.id.otherLogin_ll);

        // The third-party login row is shown only when UGirlApplication.isScokpuppet2 is false.
        if(!UGirlApplication.isScokpuppet2){
            otherLogin_ll.setVisibility(View.VISIBLE);
        }else {
            otherLogin_ll.setVisibility(View.GONE);
        }

        // throttleFirst passes only the first tap in each 2-second window: taps at 0 s and 1.5 s
        // start one login, and a tap at 2.1 s starts another.
        RxView.clicks(loginBt).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(aVoid -> doLogin());

        // The third-party buttons use a wider 5-second window.
        RxView.clicks(root.findViewById(R.id.qq)).throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(aVoid -> presenter.qqLogin(mContext));

        RxView.clicks(root.findViewById(R.id.weixin)).throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(aVoid -> presenter.weChatLogin());

        RxView.clicks(root.findViewById(R.id.weibo)).throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(aVoid -> presenter.sinaLogin(mContext));
        initXiaoMiLogin();
        RxView.clicks(root.findViewById(R.id.xiaomi)).throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(aVoid -> presenter.xiaomiLogin(mContext));

        // One listener serves all of these views; its switch decides per id whether a tap does
        // something, is swallowed, or dismisses.
        root.findViewById(R.id.forget).setOnClickListener(noDoubleClickListener);
        root.findViewById(R.id.reg).setOnClickListener(noDoubleClickListener);
        root.findViewById(R.id.login_all).setOnClickListener(noDoubleClickListener);
        progressBar.setOnClickListener(noDoubleClickListener);
        root.setOnClickListener(noDoubleClickListener);
        autoLoginLL = root.findViewById(R.id.autologin);
        autoImg = root.findViewById(R.id.autologin_img);
        autoText = root.findViewById(R.id.auto_text);
        autoText.setOnClickListener(noDoubleClickListener);
        // A stored login type above 0 means an earlier login exists. With no stored login, the
        // whole auto-login row is hidden.
        autoLoginBean = AutoLoginBean.load();
        if(autoLoginBean.getLoginType()>0){
            // Only for stored login types 6 and 7 is the saved account put into the account field.
            if(autoLoginBean.getLoginType()==6 || autoLoginBean.getLoginType()==7){
                usernameEditText.setText(autoLoginBean.getAccount());
            }
            if(autoLoginBean.isAuto()){
                setAuto(true);
            }
            if(autoLoginBean.getLoginType()>0){
                autoText.setText("您上次使用的"+autoLoginBean.getLoginTypeName()+"登录,是否自动登录");
            }
            // Toggling the image calls setAuto with the new state, which also saves it.
            autoImg.setOnClickCallback(new UGCallback<Boolean>() {
                @Override
                public void callback(Boolean isRight) {
                    setAuto(isRight);
                }
            });
        }else {
            autoLoginLL.setVisibility(View.GONE);
        }
        // Registered through super because this class's own setOnDismissListener only appends to
        // the list. The handler detaches the presenter, clears isShow, then calls the listeners in
        // the order they were added.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                presenter.detachView();
                isShow = false;
                for(OnDismissListener listener: dismissListeners){
                    listener.onDismiss();
                }
            }
        });
    }

    /**
     * Centers the popup on the activity's decor view. If showAtLocation throws, the exception is
     * swallowed, isShow stays false, and the popup is still returned.
     */
    public static PopupLogin showInActivity(Activity activity) {
        PopupLogin dialog = new PopupLogin(activity);
        try {
            dialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            isShow = true;
        } catch (Exception e) {

        }
        return dialog;
    }

    /**
     * Returns false only for a logged-in session. Otherwise it returns true, which tells the
     * caller to stop, and opens a popup only if none is already showing.
     */
    public static boolean isShowLoginView(Activity activity) {
        if (UGirlApplication.getSession().isLogined()) return false;
        if (isShow) return true;
        showInActivity(activity);
        return true;
    }

    /**
     * The listener is registered only when a new popup opens. If isShow is already true, it
     * returns true without adding the listener anywhere.
     */
    public static boolean isShowLoginView(Activity activity, OnDismissListener onDismissListener) {
        if (UGirlApplication.getSession().isLogined()) return false;
        if (isShow) return true;
        showInActivity(activity).addDismissListener(onDismissListener);
        return true;
    }

    /**
     * The Xiaomi button and its label are shown together only when the agent code is exactly
     * "xiaomi".
     */
    private void initXiaoMiLogin() {
        if (SystemUtil.getAgentCode().equals("xiaomi")) {
            root.findViewById(R.id.xiaomi).setVisibility(View.VISIBLE);
            root.findViewById(R.id.xiaomiTV).setVisibility(View.VISIBLE);

        } else {
            root.findViewById(R.id.xiaomi).setVisibility(View.GONE);
            root.findViewById(R.id.xiaomiTV).setVisibility(View.GONE);
        }
    }

    public PopupLogin addDismissListener(OnDismissListener onDismissListener){
        dismissListeners.add(onDismissListener);
        return this;
    }

    /**
     * Overridden to append rather than replace, so repeated calls add up and all of them fire on
     * dismiss.
     */
    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        dismissListeners.add(onDismissListener);
    }

    /**
     * Runs from the throttled login button. The outcome comes back through showLogining,
     * showLoginError, showLoginSuccess or showBind below.
     */
    void doLogin() {
        // In auto mode, offered only for a stored login type above 0, the typed account and
        // password are ignored. Otherwise the account is trimmed but the password is sent as
        // typed, spaces included.
        if(autoLoginBean.isAuto() && autoLoginBean.getLoginType() > 0){
            presenter.autoLogn();
        }else {
            String account = usernameEditText.getText().toString().trim();
            String password = passwordEditText.getText().toString();
            presenter.localLogin(account, password);

        }

    }

    /**
     * Assigned in the constructor before any read. doLogin, setAuto and the auto_text case all use
     * this one instance.
     */
    private AutoLoginBean autoLoginBean;
    /**
     * Changes the button label, fills in the account for types 6 and 7 when enabling, syncs the
     * image's selected state, and saves, so the next popup starts in the same mode.
     */
    private void setAuto(boolean isAuto) {
        if(isAuto){
            loginBt.setText("自动登录");
            if(autoLoginBean.getLoginType()==6 || autoLoginBean.getLoginType()==7){
                usernameEditText.setText(autoLoginBean.getAccount());
            }
        }else {
            loginBt.setText("登录");
        }
        autoImg.setSelected(isAuto);
        autoLoginBean.setAuto(isAuto);
        autoLoginBean.save();
    }

    /**
     * This field initializer runs before the constructor body, so the listener already exists when
     * the constructor hands it to the views.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.auto_text:
                    // The new state is the opposite of the image's current selection. setAuto then
                    // applies it and saves it.
                    boolean isAuto = !autoImg.isSelected();
                    autoLoginBean.setAuto(isAuto);
                    autoImg.setSelected(isAuto);
                    setAuto(isAuto);
                    break;
                case R.id.forget:
                    BaseActivity.openActivity(mContext, ForgetActiviity.class, null);
                    break;

                case R.id.reg:
                    BaseActivity.openActivity(mContext, RegActiviity.class, null);
                    break;

                // Taps on the form body and on the progress overlay are swallowed here, so they
                // don't fall through to the dismissing default case.
                case R.id.login_all:
                    break;

                case R.id.progress:
                    break;

                // Only the root view, the area around the form, reaches this case.
                default:
                    dismiss();
                    break;
            }

        }
    };

    @Override
    public void showBaseLoading() {
        // Uses the global loading indicator, not this popup's own progress overlay.
        UGIndicatorManager.showLoading(mContext);
    }

    @Override
    public void showBaseContent() {

    }

    @Override
    public void showBaseEmpty() {

    }

    /**
     * Closes the popup, refreshes messages, shows a success tip, then offers a dialog whose
     * confirm button opens the phone-binding screen; the other button only declines.
     */
    @Override
    public void showBind() {
        dismiss();
        MessageService.refreshMessage();
        UGIndicatorManager.showSuccess("登录成功!");
        UGIndicatorManager.showTips(mContext, "登录成功!!\n为了您的账号安全及获得更好的服务,请绑定手机", "提示","绑定手机", aVoid ->{
            BaseActivity.openActivity(mContext, BindPhoneActiviity.class,null);
        } , "下次再说");
    }

    @Override
    public void showErrorMsg(String message) {
        UGIndicatorManager.showError(message);
    }

    @Override
    public void showLogining() {
        // Blocks new logins while a request runs; showLoginError re-enables the button and hides
        // the overlay.
        loginBt.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoginSuccess() {
        UGIndicatorManager.showSuccess("登录成功!");
        // dismiss runs the dismiss handler, which detaches the presenter and notifies listeners,
        // before the crowd status check is made with the activity.
        dismiss();
        CrowdUtil.getCrowdStatusChange(mContext);
    }

    @Override
    public void showLoginError() {
        loginBt.setClickable(true);
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void closePage() {
        dismiss();
    }

}
