/*
 * Drives a single-request list screen with no paging: a RecyclerTypeAdapter wrapped in a
 * header/footer adapter. Opening the view, pull-to-refresh and empty-view retry all call the
 * subclass's requestListData. The subclass fills the type adapter and then reports through
 * onGetListDataComlete or onGetListDataError.
 */
package com.torvolio.app02.module.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseScrollFragment;
import com.torvolio.app02.common.customView.recycleView.HeaderAndFooterRecyclerViewAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import uk.co.ribot.easyadapter.RecyclerTypeAdapter;

public abstract class BaseTypeListFragment<T> extends BaseScrollFragment {
    private RecyclerView recyclerView;
    private RecyclerTypeAdapter<T> mTypeAdapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterAdapter;

    @Override
    protected void initView() {
        // The base setup runs first, then the recycler view is looked up; getRecyclerView and both
        // adapter getters return null until this runs.
        super.initView();
        recyclerView = getViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        mTypeAdapter = new RecyclerTypeAdapter<T>(getActivity());
        mHeaderAndFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(mTypeAdapter);
        recyclerView.setAdapter(mHeaderAndFooterAdapter);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The first request is made as soon as the view exists, behind the loading view.
        showBaseLoading();
        requestListData();
    }

    @Override
    protected int initLyaout() {
        return R.layout.refresh_list_layout;
    }

    @Override
    protected void startEmptyReresh(PtrClassicFrameLayout view) {
        requestListData();
    }

    protected abstract void requestListData();

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected RecyclerTypeAdapter getTypeAdapter() {
        return mTypeAdapter;
    }

    protected HeaderAndFooterRecyclerViewAdapter getHeaderAndFooterAdapter() {
        return mHeaderAndFooterAdapter;
    }

    @Override
    protected void onRefresh() {
        requestListData();
    }

    /**
     * The passed value only selects the view state: null shows the empty view, and any non-null
     * value shows content whatever the adapter holds.
     */
    public void onGetListDataComlete(T t) {
        refreshComplete();
        mHeaderAndFooterAdapter.notifyDataSetChanged();
        if (t == null) {
            showBaseEmpty();
        } else {
            showBaseContent();
        }
    }

    /**
     * Only ends the refresh indicator; the loading, empty or content view stays as it was.
     */
    public void onGetListDataError() {
        refreshComplete();
    }
}
