/*
 * Shows one tag's paged audiobook list. Its arguments carry the title, the tag id and the tab
 * index. The host's shared position object decides whether this page marks itself visible once its
 * activity exists. initView sets up the presenter before the base list, then installs an adapter
 * over the list manager's data. Page requests go to the presenter with this fragment's tag id, and
 * tapping a row opens that product.
 */
package com.torvolio.app02.module.audiolist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.base.recycleView.OnItemClickListener;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.data.bean.VideoBean;
import com.torvolio.app02.module.common.BaseListFragment;
import com.torvolio.app02.module.main.ProductTagsFragment;

public class FMListItemFragment extends BaseListFragment<VideoBean.ProductListBean> implements BaseContract.BaseMvpView, OnItemClickListener<VideoBean.ProductListBean> {

    private static final String TAG = "VideoListItemFragment";

    /**
     * This page's index among the host's tabs, compared against the host's current position.
     */
    private int selectId = 0;
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_TAGID = "ARG_TAGID";
    public static final String SELECT_ID = "SELECT_ID";

    private String title;
    private ProductTagsFragment.CurrPosition currPosition;
    private int tagId;
    private FMListItemPresenter presenter;

    public static FMListItemFragment newInstance(String title, int id, int selectId, ProductTagsFragment.CurrPosition currPosition) {
        FMListItemFragment shoppingGuideFragment = new FMListItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putInt(ARG_TAGID, id);
        bundle.putInt(SELECT_ID, selectId);
        shoppingGuideFragment.setArguments(bundle);
        // The position object is passed through a setter, not the Bundle, so it is not saved with
        // the arguments.
        shoppingGuideFragment.setCurrPosition(currPosition);
        return shoppingGuideFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the page whose index equals the host's current position sets its visible hint here.
        if (currPosition != null && currPosition.getCurrPosition() == selectId) {
            setUserVisibleHint(true);
        }

    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        title = args.getString(ARG_TITLE);
        tagId = args.getInt(ARG_TAGID);
        selectId = args.getInt(SELECT_ID);
        mPageName = "有声读物列表." + title;
    }

    @Override
    protected void initView() {
        // The lazy flag and the presenter are set before super.initView(), so the presenter
        // already exists if the base setup requests a page.
        isLazyLoad = true;
        presenter = new FMListItemPresenter();
        presenter.attachView(this);

        super.initView();

        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built over the list manager's data and reports row taps back to this
        // fragment.
        FMListAdapter adapter = new FMListAdapter(getActivity(), getListDataManager().getData());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    @Override
    protected void requestPageIndex(int page) {
        // Each page is fetched for this fragment's own tag.
        presenter.getVideoList(page, tagId);
    }

    public void setCurrPosition(ProductTagsFragment.CurrPosition currPosition) {
        this.currPosition = currPosition;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, VideoBean.ProductListBean item, int position) {
        UGProduct.openProduct(getActivity(), item.getIProductId(), item.getICategoryId());
    }

}
