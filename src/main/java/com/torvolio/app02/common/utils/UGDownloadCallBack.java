/*
 * Receives one HTTP file download into a given file and reports start, progress, success and
 * failure to an optional outer callback. onBefore registers the instance in the session's
 * downloading map under the file's absolute path, and success or a final failure removes it. The
 * first error retries once from a mirror host with this same instance, so onBefore runs again; a
 * second error deletes the partial file. On success a name ending in _temp is renamed without the
 * suffix.
 */
package com.torvolio.app02.common.utils;

import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.data.callbak.UGDownloadOuterCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class UGDownloadCallBack extends FileCallBack {

	private UGDownloadOuterCallBack<File> callBack;
	private long currentSize;
	private long fileSize;
	private File file;
	private String url;
	private boolean needRetry=true;
	private long startTime;

	public UGDownloadCallBack(String url, File destFile) {
		// The library writes into destFile's directory under destFile's name.
		super(destFile.getParent(), destFile.getName());
		this.file = destFile;
		this.url = url;
	}

	public void setCallBack(UGDownloadOuterCallBack<File> callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onBefore(Request request, int id) {
		if (!file.getParentFile().exists())
			file.getParentFile().mkdirs();
		startTime=System.currentTimeMillis();
		UGirlApplication.getSession().downloading.put(file.getAbsolutePath(),this);
		if (callBack != null) {
			callBack.onStart();
		}
	}

	@Override
	public void inProgress(float progress, long total, int id) {
		fileSize=total;
		// Bytes so far come from the fraction: progress 0.25 of 4000 bytes gives 1000.
		currentSize=(long)(progress*total);
		if (callBack != null) {
			callBack.onLoading(total, currentSize);
		}
	}

	@Override
	public void onError(Call call, Exception e, int id) {
		if (needRetry) {
			needRetry = false;
			// 首次失败后换备用域名重试一次
			String slaveUrl = "https://v.mirror.example" + url.substring(url.indexOf("com") + "com".length());
			OkHttpUtils.get().url(slaveUrl).build().execute(this);
		} else {
			UGirlApplication.getSession().downloading.remove(file.getAbsolutePath());
			if (callBack != null) {
				callBack.onFailure(e, -1, e.getMessage());
			}
			if (file.exists()) {
				file.delete();
			}
		}
		// Reported for every error, including the first one that triggers the retry.
		EAUtil.tranceTDException(url, 0L, e, null);
	}

	@Override
	public void onResponse(File response, int id) {
		LogUtils.d("downloadtime", "" + (System.currentTimeMillis() - startTime));
		String fileName = file.getName();
		File result = file;
		if (fileName.endsWith("_temp")) {
			String trueFileName = fileName.substring(0, fileName.length() - "_temp".length());
			File trueFile = new File(file.getParent(), trueFileName);
			if (trueFile.exists()) {
				trueFile.delete();
			}
			// If the rename fails, the _temp file itself is passed on.
			if (file.renameTo(trueFile)) {
				result = trueFile;
			}
		}
		UGirlApplication.getSession().downloading.remove(file.getAbsolutePath());
		if (callBack != null)
			callBack.onSuccess(result);
	}

}
