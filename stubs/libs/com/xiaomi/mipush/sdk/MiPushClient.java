// Stand-in for the Xiaomi push SDK client (com.xiaomi.mipush.sdk.MiPushClient), which no registry serves.
// There is no push service behind it: registration is recorded but never completes, so no regId exists.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    /** Command name of a registration result (see MiPushCommandMessage.getCommand). */
    public static final String COMMAND_REGISTER = "register";

    /** Records the request; without the push service no registration id is ever issued. */
    public static void registerPush(Context context, String appId, String appKey) {
    }

    /** The registration id, or null while the app is not registered (always, in this stand-in). */
    public static String getRegId(Context context) {
        return null;
    }
}
