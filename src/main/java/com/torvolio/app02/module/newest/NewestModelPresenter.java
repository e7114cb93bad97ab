/*
 * Presenter for the newest-model screen that issues two independent requests and reports each
 * outcome to the attached activity. The ad request ends the base loading state on both success and
 * failure. The list request first resolves its endpoint URL by key and then queries it. Each
 * subscription is added to mRxManager.
 */
package com.torvolio.app02.module.newest;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.PublicRepository;

public class NewestModelPresenter extends BasePresenter<NewestModelActivity> {

    @Override
    public void attachView(NewestModelActivity mvpView) {
        super.attachView(mvpView);
    }

    /**
     * 获取顶部广告图banner数据
     */
    public void getAdData(){
        // showBaseContent is called on both paths, so a failed ad fetch still leaves the screen
        // content visible, just without banner data.
        mRxManager.add(PublicRepository.getInstance()
                .getAdBean("newpage")
                .subscribe(bean -> {
                               mMvpView.showBaseContent();
                               mMvpView.getAdDataSuccess(bean);
                           }, throwable -> mMvpView.showBaseContent()
                ));
    }

    /**
     *  获取特辑列表
     * @param id
     * @param mClassType
     * @param mOrder
     * @param page
     */
    public void getModleList(int id , int mClassType, int mOrder , int page){
        // The address lookup runs first, and flatMap feeds its URL into the list call, which
        // always asks for 20 items per page. businessError is applied to each response after the
        // thread switch, and any error that reaches the subscriber calls getModelListError.
        mRxManager.add(InterfaceAddressRepository.getInstance()
                .genAddrByKey("/GetSpecialList/GetListByTagId", InterfaceAddressBean.AddressList::getCommon_Data)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.getNewsListByTagId(url, id, mClassType , mOrder, page, 20, BaseInterface.buildEntity()))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(bean -> mMvpView.getModleListSuccess(bean),
                        throwable -> mMvpView.getModelListError()
                ));
    }
}
