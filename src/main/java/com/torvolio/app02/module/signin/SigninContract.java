package com.torvolio.app02.module.signin;

import com.torvolio.app02.data.bean.SigninBean;

/**
 * 签到: what SigninPresenter asks of its page, and what the page asks of the presenter.
 */
public interface SigninContract {

    interface View {
        void showBaseContent();

        void refreshComplete();

        void showData(SigninBean data);

        void signinSuccess();

        void showErrorMsg(String msg);

        void signinError(String msg);
    }

    interface Presenter {
        void getSerializeLoginPrise();

        void signin();
    }
}
