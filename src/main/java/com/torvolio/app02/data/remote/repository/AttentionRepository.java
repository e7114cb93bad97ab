/*
 * Keeps the list of model ids the current user follows and answers whether a given id is followed.
 * The list is fetched from the network only when nothing is cached. Two RxBus events drop the
 * cached list and raise a generation counter. A fetch records the generation when it starts and
 * stores its result only if the counter has not moved. Follow and unfollow calls update the cached
 * list in place after the server accepts them, instead of fetching it again.
 */
package com.torvolio.app02.data.remote.repository;

import com.torvolio.app02.base.mvp.RxBus;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.AttentionModelIdsBean;
import com.torvolio.app02.data.bean.BaseBean;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;

import io.reactivex.Observable;

public class AttentionRepository {
    private static AttentionRepository INSTANCE;

    /**
     * The instance is created on the first call. The constructor's bus subscriptions are therefore
     * made once and last as long as the instance.
     */
    public static AttentionRepository getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new AttentionRepository();
        }
        return INSTANCE;
    }

    private AttentionRepository() {
        // This lock on the repository is the same one genAttentionFromNetwork uses. The counter
        // bump and the clearing are seen together by any fetch that compares generations. Errors
        // from the bus are ignored.
        RxBus.$().register("rxbus_userinfo")
                .subscribe(o -> {
                    synchronized (this) {
                        cacheGeneration++;
                        attentionModelIdsBean = null;
                    }
                }, throwable -> {

                });
        RxBus.$().register("rxbus_clean_userinfo")
                .subscribe(o -> {
                    synchronized (this) {
                        cacheGeneration++;
                        attentionModelIdsBean = null;
                    }
                }, throwable -> {

                });
    }

    /**
     * Null means the list was never loaded or was dropped by one of the bus events.
     */
    private AttentionModelIdsBean attentionModelIdsBean;

    // Bumped each time the cache is dropped, so responses requested before that are not cached.
    private int cacheGeneration;

    /**
     * A loaded list answers at once, with no request. Otherwise the whole list is fetched and the
     * answer is taken from it.
     */
    public Observable<Boolean> hasAttention(Integer id) {
        if (attentionModelIdsBean != null) {
            return Observable.just(attentionModelIdsBean.hasAttention(id));
        }
        return genAttentionFromNetwork().compose(RxUtil.io_main())
                .map(o -> o.hasAttention(id));
    }

    /**
     * Example: a fetch starts at generation 3 and a user-info event raises the counter to 4 before
     * the reply arrives. Since 3 != 4 the reply is not stored, but the caller still receives it.
     */
    private Observable<AttentionModelIdsBean> genAttentionFromNetwork() {
        final int generation;
        synchronized (this) {
            generation = cacheGeneration;
        }
        // The request URL is the Users_Common base address followed by this path.
        return InterfaceAddressRepository.getInstance().genAddrByKey("/Common/GetUsersAttentioIdList", InterfaceAddressBean.AddressList::getUsers_Common).flatMap(s -> {
            return RetrofitHelper.getInstance().torvolioApi.getUsersAttentioIdList(s, BaseInterface.buildEntity(true));
        }).map(RxUtil.businessError()).doOnNext(o -> {
            synchronized (this) {
                if (generation == cacheGeneration) {
                    attentionModelIdsBean = o;
                }
            }
        });
    }

    /**
     * If the list is not loaded, nothing is cached here. The next hasAttention call fetches a list
     * that already includes this model.
     */
    public Observable<BaseBean> payAttentionModel(int modelId) {
        return InterfaceAddressRepository.getInstance().genAddrByKey("/Common/PayAttentionModel", InterfaceAddressBean.AddressList::getUsers_Common).
                flatMap(s -> {
                    return RetrofitHelper.getInstance().torvolioApi.payAttentionModel(s, modelId, BaseInterface.buildEntity(true));
                }).compose(RxUtil.io_main()).map(RxUtil.businessError()).doOnNext(o -> {
                    if(attentionModelIdsBean != null) {
                        attentionModelIdsBean.addModelId(modelId);
                    }
                });

    }

    /**
     * This mirrors payAttentionModel: on success the id is removed from a loaded list, and an
     * unloaded list stays null.
     */
    public Observable<BaseBean> cancelAttentionModel(int modelId) {
        return InterfaceAddressRepository.getInstance().genAddrByKey("/Common/CancelPayAttention", InterfaceAddressBean.AddressList::getUsers_Common).
                flatMap(s -> {
                    return RetrofitHelper.getInstance().torvolioApi.cancelPayAttention(s, modelId, BaseInterface.buildEntity(true));
                }).compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .doOnNext(o -> {
                    if(attentionModelIdsBean != null) {
                        attentionModelIdsBean.removeModeId(modelId);
                    }
                });
    }


}
