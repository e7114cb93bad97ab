/*
 * Shows feedback to the user: a single loading dialog held in a static field, toasts through
 * UGToast and confirm dialogs through CustomDialog. showMsg closes any loading dialog before its
 * toast, so success and error messages replace a running spinner. Every showTips overload fills in
 * default title and button text and passes on to the seven-argument version.
 */
package com.torvolio.app02.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.common.utils.toastcompat.UGToast;
import com.torvolio.app02.common.view.CustomDialog;

public class UGIndicatorManager {
	/**
	 * One dialog reused while calls pass the same Context. It is rebuilt when the Context changes.
	 */
	private static Dialog progressDialog;


	public static void showLoading(Context context) {
		showLoading(context, "");
	}

	public static void dismissLoading() {
		if (progressDialog != null) {
			try {
				// Any exception on dismiss is swallowed, and the field keeps the dialog.
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 显示加载对话框
	 */
	public static void showLoading(Context context, String message) {
		if(context==null){
			return;
		}
		try {
			// An existing dialog is shown again rather than rebuilt when it was built with the
			// context passed here.
			if (progressDialog != null && ((ContextWrapper) progressDialog.getContext()).getBaseContext() == context) {
				// Dismissing before showing again makes the show listener fire, which restarts the
				// spinner animation.
				progressDialog.dismiss();
				progressDialog.show();
			} else {
				dismissLoading();
				progressDialog = new Dialog(context, R.style.loading_dialog);
				View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
				final ImageView img = v.findViewById(R.id.img);
				final Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
				progressDialog.setContentView(v);
				// The animation starts only once the dialog is actually shown.
				progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						img.startAnimation(animation);
					}
				});
				progressDialog.show();
			}
		} catch (Exception e) {

		}
	}

	public static void showSuccess(String message) {
		showMsg(message, true);
	}


	/**
	 * 显示错误信息
	 */
	public static void showError(String message) {
		showMsg(message, false);
	}

	public static void showError(@StringRes int message) {
		showError(UGirlApplication.getInstance().getString(message));
	}

	/**
	 * The context is not used; the message goes through showMsg, which uses the application
	 * context.
	 */
	public static void showSuccess(Context context, String message) {
		showSuccess(message);
	}

	public static void showError(Context context, String message) {
		showError(message);
	}

	public static void showTips(Context context, String message) {
		showTips(context, message, "提示", "确定", null);
	}

	public static void showTips(Context context, String message, String title, String okString, UGCallback<?> okCallBack) {
		showTips(context, message, title, okString, okCallBack, null, null);
	}

	public static void showTips(Context context, String message, UGCallback<?> okCallBack) {
		showTips(context, message, "提示", "确认", okCallBack, null, null);
	}

	public static void showTips(Context context, String message, String title, String okString, UGCallback<?> okCallBack, String cancel) {
		showTips(context, message, title, okString, okCallBack, cancel, null);
	}

	public static void showTips(Context context, String message, String title, String okString, UGCallback<?> okCallBack, String cancel, UGCallback<?> cancelCallback) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// A null okString leaves out the positive button, and a null cancel leaves out the
		// negative one.
		if (okString != null) {
			builder.setPositiveButton(okString, (dialog, which) -> {
				if (okCallBack != null) {
					okCallBack.callback(null);
				}
				dialog.dismiss();
			});
		}

		if (cancel != null) {
			builder.setNegativeButton(cancel, (dialog, which) -> {
				dialog.dismiss();
			});
		}

		try {
			CustomDialog mDialog = builder.create();
			// The dismiss listener fires on every close, including after the OK button, so in that
			// case cancelCallback runs after okCallBack too.
			mDialog.setOnDismissListener(dialog -> {
				if (cancelCallback != null) {
					cancelCallback.callback(null);
				}
			});
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showCriTips(String message) {
		// Same path as showSuccess.
		showMsg(message, true);
	}

	public static void showMsg(String message, boolean toastType) {
		dismissLoading();
		// Null or empty messages show nothing, though the loading dialog has already been closed.
		if (message != null && message.length() > 0) {
			Context context = UGirlApplication.getInstance();
			if (context == null) return;

			// 3000 is passed as the display time; the flag is true for success messages and false
			// for errors.
			UGToast toast = UGToast.makeText(context, message, 3000, toastType);
			toast.show();
		}
	}
}
