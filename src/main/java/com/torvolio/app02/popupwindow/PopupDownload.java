/*
 * Downloads a product's zip archive, shows its progress and unzips it, with the type set before
 * each show choosing the step. autodowload starts or rejoins a download and then switches to
 * dowloading. dowloading attaches a progress callback to the running download, found in the
 * session's downloading map under the temp zip path. upzip fills the bar and extracts the archive.
 * The built-in download callback moves to upzip on success and offers a retry on failure. A
 * successful unzip reports dowloadsuccess to the setCallback callback and closes the popup.
 * productId, iCategoryId, url and that callback are read by these steps, so they must be set
 * beforehand.
 */
package com.torvolio.app02.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.BasePopup;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.utils.ContentManager;
import com.torvolio.app02.common.utils.NoDoubleClickListener;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGDownloadCallBack;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.utils.TorvoLioRequest;
import com.torvolio.app02.data.callbak.UGDownloadOuterCallBack;

import java.io.File;
import java.util.Map;

public class PopupDownload extends BasePopup {
    public static final String TYPE_DOWLOADING = "dowloading";
    public static final String TYPE_UPZIP = "upzip";
    public static final String TYPE_AUTODOWLOAD = "autodowload";
    public static final String TYPE_DOWLOADSUCCESS = "dowloadsuccess";


    @BindView(R.id.progress)
    ProgressBar progressWheel;
    @BindView(R.id.text)
    TextView text;

    /**
     * A tap on the main area closes the popup.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            dismiss();
        }
    };

    private String type;
    private int iCategoryId;
    private String url;
    private int productId;
    private UGCallback callback;
    /**
     * When set, it replaces ajaxCallBack as the receiver of download events, so progress and
     * success handling pass to the caller.
     */
    private UGDownloadOuterCallBack downloadingCallBack;


    public PopupDownload(Activity context) {
        super(context, R.layout.pop_download);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        initView();
    }

    public PopupDownload setType(String type) {
        this.type = type;
        return this;
    }

    public PopupDownload setProductId(int productId) {
        this.productId = productId;
        return this;
    }

    public PopupDownload setiCategoryId(int iCategoryId) {
        this.iCategoryId = iCategoryId;
        return this;
    }

    public PopupDownload setUrl(String url) {
        this.url = url;
        return this;
    }


    public PopupDownload setCallback(UGCallback<String> callback) {
        this.callback = callback;
        return this;
    }


    protected void initView() {
        ButterKnife.bind(this, rootView);
        rootView.findViewById(R.id.main).setOnClickListener(noDoubleClickListener);
    }

    public PopupDownload setDownloadingCallBack(UGDownloadOuterCallBack downloadingCallBack) {
        this.downloadingCallBack = downloadingCallBack;
        return this;
    }

    private void downloading() {
        // Running downloads are keyed by the absolute path of their temp zip file.
        Map<String, UGDownloadCallBack> map = UGirlApplication.getSession().downloading;
        File zipFile = ContentManager.getZipFileTempPath("" + productId, iCategoryId);
        // Only re-targets a download that is already running; with no entry, it starts over
        // through autodowload.
        if (map.containsKey(zipFile.getAbsolutePath())) {
            UGDownloadCallBack callback = map.get(zipFile.getAbsolutePath());
            if (downloadingCallBack != null) {
                callback.setCallBack(downloadingCallBack);
            } else {
                callback.setCallBack(ajaxCallBack);
            }
        } else {
            setType(TYPE_AUTODOWLOAD).show();
        }
    }

    private void doDownload(File file, String url) {
        Map<String, UGDownloadCallBack> map = UGirlApplication.getSession().downloading;
        // An existing entry for this file only gets its callback swapped, so the same file is not
        // requested twice.
        if (map.containsKey(file.getAbsolutePath())) {
            UGDownloadCallBack callback = map.get(file.getAbsolutePath());
            if (downloadingCallBack != null) {
                callback.setCallBack(downloadingCallBack);
            } else {
                callback.setCallBack(ajaxCallBack);
            }
        } else {
            // A new download gets its own callback object, with the chosen receiver, before the
            // request starts.
            UGDownloadCallBack callBack = new UGDownloadCallBack(url, file);
            if (downloadingCallBack != null) {
                callBack.setCallBack(downloadingCallBack);
            } else {
                callBack.setCallBack(ajaxCallBack);
            }
            TorvoLioRequest.dowload(url, callBack);
        }
        // Switching to dowloading re-enters show, which calls downloading to attach the receiver
        // to the map entry for this path.
        setType(TYPE_DOWLOADING).show();

    }

    /**
     * Default receiver of download events. count is the total and current the amount received,
     * passed to updateProgress as (current, count).
     */
    private UGDownloadOuterCallBack ajaxCallBack = new UGDownloadOuterCallBack<File>() {
        @Override
        public void onLoading(long count, long current) {
            updateProgress(current, count);
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            showDownloadError();
        }

        @Override
        public void onSuccess(File t) {
            // A finished download goes straight to the unzip step through show.
            setType(TYPE_UPZIP).show();
            EAUtil.traceTDEvent("下载专辑成功", productId + "");
        }
    };

    public void showDownloadError() {
        // Any loading indicator is closed before the retry dialog; choosing retry restarts at
        // autodowload.
        UGIndicatorManager.dismissLoading();
        UGIndicatorManager.showTips(context, "下载失败,是否重新下载?", "错误", "重试", new UGCallback<String>() {
            @Override
            public void callback(String t) {
                setType(TYPE_AUTODOWLOAD).show();
            }
        }, "取消");
    }

    @Override
    public void show() {
        // The popup is shown before the step for the type runs. A type not listed in the switch
        // only shows it.
        super.show();
        switch (type) {
            case TYPE_AUTODOWLOAD:
                File zipFile = ContentManager.getZipFileTempPath("" + productId, iCategoryId);
                doDownload(zipFile, url);
                break;
            case TYPE_DOWLOADING:
                downloading();
                break;
            case TYPE_UPZIP:
                // The bar is set to 100% because the download is complete before extraction
                // starts.
                updateProgress(100, 100);
                doUnzip();
                break;
        }
    }

    public void showError(String error) {
        dismiss();
        UGIndicatorManager.showError(error);
    }


    private void doUnzip() {
        final File tempFolder = ContentManager.getUnzipFileTempPath("" + productId, iCategoryId);
        final File newFolder = ContentManager.getUnzipFilePath(productId, iCategoryId);
        // Category 1005 extracts straight into the final folder and every other category into the
        // temp folder. A result of 0 means success.
        ContentManager.startUnzip(ContentManager.getZipFilePath("" + productId, iCategoryId), iCategoryId == 1005 ? newFolder : tempFolder, new UGCallback<Integer>() {
            @Override
            public void callback(Integer t) {
                if (t == 0) {
                    // Categories 1000 and 2000 rename the temp folder to the final path, and the
                    // time the rename took is logged.
                    if (iCategoryId == 1000|| iCategoryId == 2000) {
                        long strTime = System.currentTimeMillis();
                        tempFolder.renameTo(newFolder);
                        Log.d("renameTo", "" + (System.currentTimeMillis() - strTime));
                    }
                    callback.callback(TYPE_DOWLOADSUCCESS);
                    EAUtil.traceTDEvent("解压成功", productId + "");
                    // An exception from dismiss is printed and ignored, so the success path ends
                    // normally.
                    try {
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure, category 1000 deletes both folders before the retry prompt,
                    // which restarts at autodowload.
                    if (iCategoryId == 1000) {
                        ContentManager.deleteDir(tempFolder);
                        ContentManager.deleteDir(newFolder);
                    }
                    UGIndicatorManager.showTips(context, "下载失败,是否重新下载?", "错误", "重试", new UGCallback<String>() {
                        @Override
                        public void callback(String t) {
                            setType(TYPE_AUTODOWLOAD).show();
                        }
                    });
                }
            }
        });
    }

    public void updateProgress(long downCount, long count) {
        // Integer math truncates: 512 of 2048 gives 25 and the text "loading 25 %", while 100 of
        // 100 gives 100.
        long progress = downCount * 100 / count;
        progressWheel.setProgress((int) progress);
        text.setText("loading " + progress + " %");
    }
}
