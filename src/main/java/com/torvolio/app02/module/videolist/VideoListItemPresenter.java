/*
 * Fetches one page of the tag's video list in two steps: it resolves the endpoint address by key,
 * then calls the video list API with that address, the page index, a page size of 20 and the tag
 * id. Work runs on the IO scheduler with results delivered to the main thread, and business errors
 * in the response are turned into stream errors. The subscription is added to mRxManager, and the
 * outcome is reported back to the fragment.
 */
package com.torvolio.app02.module.videolist;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.VideoBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

public class VideoListItemPresenter extends BasePresenter<VideoListItemFragment> {

    public void getVideoList(int pageIndex, int tagId) {
        // The last-page flag is "fewer than 20 items": a page of 20 reports false so paging
        // continues, while a page of 7 reports true.
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/Products/GetVideoList", InterfaceAddressBean.AddressList::getCommon_Data)
                .flatMap(address -> RetrofitHelper.getInstance().torvolioApi.getVideoList(address, pageIndex, 20, tagId, BaseInterface.buildEntity()))
                .compose(RxUtil.<VideoBean>io_main())

                .map(RxUtil.businessError())
                .subscribe(videoBean -> mMvpView.onGetListData(videoBean.getProductList(), pageIndex, videoBean.getProductList().size() < 20),
                        throwable -> {
                            // The list is first marked as failed, then the exception is mapped by
                            // ExceptionEngine into a message for display.
                            mMvpView.addListError();
                            mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                        }));
    }
}
