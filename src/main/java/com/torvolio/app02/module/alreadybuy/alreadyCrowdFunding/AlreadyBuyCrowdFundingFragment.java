/*
 * A lazily loaded, paged list of the crowd-funding entries the user has bought. BaseListFragment
 * drives paging by calling requestPageIndex. The presenter fetches that page and pushes the result
 * back through onGetListData or the error methods. Tapping a row opens CrowdDetailsActivity for
 * that entry.
 */
package com.torvolio.app02.module.alreadybuy.alreadyCrowdFunding;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.torvolio.app02.R;
import com.torvolio.app02.base.recycleView.RecyclerViewSpacesItemDecoration;
import com.torvolio.app02.data.bean.AlreadyBuyCrowdBean;
import com.torvolio.app02.module.common.BaseListFragment;
import com.torvolio.app02.module.crowdDetails.CrowdDetailsActivity;

public class AlreadyBuyCrowdFundingFragment extends BaseListFragment<AlreadyBuyCrowdBean.AlreadyBuyCrowd> {
    private AlreadyBuyCrowdFundingPresenter mAlreadyBuyCrowdFundingPresenter;

    @Override
    protected void initView() {
        isLazyLoad = true;
        mPageName = "已购买的.制片团";
        // Created and attached before super.initView, because requestPageIndex uses the presenter
        // with no null check.
        mAlreadyBuyCrowdFundingPresenter = new AlreadyBuyCrowdFundingPresenter();
        mAlreadyBuyCrowdFundingPresenter.attachView(this);
        super.initView();
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        getRecyclerView().addItemDecoration(new RecyclerViewSpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.default_spacing_item)));
        AlreadyBuyCrowdFundingAdapter adapter = new AlreadyBuyCrowdFundingAdapter(requireActivity(), getListDataManager().getData());
        // position indexes adapter.getLists(); the row's id, name, description and cover URL are
        // passed to the details screen.
        adapter.setOnItemClickListener((rv, itemView, type, position) -> {
            //点击制片团详情界面
            AlreadyBuyCrowdBean.AlreadyBuyCrowd info = adapter.getLists().get(position);
            CrowdDetailsActivity.start(getActivity(), info.getiCrowdFundingId(), info.getsCrowdFundingName(), info.getsDesp(), info.getsFaceUrl());
        });
        setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initView has created the presenter.
        if (mAlreadyBuyCrowdFundingPresenter != null) {
            mAlreadyBuyCrowdFundingPresenter.detachView();
        }
    }

    @Override
    protected void requestPageIndex(int pageIndex) {
        mAlreadyBuyCrowdFundingPresenter.loadAlreadyCrowdFunding(pageIndex);
    }
}
