/*
 * Shows the suggestion list for the text being typed and turns a tapped suggestion into a full
 * search. The presenter delivers results to showMatchList. That method fills the adapter and keeps
 * this fragment on screen when there are entries; otherwise it sends the activity back to the hot
 * tags with their header.
 */
package com.torvolio.app02.module.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.data.bean.SearchMatchBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchMatchFragment extends BaseFragment {
    private SearchMatchPresenter present;
    private SearchMatchAdapter searchMatchAdapter;
    private ListView listView;
    private List<SearchMatchBean.IntellisenseBean> list = new ArrayList<>();

    @Override
    protected int initLyaout() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected void startEmptyReresh(PtrClassicFrameLayout ptrClassicFrameLayout) {

    }

    @Override
    public void initView() {
        present = new SearchMatchPresenter();
        present.attachView(this);
        listView = getViewById(R.id.list_view);
        searchMatchAdapter = new SearchMatchAdapter(requireActivity());
        listView.setAdapter(searchMatchAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped suggestion's keyword is handed to the activity, which switches to the
                // result fragment and loads page 1.
                SearchMatchBean.IntellisenseBean intellisenseBean = searchMatchAdapter.getItem(position);
                ((SearchActivity2)getActivity()).jump2ResultFragment(intellisenseBean.getSKeyword());
            }
        });
    }

    public void getIntellisense(String keyword){
        present.getIntellisense(keyword);
    }
    public void showMatchList(SearchMatchBean searchMatchBean){
        // A null bean, which the presenter passes on error, is treated the same as an empty list.
        // The getActivity checks skip navigation when the fragment is no longer attached.
        if(searchMatchBean != null && searchMatchBean.getIntellisense().size() > 0){
            searchMatchAdapter.getList().clear();
            searchMatchAdapter.setList(searchMatchBean.getIntellisense());
            if(null != getActivity()) {
                ((SearchActivity2) getActivity()).jump2MatchFragment();
            }
        }else {
            if(null != getActivity()) {
                ((SearchActivity2) getActivity()).jump2TagFragment();
                ((SearchActivity2) getActivity()).showTagFramenHeader();
            }
        }
    }

}
