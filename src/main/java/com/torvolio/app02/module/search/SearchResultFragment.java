/*
 * Shows search results for a keyword and opens the product behind a tapped row. searchByKeyWord
 * records the keyword and asks the presenter for a page. The presenter answers through
 * showResultList, which replaces the rows or, when the list is empty, tells the activity to return
 * to the hot tags.
 */
package com.torvolio.app02.module.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.data.bean.SearchResultBean;
import com.torvolio.app02.data.bean.UGProduct;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SearchResultFragment extends BaseFragment implements android.widget.AdapterView.OnItemClickListener {
    public String searchStr;
    private SearchResultPresenter present;
    private SearchResultAdapter adapter;
    private ListView listView;

    @Override
    protected int initLyaout() {
        return R.layout.fragment_search_list;
    }

    @Override
    protected void startEmptyReresh(PtrClassicFrameLayout ptrClassicFrameLayout) {

    }

    @Override
    public void initView() {
        present = new SearchResultPresenter();
        present.attachView(this);
        listView = getViewById(R.id.list_view2);
        adapter = new SearchResultAdapter(requireActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }
    public void searchByKeyWord(String keyword,int pageNum){
        this.searchStr = keyword;
        present.searchByKeyWord(keyword,pageNum);
    }

    public void showResultList(SearchResultBean searchResultBean){
        // A non-empty page replaces the previous rows instead of appending to them.
        if(searchResultBean.getSearchList().size() > 0){
            adapter.getList().clear();
            adapter.setList(searchResultBean.getSearchList());
        }else {
            if(getActivity() != null){
                ((SearchActivity2)getActivity()).showNothingResult();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchResultBean.SearchListBean searchListBean = adapter.getItem(position);
        // Maps the row's iType to the type code passed to openProduct, e.g. iType 3 gives 1002 and
        // iType 1 gives 3; any type without a case, such as 2 or 5, falls back to 1000.
        int type = 1000;
        switch (searchListBean.getIType()){
            case 1:
                type = 3;
                break;
            case 3:
                type = 1002;
                break;
            case 4:
                type = 1005;
                break;
            case 6:
                type = 1006;
                break;
            case 7:
                type = 1007;
                break;
            default:type = 1000;
        }
        UGProduct.openProduct(getActivity(),searchListBean.getIId(),type);
    }
}
