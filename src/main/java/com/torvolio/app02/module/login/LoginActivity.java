/*
 * Login screen covering account/password login, third-party login buttons and an auto-login toggle
 * backed by a persisted AutoLoginBean. It implements LoginView, so LoginPresenter drives the
 * progress, success, bind-prompt and error states. Taps go through RxView throttles or a shared
 * no-double-click listener to the presenter or to other screens. The presenter is attached in
 * onCreate and detached in onDestroy. The bean loaded in initAutoLogin is shared by doLogin and
 * setAuto, and setAuto saves it on every toggle.
 */
package com.torvolio.app02.module.login;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.customView.TitleBarBuilder;
import com.torvolio.app02.common.utils.LocalResourceUtil;
import com.torvolio.app02.common.utils.NoDoubleClickListener;
import com.torvolio.app02.common.utils.ResUtils;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.view.ImageClick;
import com.torvolio.app02.data.bean.AutoLoginBean;
import com.torvolio.app02.module.bindphone.BindPhoneActiviity;
import com.torvolio.app02.module.crowdfunding.CrowdUtil;
import com.torvolio.app02.module.forget.ForgetActiviity;
import com.torvolio.app02.module.reg.RegActiviity;
import com.torvolio.app02.service.MessageService;
import com.wbtech.ums.DeviceInfo;

import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity implements LoginView {
	private Button loginBt;
	private EditText usernameEditText;
	private EditText passwordEditText;


	private LoginPresenter presenter;
	private RelativeLayout progressBar;
	private LinearLayout autoLoginLL;
	private ImageClick autoImg;

	private AutoLoginBean autoLoginBean;
	private TextView autoText;

	private LinearLayout thirdParty_ll;





	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already in place while the base class's
		// onCreate runs.
		mPageName = "主界面.登录";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_login);
		setTopBar();
		presenter = new LoginPresenter();
		// The presenter must exist before initView wires clicks to it.
		presenter.attachView(this);
		initView();
	}

	private void initView() {
		findViewById(R.id.main).setBackgroundDrawable(ResUtils.getScaledDrawable(getResources(), R.drawable.login_bg));
		usernameEditText = findViewById(R.id.edit_account);
		passwordEditText = findViewById(R.id.edit_password);
		loginBt = findViewById(R.id.btn_login);
		autoLoginLL = getViewById(R.id.autologin);
		autoImg = getViewById(R.id.autologin_img);
		autoText = getViewById(R.id.auto_text);
		autoText.setOnClickListener(noDoubleClickListener);
		thirdParty_ll = getViewById(R.id.thirdParty_ll);
		progressBar = findViewById(R.id.progress);
		// When this flag is set, the whole third-party row is hidden and the Xiaomi check below is
		// skipped.
		if (!UGirlApplication.isScokpuppet2) {
			thirdParty_ll.setVisibility(View.VISIBLE);
		} else {
			thirdParty_ll.setVisibility(View.GONE);
		}

		// throttleFirst passes the first tap and drops the rest for 2 seconds. For example, taps
		// at 0 s, 1.5 s and 2.2 s trigger login at 0 s and 2.2 s only.
		RxView.clicks(loginBt)
				.throttleFirst(2, TimeUnit.SECONDS)
				.subscribe(o -> doLogin());


		// Third-party buttons use a longer 5-second window, because each one starts an external
		// sign-in flow.
		RxView.clicks(findViewById(R.id.qq))
				.throttleFirst(5, TimeUnit.SECONDS)
				.subscribe(o -> {
					presenter.qqLogin(this);
				});

		RxView.clicks(findViewById(R.id.weixin))
				.throttleFirst(5, TimeUnit.SECONDS)
				.subscribe(o -> {
					presenter.weChatLogin();
				});
		RxView.clicks(findViewById(R.id.weibo))
				.throttleFirst(5, TimeUnit.SECONDS)
				.subscribe(o -> {
					presenter.sinaLogin(this);
				});

		RxView.clicks(findViewById(R.id.xiaomi))
				.throttleFirst(5, TimeUnit.SECONDS)
				.subscribe(o -> {
					presenter.xiaomiLogin(this);
				});
		findViewById(R.id.forget).setOnClickListener(noDoubleClickListener);
		findViewById(R.id.reg).setOnClickListener(noDoubleClickListener);
		// Giving the progress overlay a listener makes it clickable, so while it is visible it
		// swallows taps meant for the form. The shared listener has no case for its id, so nothing
		// else happens.
		progressBar.setOnClickListener(noDoubleClickListener);
		initAutoLogin();
		// Pan mode moves the window so the focused field stays visible above the keyboard, instead
		// of resizing the layout.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		if (!UGirlApplication.isScokpuppet2) {
			initXiaoMiLogin();
		}
	}

	/**
	 * 判断是否小米登录
	 */
	private void initXiaoMiLogin() {
		// The Xiaomi button and its label are shown if the agent code is exactly "xiaomi" or the
		// device name contains "xiaomi" in any letter case.
		if (SystemUtil.getAgentCode().equals("xiaomi") || DeviceInfo.getDeviceName().toLowerCase().contains("xiaomi")) {
			findViewById(R.id.xiaomi).setVisibility(View.VISIBLE);
			findViewById(R.id.xiaomiTV).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.xiaomi).setVisibility(View.GONE);
			findViewById(R.id.xiaomiTV).setVisibility(View.GONE);
		}
	}

	/**
	 * A loginType above 0 means a previous login was recorded. Types 6 and 7 also prefill the
	 * account field. Account/password logins save type 0 in the presenter, so after one of those
	 * this row is hidden.
	 */
	private void initAutoLogin() {

		autoLoginBean = AutoLoginBean.load();
		if (autoLoginBean.getLoginType() > 0) {
			if (autoLoginBean.getLoginType() == 6 || autoLoginBean.getLoginType() == 7) {
				usernameEditText.setText(autoLoginBean.getAccount());
			}
			if (autoLoginBean.isAuto()) {
				setAuto(true);
			}
			if (autoLoginBean.getLoginType() > 0) {
				autoText.setText("您上次使用的" + autoLoginBean.getLoginTypeName() + "登录,是否自动登录");
			}
			// The image reports its new selected state, and setAuto applies and persists it.
			autoImg.setOnClickCallback(new UGCallback<Boolean>() {

				@Override
				public void callback(Boolean t) {
					setAuto(t);
				}
			});
		} else {
			autoLoginLL.setVisibility(View.GONE);
		}
	}


	/**
	 * If auto-login is on and a login type is stored, the saved login is replayed. Otherwise the
	 * fields are read: the username is trimmed, but the password is sent exactly as typed.
	 */
	private void doLogin() {
		if (autoLoginBean.isAuto() && autoLoginBean.getLoginType() > 0) {
			presenter.autoLogn();
		} else {
			//用户本地登录
			String username = usernameEditText.getText().toString().trim();
			String pwd = passwordEditText.getText().toString();
			presenter.localLogin(username, pwd);
		}
	}

	@Override
	public void showLogining() {
		// The button stays disabled until showLoginError re-enables it; success finishes the
		// screen instead.
		loginBt.setClickable(false);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void showLoginSuccess() {
		MessageService.refreshMessage();
		UGIndicatorManager.showSuccess("登录成功!");
		progressBar.setVisibility(View.GONE);
		// finish() does not return early, so CrowdUtil still runs with this activity as its
		// context.
		finish();
		CrowdUtil.getCrowdStatusChange(this);
	}


	@Override
	public void showBind() {
		MessageService.refreshMessage();
		UGIndicatorManager.showSuccess("登录成功!");
		// Both dialog buttons close the login screen. "Bind phone" first opens the binding screen.
		UGIndicatorManager.showTips(getActivity(), "登录成功!!\n为了您的账号安全及获得更好的服务,请绑定手机", "提示", "绑定手机", o -> {
			BaseActivity.openActivity(LoginActivity.this.getActivity(), BindPhoneActiviity.class, null);
			finish();
		}, "下次再说", o -> finish());
	}

	@Override
	public void showLoginError() {
		loginBt.setClickable(true);
		progressBar.setVisibility(View.GONE);
	}

	//关闭界面
	@Override
	public void closePage() {
		finish();
	}

	/**
	 * One listener shared by several views, dispatching on view id. Ids without a case are
	 * ignored.
	 */
	private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
		@Override
		public void onNoDoubleClick(View v) {
			switch (v.getId()) {
				case R.id.forget:
					openActivity(ForgetActiviity.class);
					break;
				case R.id.reg:
					openActivity(RegActiviity.class);
					break;
				case R.id.auto_text:
					// The new state is the opposite of the image's current selection, so each tap
					// on the text toggles auto-login.
					boolean b = !autoImg.isSelected();
					autoImg.setSelected(b);
					setAuto(b);
					break;
				case R.id.img_account_clear:
					usernameEditText.setText("");
					break;
			}
		}
	};

	/**
	 * Changes the button label and, for types 6 and 7, restores the saved account. It saves the
	 * bean immediately, so the choice carries over to the next visit.
	 */
	private void setAuto(boolean b) {
		if (b) {
			loginBt.setText(LocalResourceUtil.getLocalResource(R.string.login_auto));
			if (autoLoginBean.getLoginType() == 6 || autoLoginBean.getLoginType() == 7) {
				usernameEditText.setText(autoLoginBean.getAccount());
			}
		} else {
			loginBt.setText(LocalResourceUtil.getLocalResource(R.string.login1));
		}
		autoImg.setSelected(b);
		autoLoginBean.setAuto(b);
		autoLoginBean.save();
	}

	@Override
	protected void setTopBar() {
		new TitleBarBuilder(this)
				.setTitleText("登录")
				.setLeftImage(R.drawable.back_white)
				.setTitleBgRes(R.color.full_transparent)
				.setTitleColor(Color.WHITE)
				.setLeftOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).build();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the presenter so its event handlers stop calling back into a destroyed screen.
		presenter.detachView();
	}

	/**
	 * Returns the activity itself, for use inside lambdas and anonymous classes where "this" would
	 * mean the listener.
	 */
	private Activity getActivity() {
		return this;
	}

}
