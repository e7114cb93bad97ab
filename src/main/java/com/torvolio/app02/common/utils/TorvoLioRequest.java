/*
 * Sends the app's traffic that bypasses Retrofit over OkHttp. dowload routes a GET through
 * OkHttpUtils, which is pointed at the download client on the first call only. updateUserHeader
 * first resolves the upload address on the io scheduler, then posts a multipart form with that
 * same client. It hands the outcome back through mainHandler. Beyond that client, the two methods
 * share no state.
 */
package com.torvolio.app02.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.common.http.OKHttpManager;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests that do not go through Retrofit: file downloads and the avatar upload.
 */
public class TorvoLioRequest {
    /**
     * Callbacks are posted here because OkHttp's callbacks and the io-scheduler subscriber both
     * run off the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once OkHttpUtils holds the download client; it is read and written only under the class
     * lock.
     */
    private static boolean downloadClientSet;

    /**
     * Downloads url into the callback's file on the download client.
     */
    public static void dowload(String url, UGDownloadCallBack callBack) {
        // Every call takes the lock, so concurrent first calls still initialise the client only
        // once.
        synchronized (TorvoLioRequest.class) {
            if (!downloadClientSet) {
                OkHttpUtils.initClient(OKHttpManager.getInstance().getDownloadOkHttpClient());
                downloadClientSet = true;
            }
        }
        // execute enqueues the request, and the progress and result go to callBack.
        OkHttpUtils.get().url(url).build().execute(callBack);
    }

    /**
     * Uploads file as the multipart field "UserHeader" to Users_Common + /Common/UpdateUserHeader,
     * with the logged-in user's UserId and Token. The JSON answer, or the failure, reaches
     * response on the main thread.
     */
    public static void updateUserHeader(File file, TorvoLioResponse response) {
        // The address lookup runs on the io scheduler, so the form below is built off the main
        // thread. A failed lookup reports "上传失败".
        InterfaceAddressRepository.getInstance()
                .genAddrByKey("/Common/UpdateUserHeader", InterfaceAddressBean.AddressList::getUsers_Common)
                .subscribeOn(Schedulers.io())
                .subscribe(url -> {
                    MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("UserHeader", file.getName(),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), file));
                    // When nobody is logged in, UserId and Token are left out, and the rest of the
                    // form is still sent.
                    if (UserInfoRepository.getInstance().isLogined()) {
                        body.addFormDataPart("UserId", UserInfoRepository.getInstance().getUseridStr());
                        body.addFormDataPart("Token", UserInfoRepository.getInstance().getToken());
                    }
                    // The device, agent, version and platform fields go with every upload, logged
                    // in or not.
                    body.addFormDataPart("EquipmentCode", SystemUtil.getEquipmentCode());
                    body.addFormDataPart("AgentCode", SystemUtil.getAgentCode());
                    body.addFormDataPart("Version", SystemUtil.getAppVersion());
                    body.addFormDataPart("Platform", "android");
                    Request request = new Request.Builder().url(url)
                            .header("User-Agent", SystemUtil.getUserAgent())
                            .post(body.build())
                            .build();
                    // enqueue returns at once, and one of the two callbacks below runs later on an
                    // OkHttp thread.
                    OKHttpManager.getInstance().getDownloadOkHttpClient().newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Any transport failure, such as no connection or a timeout, becomes
                            // the network hint.
                            mainHandler.post(() -> response.failure("上传失败,请检查网络"));
                        }

                        @Override
                        public void onResponse(Call call, Response httpResponse) throws IOException {
                            // The body is read here, before close and before the thread switch,
                            // because an OkHttp body can be read only once. A missing body reads
                            // as empty text. The HTTP status is not checked, so an error page is
                            // parsed like any other body.
                            String text = httpResponse.body() == null ? "" : httpResponse.body().string();
                            httpResponse.close();
                            mainHandler.post(() -> {
                                // Empty or non-object text makes JSONObject throw, so the caller
                                // gets "上传失败". An exception thrown inside success lands in the
                                // same catch.
                                try {
                                    response.success(new JSONObject(text));
                                } catch (Exception e) {
                                    response.failure("上传失败");
                                }
                            });
                        }
                    });
                }, throwable -> mainHandler.post(() -> response.failure("上传失败")));
    }
}
