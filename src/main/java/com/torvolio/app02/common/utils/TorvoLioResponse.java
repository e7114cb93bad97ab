package com.torvolio.app02.common.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of a TorvoLioRequest call, delivered on the main thread. The loading indicator is
 * dismissed before either callback runs.
 */
public abstract class TorvoLioResponse {
    protected Context context;

    public TorvoLioResponse(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(JSONObject jsonObject) throws JSONException;

    /**
     * Shows msg as an error.
     */
    public void onError(String msg) {
        UGIndicatorManager.showError(context, msg);
    }

    public boolean isSuccess(JSONObject jsonObject) {
        return jsonObject != null && jsonObject.optInt("Status") == 1;
    }

    void success(JSONObject jsonObject) {
        UGIndicatorManager.dismissLoading();
        try {
            onSuccess(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            onError("上传失败");
        }
    }

    void failure(String msg) {
        UGIndicatorManager.dismissLoading();
        onError(msg);
    }
}
