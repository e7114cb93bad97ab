package com.torvolio.app02.common.utils;

import android.widget.Toast;

import com.torvolio.app02.application.UGirlApplication;

/**
 * Short plain toasts on the application context.
 */
public class ToastUtil {

    public static void show(String message) {
        Toast.makeText(UGirlApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
