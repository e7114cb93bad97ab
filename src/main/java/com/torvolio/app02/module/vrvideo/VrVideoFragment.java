/*
 * Hosts a paged list of video products under a header that has a banner carousel and two category
 * tiles. initView attaches the presenter, builds the list with the adapter, adds the header, and
 * then requests the header data. requestPageIndex turns a page number into a presenter request,
 * and a refresh reloads both the header and page 1. The presenter reports back through setHeadData
 * and the base list methods. A refresh flag set from a bus event is used and cleared the next time
 * the fragment is shown.
 */
package com.torvolio.app02.module.vrvideo;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.data.bean.VideoBean;
import com.torvolio.app02.data.bean.VrVideoBean;
import com.torvolio.app02.module.common.BaseListFragment;

public class VrVideoFragment extends BaseListFragment<VideoBean.ProductListBean> implements BaseContract.BaseMvpView {

    private VrVideoPresenter presenter;

    private VrVideoHeaderView headerView;


    /**
     * Set through setNeedRefresh by the presenter's bus listener; it is read and cleared only when
     * the fragment becomes visible.
     */
    private boolean needRefresh = false;

    public VrVideoFragment() {
        mPageName = "VR/视频";

    }

    @Override
    protected void initView() {
        // Created and attached before super.initView(), so the presenter is ready before any base
        // setup runs.
        presenter = new VrVideoPresenter();
        presenter.attachView(this);
        super.initView();
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        setAdapter(new VRVideoAdapter(getActivity(), getListDataManager().getData()));
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));

        headerView = new VrVideoHeaderView(getActivity());
        adapter.addHeaderView(headerView);

        //获取轮播数据
        presenter.getVroIndex();
    }

    @Override
    protected void requestPageIndex(int pageIndex) {
        presenter.getVroSelect(pageIndex);
    }

    @Override
    protected void onRefresh() {
        //获取轮播数据
        presenter.getVroIndex();
        // Page 1 restarts the list from its beginning at the same time as the header reloads.
        requestPageIndex(1);
    }


    /**
     * Starts cycling with the first banner's interval when there is at least one banner.
     */
    public void setHeadData(VrVideoBean vrVideoBean) {
        //设置头部数据
        headerView.setData(vrVideoBean);
        //自动播放
        if (!vrVideoBean.getData().getBanners().isEmpty()) {
            // Only the first banner's interval is passed to start cycling; the other banners'
            // intervals are not read here.
            headerView.getBannerPager().startImageCycle(vrVideoBean.getData().getBanners().get(0).getiIntervalTime());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        presenter.detachView();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (headerView == null) {
            //防止未初始化完成调用
            return;
        }
        if (!hidden) {
            if (needRefresh) {
                //显示进度动画
                showBaseLoading();
                //刷新数据
                onRefresh();
                // Cleared only after onRefresh, so a single bus event causes exactly one reload on
                // the next show.
                needRefresh = false;
            }

            //开启轮播图片
            if (headerView.getBannerPager() != null) {
                // On show, cycling resumes with no interval argument; on hide, it is paused
                // through pushImageCycle.
                headerView.getBannerPager().startImageCycle();
            }

        } else {
            //关闭轮播图片
            if (headerView.getBannerPager() != null) {
                headerView.getBannerPager().pushImageCycle();
            }
        }
    }

    /**
     * 设置下次显示时是否刷新数据
     * @param needRefresh
     */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
