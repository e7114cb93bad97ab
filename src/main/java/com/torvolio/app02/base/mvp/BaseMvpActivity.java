/*
 * Ties an MVP presenter's lifetime to the activity: onCreate asks the subclass for a presenter
 * through initPresenter and attaches this activity as its view, and onDestroy detaches it again;
 * when initPresenter returns null, both steps are skipped.
 */
package com.torvolio.app02.base.mvp;

import android.app.Activity;
import android.os.Bundle;

import com.torvolio.app02.base.BaseActivity;

public abstract class BaseMvpActivity<T extends BasePresenter<V>, V extends BaseContract.BaseMvpView> extends BaseActivity implements BaseContract.BaseMvpView {
    protected final String TAG = getClass().getSimpleName();
    protected Activity mContext;

    public T mPresnter;

    //返回当前presenter
    public abstract T initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化操作
        mContext = this;
        mPresnter = initPresenter();
        if (mPresnter != null) {
            // The unchecked cast holds only if the concrete subclass implements V itself.
            mPresnter.attachView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresnter != null) {
            mPresnter.detachView();
        }
    }
}
