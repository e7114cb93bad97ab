package com.torvolio.app02.base.mvp;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Holds the requests and bus subscriptions of one owner so that clear() ends them all together.
 * After clear() it can be used again.
 */
public class RxManager {
    private final RxBus mRxBus = RxBus.$();
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final List<Object[]> mObservables = new ArrayList<>();

    /**
     * Listens to bus events of eventName; the action runs on the main thread.
     */
    public <T> void on(String eventName, Consumer<T> action) {
        Observable<T> observable = mRxBus.register(eventName);
        synchronized (mObservables) {
            mObservables.add(new Object[]{eventName, observable});
        }
        mCompositeDisposable.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, Throwable::printStackTrace));
    }

    public void add(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    public void post(Object tag, Object content) {
        mRxBus.post(tag, content);
    }

    public void clear() {
        mCompositeDisposable.clear();
        synchronized (mObservables) {
            for (Object[] entry : mObservables) {
                mRxBus.unregister(entry[0], (Observable<?>) entry[1]);
            }
            mObservables.clear();
        }
    }
}
