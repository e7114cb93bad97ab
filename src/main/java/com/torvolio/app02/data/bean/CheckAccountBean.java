/*
 * Reads AccountType from the account-check answer body, beside Status and Msg.
 */
package com.torvolio.app02.data.bean;

/**
 * 注册时检查账号: AccountType 1 不需要验证码, 2 已发送短信验证码
 */
public class CheckAccountBean extends BaseBean {

    private int AccountType;

    public int getAccountType() {
        return AccountType;
    }
}
