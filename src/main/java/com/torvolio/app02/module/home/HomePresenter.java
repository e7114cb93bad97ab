/*
 * Loads the home page data and pages of recommended models for HomeFragment and hands them to it.
 * getHomeData runs an init request before the home request and composes the result through
 * RxUtil.localCacheFirst under the key cache_home. It then shows the content and passes the
 * embedded recommendations on as page 1. getRecommendModel fetches later pages of 20. Both paths
 * go through wrapHomeData, which pairs models into two-column rows for HomeItemHolder.
 */
package com.torvolio.app02.module.home;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.HomeBean;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.module.crowdfunding.CrowdUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter<HomeFragment> {
    @Override
    public void attachView(HomeFragment view) {
        super.attachView(view);
        // On the named bus event the view is flagged with setNeedRefresh(true); nothing is loaded
        // here.
        mRxManager.on("rxbus_privatcy_refreshe", obj -> view.setNeedRefresh(true));
        CrowdUtil.getCrowdStatusChange(mMvpView.getActivity());
    }

    /**
     * 获取首页数据(优先使用本地缓存)
     */
    public void getHomeData() {
        // The home request starts only after init emits, and init's result is discarded.
        mRxManager.add(RetrofitHelper.getInstance().init()
                .flatMap((baseResponseRes) -> RetrofitHelper.getInstance().torvolioApi.getHomeData().compose(RxUtil.io_main()))
                .map(RxUtil.businessError())
                .compose(RxUtil.localCacheFirst("cache_home"))
                .compose(RxUtil.io_main())
                .subscribe(
                        homeBean -> {
                            mMvpView.showBaseContent();
                            mMvpView.refreshComplete();
                            mMvpView.showHomeData(homeBean);
                            HomeBean.RecommendModelList recommendModelList = homeBean.getRecommendModelList();
                            if (recommendModelList != null) {
                                List<HomeBean.RecommendModelData> data = recommendModelList.getData();
                                if (data != null) {
                                    wrapHomeData(data, 1);
                                }
                            }
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            if (mMvpView == null)
                                return;
                            // The empty state is shown only when no content is on screen, so data
                            // already shown stays visible beside the error message.
                            if (!mMvpView.isContentShow()) {
                                mMvpView.showBaseEmpty();
                            }
                            mMvpView.refreshComplete();
                            mMvpView.showErrorMsg("加载数据失败,请下拉刷新");
                        }));
    }

    private void wrapHomeData(List<HomeBean.RecommendModelData> data, int pageIndex) {
        List<HomeFragment.HomeRecomendData> realData = new ArrayList<>();
        // Steps by two; for example, five models give rows (0, 1), (2, 3) and (4, null), and an
        // empty list gives no rows.
        for (int i = 0; i < data.size(); i += 2) {
            HomeFragment.HomeRecomendData recomendData = new HomeFragment.HomeRecomendData();
            recomendData.setLeft(data.get(i));
            recomendData.setRight(data.size() > (i + 1) ? data.get(i + 1) : null);
            realData.add(recomendData);
        }
        // Fewer than 10 rows marks the last page. A full page of 20 models makes exactly 10 rows,
        // so only a shorter page, such as 18 models making 9 rows, ends paging.
        mMvpView.onGetListData(realData, pageIndex, realData.size() < 10);
    }

    public void getRecommendModel(final int pageIndex) {
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/GetRecommendModel", InterfaceAddressBean.AddressList::getCommon_Data)
                .flatMap((baseUrl) -> {
                    // The body is built from alternating key and value strings. The base URL comes
                    // from the address entry looked up by the key /GetRecommendModel.
                    return RetrofitHelper.getInstance().torvolioApi.getRecommendModel(baseUrl, BaseInterface.buildEntity(new String[]{"PageIndex", pageIndex + "", "PageSize", 20 + ""}));
                })
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe((responseRecommendModel) -> {
                    wrapHomeData(responseRecommendModel.getRecommendModelList(), pageIndex);
                }, (e) -> {
                    // A failed page is reported with addListError and leaves the home content
                    // state untouched.
                    mMvpView.addListError();
                }));
    }


}
