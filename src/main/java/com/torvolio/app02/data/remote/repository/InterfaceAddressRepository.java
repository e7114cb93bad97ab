/*
 * Holds the map of service base addresses that other repositories use to build request URLs.
 * getInterfaceAddress looks first in memory, then in RxAcache under "RXCACHE_INTERFACE". After
 * that it uses a built-in JSON default whose SERVER_URL placeholders are replaced by the current
 * service URL. init() posts device details to the server. On success it stores the returned
 * address map, applies the device code, refreshes user info when a user id is set, and reports the
 * device. genAddrByKey waits for RetrofitHelper.init(), picks one base address with the given
 * getter and appends a path to it.
 */
package com.torvolio.app02.data.remote.repository;

import android.annotation.SuppressLint;

import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.app.EnvironmentManager;
import com.torvolio.app02.common.http.ApiException;
import com.torvolio.app02.common.utils.NetworkUtils;
import com.torvolio.app02.common.utils.PreferencesUtils;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGBaseData;
import com.torvolio.app02.data.bean.InitBean;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.local.RxAcache;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.wbtech.ums.UmsConstants;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class InterfaceAddressRepository {
    private static InterfaceAddressRepository INSTANCE;

    private RxAcache rxAcache;
    /**
     * Null until the first lookup. After that it holds the cached, default or freshly fetched map,
     * and getShareUrl reads it.
     */
    private InterfaceAddressBean interfaceAddressBean;

    public static InterfaceAddressRepository getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new InterfaceAddressRepository();
        }
        return INSTANCE;
    }

    private InterfaceAddressRepository() {
        rxAcache = RxAcache.getInstance();
    }

    @SuppressLint("CheckResult")
    public synchronized Observable<InterfaceAddressBean> getInterfaceAddress() {
        if(interfaceAddressBean != null) {
            return Observable.just(interfaceAddressBean);
        }
        // A map from an earlier successful init() is used as is, without a new request.
        interfaceAddressBean = rxAcache.get("RXCACHE_INTERFACE");
        if(interfaceAddressBean != null) {
            return Observable.just(interfaceAddressBean);
        }
        // Refresh in the background and fall back to the built-in addresses meanwhile
         init().subscribe(o -> {}, throwable -> {
         });
        // The default is kept only in memory, never written to RxAcache. Later calls return it
        // until getAddressSuccess replaces it.
        interfaceAddressBean = UGBaseData.fromJson(DEF_ADDRS.replace("SERVER_URL", EnvironmentManager.getServiceUrl()), InterfaceAddressBean.class);
        return Observable.just(interfaceAddressBean);
    }

    /**
     * Memory is updated before disk. Example: agent code A and version V give the key
     * "pref_isauthorization.A.V". An IsAuthorization value of 0 stores true, and any other value
     * stores false.
     */
    private void getAddressSuccess(InterfaceAddressBean interfaceAddress) {
        interfaceAddressBean = interfaceAddress;
        rxAcache.put("RXCACHE_INTERFACE", interfaceAddressBean);
        String pref_isauthorization_key = "pref_isauthorization." + SystemUtil.getAgentCode() + "." + SystemUtil.getAppVersion();
        int isAuthorization = interfaceAddress.getIsAuthorization();
        PreferencesUtils.putBoolean(UGirlApplication.getInstance(), pref_isauthorization_key, isAuthorization == 0);
        UmsConstants.initData(interfaceAddress.getSummaryConfig());
    }

    @SuppressLint("CheckResult")
    public Observable<InitBean> init() {
        // With no network this returns an error at once and sends no request. The doOnError below
        // is not attached on this path, so no analytics event is logged.
        if(!NetworkUtils.isNetworkConnected()) return Observable.error(new ApiException("没有网络"));
        return RetrofitHelper.getInstance().torvolioApi.init(BaseInterface.buildEntity(true
                , "Mac", SystemUtil.getWifiMac()
                , "OS", SystemUtil.getSystem()
                , "CellNumber", SystemUtil.getPhoneNum()
                , "IMEI", SystemUtil.getMobileCode()
                , "SerialNumber", SystemUtil.getMobileCode()
                , "MobileType", "1"
                , "Machine", SystemUtil.getMobileType()
                , "RegistrationID", SystemUtil.getRegistrationID()
                , "init", "init"))
                .map(RxUtil.businessDataError())
                .compose(RxUtil.io_main())
                .doOnNext(initBean -> {
                    // Each part of the reply is applied on its own: a missing interface map still
                    // lets the device code and user refresh run.
                    InitBean.Data d = initBean.getData();
                    if(d != null) {
                        if (d.getInterfaceMap() != null) {
                            getAddressSuccess(initBean.getData().getInterfaceMap());
                        }
                        if (d.getDeviceCode() != null) {
                            EquipmentRepository.getInstance().getEquipmentSuccess(initBean.getData().getDeviceCode());
                        }
                        // The user-info refresh runs in the background. Its result and errors are
                        // ignored here.
                        if (UserInfoRepository.getInstance().getUserid() != 0) {
                            UserInfoRepository.getInstance().getInfoFormNetwork().subscribe(o -> {

                            }, t -> {
                            });
                        }
                        // This report runs on every reply that has data, but it returns at once
                        // unless the user is logged in.
                        updevice();
                    }
                }).doOnError(throwable -> {
                    // Logs an analytics event for a failed init call. The error is still passed on
                    // to the subscriber.
                    EAUtil.traceTDEvent("获取Init接口数据错误");
                });
    }

    /**
     * JSON template used when no address map is available. Only the entries containing SERVER_URL
     * follow the service URL, and the other links stay fixed.
     */
    private static final String DEF_ADDRS = "{\"AddressList\":{" +
            "\"Crowd\":\"SERVER_URL/Crowd\"," +
            "\"Auth\":\"SERVER_URL/Auth\"," +
            "\"Reg\":\"SERVER_URL/Reg\"," +
            "\"SecurityKey\":\"SERVER_URL/SecurityKey\"," +
            "\"Update\":\"SERVER_URL/Update\"," +
            "\"Common_Data\":\"SERVER_URL/CommonData\"," +
            "\"Common_Product_Critical\":\"SERVER_URL/ProductCritical\"," +
            "\"Common_Search\":\"SERVER_URL/Search\"," +
            "\"Users_Common\":\"SERVER_URL/Users\"," +
            "\"Rank\":\"SERVER_URL/Rank\"," +
            "\"Message\":\"SERVER_URL/Message\"," +
            "\"AlipayCallback\":\"http:\\/\\/shop.app-shop.example\\/Callback\\/Alipay\"," +
            "\"ShareUri\":\"http:\\/\\/www.app-site.example\\/AppShare\\/\"}," +
            "\"SummaryConfig\":{" +
            "\"iState\":0," +
            "\"iRealtime\":0," +
            "\"iClass\":\"0\"," +
            "\"iLength\":100," +
            "\"iSave\":1}," +
            "\"AppShareInfo\":{" +
            "\"sImage\":\"http:\\/\\/www.app-site.example\\/Common\\/GetImage?AgentCode=demo\"," +
            "\"sDesp\":\"示例团队倾力打造的一款最强美女养成主题的社交软件！ 最美、最热、最辣的美女都会在这里出现哦！ \"," +
            "\"sUrl\":\"http:\\/\\/app.app-download.example?channel=84\"}," +
            "\"OuterLink\":{" +
            "\"HELP\":\"http:\\/\\/www.app-site.example\\/App\\/Help.html\"," +
            "\"ABOUT\":\"http:\\/\\/www.app-site.example\\/App\\/Help\\/About.html\"," +
            "\"LAW\":\"http:\\/\\/www.app-site.example\\/App\\/Help\\/Law.html\"}," +
            "\"IsAuthorization\":1}";

    /**
     * Example: a Users_Common base of "S/Users" with "/Common/updevice" gives
     * "S/Users/Common/updevice". The path is appended as is, so it must begin with "/".
     */
    public Observable<String> genAddrByKey(String url, Function<InterfaceAddressBean.AddressList, String> keyGet) {
        return RetrofitHelper.getInstance().init().flatMap(o -> getInterfaceAddress())
                .map(InterfaceAddressBean::getAddressList)
                .map(keyGet)
                .map(s -> s + url)
                .subscribeOn(Schedulers.io());
    }

    @SuppressLint("CheckResult")
    public void updevice() {
        if(!UserInfoRepository.getInstance().isLogined()) {
            return;
        }
        InterfaceAddressRepository.getInstance().genAddrByKey("/Common/updevice", InterfaceAddressBean.AddressList::getUsers_Common)
                .flatMap(s -> {
                    return RetrofitHelper.getInstance().torvolioApi.updevice(s,SystemUtil.getRegistrationID(),
                            SystemUtil.getSystem(), "android",
                            BaseInterface.buildEntity(true));
                }).subscribeOn(Schedulers.io())
                .subscribe(o -> {

                }, throwable -> {

                });
    }

    /**
     * Returns the fixed share URL only while no map has been loaded. Any getInterfaceAddress call
     * sets the field, after which the map's ShareUri is used.
     */
    public String getShareUrl() {
        if(interfaceAddressBean != null) {
            return interfaceAddressBean.getAddressList().getShareUri();
        }
        return "http://www.app-site.example/AppShare";
    }


}
