/*
 * Supplies a decrypted key string, looking first at an in-memory copy, then the RxAcache entry,
 * then a preferences value, then a built-in default. When the RxAcache entry is missing, getKey
 * also starts a network refresh in the background. When that refresh succeeds, it stores the new
 * bean in memory, in RxAcache and in preferences, and clears the decrypted copy so the next getKey
 * derives it again. isSecurite reads the flag of whichever bean was last loaded.
 */
package com.torvolio.app02.data.remote.repository;

import android.text.TextUtils;

import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.http.ApiException;
import com.torvolio.app02.common.utils.EncrypterUtil;
import com.torvolio.app02.common.utils.NetworkUtils;
import com.torvolio.app02.common.utils.PreferencesUtils;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.SecuriteKeyBean;
import com.torvolio.app02.data.local.RxAcache;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;

import io.reactivex.Observable;

public class SecurityKeyRepository {
    private static SecurityKeyRepository INSTANCE;
    /**
     * Fallback encoded value, used only when neither RxAcache nor preferences holds one. It goes
     * through decryptKey like any stored value.
     */
    private static final String DEF_KEY = "kqsfdhKnAbVbQ4fHvsZgZ98j2OyOUTj+1PpFeT15JDn8J86n00VuThRaAYoBDtGiCxPbiFAyULxLR" +
            "\\/41KtKfO9Fa0NyDzwAEjy+1IvhZtZrKa8WZmOGTXxfdDlalzUc0g6zF7SWmcRFgh+rZC8bWeJLbSL7gmi13YPmY4VPUp7s=";
    private SecuriteKeyBean securiteKeyBean;
    /**
     * Only the key of this default bean is read here. Its flag is never consulted by isSecurite.
     */
    private SecuriteKeyBean defSecuriteKeyBean = new SecuriteKeyBean(DEF_KEY,1);
    private RxAcache rxAcache = RxAcache.getInstance();

    /**
     * Decrypted result cache. A null or empty value makes getKey derive it again.
     */
    private String key;

    public static SecurityKeyRepository getInstance() {
        if (INSTANCE == null)
            INSTANCE = new SecurityKeyRepository();
        return INSTANCE;
    }

    private SecurityKeyRepository() {

    }

    public boolean isSecurite() {
        // Stays true until getKey or a network fetch has set a bean.
        if (securiteKeyBean != null) {
            return securiteKeyBean.isSecurite();
        }
        return true;
    }

    public String getKey() {
        if (!TextUtils.isEmpty(key))
            return key; //memory
        String securiteKeyStr;
        // Assigns the field as a side effect, so a cache hit here also changes what isSecurite
        // returns.
        securiteKeyBean = rxAcache.get("RXCACHE_SECURITEKEY");
        if (securiteKeyBean != null) {
            securiteKeyStr = securiteKeyBean.getKey();
        } else {
            securiteKeyStr = PreferencesUtils.getString("pref_key");
            if (TextUtils.isEmpty(securiteKeyStr)) {
                securiteKeyStr = defSecuriteKeyBean.getKey();
            }
            // The refresh is fire-and-forget, and errors are only printed. This call still returns
            // the value from preferences or the default. A later call picks up the new key after
            // doOnNext clears the key field.
            getSecuriteKeyFromNetwork().subscribe(res -> {
            }, Throwable::printStackTrace);
        }
        try {
            key = EncrypterUtil.decryptKey(securiteKeyStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    public Observable<SecuriteKeyBean> getSecuriteKeyFromNetwork() {
        // With no connection, the method fails at once without sending a request.
        if (!NetworkUtils.isNetworkConnected()) {
            return Observable.error(new ApiException("没有网络"));
        }
        return RetrofitHelper.getInstance().torvolioApi.securityKey(BaseInterface.buildEntity("Action", ""))
                .compose(RxUtil.io_main())
                .doOnNext(securiteKeyBean -> {
                    // Clearing the key before storing the new bean makes the next getKey decrypt
                    // the fresh value instead of returning the old one.
                    key = null;
                    this.securiteKeyBean = securiteKeyBean;
                    rxAcache.put("RXCACHE_SECURITEKEY", securiteKeyBean);
                    PreferencesUtils.putString("pref_key", securiteKeyBean.getKey());
                })
                .doOnError(throwable -> {
                    EAUtil.traceTDEvent("获取接口地址错误");
                });
    }
}
