/*
 * Shows one tab of the video list, filtered by a tag id and loaded page by page through a
 * presenter. newInstance stores the title, tag id and select id in the arguments, and the
 * setArguments override reads them back into fields and sets the page name. initView attaches the
 * presenter and installs a linear list whose adapter shares the list manager's data. Loading is
 * lazy; onActivityCreated marks the fragment visible when the shared current position already
 * equals its select id.
 */
package com.torvolio.app02.module.videolist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.data.bean.VideoBean;
import com.torvolio.app02.module.common.BaseListFragment;
import com.torvolio.app02.module.main.ProductTagsFragment;

public class VideoListItemFragment extends BaseListFragment<VideoBean.ProductListBean> implements BaseContract.BaseMvpView {
    private static final String TAG = "VideoListItemFragment";

    private VideoListItemPresenter presenter;

    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_TAGID = "ARG_TAGID";
    /**
     * Passed in by newInstance rather than stored in the Bundle, so a fragment the framework
     * recreates from saved state keeps it null and onActivityCreated skips the visibility check.
     */
    private ProductTagsFragment.CurrPosition currPosition;

    public final static String SELECT_ID = "SELECT_ID";

    private int selectId = 0;

    private String title;
    private int tagId;

    /**
     * Every value except currPosition goes through the arguments Bundle, so it survives
     * recreation.
     */
    public static VideoListItemFragment newInstance(String title, int tagId, int selectId, ProductTagsFragment.CurrPosition currPosition) {
        VideoListItemFragment fragment = new VideoListItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putInt(ARG_TAGID, tagId);
        bundle.putInt(SELECT_ID, selectId);
        fragment.setArguments(bundle);
        fragment.setCurrPosition(currPosition);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (currPosition != null) {
            // Example: select id 2 with the parent's current position 2 calls
            // setUserVisibleHint(true); any other position leaves the hint unchanged.
            if (currPosition.getCurrPosition() == selectId) {
                setUserVisibleHint(true);
            }
        }

    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        title = args.getString(ARG_TITLE);
        tagId = args.getInt(ARG_TAGID);
        selectId = args.getInt(SELECT_ID);
        mPageName = "视频列表." + title;
    }


    @Override
    protected void initView() {
        isLazyLoad = true;
        // The presenter is created and attached before super.initView(), and requestPageIndex
        // relies on it, so it exists before any page can be requested.
        presenter = new VideoListItemPresenter();
        presenter.attachView(this);
        super.initView();
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        setAdapter(new VideoListAdapter(getActivity(), getListDataManager().getData()));
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    @Override
    protected void requestPageIndex(int pageIndex) {
        // Only the page index and tag id are sent; the page size of 20 is fixed in the presenter.
        presenter.getVideoList(pageIndex, tagId);
    }

    public void setCurrPosition(ProductTagsFragment.CurrPosition currPosition) {
        this.currPosition = currPosition;
    }
}
