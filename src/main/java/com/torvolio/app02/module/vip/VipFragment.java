/*
 * Shows the VIP product list as a two-column staggered grid with paging delegated to VipPresenter.
 * initView attaches the presenter, installs the adapter over the list manager's data, adds spacing
 * and a span lookup, and lets the close button hide the top bar. The presenter is detached in
 * onDestroy.
 */
package com.torvolio.app02.module.vip;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.torvolio.app02.R;
import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.base.recycleView.RecyclerViewSpacesItemDecoration;
import com.torvolio.app02.common.customView.recycleView.ExStaggeredGridLayoutManager;
import com.torvolio.app02.common.customView.recycleView.HeaderSpanSizeLookup;
import com.torvolio.app02.data.bean.NewVipProductListBean;
import com.torvolio.app02.module.common.BaseListFragment;

public class VipFragment extends BaseListFragment<NewVipProductListBean.Data> implements BaseContract.BaseMvpView {

    private VipPresenter mPresenter;

    @BindView(R.id.top)
    LinearLayout topLL;

    @BindView(R.id.close)
    Button closeBt;

    @Override
    protected void initView() {
        mPresenter = new VipPresenter();
        // Attached before super.initView(), since requestPageIndex forwards to this presenter.
        mPresenter.attachView(this);
        super.initView();
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        setAdapter(new VipAdapter(getActivity(), getListDataManager().getData()));
        // Adds a spacing of 5 between grid items.
        getRecyclerView().addItemDecoration(new RecyclerViewSpacesItemDecoration(5));
        // Two vertical columns; the span lookup is given the adapter and the same span count of 2.
        ExStaggeredGridLayoutManager layoutManager = new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(getAdapter(), layoutManager.getSpanCount()));
        getRecyclerView().setLayoutManager(layoutManager);

        // GONE rather than INVISIBLE, so the top bar's space is freed once it is closed.
        RxView.clicks(closeBt)
                .subscribe(o -> topLL.setVisibility(View.GONE));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached after the base class's onDestroy runs.
        mPresenter.detachView();
    }

    @Override
    protected void requestPageIndex(int pageIndex) {
        mPresenter.requestPageIndex(pageIndex);
    }

    @Override
    protected int initLyaout() {
        return R.layout.vip_special_fragment;
    }

}
