/*
 * Abstract base fragment for a two-column staggered product grid with pull-to-refresh and endless
 * paging. initView wraps a DataAdapter in a header/footer adapter, sets up the layout manager and
 * scroll listener, then sets up the refresh frame. Subclasses supply the item layout and binding
 * and extend requestData to fetch a page. They then call addItems, which records the page index,
 * clears the data on page 1 and sets the footer state. The scroll listener uses mDataList and
 * mCurrentPageIndex to decide between requesting the next page and showing the end footer.
 */
package com.torvolio.app02.module.magazinelist;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.OnItemClickListener;
import com.torvolio.app02.base.recycleView.RecyclerViewSpacesItemDecoration;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.ptr.PtrRefreshHeader;
import com.torvolio.app02.common.customView.recycleView.EndlessRecyclerOnScrollListener;
import com.torvolio.app02.common.customView.recycleView.ExStaggeredGridLayoutManager;
import com.torvolio.app02.common.customView.recycleView.HeaderAndFooterRecyclerViewAdapter;
import com.torvolio.app02.common.customView.recycleView.HeaderSpanSizeLookup;
import com.torvolio.app02.common.customView.recycleView.RecyclerViewStateUtils;
import com.torvolio.app02.common.customView.recycleView.weight.LoadingFooter;
import com.torvolio.app02.data.bean.UGProduct;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandlerHook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductionMultiRecyclerView extends BaseFragment implements View.OnClickListener, OnItemClickListener<UGProduct> {

    private RecyclerView mRecyclerView = null;

    protected DataAdapter mDataAdapter = null;
    /**
     * The same list object is given to DataAdapter in initView, and the scroll listener's page
     * check reads its size.
     */
    protected List<UGProduct> mDataList = new ArrayList<>();
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * Page number last passed to addItems, counted from 1; it is incremented just before a
     * load-more request.
     */
    protected int mCurrentPageIndex;
    private ExStaggeredGridLayoutManager manager;

    private PtrClassicFrameLayout ptrClassicFrameLayout; //下拉刷新

    @Override
    protected int initLyaout() {
        return R.layout.production_multi_item;
    }

    @Override
    protected void initView() {
        mRecyclerView = rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);

        mDataAdapter = new DataAdapter(requireActivity(), mDataList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mDataAdapter.setOnItemClickListener(this);

        manager = new ExStaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        // The lookup reads the adapter back from the RecyclerView, so setAdapter must run first;
        // it also takes the manager's span count of 2.
        HeaderSpanSizeLookup headerSpanSizeLookup = new HeaderSpanSizeLookup(
                ((HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter()),
                manager.getSpanCount());
        manager.setSpanSizeLookup(headerSpanSizeLookup);
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(3));
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        // Runs last because it also looks up a view in rootView and hooks refreshes to
        // requestData.
        initPtr();

    }

    private void initPtr() {
        ptrClassicFrameLayout = rootView.findViewById(R.id.store_house_ptr_frame);
        final PtrRefreshHeader header = new PtrRefreshHeader(requireActivity());
        ptrClassicFrameLayout.setHeaderView(header);
        ptrClassicFrameLayout.addPtrUIHandler(header);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refresh asks for page 1 with loadMore false, so requestData does not show
                // the base loading view.
                requestData(false, 1);
            }
        });
        // With false, the refresh starts when the pull is released rather than while pulling.
        ptrClassicFrameLayout.setPullToRefresh(false);// 下拉刷新 / 释放刷新
        ptrClassicFrameLayout.setKeepHeaderWhenRefresh(true);// 刷新时保持头部显示
        ptrClassicFrameLayout.setRefreshCompleteHook(new PtrUIHandlerHook() {
            @Override
            public void run() {
                header.startTextAnim();
                // After the header's text animation starts, resume() is posted to run after
                // ANIM_TEXT_RESUME milliseconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resume();
                    }

                }, PtrRefreshHeader.ANIM_TEXT_RESUME);
            }
        });
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            // The footer is already Loading, so a request is pending and no second one is made.
            if (state == LoadingFooter.State.Loading) {
                return;
            }


            // With 20 items per page, page 2 expects at least 40 items. With 35 the last page was
            // short, so the footer shows TheEnd. With 40 the footer shows Loading and page 3 is
            // requested.
            if (mDataList.size() < mCurrentPageIndex * 20) {
                setFooterState(LoadingFooter.State.TheEnd);
            } else {
                setFooterState(LoadingFooter.State.Loading);
                requestData(true, ++mCurrentPageIndex);
            }
        }
    };

    protected abstract int getItemLayoutId();

    protected abstract void showItemView(ViewHolder holdpr, UGProduct t, int position);

    /**
     * Forwards the layout id and item binding to the outer fragment's abstract methods.
     */
    private class DataAdapter extends BaseRecycleViewAdapter<UGProduct> {
        protected DataAdapter(Context context, List<UGProduct> datas) {
            super(context, datas);
        }

        @Override
        protected int getLayoutId() {
            return getItemLayoutId();
        }

        @Override
        public void convert(ViewHolder holdpr, UGProduct t, int position) {
            showItemView(holdpr, t, position);
        }
    }

    /**
     * Clicks do nothing by default.
     */
    @Override
    public void onItemClick(ViewGroup parent, View view, UGProduct t, int position) {

    }

    /**
     * The base version only shows the loading view for page 1 with loadMore true; subclasses add
     * the actual fetch.
     */
    protected void requestData(boolean loadMore, int pageindex) {
        if (pageindex == 1 && loadMore) {
            showBaseLoading();
        }
    }

    protected void refreshComplete() {
        ptrClassicFrameLayout.refreshComplete();
    }

    public void notifyDataChange() {
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Storing pageindex here is what the scroll listener's size check compares against.
     */
    public void addItems(List<UGProduct> list, int pageindex) {
        mCurrentPageIndex = pageindex;
        // Page 1 ends any running refresh and clears the old items before the new list is set.
        if (pageindex == 1) {
            refreshComplete();
            mDataAdapter.removeAll();
        }

        // A null or empty result marks the end of the data; otherwise the footer goes back to
        // Normal.
        if (list != null && !list.isEmpty()) {
            mDataAdapter.setList(list);
            setFooterState(LoadingFooter.State.Normal);
        } else {
            setFooterState(LoadingFooter.State.TheEnd);
        }
    }

    protected void setFooterState(LoadingFooter.State loadingCompelet) {
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, loadingCompelet);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.headerImg) {
            // The header image's tag must hold an Integer model id, or the cast throws.
            int model_id = (int) v.getTag();
            UGProduct.openModelInfo(getActivity(), model_id);
        }
    }

    @Override
    protected void startEmptyReresh(PtrClassicFrameLayout ptrFrameLayout) {
        // An empty-state refresh reloads from page 1, the same as a pull refresh.
        requestData(false, 1);
    }

    @Override
    public void onDestroy() {
        // Items are cleared before the base class's own destroy work runs.
        mDataAdapter.removeAll();
        super.onDestroy();
    }
}
