/*
 * Syncs private messages from the server into local storage and publishes the unread count on the
 * "rxbus_message_count" bus event. count checks the login first, asks the server for the message
 * count and, when it is positive, loadList fetches that many messages, stores them, and posts the
 * local unread count. remarkIsReadBatch returns an unsubscribed Observable that the caller must
 * subscribe to; each success recomputes the local count. A logged-out user always gets 0 posted.
 */
package com.torvolio.app02.module.message;

import com.torvolio.app02.base.mvp.RxBus;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.BaseBean;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.local.UGMessage;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;

import io.reactivex.Observable;

public class MessageModel {

    public static void count() {
        if (!UserInfoRepository.getInstance().isLogined()) {
            RxBus.$().post("rxbus_message_count", 0);
            return;
        }
        // The address is resolved by key first and the request is chained on it with flatMap. A
        // failure anywhere in the chain reaches the error callback, which posts 0.
        InterfaceAddressRepository.getInstance().genAddrByKey("/Count", InterfaceAddressBean.AddressList::getMessage)
                .flatMap(s -> RetrofitHelper.getInstance().torvolioApi
                        .messageCount(s, BaseInterface.buildEntity(true))
                ).compose(RxUtil.io_main())
                .map(RxUtil.businessDataError())
                .map(bean -> bean.getData().getMsgCount())
                .subscribe(integer -> {
                    // A count of 0 posts nothing, so subscribers keep the last value they
                    // received.
                    if (integer > 0) {
                        loadList(integer);
                    }
                }, (e) -> {
                    RxBus.$().post("rxbus_message_count", 0);
                });
    }

    public static void loadList(final int msgCount) {
        InterfaceAddressRepository.getInstance().genAddrByKey("/List", InterfaceAddressBean.AddressList::getMessage)
                .flatMap(s -> RetrofitHelper.getInstance().torvolioApi
                        .messageList(s, 1, msgCount, BaseInterface.buildEntity(true))
                ).compose(RxUtil.io_main())
                .map(RxUtil.businessDataError())
                .subscribe(bean -> {
            UGMessage.addMessage(bean.getData().getList(), 2);
            // Counted from the local store after the insert, so the posted number reflects what
            // was just saved rather than msgCount.
            RxBus.$().post("rxbus_message_count", UGMessage.countRead(0));
        }, (e) -> {
        });
    }

    /**
     * Nothing is sent until a caller subscribes; doOnNext runs only for results that pass
     * businessError, so the local count is reposted only after a successful mark.
     */
    public static Observable<BaseBean> remarkIsReadBatch(String uids) {
        return InterfaceAddressRepository.getInstance().genAddrByKey("/PrivateMessage/RemarkIsReadBatch", InterfaceAddressBean.AddressList::getMessage)
                .flatMap(s -> RetrofitHelper.getInstance().torvolioApi
                        .remarkIsReadBatch(s, uids, BaseInterface.buildEntity(true))
                ).compose(RxUtil.io_main())
                .map(RxUtil.businessError()).doOnNext(bean -> countUnReadLocal());
    }

    public static void countUnReadLocal() {
        if (!UserInfoRepository.getInstance().isLogined()) {
            RxBus.$().post("rxbus_message_count", 0);
            return;
        }
        RxBus.$().post("rxbus_message_count", UGMessage.countRead(0));
    }
}
