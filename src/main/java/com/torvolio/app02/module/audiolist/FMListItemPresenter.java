/*
 * Loads one page of audiobooks for a tag. It resolves the endpoint by key, calls the list API with
 * the page index, a page size of 20 and the tag id, moves the work off the main thread and turns
 * business errors into failures. The products then go to the view. A page with fewer than 20 items
 * is flagged as the last one; for example, 13 items on page 3 ends paging. Any failure reports a
 * list error and then shows the handled message.
 */
package com.torvolio.app02.module.audiolist;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

public class FMListItemPresenter extends BasePresenter<FMListItemFragment> {

    public void getVideoList(int pageIndex,int tagId) {
        mRxManager.add(InterfaceAddressRepository.getInstance()
                .genAddrByKey("/AudioBook/GetAudioBookList", InterfaceAddressBean.AddressList::getCommon_Data)
                .flatMap(s -> RetrofitHelper
                        .getInstance()
                        .torvolioApi
                        .getAudioBookList(s, pageIndex, 20, tagId, BaseInterface.buildEntity()))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(
                        listBaseBean -> mMvpView.onGetListData(listBaseBean.getProductList(), pageIndex, (listBaseBean.getProductList().size() < 20)),
                        e -> {
                            // The list error is reported before the message, so the list leaves
                            // its loading state whether or not a message text exists.
                            mMvpView.addListError();
                            mMvpView.showErrorMsg(ExceptionEngine.handleException(e).getMessage());
                        }
                ));
    }
}
