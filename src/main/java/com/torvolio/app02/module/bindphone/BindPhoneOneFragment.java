/*
 * First step of binding a phone. It checks that the terms box is ticked and that the trimmed
 * number is non-empty and matches the pattern. It then sends an SMS code and, on success, asks the
 * host BindPhoneActiviity to show step 1 with the number in a bundle. The clear icon empties the
 * number field, and a text watcher links that icon to the field's content.
 */
package com.torvolio.app02.module.bindphone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.common.customView.UGImageTextWatcher;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.remote.repository.PublicRepository;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 类名称：BindPhoneOneFragment
 */
public class BindPhoneOneFragment extends BaseFragment implements View.OnClickListener {

    private EditText usernameEditText;
    private CheckBox regCheckbox;
    private ImageView accountClear;

    public BindPhoneOneFragment() {
        mPageName = "绑定手机.第一步";
    }

    @Override
    protected void initView() {
        usernameEditText = rootView.findViewById(R.id.edit_account);
        accountClear = rootView.findViewById(R.id.img_account_clear);
        regCheckbox = rootView.findViewById(R.id.reg_checkbox);

        rootView.findViewById(R.id.btn_next).setOnClickListener(this);
        accountClear.setOnClickListener(this);

        // The watcher is given the clear icon so it can react as the number changes.
        usernameEditText.addTextChangedListener(new UGImageTextWatcher(accountClear));
    }

    /**
     * Matches "1", a digit from 3 to 9, then 9 digits: 11 characters in all. For example,
     * "13812345678" passes.
     */
    private static final String REG_PHONE1 = "^1[3-9]\\d{9}$";

    private void next(){
        // Checks stop at the first failure, in this order: terms, empty input, then format. So an
        // unticked box is reported even when the number is also blank.
        if (!regCheckbox.isChecked()) {
            UGIndicatorManager.showError(getActivity(),"请同意《用户服务条款》");
            return;
        }

        // Trimming means input like " 13812345678 " is accepted as the 11-digit number.
        final String s = usernameEditText.getText().toString().trim();
        if (s.length()==0) {
            UGIndicatorManager.showError(getActivity(),"请输入手机号");
            return;
        }
        // CASE_INSENSITIVE has no effect, because the pattern holds only digits.
        Pattern compile = Pattern.compile(REG_PHONE1, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compile.matcher(s);
        if(!matcher.matches()){
            UGIndicatorManager.showError(getActivity(),"请输入正确的手机号");
            return;
        }
        PublicRepository.getInstance()
                .sendSMSCode(s)
                .subscribe(
                        baseBean -> {
                            //发送验证码成功
                            Bundle bundle = new Bundle();
                            // The same key that BindPhoneTwoFragment reads as ARGS_ACCOUNT.
                            bundle.putString("account", s);

                            BindPhoneActiviity act = (BindPhoneActiviity) getActivity();
                            // The activity may be gone by the time the reply arrives; a null host
                            // ends the handler without switching steps.
                            if (act == null) {
                                return;
                            }
                            act.selectStep(1, bundle);
                        },
                        throwable -> {
                            String message = ExceptionEngine.handleException(throwable).getMessage();
                            // Falls back to a fixed failure text when the handled exception
                            // carries no message.
                            UGIndicatorManager.showError(TextUtils.isEmpty(message)?"发送验证码失败":message);
                        }
                );
    }

    @Override
    protected void startEmptyReresh(PtrClassicFrameLayout frame) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                next();
                break;
            case R.id.img_account_clear:
                // Clearing the text also lets the watcher update the clear icon.
                usernameEditText.setText("");
                break;
        }
    }

    @Override
    protected int initLyaout() {
        return R.layout.page_bindphone_one;
    }

}
