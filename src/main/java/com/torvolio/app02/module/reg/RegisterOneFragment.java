/*
 * First registration step. It collects a phone number and checks, in order, that the terms box is
 * ticked, that the field is not empty, and that the number has a valid format. It then shows a
 * loading indicator and asks RegisterOnePresenter to check the account. On success the presenter
 * calls checkAccountSuccess, which passes the account and its accountType to the host RegActiviity
 * for step 1. A link opens the terms page, whose URL comes from the interface address data.
 */
package com.torvolio.app02.module.reg;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.common.customView.UGImageTextWatcher;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.CheckAccountBean;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.module.main.WebViewActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册第一步
 */
public class RegisterOneFragment extends BaseFragment implements View.OnClickListener {

	private EditText usernameEditText;
	private ImageView accountClear;
	private CheckBox regCheckbox;
	private RegisterOnePresenter mPresenter;
	public RegisterOneFragment() {
		mPageName = "注册.第一步";
	}

	@Override
	protected int initLyaout() {
		return R.layout.page_register_one;
	}

	@Override
	protected void initView() {
		// Attached here and detached in onDestroy, so the presenter's callbacks target this
		// fragment only while it exists.
		mPresenter = new RegisterOnePresenter();
		mPresenter.attachView(this);
		usernameEditText = getViewById(R.id.edit_account);
		accountClear = getViewById(R.id.img_account_clear);
		regCheckbox = getViewById(R.id.reg_checkbox);
		getViewById(R.id.btn_next).setOnClickListener(this);
		accountClear.setOnClickListener(this);
		getViewById(R.id.disclaimer).setOnClickListener(this);
		usernameEditText.addTextChangedListener(new UGImageTextWatcher(accountClear));
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		mPresenter.detachView();
	}

	/**
	 * Left empty: this page has nothing to refresh.
	 */
	@Override
	protected void startEmptyReresh(PtrClassicFrameLayout ptrFrameLayout) {

    }

	private void next()  {
		if (!regCheckbox.isChecked()) {
			UGIndicatorManager.showError(getActivity(), "请同意《用户服务条款》");
			return;
		}
		String account = usernameEditText.getText().toString().trim();
		if (account.length() == 0) {
			UGIndicatorManager.showError(getActivity(), "请输入手机号");
			return;
		}
		// Requires a leading 1, a digit from 3 to 9, then 9 digits: 11 characters. For example,
		// 13812345678 passes.
		String regex = "^1[3-9]\\d{9}$";
		Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);//不区分大小写
		Matcher m = p.matcher(account);
		if (!m.matches()) {
			UGIndicatorManager.showError(getActivity(), "请输入正确的手机号");
			return;
		}

		// The loading indicator stays up until checkAccountSuccess dismisses it.
		UGIndicatorManager.showLoading(getActivity());
		mPresenter.checkAccount(account);

	}

	/**
	 * The account is read again from the text field, so the bundle carries whatever the field
	 * holds now. The host must be a RegActiviity, or the cast throws.
	 */
	public void checkAccountSuccess(CheckAccountBean bean){

		int accountType = bean.getAccountType();
		Bundle bundle = new Bundle();
		bundle.putString("account", usernameEditText.getText().toString().trim());
		bundle.putInt("accountType",accountType);
		((RegActiviity) getActivity()).selectStep(1, bundle);
		UGIndicatorManager.dismissLoading();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
            next();
            break;
		case R.id.img_account_clear:
			usernameEditText.setText("");
			break;
		case R.id.disclaimer:
			// The terms page opens only when SystemUtil.isAuthorization() is true. The URL is the
			// LAW entry of the outer links, and fetch errors are dropped silently.
			if (SystemUtil.isAuthorization()) {
				InterfaceAddressRepository
						.getInstance()
						.getInterfaceAddress()
						.map(itfAddr->itfAddr.getOuterLink().getLAW())
						.compose(RxUtil.io_main())
						.subscribe(url-> WebViewActivity.open(getActivity(), url, "用户服务条款"),throwable->{

						});
			}
			break;
		}
	}
}
