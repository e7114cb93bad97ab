/*
 * Builds the Retrofit API proxies that the repositories use, over a shared OkHttp client. The base
 * URL is the resolved service URL, or a built-in default if none is known yet. init() resolves the
 * service URL when it is missing, then loads the security key and the interface addresses in that
 * order. When the URL is already known, init() just emits one empty string. Callers chain their
 * requests after init() and read torvolioApi inside the chain, because initRetrofit() can replace
 * the proxy fields.
 */
package com.torvolio.app02.data.remote.api;

import com.torvolio.app02.common.app.EnvironmentManager;
import com.torvolio.app02.common.app.UGConstants;
import com.torvolio.app02.common.http.DecodeConverterFactory;
import com.torvolio.app02.common.http.HttpCommonParamUtil;
import com.torvolio.app02.common.http.OKHttpManager;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.StringUtils;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.SecurityKeyRepository;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitHelper {
    /**
     * initRetrofit() reassigns these fields. A caller that kept an earlier proxy keeps the base
     * URL it was built with.
     */
    public TorvolioApi torvolioApi;
    public ThirdApi thirdApi;

    /**
     * The holder class is initialised on the first call, so the constructor runs once and builds
     * the proxies before any caller can use them.
     */
    public static RetrofitHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private RetrofitHelper() {
        initRetrofit();
    }

    private void initRetrofit() {
        OkHttpClient client = HttpCommonParamUtil.initOkHttp(OKHttpManager.getInstance().getUrlClient());
        // The call adapter lets API methods return RxJava 2 types. The base URL falls back to the
        // built-in host while EnvironmentManager has no service URL.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(DecodeConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(StringUtils.isEmpty(EnvironmentManager.getServiceUrl()) ? "https://api.app-service.example" :
                        EnvironmentManager.getServiceUrl())
                .build();
        torvolioApi = retrofit.create(TorvolioApi.class);
        thirdApi = retrofit.create(ThirdApi.class);
    }

    public Observable<Object> init(){

        // This seed has a single item so the flatMap steps below run exactly once. When the URL is
        // already set, callers get this item straight away.
        Observable<Object> objectObservable = Observable.just("");
        if(StringUtils.isEmpty(EnvironmentManager.getServiceUrl())){
            // Resolve the API server first, then load the security key and the interface addresses
            objectObservable = objectObservable.flatMap(o -> RetrofitHelper.getInstance().torvolioApi.getEnviroment("https://init.app-service.example/environment/app/findAppApiUrl?",
                    "ANDROID", SystemUtil.getAppVersion(), SystemUtil.getAgentCode())
                    .compose(RxUtil.io_main())
                    .doOnNext(bean -> {
                        // The proxies were built against the built-in host. So only a different
                        // host needs adding to the host list, a DNS reset and rebuilt proxies.
                        // With the same host the existing proxies already point there.
                        EnvironmentManager.initServerUrl(bean.getApiUrl());
                        if(!"https://api.app-service.example".equals(bean.getApiUrl())) {
                            UGConstants.hosts.add(bean.getApiUrl());
                            OKHttpManager.getInstance().resetHttpDns();
                            initRetrofit();
                        }
                    }))
                    .flatMap(o -> SecurityKeyRepository.getInstance().getSecuriteKeyFromNetwork())
                    .flatMap(o -> InterfaceAddressRepository.getInstance().init())
                    .compose(RxUtil.io_main());


        }
        // Each step waits for the one before it: the security key is requested only after the URL
        // is stored, and the addresses only after the key.
        return objectObservable;
    }

    private static class SingletonHolder {
        private static final RetrofitHelper INSTANCE = new RetrofitHelper();
    }
}
