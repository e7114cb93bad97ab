/*
 * Shows a full-screen dimmed popup that offers an app update, downloads the package and hands it
 * to the system installer. doCheckUpdate fetches the server version, compares it with the
 * installed one through needUpdateToVersion, and shows one shared instance filled by setData. The
 * positive button checks install permission, then download swaps the buttons for a progress bar
 * and reports through ajaxCallBack, which installs on success or offers a retry on failure. When
 * the server flags the update as key, the cancel button is hidden and dismiss does nothing, so the
 * popup stays open. setData must run before download because it sets updateUrl.
 */
package com.torvolio.app02.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.AppManager;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGDownloadCallBack;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.utils.TorvoLioRequest;
import com.torvolio.app02.data.bean.GetVersionBean;
import com.torvolio.app02.data.callbak.UGDownloadOuterCallBack;
import com.torvolio.app02.data.remote.repository.PublicRepository;

import java.io.File;
import java.util.Map;

public class PopupUpdate extends PopupWindow implements View.OnClickListener {

    /**
     * Activity the popup was built with; doCheckUpdate compares it with the calling activity to
     * decide whether the shared instance can be reused.
     */
    Context   context;
    private   View view;
    private   ProgressBar progressWheel;
    private   TextView text;

    public PopupUpdate(Context context){
        super(context);
        this.context=context;
        view= LayoutInflater.from(context).inflate(R.layout.popup_update,null);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimFade);
        // Covers the whole window over a semi-transparent black background; being focusable, a
        // back press goes through the overridden dismiss.
        setBackgroundDrawable(new ColorDrawable(0XB0000000));
        progressWheel = view.findViewById(R.id.progress);
        text = view.findViewById(R.id.text);
        title = view.findViewById(R.id.title);
        msg = view.findViewById(R.id.message);
        // Lets long update notes scroll inside the message view.
        msg.setMovementMethod(new ScrollingMovementMethod());
        btLL = view.findViewById(R.id.bt_ll);
        loaddingLL = view.findViewById(R.id.loadding_ll);
        negativeButton = view.findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(this);
        view.findViewById(R.id.positiveButton).setOnClickListener(this);
        view.findViewById(R.id.main).setOnClickListener(this);
        // Taps on the panel area reach the main case and are ignored, while taps elsewhere on the
        // root view fall to the default case.
        view.setOnClickListener(this);

    }

    private   LinearLayout btLL;
    private   LinearLayout loaddingLL;
    private   View  negativeButton;

    /**
     * Percentage by integer division, so count must be non-zero; current 512 of count 2048 gives
     * 25 and the text "loading 25 %".
     */
    final void updateProgress(long current, long count) {
        long progress = current* 100 / count;
        progressWheel.setProgress((int) progress);
        text.setText("loading "+progress+" %" );
    }
    /**
     * Shared popup used by doCheckUpdate; cleared in dismiss so a later check builds a fresh one.
     */
    private static PopupUpdate instance;
    private TextView title;
    private  TextView msg;
    private GetVersionBean.UpdateInfoBean updateInfo;

    /**
     * The title is the app name with the version appended directly, and the description is
     * rendered as HTML markup.
     */
    public void setData(GetVersionBean.UpdateInfoBean updateInfo) {
        this.updateInfo=updateInfo;
        String version = updateInfo.getSVersion();
        String achieveUrl= updateInfo.getSPackageUriAndroid();
        String desp = updateInfo.getSDesp();
        title.setText(context.getResources().getString(R.string.app_name) + version);
        msg.setText(Html.fromHtml(desp));
        updateUrl =achieveUrl;
        if(isForceUpdate()){
            negativeButton.setVisibility(View.GONE);
        }else {
            negativeButton.setVisibility(View.VISIBLE);
        }
    }

    private String updateUrl;

    public void download() {

        btLL.setVisibility(View.GONE);
        loaddingLL.setVisibility(View.VISIBLE);
        UGirlApplication application = UGirlApplication.getInstance();
        File baseDir = application.getBaseDir();
        File _file = new File(baseDir, "torvolio_update.apk");
        // Running downloads are kept in the session map keyed by absolute file path; if this file
        // is already downloading, only its listener is switched to this popup, so no second
        // download starts.
        Map<String, UGDownloadCallBack> downloading = UGirlApplication.getSession().downloading;
        if (downloading.containsKey(_file.getAbsolutePath())) {
            downloading.get(_file.getAbsolutePath()).setCallBack(ajaxCallBack);

        } else {
            UGDownloadCallBack callBack = new UGDownloadCallBack(updateUrl, _file);
            callBack.setCallBack(ajaxCallBack);
            // Removes a leftover package so the new download writes to an empty path.
            if (_file.exists()) {
                _file.delete();
            }
            TorvoLioRequest.dowload(updateUrl, callBack);
        }


    }


    private UGDownloadOuterCallBack ajaxCallBack = new UGDownloadOuterCallBack<File>() {

        @Override public void onLoading(long count, long current) {
            updateProgress(current,count);
        }

        @Override public void onSuccess(File file) {
            // For a forced update this dismiss does nothing, so the popup stays visible while the
            // installer opens.
            dismiss();
            if (!file.exists()) {
                // A reported success with no file on disk is treated as a failure with no
                // throwable.
                onFailure(null, 0, "");
                return;
            }
            SystemUtil.installApk(context, file);

        }

        @Override public void onFailure(Throwable throwable, int errorNo, String strMsg) {
            // Retry calls download again with the same URL; cancel closes the popup unless the
            // update is forced.
            UGIndicatorManager.showTips(context, "下载失败,是否重新下载?", "错误", "重新下载", new UGCallback<String>() {

                @Override public void callback(String el) {
                    download();
                }
            }, "取消", el -> dismiss());
        }

    };

    /**
     * With isSilent set, the loading indicator and the "already latest" tip are both skipped, so
     * the user only sees something when an update exists.
     */
    @SuppressLint("CheckResult") public static void doCheckUpdate(final Activity activity, boolean isSilent) {
        if (!isSilent) {
            UGIndicatorManager.showLoading(activity);
        }
        // Built up front so the success and error paths show the same installed-version details.
        final String msgInfo = "版本号:" + SystemUtil.getAppVersion() + "\nbuild:" + SystemUtil.getAppVersionCode() + "-" + SystemUtil.getAgentCode() + "\n当前已是最新版本";
        PublicRepository.getInstance().getVersion().subscribe(versionBean -> {
            UGIndicatorManager.dismissLoading();
            GetVersionBean.UpdateInfoBean updateInfo = versionBean.getUpdateInfo();
            String version = updateInfo.getSVersion();
            if (needUpdateToVersion(version)) {
                // A popup bound to another activity is replaced, since it would be shown on the
                // wrong window.
                if (instance == null || instance.context != activity) {
                    instance = new PopupUpdate(activity);
                }
                PopupUpdate.instance.setData(updateInfo);
                PopupUpdate.instance.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                return;
            }
            if (!isSilent) {
                UGIndicatorManager.showTips(activity, msgInfo);
            }
        }, throwable -> {
            UGIndicatorManager.dismissLoading();
            if (!isSilent) {
                UGIndicatorManager.showTips(activity, msgInfo);
            }
        });
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positiveButton:
                // Without permission to install unknown packages, the tip's confirm button opens
                // the system setting on the top activity instead of downloading.
                if (SystemUtil.hashInstallUnknownApkPermission(context)) {
                    download();
                } else {
                    UGIndicatorManager.showTips(context, context.getString(R.string.setting_install_apk_tip), "提示", context.getString(R.string.setting_install_apk), new UGCallback() {

                        @Override public void callback(Object el) {
                            SystemUtil.goSystemInstallUnknownApk(AppManager.getInstance().getTopActivity());
                        }
                    });

                }
                break;
            case R.id.negativeButton:
                dismiss();
                break;
            case R.id.main:
                break;
            default:
                // Outside taps close the popup only when the update is optional.
                if(!isForceUpdate()){
                    dismiss();
                }
                break;
        }
    }

    /**
     * Compares numeric parts left to right; app "1.2.3" against server "1.3" returns true at the
     * second part, since 3 > 2.
     */
    private static boolean needUpdateToVersion(String sVersion) {
        String[] split1 = SystemUtil.getAppVersion().split("\\.");
        String[] split2 = sVersion.split("\\.");
        int minSize = Math.min(split1.length, split2.length);
        for (int i = 0; i < minSize; i++) {
            Integer i1 = Integer.parseInt(split2[i]);
            Integer i2 = Integer.parseInt(split1[i]);
            if (i1 > i2) {
                return true;
            } else if (i1 < i2) {
                return false;
            }
        }
        // Equal common parts favour the longer server version: "1.2" against "1.2.1" returns true,
        // identical versions return false.
        return split2.length > split1.length;
    }

    @Override public void dismiss() {
        // A forced update blocks every dismiss, including back press, cancel and the onSuccess
        // path; the instance stays set.
        if(!isForceUpdate()){
            super.dismiss();
            instance=null;
        }
    }

    private boolean isForceUpdate() {
        // Forced only when info is present and the key flag equals 1, so before setData nothing
        // counts as forced.
        return updateInfo != null && updateInfo.getIIsKeyUpdate() == 1;
    }
}
