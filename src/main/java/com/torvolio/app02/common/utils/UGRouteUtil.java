package com.torvolio.app02.common.utils;

/**
 * ARouter paths of the screens opened by route.
 */
public class UGRouteUtil {

    /**
     * 绑定手机
     */
    public static final String BINDING_PHONE = "/bindphone/BindPhoneActivity";
}
