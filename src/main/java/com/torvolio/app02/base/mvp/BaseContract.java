package com.torvolio.app02.base.mvp;

/**
 * Contracts shared by all MVP screens.
 */
public interface BaseContract {

    /**
     * What every presenter may ask of its view: the loading, content and empty states, and an
     * error message.
     */
    interface BaseMvpView {
        void showBaseLoading();

        void showBaseContent();

        void showBaseEmpty();

        void showErrorMsg(String msg);
    }
}
