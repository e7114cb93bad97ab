/*
 * Shows one tab of the VR list, with the products for a single tag id. newInstance stores the
 * title, tag id and tab index in the arguments. setArguments is overridden to copy those values
 * into fields at once, along with the page name. initView creates and attaches a presenter and
 * installs the adapter over the list data manager's backing list. lazyLoad shows the loading state
 * and requests page 1, and every page request goes to the presenter with this tab's tag id. The
 * presenter is detached in onDestroyView.
 */
package com.torvolio.app02.module.vrlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.data.bean.VideoBean;
import com.torvolio.app02.module.common.BaseListFragment;
import com.torvolio.app02.module.common.ListDataManager;
import com.torvolio.app02.module.main.ProductTagsFragment;

public class VRListItemFragment extends BaseListFragment<VideoBean.ProductListBean> implements BaseContract.BaseMvpView {
    private static final String TAG = "VRListItemFragment";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_TAGID = "ARG_TAGID";
    public static final String SELECT_ID = "SELECT_ID";
    private String title;
    private int tagId;
    private int selectId = 0;
    private VRListItemPresenter presenter;
    private ProductTagsFragment.CurrPosition currPosition;

    private ListDataManager<VideoBean.ProductListBean> dataManager = new ListDataManager<>();


    public static VRListItemFragment newInstance(String title, int tagid, int selectId, ProductTagsFragment.CurrPosition currPosition) {
        VRListItemFragment fragment = new VRListItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_TAGID, tagid);
        args.putInt(SELECT_ID, selectId);
        fragment.setArguments(args);
        // currPosition is kept only in a field, not in the arguments. A fragment the system
        // re-creates from its arguments therefore has none and skips the visibility check in
        // onActivityCreated.
        fragment.setCurrPosition(currPosition);
        return fragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the parent's current tab equals this fragment's index, the fragment marks itself
        // user-visible. For example, the tab with index 0 does so when the pager starts at 0.
        if (currPosition != null && currPosition.getCurrPosition() == selectId) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must not be null, since getString is called on it directly.
        this.title = args.getString(ARG_TITLE);
        this.tagId = args.getInt(ARG_TAGID);
        this.selectId = args.getInt(SELECT_ID);
        mPageName = "VR列表." + title;

    }

    @Override
    protected void initView() {
        // The presenter is created here rather than in the constructor, so each view creation gets
        // a fresh attached presenter that pairs with detachView in onDestroyView.
        presenter = new VRListItemPresenter();
        presenter.attachView(this);
        super.initView();
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        setAdapter(new VRListAdapter(getActivity(), getListDataManager().getData()));
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void lazyLoad() {
        showBaseLoading();
        requestPageIndex(1);
    }

    @Override
    protected void requestPageIndex(int pageIndex) {
        // The page index is passed through unchanged; the page size is fixed inside the presenter.
        presenter.getVrList(pageIndex, tagId);
    }


    public void setCurrPosition(ProductTagsFragment.CurrPosition currPosition) {
        this.currPosition = currPosition;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

}
