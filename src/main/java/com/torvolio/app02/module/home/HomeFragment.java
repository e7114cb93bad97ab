/*
 * Shows the home tab: a list whose rows each pair two recommended models, under a HomeHeaderView
 * that holds banners, plates and rankings. HomePresenter loads the whole home data for the first
 * page and on refresh, and only recommended models for later pages. showHomeData passes the home
 * bean to the header. The banner cycle is started when the tab is shown and pushImageCycle is
 * called when it is hidden. A refresh asked for through setNeedRefresh waits until the tab is next
 * shown.
 */
package com.torvolio.app02.module.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.recycleView.OnItemClickListener;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.data.bean.HomeBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.module.common.BaseListFragment;
import com.torvolio.app02.popupwindow.PopupHomeGuidance;
import com.torvolio.app02.popupwindow.PopupUpdate;

public class HomeFragment extends BaseListFragment<HomeFragment.HomeRecomendData> implements OnItemClickListener<HomeFragment.HomeRecomendData> {

    private HomeHeaderView mHomeHeader;

    private HomePresenter mPresent;

    /**
     * Set by setNeedRefresh, then run and cleared in onHiddenChanged the next time the fragment is
     * shown.
     */
    private boolean  needRefresh = false;

    public HomeFragment() {
        mPageName = "主界面.首页";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The update check runs at most once per process, because the static flag on
        // UGirlApplication is set before the first check and later home screens skip it. The check
        // waits for the guidance popup's callback and ignores whether the guide was actually
        // shown.
        final HomeFragment activity = this;
        PopupHomeGuidance.make(getActivity(), "home", shown -> {
            if(!UGirlApplication.isShowUpdate) {
                UGirlApplication.isShowUpdate = true;
                PopupUpdate.doCheckUpdate(activity.getActivity(), true);
            }
        });
    }

    @Override
    public void initView() {
        isLazyLoad = true;
        refresh = false;
        mPresent = new HomePresenter();
        mPresent.attachView(this);
        super.initView();
        ptrClassicFrameLayout.setBackgroundColor(getContext().getResources().getColor(R.color.gray_F0F2F5));
        // The header has to exist before showOrHideSearch, which calls into it, and before it is
        // added as the adapter's header view.
        mHomeHeader = new HomeHeaderView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHomeHeader.setLayoutParams(params);
        showOrHideSearch();
        HomeItemHolder holder = new HomeItemHolder(getActivity(),getListDataManager().getData());
        holder.setOnItemClickListener(this);
        setAdapter(holder);
        getHeaderAndFooterAdapter().addHeaderView(mHomeHeader);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        // First load; requestPageIndex makes the same call for page 1.
        mPresent.getHomeData();
    }

    public void showHomeData(HomeBean homeBean){
        mHomeHeader.setData(homeBean);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Returns until initView has built the header, so visibility changes before then are
        // ignored, including a pending refresh.
        if(mHomeHeader == null) return;;
        if (!hidden) {
            // A deferred refresh runs only when the fragment is shown, and the flag is cleared
            // after onRefresh so it runs only once.
            if(needRefresh){
                showBaseLoading();
                onRefresh();
                needRefresh = false;
            }
            if(mHomeHeader.getBannerPager() != null){
                mHomeHeader.getBannerPager().startImageCycle();
            }
        } else {
            if(mHomeHeader.getBannerPager() != null){
                mHomeHeader.getBannerPager().pushImageCycle();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the notification prompt on every resume, so it matches a setting that was
        // changed while the user was away.
        if (mHomeHeader != null) {
            mHomeHeader.setOrRefreshNotificationStatus();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresent.detachView();
    }

    @Override
    protected void onRefresh() {
        mPresent.getHomeData();
    }

    @Override
    protected void requestPageIndex(int pageIndex) {
        // Page 1 reloads everything, the header included; any other page, such as 3, asks only for
        // that page of recommended models.
        if(pageIndex  == 1){
            mPresent.getHomeData();
        }else{
            mPresent.getRecommendModel(pageIndex);
        }
    }


    public void setNeedRefresh(boolean needRefresh){
        this.needRefresh = needRefresh;
        // The search button depends on login state, so it is re-evaluated here as well.
        showOrHideSearch();
    }

    private void showOrHideSearch(){
        //登录显示搜索
        if(SystemUtil.isAuthorization()){
            mHomeHeader.setSearchBtVisible(View.VISIBLE);
        }else{
            mHomeHeader.setSearchBtVisible(View.GONE);
        }
    }

    @Override
    public void onItemClick(ViewGroup viewGroup, View view, HomeRecomendData itemData, int position) {
        // The clicked child's id tells which of the row's two models was tapped.
        switch (view.getId()){
            case R.id.item_left:
                UGProduct.openModelInfo(getContext(),itemData.getLeft().getIModelId());
                break;
            case R.id.item_right:
                UGProduct.openModelInfo(getContext(),itemData.getRight().getIModelId());
                break;
        }
    }

    /**
     * One list row that holds two recommended models, shown on the left and on the right.
     */
    public static class HomeRecomendData {
        private HomeBean.RecommendModelData left;
        private HomeBean.RecommendModelData right;

        public HomeBean.RecommendModelData getLeft() {
            return left;
        }

        public void setLeft(HomeBean.RecommendModelData left) {
            this.left = left;
        }

        public HomeBean.RecommendModelData getRight() {
            return right;
        }

        public void setRight(HomeBean.RecommendModelData right) {
            this.right = right;
        }
    }
}
