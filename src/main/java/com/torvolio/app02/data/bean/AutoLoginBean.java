package com.torvolio.app02.data.bean;

import com.google.gson.Gson;
import com.torvolio.app02.common.utils.PreferencesUtils;

import java.io.Serializable;

/**
 * The last login, kept so the login screens can offer to log in the same way again. loginType 0 is
 * a password login (never offered again), 6 and 7 replay the account and password, any other
 * value a third-party login with the fields below. Stored as JSON in pref "pref_auto_login".
 */
public class AutoLoginBean implements Serializable {
    private static final String PREF_AUTO_LOGIN = "pref_auto_login";

    private int loginType;
    private boolean auto;
    private String account;
    private String password;
    private String token;
    private String openId;
    private String unionId;
    private String nick;
    private String header;
    private String sex;

    /**
     * The stored bean, or an empty one (loginType 0) when none is stored.
     */
    public static AutoLoginBean load() {
        String json = PreferencesUtils.getString(PREF_AUTO_LOGIN);
        AutoLoginBean bean = null;
        if (json != null && !json.isEmpty()) {
            try {
                bean = new Gson().fromJson(json, AutoLoginBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean == null ? new AutoLoginBean() : bean;
    }

    public void save() {
        PreferencesUtils.putString(PREF_AUTO_LOGIN, new Gson().toJson(this));
    }

    /**
     * The name shown in "您上次使用的…登录".
     */
    public String getLoginTypeName() {
        switch (loginType) {
            case 1:
                return "QQ";
            case 2:
                return "微信";
            case 3:
                return "微博";
            case 4:
                return "小米";
            case 6:
                return "手机";
            case 7:
                return "邮箱";
            default:
                return "";
        }
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getNick() {
        return nick;
    }

    public String getHeader() {
        return header;
    }

    public String getSex() {
        return sex;
    }
}
