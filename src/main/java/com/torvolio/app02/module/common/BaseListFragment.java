/*
 * Drives a paged list screen: a RecyclerView wrapped in a header/footer adapter, fed page by page
 * through pull-to-refresh, empty-view retry, lazy loading and scroll-to-bottom loading. Each path
 * asks the data manager for a page index and passes it to the subclass's requestPageIndex. The
 * subclass then reports back through onGetListData or addListError. Those two methods merge the
 * page, stop the refresh indicator, and set the loading footer to Loading, Normal or TheEnd. The
 * footer state doubles as the in-flight flag, so a footer left in Loading blocks further load-more
 * requests.
 */
package com.torvolio.app02.module.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseScrollFragment;
import com.torvolio.app02.base.recycleView.RecyclerViewSpacesItemDecoration;
import com.torvolio.app02.common.customView.recycleView.EndlessRecyclerOnScrollListener;
import com.torvolio.app02.common.customView.recycleView.HeaderAndFooterRecyclerViewAdapter;
import com.torvolio.app02.common.customView.recycleView.RecyclerViewStateUtils;
import com.torvolio.app02.common.customView.recycleView.weight.LoadingFooter;
import com.torvolio.app02.common.utils.SystemUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

public abstract class BaseListFragment<T> extends BaseScrollFragment {
    protected boolean refresh = true;
    private DelListDataManager<T> mListDataManager;
    private RecyclerView recyclerView;
    protected HeaderAndFooterRecyclerViewAdapter adapter;
    /**
     * Fires when scrolling reaches the list end. While the footer already shows Loading it returns
     * at once, so one page is requested at a time. A known last page only switches the footer to
     * TheEnd.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            if (mListDataManager.isLastPage()) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, LoadingFooter.State.TheEnd);
                return;
            }
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, LoadingFooter.State.Loading);
            // The next page number comes from the manager; ListDataManager returns current page +
            // 1, so after page 2 this requests page 3.
            int pageIndex = mListDataManager.addMoreDatas();
            requestPageIndex(pageIndex);

        }
    };

    @Override
    protected void initView() {
        mListDataManager = new DelListDataManager<T>();
        mListDataManager.setListener(new ListDataManager.ListDataListener<T>() {
            @Override
            public String getItemId(T t) {
                return null;
            }
        });
        super.initView();
        recyclerView = getViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(SystemUtil.dip2px(getActivity(), 1)));
        recyclerView.addOnScrollListener(mOnScrollListener);
        // isLazyLoad comes from the base class. Without it, page loading starts immediately behind
        // the loading view. With it, loading starts here only when the fragment is already visible
        // and refresh is set, and the flag is cleared first.
        if (!isLazyLoad) {
            int pageIndex = mListDataManager.refreshAllDatas();
            requestPageIndex(pageIndex);
            showBaseLoading();
        } else {
            if (getUserVisibleHint() && refresh) {
                isLazyLoad = false;
                lazyLoad();
            }
        }
    }

    /**
     * Uses recyclerView, so it works only after initView has run. Each call wraps the given
     * adapter in a new header/footer adapter and replaces the previous wrapper.
     */
    public void setAdapter(RecyclerView.Adapter adp) {
        adapter = new HeaderAndFooterRecyclerViewAdapter(adp);
        recyclerView.setAdapter(adapter);
    }

    public HeaderAndFooterRecyclerViewAdapter getHeaderAndFooterAdapter() {
        return adapter;
    }

    @Override
    protected int initLyaout() {
        return R.layout.refresh_list_layout;
    }

    @Override
    protected void startEmptyReresh(PtrClassicFrameLayout view) {
        int pageIndex = mListDataManager.refreshAllDatas();
        requestPageIndex(pageIndex);
    }

    protected abstract void requestPageIndex(int pageIndex);

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected DelListDataManager<T> getListDataManager() {
        return mListDataManager;
    }

    protected HeaderAndFooterRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onRefresh() {
        int pageIndex = mListDataManager.refreshAllDatas();
        requestPageIndex(pageIndex);
    }

    /**
     * The manager merges the page before notifyDataSetChanged, so the redraw sees the new data.
     * Only an empty first page shows the empty view; an empty page 3 still shows content.
     */
    public void onGetListData(List<T> list, int pageIndex, boolean isLastPage) {
        mListDataManager.onGetListComlete(list, pageIndex, isLastPage);
        refreshComplete();
        adapter.notifyDataSetChanged();
        if (isLastPage) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, LoadingFooter.State.TheEnd);
        } else {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, LoadingFooter.State.Normal);
        }

        if (list.isEmpty() && pageIndex == 1) {
            showBaseEmpty();
        } else {
            showBaseContent();
        }
    }

    /**
     * Resetting the footer to Normal clears the Loading state that onLoadNextPage checks, so the
     * next scroll to the bottom retries.
     */
    public void addListError() {
        refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, LoadingFooter.State.Normal);
    }

    @Override
    protected void onInVisiable() {
        super.onInVisiable();
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, LoadingFooter.State.Normal);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        showBaseLoading();
        int pageIndex = mListDataManager.refreshAllDatas();
        requestPageIndex(pageIndex);
    }
}
