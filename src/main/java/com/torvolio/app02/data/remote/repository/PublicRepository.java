/*
 * Wraps the app's shared server calls (ads, favourites, praise, comments, login rewards, version
 * check, verification codes, read records and tips) as RxJava Observables. Most methods run one
 * pipeline: InterfaceAddressRepository.genAddrByKey turns a relative path into a full URL using a
 * chosen address group, flatMap makes the Retrofit call with that URL, RxUtil.io_main switches
 * threads, and RxUtil.businessError or businessDataError checks the response. getAdBean and getTip
 * first look in MemoryCache under a key made of class name, argument and session user id. They
 * store results there from doOnNext. getTip skips address lookup and starts from
 * RetrofitHelper.init().
 */
package com.torvolio.app02.data.remote.repository;

import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.common.utils.EncrypterUtil;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.data.bean.AdTypeBean;
import com.torvolio.app02.data.bean.BaseBean;
import com.torvolio.app02.data.bean.CriticalBean;
import com.torvolio.app02.data.bean.GetVersionBean;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.SigninBean;
import com.torvolio.app02.data.bean.TipsInfoBean;
import com.torvolio.app02.data.local.MemoryCache;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 包括公共服务接口响应 添加收藏 删除收藏 赞、踩，发表评论，获取评论
 */
public class PublicRepository {
    /**
     * Single shared instance, built on the first getInstance call and reused afterwards.
     */
    private static PublicRepository INSTANCE;

    public static PublicRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PublicRepository();
        }
        return INSTANCE;
    }

    private PublicRepository() {

    }

    /**
     * Returns a cached ad bean at once if one is held for this ad type and the current session
     * user; otherwise fetches it and caches it. For example, ad type "home" and user id 42 give
     * the key "com.torvolio.app02.data.bean.AdTypeBean.home.42". Switching user therefore misses the
     * cache.
     */
    public Observable<AdTypeBean> getAdBean(final String adType) {
        final String cacheKey = AdTypeBean.class.getName() + "." + adType + "." + UGirlApplication.getSession().getUserId();
        // A cache hit returns a synchronous Observable, with no request, no address lookup and no
        // thread switch.
        AdTypeBean memoryBean = (AdTypeBean) MemoryCache.getInstance().get(cacheKey);
        if (memoryBean != null) {
            return Observable.just(memoryBean);
        }
        // throttleFirst keeps only the first address emitted in any two-second window. The request
        // body always sends UserId "0" with platform android, so the session user id affects only
        // the cache key, not the request.
        return InterfaceAddressRepository.getInstance()
                .genAddrByKey("/getAdByType", InterfaceAddressBean.AddressList::getCommon_Data)
                .throttleFirst(2, TimeUnit.SECONDS)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.getAdByType(url, adType, BaseInterface.buildEntity(true, "UserId", "0", "Platform", "android", "SysVersion", SystemUtil.getSystem())))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessDataError())
                .doOnNext(adTypeBean -> {
                    // Runs after businessDataError, so only responses that pass that check reach
                    // the cache.
                    MemoryCache.getInstance().put(cacheKey, adTypeBean);
                });
    }

    //添加或删除收藏
    public Observable<BaseBean> addCollection(int productType, int productId, int operation) {
        // An operation value of 2 always sends product id 0, whatever id was passed. For example,
        // addCollection(1, 55, 2) sends 0, while addCollection(1, 55, 1) sends 55.
        if (operation == 2) {
            productId = 0;
        }
        // The lambda below needs an effectively final copy, because productId may be reassigned
        // above.
        int finalProductId = productId;
        return InterfaceAddressRepository.getInstance()
                .genAddrByKey("/Collection/AddCollection", InterfaceAddressBean.AddressList::getUsers_Common)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.addCollection(url, productType, finalProductId, 1, operation, BaseInterface.buildEntity(true)))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError());
    }

    //赞踩图片,视频,句子
    public Observable<BaseBean> praise(int packageType, int id, final int operate) {
        String praiseUrl;

        // The path and the API method are picked by separate tests on packageType. 1005 gives the
        // audio book path and praiseAudioBook, 1000 gives PraisePicture and praisePicture, and
        // 1002 gives PraiseVideo and praiseVideo. A type in neither list, such as 1003, pairs the
        // PraiseVideo path with praisePicture.
        if (packageType == 1005) {
            praiseUrl = "/AudioBook/PraiseAudioBook";
        } else if (packageType == 1000 || packageType == 1007) {
            praiseUrl = "/Critical/PraisePicture";
        } else {
            praiseUrl = "/Critical/PraiseVideo";
        }

        return InterfaceAddressRepository.getInstance()
                .genAddrByKey(praiseUrl, InterfaceAddressBean.AddressList::getCommon_Product_Critical)
                .flatMap(url -> {
                    if (packageType == 1002 || packageType == 1006) {
                        return RetrofitHelper.getInstance().torvolioApi.praiseVideo(url, id, operate, BaseInterface.buildEntity(true));
                    } else if (packageType == 1005) {
                        // The audio book call takes no operate value, so the same request goes out
                        // whatever operate is.
                        return RetrofitHelper.getInstance().torvolioApi.praiseAudioBook(url, id, BaseInterface.buildEntity(true));
                    } else {
                        return RetrofitHelper.getInstance().torvolioApi.praisePicture(url, id, operate, BaseInterface.buildEntity(true));
                    }
                }).compose(RxUtil.io_main())
                .map(RxUtil.businessError());
    }

    //发表评论
    public Observable<BaseBean> pubCritical(int packageType, final int id, final int parentId, final String content) {
        String pubCriticalUrl;
        // As in praise, the path test and the call test differ. 1000 and 1005 match, but 1007 gets
        // the PubFreeVideoCritical path with pubFreeContentCritical, and 1002 or 1006 get the
        // video path with the video call.
        if (packageType == 1000) {
            pubCriticalUrl = "/Critical/PubFreeContentCritical";
        } else if (packageType == 1005) {
            pubCriticalUrl = "/AudioBook/PubAudioBookCritical";
        } else {
            pubCriticalUrl = "/Critical/PubFreeVideoCritical";
        }

        return InterfaceAddressRepository.getInstance()
                .genAddrByKey(pubCriticalUrl, InterfaceAddressBean.AddressList::getCommon_Product_Critical)
                .flatMap(url -> {
                    if (packageType == 1002 || packageType == 1006) {
                        return RetrofitHelper.getInstance().torvolioApi.pubFreeVideoCritical(url, id, parentId, content, BaseInterface.buildEntity(true));
                    } else if (packageType == 1005) {
                        // The audio book call drops parentId, so replies cannot be nested for that
                        // type here.
                        return RetrofitHelper.getInstance().torvolioApi.pubAudioBookCritical(url, id, content, BaseInterface.buildEntity(true));
                    } else {
                        return RetrofitHelper.getInstance().torvolioApi.pubFreeContentCritical(url, id, parentId, content, BaseInterface.buildEntity(true));
                    }

                }).compose(RxUtil.io_main())
                .map(RxUtil.businessError());
    }

    //获取评论
    public Observable<CriticalBean> getCritical(int packageType, final int id, final int parentId, int pageindex) {
        String getCriticalUrl;
        // Path selection mirrors pubCritical, with the same split between the path test and the
        // call test.
        if (packageType == 1000) {
            getCriticalUrl = "/Critical/GetFreeContentCritical";
        } else if (packageType == 1005) {
            getCriticalUrl = "/AudioBook/GetAudioBookCritical";
        } else {
            getCriticalUrl = "/Critical/GetFreeVideoCritical";
        }

        return InterfaceAddressRepository.getInstance()
                .genAddrByKey(getCriticalUrl, InterfaceAddressBean.AddressList::getCommon_Product_Critical)
                .flatMap(url -> {
                    if (packageType == 1002 || packageType == 1006) {
                        // Page size is fixed at 20 for every type, and pageindex is passed through
                        // unchanged. The audio book branch again omits parentId.
                        return RetrofitHelper.getInstance().torvolioApi.getFreeVideoCritical(url, id, parentId, pageindex, 20, BaseInterface.buildEntity(true));
                    } else if (packageType == 1005) {
                        return RetrofitHelper.getInstance().torvolioApi.getAudioBookCritical(url, id, pageindex, 20, BaseInterface.buildEntity(true));
                    } else {
                        return RetrofitHelper.getInstance().torvolioApi.getFreeContentCritical(url, id, parentId, pageindex, 20, BaseInterface.buildEntity(true));
                    }
                }).compose(RxUtil.io_main())
                .map(RxUtil.businessError());
    }

    /**
     * Resolved from the Auth address group rather than the common ones, with a fixed literal 2 as
     * its second argument.
     */
    public Observable<SigninBean> getSerializeLoginPrise() {
        return InterfaceAddressRepository.getInstance()
                .genAddrByKey("/Login/GetSerializeLoginPrise", InterfaceAddressBean.AddressList::getAuth)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.getSerializeLoginPrise(url, 2, BaseInterface.buildEntity(true)))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError());
    }

    public Observable<GetVersionBean> getVersion() {
        // Sends the app version, the agent code and a literal "2". It builds the entity with
        // buildEntity() without the true flag that every other call here passes.
        return InterfaceAddressRepository.getInstance().genAddrByKey("/GetVersion", InterfaceAddressBean.AddressList::getUpdate)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.getVersion(url, SystemUtil.getAppVersion(), SystemUtil.getAgentCode(), "2", BaseInterface.buildEntity()))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError());
    }

    public Observable<BaseBean> sendSMSCode(String phone) {
        return InterfaceAddressRepository.getInstance().genAddrByKey("/Common/SendSMSCode", InterfaceAddressBean.AddressList::getUsers_Common)
                .flatMap(url -> {
                    // The phone number is encrypted inside flatMap, so each address emission
                    // encrypts it again before sending.
                    String aesPhoneStr = EncrypterUtil.AESEncrypt(phone);
                    return RetrofitHelper.getInstance().torvolioApi.sendSMSCode(url, aesPhoneStr, BaseInterface.buildEntity(true));
                })
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError());
    }

    /**
     * Reuses the same sendSMSCode API method as sendSMSCode above, but with the /RetrievePass path
     * from the Auth address group.
     */
    public Observable<BaseBean> fogetSendSMSCode(String phone) {
        return InterfaceAddressRepository.getInstance().genAddrByKey("/RetrievePass/SendSMSCode", InterfaceAddressBean.AddressList::getAuth)
                .flatMap(url -> {
                    String aesPhoneStr = EncrypterUtil.AESEncrypt(phone);
                    return RetrofitHelper.getInstance().torvolioApi.sendSMSCode(url, aesPhoneStr, BaseInterface.buildEntity(true));
                })
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError());
    }

    public Observable<BaseBean> sendEmailCode(String email) {
        return InterfaceAddressRepository.getInstance().genAddrByKey("/RetrievePass/SendEmailCode", InterfaceAddressBean.AddressList::getAuth)
                .flatMap(url -> {
                    // The email is AES-encrypted the same way as the phone numbers before the
                    // request.
                    String aesEmailStr = EncrypterUtil.AESEncrypt(email);
                    return RetrofitHelper.getInstance().torvolioApi.sendEmailCode(url, aesEmailStr, BaseInterface.buildEntity(true));
                })
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError());
    }

    /**
     * The user id is taken as a parameter, not read from the session.
     */
    public Observable<BaseBean> recordReadedProduct(int userId) {
        return InterfaceAddressRepository.getInstance()
                .genAddrByKey("/Common/RecordReadedProduct", InterfaceAddressBean.AddressList::getUsers_Common)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.recordReadedProduct(url, userId, BaseInterface.buildEntity(true)))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError());
    }

    public Observable<TipsInfoBean> getTip(int systemCode) {
        // Same key scheme as getAdBean. For example, systemCode 5 with user 42 gives
        // "<TipsInfoBean class name>.5.42".
        final String cacheKey = TipsInfoBean.class.getName() + "." + systemCode + "." + UGirlApplication.getSession().getUserId();
        TipsInfoBean memoryBean = (TipsInfoBean) MemoryCache.getInstance().get(cacheKey);
        if (memoryBean != null) {
            return Observable.just(memoryBean);
        }
        // Waits on RetrofitHelper.init() instead of resolving an address, then sends systemCode as
        // a string. io_main is applied both to the inner call and to the outer chain.
        return RetrofitHelper.getInstance().init()
                .flatMap(aBoolean -> RetrofitHelper.getInstance().torvolioApi.getTips(systemCode + "").compose(RxUtil.io_main()))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessDataError())
                .doOnNext(tipsInfoBean -> {
                    // Tips for codes 1, 3 and 4 are never cached, so each request for them goes to
                    // the server. Other codes are cached per user after the first successful
                    // fetch.
                    if (systemCode != 1 && systemCode != 3 && systemCode != 4)
                        MemoryCache.getInstance().put(cacheKey, tipsInfoBean);
                });
    }
}
