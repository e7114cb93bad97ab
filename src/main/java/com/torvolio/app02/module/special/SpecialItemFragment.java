/*
 * Shows one tag's special items as a two-column staggered grid inside a tabbed parent, loading
 * pages lazily through SpecialItemPresenter. newInstance packs the title, tag, default tab index,
 * section and category into the arguments, and setArguments unpacks them into fields and the page
 * name. initView builds the presenter, adapter and layout manager. After that, requestPageIndex
 * forwards each page index to the presenter, which hands results or errors back to this view. A
 * tapped item opens its product through UGProduct.
 */
package com.torvolio.app02.module.special;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.base.recycleView.OnItemClickListener;
import com.torvolio.app02.common.customView.recycleView.ExStaggeredGridLayoutManager;
import com.torvolio.app02.common.customView.recycleView.HeaderAndFooterRecyclerViewAdapter;
import com.torvolio.app02.common.customView.recycleView.HeaderSpanSizeLookup;
import com.torvolio.app02.data.bean.SpecialBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.module.common.BaseListFragment;
import com.torvolio.app02.module.main.ProductTagsFragment;

public class SpecialItemFragment extends BaseListFragment<SpecialBean.SpecialList>
        implements BaseContract.BaseMvpView, OnItemClickListener<SpecialBean.SpecialList> {

    /**
     * Argument keys; the section and category ids are stored under literal keys instead of
     * constants.
     */
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_TAGID = "ARG_TAGID";
    public static final String ARG_DEF = "ARG_DEF";

    /**
     * Index of this fragment's tab, compared against the shared current position to decide whether
     * it starts visible.
     */
    private int defPosition;
    private int tagId;
    private int iSectionId;
    private int iCategoryId;
    /**
     * Not kept in the bundle, so it is only set through newInstance or setCurrPosition and can be
     * null.
     */
    private ProductTagsFragment.CurrPosition currPosition;

    private SpecialItemPresenter presenter;

    private float imgWidth;


    /**
     * setArguments runs before setCurrPosition, so the id fields are filled as soon as the
     * fragment is created.
     */
    public static SpecialItemFragment newInstance(String title, int tagId, int defPosition,
                                                  int iSectionId, int iCategoryId,
                                                  ProductTagsFragment.CurrPosition currPosition) {
        SpecialItemFragment fragment = new SpecialItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putInt(ARG_TAGID, tagId);
        bundle.putInt(ARG_DEF, defPosition);
        bundle.putInt("iSectionId", iSectionId);
        bundle.putInt("iCategoryId", iCategoryId);
        fragment.setArguments(bundle);
        fragment.setCurrPosition(currPosition);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the parent's current tab equals this fragment's default index, it marks itself
        // visible so the lazy first load can start for the tab already on screen.
        if (currPosition != null) {
            if (currPosition.getCurrPosition() == defPosition) {
                setUserVisibleHint(true);
            }
        }
    }

    @Override
    public void setArguments(Bundle args) {
        // args must be non-null here; each getInt call on a null bundle would throw.
        super.setArguments(args);
        iSectionId = args.getInt("iSectionId");
        iCategoryId = args.getInt("iCategoryId");

        defPosition = args.getInt(ARG_DEF);
        tagId = args.getInt(ARG_TAGID);
        String title = args.getString(ARG_TITLE);
        // Page name combines section, category and title, e.g. section 2, category 5 and title "A"
        // give "精选.iSectionId:2.iCategoryId:5.A".
        mPageName = "精选.iSectionId:" + iSectionId + ".iCategoryId:" + iCategoryId + "." + title;
    }

    @Override
    protected void initView() {
        // Set ahead of super.initView() so lazy loading is on before the base list setup runs.
        isLazyLoad = true;

        // The presenter exists and is attached before super.initView(), so requestPageIndex has a
        // presenter to call if the base setup asks for a page.
        presenter = new SpecialItemPresenter();
        presenter.attachView(this);
        super.initView();
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // The adapter reads the list data manager's own list, so pages added there show up through
        // this adapter.
        SpecialAdapter adapter = new SpecialAdapter(getActivity(), getListDataManager().getData());
        adapter.setiCategoryId(iCategoryId);
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);

        ExStaggeredGridLayoutManager mLayoutManager = new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Must follow setAdapter: the recycler's adapter is cast to
        // HeaderAndFooterRecyclerViewAdapter, and the lookup lets headers and footers span both
        // columns.
        mLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) getRecyclerView()
                .getAdapter(), mLayoutManager.getSpanCount()));
        getRecyclerView().setLayoutManager(mLayoutManager);

        Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
        float density = getActivity().getResources().getDisplayMetrics().density;
        // Half the screen width after subtracting 9 dp twice; on a 1080 px screen at density 3
        // this gives (1080 - 54) / 2 = 513 px.
        imgWidth = (mDisplay.getWidth() - 9 * density * 2) / 2;
    }

    @Override
    protected void requestPageIndex(int index) {
        // Each page request carries this fragment's tag, section and category along with the page
        // index.
        presenter.getListByTagId(tagId, iSectionId, iCategoryId, index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the view after teardown stops the presenter from calling back into this
        // fragment.
        presenter.detachView();
    }

    public void setCurrPosition(ProductTagsFragment.CurrPosition currPosition) {
        this.currPosition = currPosition;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, SpecialBean.SpecialList data, int position) {
        // For category 3 the product is opened with a fixed category of 3, ignoring the item's own
        // category and content id; any other category passes the item's category and content id.
        if (iCategoryId == 3) {
            UGProduct.openProduct(getActivity(), data.getIProductId(), 3);
        } else {
            UGProduct.openProduct(getActivity(), data.getIProductId(), data.getICategoryId(), data.getIContentId());
        }
    }
}
