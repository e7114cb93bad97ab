/*
 * Shows the hot models and hot tags and owns the optional header shown above them. initView adds
 * the two row titles, wraps SearchTagAdapter in a header-capable adapter and asks
 * SearchTagPresenter for data, which comes back through showHotSearch. The activity also drives
 * this fragment. It reloads data after connectivity returns, shows or hides the header as the
 * search text and results change, and resets the adapter's tap guard through restoreTag.
 */
package com.torvolio.app02.module.search;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.common.customView.recycleView.HeaderAndFooterRecyclerViewAdapter;
import com.torvolio.app02.common.customView.recycleView.RecyclerViewUtils;
import com.torvolio.app02.data.bean.SearchHotBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchTagFragment extends BaseFragment {
    private SearchTagPresenter present;
    private RecyclerView recyclerView;
    private SearchTagAdapter adapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = null;
    private List<String> list = new ArrayList<>();

    @Override
    protected int initLyaout() {
        return R.layout.fragment_search_tag;
    }

    @Override
    protected void startEmptyReresh(PtrClassicFrameLayout ptrClassicFrameLayout) {

    }

    @Override
    public void initView() {
        // The order of these titles fixes the row positions SearchTagAdapter keys on: 0 for models
        // and 1 for tags.
        list.add("热门模特");
        list.add("热门标签");
        present = new SearchTagPresenter();
        present.attachView(this);
        recyclerView = getViewById(R.id.recycle_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        adapter = new SearchTagAdapter(requireActivity(),list);
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
        initData();
    }
    public void initData(){
        present.getHotSearch();
    }

    /**
     * 显示头部热门搜索
     */
    public void showHeader(){
        // A fresh SearchHeader is inflated on each call and handed to RecyclerViewUtils;
        // hideHeader removes it again.
        RecyclerViewUtils.setHeaderView(recyclerView, new SearchHeader(requireActivity()));
    }
    public void hideHeader(){
        RecyclerViewUtils.removeHeaderView(recyclerView);
    }

    /**
     * 显示热门搜索
     * @param searchHotBean
     */
    public void showHotSearch(SearchHotBean searchHotBean){
        // The adapter keeps these lists by reference and rebuilds its grids on
        // notifyDataSetChanged.
        adapter.setModelList(searchHotBean.getHotModel());
        adapter.setTagList(searchHotBean.getHotTag());
        adapter.notifyDataSetChanged();
    }

    public void restoreTag(){
        // adapter is null until initView runs, and this method is also reached from the activity's
        // onResume, so the check avoids a null dereference.
        if(adapter != null){
            adapter.cantagJump = true;
            adapter.canModelJump = true;
        }
    }
    @Override
    protected void onVisiable() {
       restoreTag();
    }

    private class SearchHeader extends RelativeLayout {

        public SearchHeader(Context context) {
            super(context);
            init(context);
        }

        public SearchHeader(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        public SearchHeader(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }

        public void init(Context context) {
            // Each constructor ends here, inflating search_header as this layout's children.
            inflate(context, R.layout.search_header, this);
        }
    }
}
