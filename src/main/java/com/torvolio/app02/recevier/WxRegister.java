/*
 * On any broadcast it receives, creates a WeChat API object for that context and registers the app
 * under the fixed app id string.
 */
package com.torvolio.app02.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 注册接收者
 */
public class WxRegister extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        String appId = "YOUR_WECHAT_APP_ID";
        api.registerApp(appId);
    }
}
