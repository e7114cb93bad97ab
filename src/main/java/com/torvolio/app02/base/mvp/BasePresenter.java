package com.torvolio.app02.base.mvp;

/**
 * Base presenter. The view is held from attachView until detachView; detachView also disposes the
 * requests and bus subscriptions kept in mRxManager, so no callback reaches a closed view.
 */
public class BasePresenter<V> {
    public V mMvpView;
    protected RxManager mRxManager = new RxManager();

    public void attachView(V mvpView) {
        this.mMvpView = mvpView;
    }

    public void detachView() {
        mRxManager.clear();
        this.mMvpView = null;
    }
}
