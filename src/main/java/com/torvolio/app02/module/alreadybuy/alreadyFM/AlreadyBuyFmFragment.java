/*
 * Shows the purchased audio list in a lazily loaded, paged list. BaseListFragment asks for pages
 * through requestPageIndex, which this fragment forwards to ALreadyFmPresenter. The presenter
 * calls back into the fragment with the data or the error. The presenter is attached in initView
 * and detached in onDestroy.
 */
package com.torvolio.app02.module.alreadybuy.alreadyFM;

import com.torvolio.app02.R;
import com.torvolio.app02.base.recycleView.RecyclerViewSpacesItemDecoration;
import com.torvolio.app02.common.customView.recycleView.TopLinearLayoutManager;
import com.torvolio.app02.data.bean.AlreadyBuyFmBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.module.common.BaseListFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AlreadyBuyFmFragment extends BaseListFragment<AlreadyBuyFmBean.ProductListBean> {
    private ALreadyFmPresenter mNewsPresenter;
    public AlreadyBuyFmFragment() {
        this.mPageName="已购买的.有声读物";
    }
    @Override
    protected void initView() {
        this.isLazyLoad=true;
        mNewsPresenter = new ALreadyFmPresenter();
        mNewsPresenter.attachView(this);
        super.initView();

        AlreadBuyFmAdapter adapter= new AlreadBuyFmAdapter(requireActivity(),getListDataManager().getData());
        adapter.setOnItemClickListener((viewGroup, view, data, position) -> UGProduct.openProduct(getActivity(),data.getIProductId(), 1005));
        getRecyclerView().setLayoutManager(new TopLinearLayoutManager(getActivity()));
        getRecyclerView().addItemDecoration(new RecyclerViewSpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.default_spacing_item)));
        setAdapter(adapter);
    }

    @Override
    protected void startEmptyReresh(PtrClassicFrameLayout mPtrFrame) {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before initView created the presenter.
        super.onDestroy();
        if (mNewsPresenter != null) {
            mNewsPresenter.detachView();
        }
    }

    @Override
    protected void requestPageIndex(int pageindex) {
        mNewsPresenter.loadAlreadyAudio(pageindex);
    }
}
