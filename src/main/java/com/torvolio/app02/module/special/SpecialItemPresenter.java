/*
 * Fetches one page of special items for a tag and feeds it back to SpecialItemFragment. The
 * endpoint address is looked up by key first, then the list request goes to that address, runs off
 * the main thread with delivery on it, and business errors become failures.
 */
package com.torvolio.app02.module.special;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

public class SpecialItemPresenter extends BasePresenter<SpecialItemFragment> {

    public void getListByTagId(int tagId, int iSectionId, int iCategoryId, final int index) {
        // The page size is 20 in both the request and the last-page test: a full page of 20 means
        // more may follow, while, say, 7 items marks this index as the final page.
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/GetSpecialList/GetListByTagId", InterfaceAddressBean.AddressList::getCommon_Data)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.getListByTagId(url,
                        tagId,
                        iSectionId,
                        iCategoryId,
                        index,
                        20,
                        BaseInterface.buildEntity()))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(specialIndexBean -> mMvpView.onGetListData(specialIndexBean.getSpecialList(), index, specialIndexBean.getSpecialList().size() < 20),
                        throwable -> {
                            // On failure the pending load is marked failed; the empty view appears
                            // only when no content is on screen yet, so a failed later page keeps
                            // the items already loaded, and a message from the throwable is shown.
                            mMvpView.addListError();
                            if (!mMvpView.isContentShow()) {
                                mMvpView.showBaseEmpty();
                            }
                            mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                        }));
    }
}
