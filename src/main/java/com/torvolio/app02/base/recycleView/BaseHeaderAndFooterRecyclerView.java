/*
 * Fragment base for a paged list. initView wraps the subclass's adapter in a header and footer
 * adapter and attaches a scroll listener. When that listener fires, it sets the footer to Loading
 * and calls loadNextPage with the incremented page index. The subclass then hands each result to
 * addItems, which clears the list for page 1 and sets the footer to TheEnd or Normal. The footer
 * state acts as the shared flag that keeps only one page request running.
 */
package com.torvolio.app02.base.recycleView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseScrollFragment;
import com.torvolio.app02.common.customView.recycleView.EndlessRecyclerOnScrollListener;
import com.torvolio.app02.common.customView.recycleView.HeaderAndFooterRecyclerViewAdapter;
import com.torvolio.app02.common.customView.recycleView.RecyclerViewStateUtils;
import com.torvolio.app02.common.customView.recycleView.weight.LoadingFooter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

/**
 * recyclerView 基类封装
 * <p>
 * T  :针对recyclerview 的 view[item]名称
 */
public abstract class BaseHeaderAndFooterRecyclerView<T> extends BaseScrollFragment {

    //适配器,使用com的包
    protected HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    //显示的数据列表
    protected BaseRecycleViewAdapter<T> mDataAdapter;

    //主 recycle view
    protected RecyclerView mRecyclerView;

    //当前页
    protected int mCurrentPageIndex;

    @Override
    protected void initView() {
        super.initView();

        //主 recycle view
        mRecyclerView = rootView.findViewById(R.id.recycler_view);

        //数据显示view
        mDataAdapter = getAdapter();

        //设置显示adapter
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        //加载显示的 layoutManage, eg:linear,grid
        mRecyclerView.setLayoutManager(getManager());

        //滚动监听
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * 显示的数据view
     * @return
     */
    protected abstract BaseRecycleViewAdapter<T> getAdapter();

    /**
     * 显示的layoutmanage
     * @return
     */
    protected abstract RecyclerView.LayoutManager getManager();


    /**
     * 加载下一页数据
     * @param nextPage
     */
    protected abstract void loadNextPage(final int nextPage);

    //加载更多
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            LoadingFooter.State aa = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            // Returns while a page is still loading or after the end was reached, so further
            // scrolling fires no duplicate requests; any other footer state lets the request
            // through.
            if (aa == LoadingFooter.State.Loading|| aa == LoadingFooter.State.TheEnd) {
                return;
            }

            //读取下一页
            setFooterState(LoadingFooter.State.Loading);
            // Pre-increment, so from page 1 the request is for page 2, and mCurrentPageIndex is
            // already 2 when loadNextPage runs.
            loadNextPage(++mCurrentPageIndex);
        }
    };

    protected void setFooterState(LoadingFooter.State state){
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, state);
    }

    @Override
    protected int initLyaout() {
        return R.layout.base_list_recycle_view;
    }

    /**
     * 判断是否加在子view
     * @param array   要添加的数据列表
     * @param pageIndex  当前页码
     */
    public void addItems(final List<T> array, int pageIndex){
        // The caller's page index overrides the listener's increment, so a refresh that passes 1
        // resets the counter.
        mCurrentPageIndex = pageIndex;     //当前页码
        if(pageIndex == 1){
            //——停止刷新"
            refreshComplete();

            //  所有列表先清空
            mDataAdapter.removeAll();
        }
        //——停止加载"
        if(array==null || array.isEmpty()){      //没有更多数据
            // A null or empty page marks the end, which blocks load-more until a later non-empty
            // result sets the footer back to Normal.
            setFooterState(LoadingFooter.State.TheEnd);

            //有可能是空数据
            if(mDataAdapter.getItemCount()==0){
                // Shown only when no items remain, for example when page 1 clears the list and
                // comes back empty.
                showBaseEmpty();
            }
        }else{     //有数据
            mDataAdapter.setList(array);

            showBaseContent();
            // Normal lets the scroll listener request the next page again.
            setFooterState(LoadingFooter.State.Normal);
        }
    }

    /**
     * 空数据刷新
     * @param ptrFrame
     */
    @Override
    protected void startEmptyReresh(PtrClassicFrameLayout ptrFrame){
        //下拉刷新,从第1页开始
        onRefresh();
    }
}
