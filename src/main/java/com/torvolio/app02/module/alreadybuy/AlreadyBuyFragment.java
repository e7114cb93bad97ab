/*
 * Shows a paged list of the user's purchased video and VR products, with loading handed to
 * AlreadyBuyPresenter, which calls back onGetListData. initView attaches the presenter, runs the
 * base setup, adds an empty view whose button opens the recharge screen, then installs the adapter
 * and layout manager. Each page request asks for the types "1002,1006".
 */
package com.torvolio.app02.module.alreadybuy;

import android.support.v7.widget.DefaultItemAnimator;

import com.torvolio.app02.R;
import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.base.recycleView.OnItemClickListener;
import com.torvolio.app02.common.customView.recycleView.TopLinearLayoutManager;
import com.torvolio.app02.data.bean.AlreadyBuyVCAndVRBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.module.common.BaseListFragment;
import com.torvolio.app02.module.recharge.RechargeCenterActivity;

public class AlreadyBuyFragment extends BaseListFragment<AlreadyBuyVCAndVRBean.AlreadyBuyVCAndVR> implements BaseContract.BaseMvpView {

    public final static int FM = 0;//fm
    public final static int PHOTO = 1;//图片
    public final static int VIDEO = 2;//视频
    public final static int VR = 4;//VR全景
    private AlreadyBuyPresenter mNewsPresenter;
    private int mType;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public AlreadyBuyFragment() {
        mPageName = "已购买的.视频";
    }

    @Override
    protected void initView() {
        isLazyLoad = true;
        mNewsPresenter = new AlreadyBuyPresenter();
        mNewsPresenter.attachView(this);
        // Replaces the page name set in the constructor before the base setup runs.
        mPageName = "已购买的.VC/VR";
        super.initView();
        // Passing true attaches the empty view inside loadingLayout, which lets findViewById on
        // the next line find its button.
        getLayoutInflater().inflate(R.layout.already_buy_video_empty_view, loadingLayout, true);
        loadingLayout.findViewById(R.id.empty_tovip).setOnClickListener(v -> openActivity(RechargeCenterActivity.class));
        initVideoAdapter();
        TopLinearLayoutManager manager = new TopLinearLayoutManager(getActivity());
        getRecyclerView().setLayoutManager(manager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void requestPageIndex(int pageIndex) {
        mNewsPresenter.loadAlreadyVideoAndVR("1002,1006", pageIndex);
    }


    private void initVideoAdapter() {
        AlreadyBuyVCAndVRAdapter mAdapter = new AlreadyBuyVCAndVRAdapter(requireActivity(), getListDataManager().getData());
        // Every row opens as type 1002, even though the list requests both 1002 and 1006.
        mAdapter.setOnItemClickListener((OnItemClickListener<AlreadyBuyVCAndVRBean.AlreadyBuyVCAndVR>) (parent, view, item, position) -> UGProduct.openProduct(getActivity(), item.getiProductId(), 1002));
        setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops presenter callbacks from reaching a destroyed fragment.
        mNewsPresenter.detachView();
    }
}
