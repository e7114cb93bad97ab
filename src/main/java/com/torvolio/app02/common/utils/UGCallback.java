package com.torvolio.app02.common.utils;

/**
 * A one-method callback carrying a result of type T.
 */
public interface UGCallback<T> {
    void callback(T t);
}
