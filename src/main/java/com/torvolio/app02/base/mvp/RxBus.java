package com.torvolio.app02.base.mvp;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus keyed by tag. Each register(tag) gets its own subject; post(tag, obj) delivers obj to
 * every subject registered under that tag, on the posting thread.
 */
public class RxBus {
    private static volatile RxBus instance;

    private final Map<Object, List<Subject<Object>>> subjects = new ConcurrentHashMap<>();

    private RxBus() {
    }

    public static RxBus $() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a stream of the objects posted under tag from now on.
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> register(Object tag) {
        List<Subject<Object>> list;
        Subject<Object> subject = PublishSubject.create().toSerialized();
        synchronized (subjects) {
            list = subjects.get(tag);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                subjects.put(tag, list);
            }
            list.add(subject);
        }
        return (Observable<T>) subject;
    }

    /**
     * Ends every stream registered under tag.
     */
    public void unregister(Object tag) {
        List<Subject<Object>> list;
        synchronized (subjects) {
            list = subjects.remove(tag);
        }
        if (list != null) {
            for (Subject<Object> subject : list) {
                subject.onComplete();
            }
        }
    }

    /**
     * Ends only the given stream registered under tag.
     */
    public void unregister(Object tag, Observable<?> observable) {
        List<Subject<Object>> list = subjects.get(tag);
        if (list == null) {
            return;
        }
        for (Subject<Object> subject : list) {
            if (subject == observable) {
                list.remove(subject);
                subject.onComplete();
            }
        }
        synchronized (subjects) {
            if (list.isEmpty()) {
                subjects.remove(tag, list);
            }
        }
    }

    public void post(Object tag, Object content) {
        List<Subject<Object>> list = subjects.get(tag);
        if (list == null) {
            return;
        }
        for (Subject<Object> subject : list) {
            subject.onNext(content);
        }
    }
}
