/*
 * Adds an interceptor to an OkHttp client that puts a shared set of device, version, session and
 * location fields into form requests and sets the app's User-Agent on every request. For a form
 * body, initOkHttp copies the fields into a map, lets setCommonParams add or overwrite entries,
 * and rebuilds the form from that map. A zero-length body is replaced by a form that holds only
 * the common fields.
 */
package com.torvolio.app02.common.http;

import android.text.TextUtils;

import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.common.utils.LogUtils;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.wbtech.ums.DeviceInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpCommonParamUtil {
    public static OkHttpClient initOkHttp(OkHttpClient client) {
        Interceptor requestInterceptor = chain -> {
            int i;
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            builder.headers(request.headers());
            // Only form bodies and empty bodies get the common fields; any other request, such
            // as a GET, only gets the User-Agent change.
            if (request.body() instanceof FormBody) {
                FormBody.Builder newFormBody = new FormBody.Builder();
                FormBody oldFormBody = (FormBody) request.body();
                Map<String, String> paramsMap = new HashMap<>();
                for (i = 0; i < oldFormBody.size(); i++) {
                    // A HashMap keeps one value per name, so a repeated form field keeps only its
                    // last value, and the rebuilt form follows the map's iteration order rather
                    // than the original field order.
                    paramsMap.put(oldFormBody.name(i), oldFormBody.value(i));
                }
                // This runs after the copy, so a caller field with the same name as a common
                // field, such as Version, is overwritten; a caller's init field only affects the
                // Auth value.
                setCommonParams(paramsMap);
                Iterator<Map.Entry<String, String>> it = paramsMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    newFormBody.add(entry.getKey(), entry.getValue());
                }
                // keep the token out of the log
                Map<String, String> logMap = new HashMap<>(paramsMap);
                logMap.remove("Token");
                LogUtils.e("RetrofitHelper", request.url() + logMap.toString());
                builder.method(request.method(), newFormBody.build());
            } else if (request.body() instanceof RequestBody && request.body().contentLength() == 0) {
                FormBody.Builder newFormBody = new FormBody.Builder();
                Map<String, String> paramsMap = new HashMap<>();
                setCommonParams(paramsMap);
                Iterator<Map.Entry<String, String>> it = paramsMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    newFormBody.add(entry.getKey(), entry.getValue());
                }
                // keep the token out of the log
                Map<String, String> logMap = new HashMap<>(paramsMap);
                logMap.remove("Token");
                LogUtils.e("RetrofitHelper", request.url() + logMap.toString());
                builder.method(request.method(), newFormBody.build());
            }
            // Removing before adding leaves exactly one User-Agent header, even if the request
            // carried several.
            builder.removeHeader("User-Agent").addHeader("User-Agent", SystemUtil.getUserAgent());
            return chain.proceed(builder.build());
        };

        // newBuilder leaves the given client unchanged and returns a new one that shares its
        // connection pool and dispatcher, with this interceptor added after any existing ones.
        return client.newBuilder()
                .addInterceptor(requestInterceptor)
                .build();
    }

    private static void setCommonParams(Map<String, String> paramsMap) {
        paramsMap.put("EquipmentCode", SystemUtil.getEquipmentCode());
        paramsMap.put("AgentCode", SystemUtil.getAgentCode());
        paramsMap.put("Version", SystemUtil.getAppVersion());
        // Auth is "0" whenever the map already holds a non-empty init field; otherwise it is "1"
        // when SystemUtil reports no authorization and "0" when it does.
        paramsMap.put("Auth", !TextUtils.isEmpty(paramsMap.get("init")) ? String.valueOf(0) : !SystemUtil.isAuthorization() ? String.valueOf(1) : String.valueOf(0));
        // UserId and Token are added only for a logged-in session, so logged-out requests carry
        // neither.
        if (UGirlApplication.getSession().isLogined()) {
            paramsMap.put("UserId", UGirlApplication.getSession().getUserId() + "");
            paramsMap.put("Token", UserInfoRepository.getInstance().getToken());
        }
        paramsMap.put("Platform", "android");
        String lat = DeviceInfo.getLatitude();
        String lon = DeviceInfo.getLongitude();
        // Empty coordinates are left out rather than sent as blank fields.
        if (!TextUtils.isEmpty(lat)) {
            paramsMap.put("Lat", lat);
        }
        if (!TextUtils.isEmpty(lon)) {
            paramsMap.put("Lon", lon);
        }
    }
}
