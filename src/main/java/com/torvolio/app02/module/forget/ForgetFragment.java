/*
 * Runs the first step of password recovery. It checks the typed account, sends a code by SMS for a
 * phone number or by email for an address, and then moves the activity to step 1. ForgetPresenter
 * makes the request and calls sendSuccess back, and accountType carries the chosen channel into
 * that step's arguments. The screen also has a button that dials customer service and a clear icon
 * for the account field.
 */
package com.torvolio.app02.module.forget;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.common.customView.UGImageTextWatcher;
import com.torvolio.app02.common.utils.UGIndicatorManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetFragment extends BaseFragment implements View.OnClickListener {

    private ForgetPresenter mPresenter;
    private EditText usernameEditText;
    private int accountType=2;//1邮2手机
    private ImageView accountClear;

    public ForgetFragment(){
        mPageName="忘记密码.第一步";
    }

    @Override
    protected int initLyaout() {
        return R.layout.page_forget;
    }

    protected void initView() {
        mPresenter = new ForgetPresenter();
        mPresenter.attachView(this);

        usernameEditText = rootView.findViewById(R.id.edit_account);
        accountClear = rootView.findViewById(R.id.img_account_clear);
        rootView.findViewById(R.id.custom_service).setOnClickListener(this);
        rootView.findViewById(R.id.btn_next).setOnClickListener(this);
        accountClear.setOnClickListener(this);
        usernameEditText.addTextChangedListener(new UGImageTextWatcher(accountClear));
    }

    private void next(){
        // The input is trimmed, so an account made only of spaces is rejected as empty.
        String account = usernameEditText.getText().toString().trim();
        if(account.length()==0){
            UGIndicatorManager.showError("请输入手机号或邮箱");
            return;
        }
        // Phone is tried first: a 1, a digit from 3 to 9, then 9 digits, so 11 digits in all,
        // e.g. 13812345678.
        Pattern pattern = Pattern.compile("^1[3-9]\\d{9}$", Pattern.CASE_INSENSITIVE);
        Matcher matcherPhone = pattern.matcher(account);
        if(matcherPhone.matches()){
            accountType=2;
        }else {
            pattern = Pattern.compile("(\\w)+@(\\w+\\.)+\\w+", Pattern.CASE_INSENSITIVE);
            Matcher matcherEmail = pattern.matcher(account);
            if(!matcherEmail.matches()){
                UGIndicatorManager.showError("请输入正确的手机号或邮箱格式");
                return;
            }else {
                accountType=1;
            }
        }
        // accountType is kept in a field because sendSuccess reads it later to pass the channel
        // on.
        if(accountType==2){
            mPresenter.sendSMSCode(account);
        }else {
            mPresenter.sendEmailCode(account);
        }

    }


    /**
     * Called by the presenter after a code is sent. The account and channel go to step 1 of
     * ForgetActiviity.
     */
    public void sendSuccess(String account) {
        Bundle bundle=new Bundle();
        bundle.putInt("accountType",accountType);
        bundle.putString("account",account);
        ((ForgetActiviity)getActivity()).selectStep(1,bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached once the view is destroyed.
        mPresenter.detachView();
    }

    @Override
    protected void startEmptyReresh(PtrClassicFrameLayout refreshView) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_service:
                Intent intent = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call.
                intent.setAction("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:400-000-0000"));
                startActivity(intent);
                break;
            case R.id.btn_next://下一步  看收到的邮件或消息发送短信
                next();
                break;
            case R.id.img_account_clear:
                usernameEditText.setText("");
                break;
        }
    }
}
