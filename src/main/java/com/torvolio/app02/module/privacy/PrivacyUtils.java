package com.torvolio.app02.module.privacy;

import android.app.Activity;

import com.torvolio.app02.common.utils.PreferencesUtils;

/**
 * 隐私密码: the stored password and whether this run has been verified against it.
 */
public class PrivacyUtils {
    private static final String PREF_PRIVACY_PASSWORD = "pref_privacy_password";
    private static PrivacyUtils instance;
    private boolean privacyVerifySuccess;

    public static synchronized PrivacyUtils getInstance() {
        if (instance == null) {
            instance = new PrivacyUtils();
        }
        return instance;
    }

    public boolean isPrivacy() {
        return !getPrivacyPassword().isEmpty();
    }

    public String getPrivacyPassword() {
        return PreferencesUtils.getString(PREF_PRIVACY_PASSWORD, "");
    }

    public void setPrivacy(String password) {
        PreferencesUtils.putString(PREF_PRIVACY_PASSWORD, password);
        privacyVerifySuccess = true;
    }

    public void setNotPrivacy() {
        PreferencesUtils.putString(PREF_PRIVACY_PASSWORD, "");
        privacyVerifySuccess = false;
    }

    public void startSetPrivacy(Activity activity) {
        SetPasswordActivity.start(activity, 0);
    }

    /**
     * Opens the password screen when a privacy password is set. Returns whether it did.
     */
    public boolean startVerifyPrivacy(Activity activity, int requestCode) {
        if (!isPrivacy()) {
            return false;
        }
        InputPasswordActivity.start(activity, requestCode);
        return true;
    }

    public void privacyVerify(boolean success) {
        privacyVerifySuccess = success;
    }

    public boolean isPrivacyVerifySuccess() {
        return privacyVerifySuccess;
    }

    /**
     * True while a privacy password is set and this run has not been verified against it.
     */
    public boolean needShowAuthUi() {
        return isPrivacy() && !privacyVerifySuccess;
    }
}
