/*
 * Lists crowdfunding projects page by page in a recycler view, using CrowdFundingPresenter to
 * fetch each page. lazyLoad shows the loading state and asks for page 1. requestPageIndex forwards
 * any page number to the presenter, which delivers the results back to this fragment. Tapping an
 * item opens its details screen for a logged-in user and shows the login prompt for anyone else.
 */
package com.torvolio.app02.module.crowdfunding;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.torvolio.app02.R;
import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.base.recycleView.RecyclerViewSpacesItemDecoration;
import com.torvolio.app02.data.bean.CrowdListBean;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.torvolio.app02.module.common.BaseListFragment;
import com.torvolio.app02.module.crowdDetails.CrowdDetailsActivity;
import com.torvolio.app02.popupwindow.PopupLogin;

public class CrowdFundingFragment extends BaseListFragment<CrowdListBean.CrowdBean> implements BaseContract.BaseMvpView {

    private CrowdFundingPresenter presenter;

    public static CrowdFundingFragment newInstance(){
        return new CrowdFundingFragment();
    }

    @Override
    protected void initView() {
        // The presenter is created and attached first so that requestPageIndex can use it;
        // onDestroy detaches it.
        presenter = new CrowdFundingPresenter();
        presenter.attachView(this);
        this.mPageName = "制片团列表";
        super.initView();
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        getRecyclerView().addItemDecoration(new RecyclerViewSpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.default_spacing_item)));
        CrowdFundingListAdapter adapter = new CrowdFundingListAdapter(getActivity(),getListDataManager().getData());
        adapter.setOnItemClickListener((parent, view, data, position) -> {
            if (!UserInfoRepository.getInstance().isLogined()) {
                PopupLogin.isShowLoginView(getActivity());
                return;
            }
            // The item is read from the adapter's list by position. Its id, name, description and
            // cover image are then passed to the details screen, which uses the last three as
            // share texts.
            CrowdListBean.CrowdBean crowdBean = adapter.getLists().get(position);
            CrowdDetailsActivity.start(getActivity(),crowdBean.getiCrowdFundingId(),crowdBean.getsCrowdFundingName(),crowdBean.getsDesp(),crowdBean.getsFaceUrl());
        });
        setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
        showBaseLoading();
        requestPageIndex(1);
    }

    @Override
    protected void requestPageIndex(int pageIndex) {
        presenter.getCrowdFundingList(pageIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null)
            presenter.detachView();
    }

}
