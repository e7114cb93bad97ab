/*
 * One tab of the ranking screen, whose INDEX argument picks which ranking is fetched and how rows
 * are captioned. initView turns the index into type fields, creates the presenter and installs a
 * RankListAdapter over the list data manager's data. Page requests go through requestPageIndex and
 * loadData to the presenter, which calls back with the rows. Tapping a row opens it by model id or
 * product id.
 */
package com.torvolio.app02.module.rank;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.torvolio.app02.base.recycleView.OnItemClickListener;
import com.torvolio.app02.data.bean.RankListBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.module.common.BaseListFragment;

/**
 * 排行榜的子界面
 */
public class RankListItemFragment extends BaseListFragment<RankListItemFragment.RankItem> implements OnItemClickListener<RankListItemFragment.RankItem> {

    public final static String ARG_INDEX = "INDEX";

    private static final int TYPE_MODEL = 1;
    private static final int TYPE_SALE = 2;
    private static final int TYPE_INVITE = 3;

    private int rankType = TYPE_MODEL;
    private int modelType = TYPE_MODEL;
    private int saleType = TYPE_MODEL;

    private RankListPresenter mPresenter;

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        index = bundle.getInt(ARG_INDEX, 1);
        mPageName = "排行榜" + "." + index;
    }

    private int index;
    /**
     * Set by the first page-1 request, so only that request is sent with isMore false.
     */
    private boolean hasInit;

    @Override
    public void initView() {
        isLazyLoad = true;
        mPresenter = new RankListPresenter();
        mPresenter.attachView(this);
        // Mapping: index 2 or below gives the sales ranking with saleType equal to index; 5 gives
        // the invite ranking; 3 and 4 give the model ranking with modelType 2 and 1; any other
        // index gives the model ranking with modelType 4.
        if(index<=2) {
            rankType = TYPE_SALE;
            saleType = index;
            modelType=4;
        }else if(index==5){
            rankType = TYPE_INVITE;
            modelType=4;
        }else {
            rankType = TYPE_MODEL;
            if (index == 3) {
                modelType = 2;
            } else if (index == 4) {
                modelType = 1;
            }else{
                modelType=4;
            }
        }
        super.initView();
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        RankListAdapter adapter = new RankListAdapter(getActivity(), getListDataManager().getData());
        adapter.setIndex(index);
        adapter.setRankType(rankType);
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    @Override
    protected void requestPageIndex(int pageIndex) {
        // isMore false leaves the presenter's cache key empty; every later call, including another
        // page-1 load, builds a key from type and page.
        if (pageIndex == 1 && !hasInit) {
            hasInit = true;
            loadData(false, pageIndex);
        } else {
            loadData(true, pageIndex);
        }
    }

    protected void loadData(boolean isMore, int pageIndex) {
        if (rankType == TYPE_MODEL) {
            mPresenter.getFeverRank(isMore,modelType,pageIndex);
        } else if(rankType==TYPE_SALE)  {
            // The sales call gets both values: saleType goes to the server and index goes into the
            // cache key.
            mPresenter.getSalesRank(isMore,saleType,index,pageIndex);
        }else if(rankType==TYPE_INVITE){
            mPresenter.getFeverRank(isMore,modelType,pageIndex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only once initView has run.
        if(mPresenter!=null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, RankItem rankData, int position) {
        // As in the adapter, the model bean is checked first, and a product item must carry its
        // product bean.
        if (rankData.getHotGirlRankListBean() != null) {
            RankListBean.HotGirlRankListBean bean = rankData.getHotGirlRankListBean();
            UGProduct.openProduct(getActivity(), bean.getIModelId(), 3);

        } else {
            RankListBean.ProductListBean bean = rankData.getProductListBean();
            UGProduct.openProduct(getActivity(), bean.getIProductId(), 1000);
        }
    }

    /**
     * Each constructor fills one bean and leaves the other null; if the setters fill both, the
     * model bean is used.
     */
    public static class RankItem {
        private RankListBean.HotGirlRankListBean mHotGirlRankListBean;
        private RankListBean.ProductListBean mProductListBean;

        public RankItem(RankListBean.HotGirlRankListBean bean) {
            mHotGirlRankListBean = bean;
        }

        public RankItem(RankListBean.ProductListBean bean) {
            mProductListBean = bean;
        }

        public RankListBean.HotGirlRankListBean getHotGirlRankListBean() {
            return mHotGirlRankListBean;
        }

        public void setHotGirlRankListBean(RankListBean.HotGirlRankListBean HotGirlRankListBean) {
            mHotGirlRankListBean = HotGirlRankListBean;
        }

        public RankListBean.ProductListBean getProductListBean() {
            return mProductListBean;
        }

        public void setProductListBean(RankListBean.ProductListBean productListBean) {
            mProductListBean = productListBean;
        }
    }
}
