package com.torvolio.app02.data.callbak;

/**
 * What a screen hears about a download (see UGDownloadCallBack). Every step has an empty default,
 * so a listener overrides only the ones it needs. Calls arrive on the main thread.
 */
public abstract class UGDownloadOuterCallBack<T> {

    public void onStart() {
    }

    /**
     * count is the total size in bytes, current the bytes received so far.
     */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
