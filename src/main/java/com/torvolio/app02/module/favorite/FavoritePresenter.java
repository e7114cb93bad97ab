package com.torvolio.app02.module.favorite;

import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.CollectionBean;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

/**
 * Loads and deletes favorites for a FavoriteView. Each request first resolves an endpoint through
 * InterfaceAddressRepository, then calls the API, switches threads with RxUtil.io_main() and maps
 * business errors before reaching the view. Each subscription is added to mRxManager.
 */
public class FavoritePresenter extends BasePresenter<FavoritePresenter.FavoriteView> {


    public interface FavoriteView extends BaseContract.BaseMvpView {
        void addList(CollectionBean bean, int pageIndex, boolean loadFinish);

        void addListError();

        void onDeleteSuccess();

        void onDeleteError();

    }

    /**
     * Pages hold 30 items, and a page with fewer than 30 marks the list as finished: 12 items ends
     * loading, while exactly 30 allows another request, which may return nothing.
     */
    protected void requestPageIndex(int pageIndex, int type) {
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/Collection/GetCollection", InterfaceAddressBean.AddressList::getUsers_Common)
                .flatMap(s -> RetrofitHelper.getInstance().torvolioApi.getCollection(s, pageIndex, 30, 1, type, BaseInterface.buildEntity(true)))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(bean -> mMvpView.addList(bean, pageIndex, bean.getCollectionList().getData().size() < 30), throwable -> {
                    // On failure the view gets addListError() before the message from
                    // ExceptionEngine.
                    mMvpView.addListError();
                    mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                })
        );
    }

    /**
     * itemid is sent as given, as the id string built by the fragment; success calls
     * onDeleteSuccess(), and failure shows the message before calling onDeleteError().
     */
    protected void deleteItems(String itemid) {
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/Collection/DeleteCollection", InterfaceAddressBean.AddressList::getUsers_Common)
                .flatMap(s -> RetrofitHelper.getInstance().torvolioApi.deleteCollection(s, itemid, BaseInterface.buildEntity(true)))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(bean -> mMvpView.onDeleteSuccess(), throwable -> {
                    mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                    mMvpView.onDeleteError();
                }));


    }
}
