/*
 * Gathers device, app and network details, converts screen units, opens system screens for
 * permissions, app install, camera and gallery, and keeps first-run and authorization flags in
 * preferences. Package manager queries and component changes share packageManagerLock, so they run
 * one at a time. The channel code and user agent string are computed once and kept in static
 * fields. Most readers catch failures and return an empty string, 0 or false instead of throwing.
 * getUserAgent and isAuthorization build on getAgentCode and getAppVersion, so channel and version
 * shape both the request header and the stored authorization key.
 */
package com.torvolio.app02.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.meituan.android.walle.WalleChannelReader;
import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.module.privacy.PrivacyUtils;
import com.torvolio.app02.recevier.XiaoMiPushMessageReceiver;
import com.wbtech.ums.DeviceInfo;
import com.xiaomi.mipush.sdk.MessageHandleService;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.PushMessageHandler;
import com.xiaomi.push.service.XMJobService;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;
import com.xiaomi.push.service.receivers.PingReceiver;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

public class SystemUtil {
	/**
	 * Cached user agent string, built on the first getUserAgent call and reused while it is
	 * non-empty.
	 */
	private static String agent;
	/**
	 * Channel code cached by getAgentCode; it stays empty until the channel reader returns a
	 * non-empty value.
	 */
	private static String agentCode;
	/**
	 * Colors getRandomColor picks from; the array is also the lock object for getAgentCode.
	 */
	private static final String[] bgColors = {"#bae6f0", "#edd5ff", "#ffecd5"};

	public static String getEquipmentCode() {
		// A missing or empty preference gives an empty string, never null.
		String strEquipCode = PreferencesUtils.getString(UGirlApplication.getInstance(), "pref_equipment_code");
		if (!TextUtils.isEmpty(strEquipCode)) {
			return strEquipCode;
		}

		return "";
	}

	public static synchronized int getAppVersionCode() {
		PackageInfo packageInfo = getAppPackageInfo();

		// Returns 0 when the package lookup failed.
		return packageInfo != null ? packageInfo.versionCode : 0;
	}

	/**
	 * Shared by getAppPackageInfo, checkPermissions and enableComponents so their package manager
	 * calls do not overlap.
	 */
	private static Object packageManagerLock=new Object();
	public static PackageInfo getAppPackageInfo() {
		PackageInfo packageInfo;
		synchronized(packageManagerLock) {
			try {
				// A package that is not installed throws, which is caught below and turned into a
				// null result.
				packageInfo = UGirlApplication.getInstance().getPackageManager().getPackageInfo("com.meinv.youyue", 0);
			} catch (Exception e) {
				packageInfo = null;
				e.printStackTrace();
			}
		}
		return packageInfo;
	}

	public static boolean checkPermissions(Context context, String permission) {
		try{
			synchronized(packageManagerLock) {
				PackageManager packageManager = context.getPackageManager();
				int result = packageManager.checkPermission(permission, context.getPackageName());
				// Any exception from the lookup makes the method return false.
				return (result == PackageManager.PERMISSION_GRANTED);
			}
		}catch(Exception ex){
		}
		return false;
	}

	public static String getAppVersion() {
		return "2.5.1";
	}

	public static String getAgentCode() {
		// Fast path without locking once a channel has been cached.
		if (!TextUtils.isEmpty(agentCode)) {
			return agentCode;
		} else {
			synchronized(bgColors){
				try{
					// Checked again inside the lock because another thread may have filled the
					// cache while this one waited.
					if (!TextUtils.isEmpty(agentCode)) {
						return agentCode;
					}
					// An empty result is left in the field, so the fallback name below is never
					// cached and the reader runs again on the next call.
					agentCode = WalleChannelReader.getChannel(UGirlApplication.getInstance().getApplicationContext());
					if (!TextUtils.isEmpty(agentCode)) {
						return agentCode;
					}
					else {
						return "mjyouyueyingyongbao";
					}
				}catch (Exception ex){
					return "mjyouyueyingyongbao";
				}
			}
		}
	}

	// 获得手机串码
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getMobileCode() {
		String strMobileCode = "";
		try {
			// Failures such as a missing phone permission are swallowed and yield an empty string.
			strMobileCode = getTelephonyManager().getDeviceId();
		} catch (Exception ignored) {
		}

		return !TextUtils.isEmpty(strMobileCode) ? strMobileCode : "";
	}

	// 获得手机类型
	public static String getMobileType() {
		return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
	}

	// 获得手机系统版本号
	public static String getSystem() {
		return android.os.Build.VERSION.RELEASE;
	}

	// 获得手机号
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getPhoneNum() {
		try {
			// A null number or any exception gives an empty string.
			return getTelephonyManager().getLine1Number() == null ? "" : getTelephonyManager().getLine1Number();
		} catch (Exception ignored) {
		}
		return "";
	}

	public static TelephonyManager getTelephonyManager() {
		return (TelephonyManager) UGirlApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
	}


	// 获得IP地址
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddress.nextElement();
					// Returns the first non-loopback address in the enumeration order of
					// interfaces and their addresses, which may be IPv4 or IPv6; with none found
					// or on error the result is empty.
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ignored) {
		}
		return "";
	}

	// 获得mac地址
	public static String getWifiMac() {
		try {
			String strWifiMac = ((WifiManager) UGirlApplication.getInstance().getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
			// A null address or any exception returns an empty string.
			return strWifiMac == null ? "" : strWifiMac;
		} catch (Exception ignored) {
		}
		return "";
	}

	// 根据手机分辨率从dp转成px
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
		// density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
		return (int) (dpValue * scale + 0.5f);
	}

	// 根据手机的分辨率从px(像素)的单位转成dp
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 28px at density 2.75 gives 10.18 + 0.5 = 10.68, truncated to
		// 10.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		// Fills outMetrics with the default display's size in pixels; getScreenHeight does the
		// same for the height.
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	public static boolean checkDownloadNeckWork(final Context context) {
		return checkDownloadNeckWork(context, null);
	}

	public static boolean checkDownloadNeckWork(final Context context,
												final UGCallback<Object> continueCallBack) {
		ConnectivityManager connectManager = (ConnectivityManager) UGirlApplication
				.getInstance().getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Since && binds tighter than ||, the download passes when Wi-Fi is connected or when the
		// download setting, true by default, allows other networks.
		if (networkInfo != null && networkInfo.isConnected()
				|| PreferencesUtils.getBoolean(context,
				"pref_setting_download", true)) {
			// The callback gets true when the download may start at once.
			if (continueCallBack != null)
				continueCallBack.callback(true);
			return true;
		} else {
			// Otherwise the user is asked; choosing continue passes false to the callback, so it
			// can tell a confirmed download from an immediate one, while the method itself returns
			// false without waiting for the answer.
			UGIndicatorManager.showTips(context, "您已设置为仅在wifi环境下下载,是否继续?", "提示", "继续", new UGCallback<Object>() {
				@Override
				public void callback(Object o) {
					if (continueCallBack != null)
						continueCallBack.callback(false);
				}
			}, "再看看");
		}
		return false;
	}

	public static boolean prefFirst(String pref) {
		// The first call for a key returns true and stores false, so every later call for that key
		// returns false.
		boolean isFirst = PreferencesUtils.getBoolean(pref, true);
		if (isFirst)
			PreferencesUtils.putBoolean(pref, false);
		return isFirst;
	}

	public static String getRandomColor(){
		Random r = new Random();
		// The bound equals the array length, so the index is always valid and each color is
		// equally likely.
		int rindex = r.nextInt(bgColors.length);
		return bgColors[rindex];
	}

	/**
	 * While the privacy screen still has to be shown, this always returns false. The stored flag
	 * is keyed by channel and version, e.g. "pref_isauthorization.torvolio.2.5.1", so a new channel
	 * or version starts out unauthorized. The channels listed below return true whatever the flag
	 * holds.
	 */
	public static boolean isAuthorization() {
		if (PrivacyUtils.getInstance().needShowAuthUi())
			return false;
		String authorizationKey = String.format("%s.%s.%s", "pref_isauthorization", SystemUtil.getAgentCode(), SystemUtil.getAppVersion());
		boolean isAuthorization = PreferencesUtils.getBoolean(UGirlApplication.getInstance(), authorizationKey, false);
		// 这些渠道无需授权
		if(SystemUtil.getAgentCode().equals("torvolio")||SystemUtil.getAgentCode().equals("ugirlsweb")||SystemUtil.getAgentCode().equals("wapugirls")){
			return true;

		}else{
			return isAuthorization;
		}
	}

	/**
	 * 跳转到权限设置界面
	 */
	public static void gotoPermissionActivity(Context context, String permissonName) {
		// Branches test substrings of the lower-cased manufacturer and model text; notification
		// requests on two branches, one whole branch and every unmatched device go to the app
		// details page, while the rest open a vendor settings component directly.
		String type = SystemUtil.getMobileType().toLowerCase();
		if(type.contains("meizu")){
			goToCommonAppSetting(context);
		}else if(type.contains("vivo")){
			if(permissonName.equals(context.getString(R.string.permission_notification))){
				goToCommonAppSetting(context);
			}else{
				Intent intent=new Intent();
				// NEW_TASK lets the activity start from a context that is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ComponentName componetName = new ComponentName(
						"com.iqoo.secure",
						"com.iqoo.secure.MainGuideActivity");
				intent.setComponent(componetName);
				context.startActivity(intent);
			}
		}else if(type.contains("huawei")){
			Intent intent=new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName componentName;
			// This branch opens a separate notification screen rather than falling back to the app
			// details page.
			if(permissonName.equals(context.getString(R.string.permission_notification))){
				 componentName=new ComponentName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
			}else {
				componentName =new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
			}
			intent.setComponent(componentName);
			context.startActivity(intent);
		}else if(type.contains("oppo")){
			if(permissonName.equals(context.getString(R.string.permission_notification))){
				goToCommonAppSetting(context);
			}else{
				Intent intent=new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ComponentName componetName = new ComponentName(
						"com.color.safecenter",
						"com.color.safecenter.permission.PermissionManagerActivity");
				intent.setComponent(componetName);
				context.startActivity(intent);
			}
		}else{
			goToCommonAppSetting(context);
		}
	}
	/**
	 * 跳转到设置界面
	 */
	private static void goToCommonAppSetting(Context mContext) {
		// The package: URI tells the app details screen which app to show.
		String packageName = "package:" + mContext.getPackageName();
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.parse(packageName);
		intent.setData(uri);
		mContext.startActivity(intent);
	}

	/**
	 * 通知是否被允许
	 * @param context 上下文
	 * @return 是否允许
	 */
	public static boolean isNotificationEnabled(Context context) {
		// Below KitKat there is no app-ops check, so notifications are taken as allowed.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			return true;
		}

		AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		ApplicationInfo appInfo = context.getApplicationInfo();
		String pkg = context.getApplicationContext().getPackageName();
		int uid = appInfo.uid;

		try {
			// checkOpNoThrow and OP_POST_NOTIFICATION are reached by reflection since they are not
			// in the public SDK; any reflective failure falls through to false.
			Class<?> appOpsClazz = Class.forName(AppOpsManager.class.getName());
			Method checkOpNoThrowMethod = appOpsClazz.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
			Field opPostNotificationValue = appOpsClazz.getDeclaredField("OP_POST_NOTIFICATION");
			// The field is static, so the argument passed to get is ignored.
			int value = (Integer) opPostNotificationValue.get(Integer.class);
			// Only MODE_ALLOWED counts as enabled; every other mode returns false.
			return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return false;

	}

	public static String getUserAgent() {
		if (TextUtils.isEmpty(agent)) {
			// Shape is channel/2.5.1(MANUFACTURER MODEL;Android RELEASE;resolution), built once
			// and then reused.
			agent = String.format("%s/%s(%s;Android %s;%s)",
					SystemUtil.getAgentCode(),
					SystemUtil.getAppVersion(), SystemUtil.getMobileType(),
					SystemUtil.getSystem(), DeviceInfo.getResolution());
		}
		return agent;
	}

	//获取小米推送regId
	public static  String getRegistrationID(){
		// The push client's registration id, or an empty string while none has been assigned.
		return MiPushClient.getRegId(UGirlApplication.getInstance())==null?"": MiPushClient.getRegId(UGirlApplication.getInstance());

	}

	public static String urlAddParam(String url, String param) {
		// Null or empty URLs give an empty string; otherwise the parameter joins with & when a
		// query already exists, so a?x=1 plus y=2 becomes a?x=1&y=2, and a plus y=2 becomes a?y=2.
		if (TextUtils.isEmpty(url)) return "";
		if (url.contains("?")) return url + "&" + param;
		return url + "?" + param;
	}

	public static String urlAddUser(String url) {
		// Appends the current session's user id as userId.
		return urlAddParam(url, "userId=" + UGirlApplication.getSession().getUserId());
	}

	/**
	 * Push SDK services and receivers that enableComponents switches back on.
	 */
	private static final Class[] KEEP_ENABLED_COMPONENT_CLASSES = {XMPushService.class, XMJobService.class, PushMessageHandler.class, MessageHandleService.class, NetworkStatusReceiver.class, PingReceiver.class, XiaoMiPushMessageReceiver.class};
	public static void enableComponents() {
		synchronized(packageManagerLock) {
			PackageManager packageManager = UGirlApplication.getInstance().getPackageManager();
			for (Class clz : KEEP_ENABLED_COMPONENT_CLASSES) {
				// Each component has its own try, so one failure does not stop the others.
				try {
					ComponentName appComponentName = new ComponentName(UGirlApplication.getInstance(), clz);
					// Only components explicitly set to disabled are changed; the default state is
					// left alone, and DONT_KILL_APP keeps the running process alive.
					if (packageManager.getComponentEnabledSetting(appComponentName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
						packageManager.setComponentEnabledSetting(appComponentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
					}
				} catch (Throwable th) {
				}
			}
		}
	}

	/**
	 * 隐藏 Keyboard
	 */
	public static void hideSoftInputFromWindow(Activity context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		View focus = context.getCurrentFocus();
		// Without a focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		if (focus == null) {
			return;
		}
		imm.hideSoftInputFromWindow(focus
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 检查是否 安装未知来源权限
	 */
	public static boolean hashInstallUnknownApkPermission(Context context) {
		// True when installs are already allowed or the install-packages permission is held.
		return checkCanInstallUnknownApk(context)
				|| AndPermission.hasPermission(context, "android.permission.REQUEST_INSTALL_PACKAGES");
	}


	/**
	 * 安装App
	 */
	public static void installApk(final Context context, final File file) {
		// When installs are allowed the installer opens at once; otherwise the permission is
		// requested and the install goes on only on success, with an error toast on refusal.
		if (checkCanInstallUnknownApk(context)) {
			installApkWithoutPermission(context, file);
		} else {
			AndPermission.with(context)
					.permission("android.permission.REQUEST_INSTALL_PACKAGES")
					.callback(new PermissionListener() {
						@Override
						public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
							installApkWithoutPermission(context, file);
						}

						@Override
						public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
							UGIndicatorManager.showError(R.string.no_permission_install);
						}
					})
					.start();
		}
	}


	/**
	 * 检查是否可以安装未知来源应用
	 */
	private static boolean checkCanInstallUnknownApk(Context context) {
		// Before Android O there is no per-app install permission, so this is always true there.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
	}


	/**
	 * 直接安装APk(不需要权限)
	 */
	private static void installApkWithoutPermission(Context context, File file) {
		Intent intentInstall = new Intent(Intent.ACTION_VIEW);
		intentInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// From Android N a file URI cannot be handed to another app, so a FileProvider content URI
		// with a read grant is used; its authority must match a provider declared for this
		// package.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri contentUri = FileProvider.getUriForFile(
					context,
					context.getPackageName() + ".update.fileProvider" ,
					file);
			intentInstall.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else {
			intentInstall.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		}
		context.startActivity(intentInstall);
	}

	/**
	 * 开启跳转Activity
	 */
	public static void goSystemInstallUnknownApk(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Opens the unknown-sources settings with request code 100; below O nothing happens.
			activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), 100);
		}
	}

	//打开相机
	public static void openCameraTakePhoto(Activity activity,File file,int REQ_CAPTURE){
		Intent intentTake = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imgUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			//7.0及以上通过FileProvider共享文件
			intentTake.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			imgUri = FileProvider.getUriForFile(
					activity,
					activity.getPackageName() + ".update.fileProvider",
					file);
		} else {
			imgUri = Uri.fromFile(file);
		}
		// The camera writes the photo into the given file rather than returning a thumbnail; the
		// result arrives in onActivityResult under REQ_CAPTURE.
		intentTake.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
		activity.startActivityForResult(intentTake, REQ_CAPTURE);
	}
	//相册选择图片
	public static void pickPhotoFromPhone(Activity activity,int REQ_PICK){
		Intent intentPik = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Wrapped in a chooser so the user picks the gallery app; the pick arrives under REQ_PICK.
		activity.startActivityForResult(Intent.createChooser(intentPik, activity.getString(R.string.please_select_pic)), REQ_PICK);
	}
}
