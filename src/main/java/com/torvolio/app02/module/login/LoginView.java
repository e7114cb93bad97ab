/*
 * Callbacks LoginPresenter uses to drive the login screen's progress, success, bind prompt, error
 * and close.
 */
package com.torvolio.app02.module.login;

import com.torvolio.app02.base.mvp.BaseContract;

public interface LoginView extends BaseContract.BaseMvpView {
    void showLogining();

    void showLoginSuccess();

    void showBind();

    void showLoginError();

    void closePage();
}
