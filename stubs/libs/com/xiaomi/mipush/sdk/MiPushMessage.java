// Stand-in for the Xiaomi push SDK's message type (com.xiaomi.mipush.sdk.MiPushMessage).
// A pushed message; no push service runs here, so none is ever made.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
}
