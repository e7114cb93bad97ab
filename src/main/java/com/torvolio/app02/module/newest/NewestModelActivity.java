/*
 * Shows a paged list of the newest items, with an ad banner and a three-digit item count in a list
 * header. onCreate attaches the presenter, reads the section, category and tag ids from the intent
 * extras, builds the views, then requests page 1 and the ad data. The presenter answers through
 * getModleListSuccess, getModelListError and getAdDataSuccess. pageIndex and canLoadmore are
 * shared by the scroll-to-bottom callback, the pull-to-refresh handler and the success callback,
 * so one scroll-triggered request runs at a time and a pull-to-refresh restarts from page 1.
 */
package com.torvolio.app02.module.newest;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.customView.TitleBarBuilder;
import com.torvolio.app02.common.customView.background.NumberBgLayout;
import com.torvolio.app02.common.customView.listview.LoadMoreListView;
import com.torvolio.app02.common.customView.ptr.PtrRefreshHeader;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.view.MyViewPagerBanners;
import com.torvolio.app02.data.bean.AdTypeBean;
import com.torvolio.app02.data.bean.NewestModelBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandlerHook;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新
 */
public class NewestModelActivity extends BaseActivity {

    /**
     * Intent extra keys; initData reads the ids with Bundle.getInt, so a missing key yields 0.
     */
    public static final String ARG_ISECTIONID = "iSectionId";
    public static final String ARG_ICATEGORYID = "iCategoryId";
    public static final String ARG_SSECTIONNAME = "sSectionName";
    public static final String ARG_TAGID = "iTagId";

    MyViewPagerBanners mTitleImg;

    private NumberBgLayout hundredNum; //百位
    private NumberBgLayout tenthNum;   //十位
    private NumberBgLayout bitNum;     //个位
    private LoadMoreListView listView;
    private NewestModelAdapter adapter;
    private PtrRefreshHeader header;
    private PtrClassicFrameLayout refreshLayout;
    private NewestModelPresenter mPresenter;

    /**
     * Next page to request: raised only after a non-empty page arrives, and reset to 1 by
     * pull-to-refresh.
     */
    private int pageIndex = 1;//初始首页

    /**
     * Digits of the item count shown in the header; any count outside 0..999 is shown as 9, 9, 9.
     */
    private int hundred; //百位
    private int tens;   //十位
    private int bit;     //个位
    private int iSectionId;
    private int iCategoryId;
    private int tagId;
    /**
     * Gate for scroll-triggered loads: cleared when a request starts and set again only by a
     * successful page that has items.
     */
    private boolean canLoadmore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPageName="最新";
        super.onCreate(savedInstanceState);
        mPresenter = new NewestModelPresenter();
        // The presenter is attached before any request is made here.
        mPresenter.attachView(this);
        setBaseContentView(R.layout.activity_newest);
        initData();
        initView();
        getModleList(pageIndex);
        mPresenter.getAdData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * Without extras, shows an error and finishes the activity; the ids then keep their default of
     * 0.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            UGIndicatorManager.showError("参数错误");
            finish();
            return;
        }

        iSectionId = bundle.getInt(ARG_ISECTIONID);
        iCategoryId = bundle.getInt(ARG_ICATEGORYID);
        tagId = bundle.getInt(ARG_TAGID);
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        refreshLayout = getViewById(R.id.refresh_layout);
        listView = findViewById(R.id.listview);
        listView.setDividerHeight(0);
        View view = LayoutInflater.from(this).inflate(R.layout.newest_model_header, null);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(view);
        mTitleImg = view.findViewById(R.id.title_img);
        hundredNum = view.findViewById(R.id.text_hundred);
        tenthNum = view.findViewById(R.id.text_tenth);
        bitNum = view.findViewById(R.id.text_bit);
        initBanner();

        adapter = new NewestModelAdapter(this);
        listView.setAdapter(adapter);
        initPtr();

        listView.setMyPullUpListViewCallBack(new LoadMoreListView.MyPullUpListViewCallBack() {
            @Override
            public void scrollBottomState() {
                if (canLoadmore) {
                    // Cleared before the request so repeated bottom-reached events do not request
                    // the same page again.
                    canLoadmore = false;
                    getModleList(pageIndex);
                }
            }
        });
    }

    private void initBanner() {
        int width = SystemUtil.getScreenWidth(this);
        // Banner height is the screen width divided by 2.388, truncated, plus 2 px; a width of
        // 1080 gives 452 + 2 = 454.
        int height = (int) ((width / 2.388)) + 2;
        ViewGroup.LayoutParams lp = mTitleImg.getLayoutParams();
        // The height is changed only when the banner already has layout params.
        if (lp != null) {
            lp.height = height;
            mTitleImg.setLayoutParams(lp);
        }
    }

    private void initPtr() {
        header = new PtrRefreshHeader(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setResistance(1.4f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.1f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarts paging and empties the adapter's list so the reload does not keep the
                // old rows; the banner ads are fetched again too.
                pageIndex = 1;
                adapter.getList().clear();
                getModleList(pageIndex);
                mPresenter.getAdData();
            }
        });
        //禁用默认拉刷新
        refreshLayout.setPullToRefresh(false);
        // With pull-to-refresh off, a refresh starts when the user releases past the threshold,
        // and the header stays shown until refreshComplete is called.
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);
        //刷新完成后播放header文字动画，延时后收起header
        refreshLayout.setRefreshCompleteHook(new PtrUIHandlerHook() {
            @Override
            public void run() {
                header.startTextAnim();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Lets the frame layout go on with its completion and close the header; it
                        // runs once the header's text animation delay has passed.
                        resume();
                    }
                }, PtrRefreshHeader.ANIM_TEXT_RESUME);
            }
        });
    }

    /**
     * The banner is updated only when data is present; the list is redrawn in either case.
     */
    public void getAdDataSuccess(AdTypeBean bean) {
        if (bean.getData() != null) {
            setBannerData(bean.getData());
        }
        adapter.notifyDataSetChanged();
    }

    private void setBannerData(List<AdTypeBean.Data> datas) {
        if (mTitleImg == null) {
            return;
        }
        List<String> titleUrls = new ArrayList<>();
        // An empty ad list returns early and leaves the banner's visibility unchanged.
        if (datas.isEmpty()) {
            return;
        } else {
            mTitleImg.setVisibility(View.VISIBLE);
        }
        for (AdTypeBean.Data data : datas) {
            titleUrls.add(data.getSImg());
        }
        //设置轮播图片跳转
        mTitleImg.setImageResources(titleUrls, (index, v)->{
            // Ignores clicks on a position outside the image list.
            if(index>=titleUrls.size()){
                return;
            }
            datas.get(index).jump( NewestModelActivity.this);
        });
        // The cycle interval comes from the first ad; the list is known to be non-empty here.
        mTitleImg.startImageCycle(datas.get(0).getiIntervalTime());
    }

    @Override
    protected void onStart() {
        super.onStart();
        //开始轮播
        if (mTitleImg != null) {
            mTitleImg.startImageCycle();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //停止轮播
        if (mTitleImg != null) {
            mTitleImg.pushImageCycle();
        }
    }

    private void getModleList(int pageIndex) {
        mPresenter.getModleList(tagId, iSectionId, iCategoryId, pageIndex);
    }

    /**
     * Ends the refresh and hides the loading footer. An empty page shows the end-of-list state and
     * leaves canLoadmore false, so further scrolling requests nothing more. The count is then
     * split into decimal digits for the header.
     */
    public void getModleListSuccess(NewestModelBean bean) {
        refreshLayout.refreshComplete();
        listView.hideFooterView();
        int mCount = bean.getCount();
        if (bean.getSpecialList().size() > 0) {
            ++pageIndex;
            canLoadmore = true;
        } else {
            listView.showComplete();
        }
        adapter.setList(bean.getSpecialList());
        // A count of 347 gives bit 7, tens 4 and hundred 3; a count of 7 gives 0, 0, 7.
        if (mCount >= 0 && mCount < 10) {
            bit = mCount % 10;
            tens = 0;
            hundred = 0;
        } else if (mCount >= 10 && mCount < 100) {
            bit = mCount % 10;
            tens = (mCount / 10) % 10;
            hundred = 0;
        } else if (mCount >= 100 && mCount < 1000) {
            bit = mCount % 10;
            tens = (mCount / 10) % 10;
            hundred = (mCount / 100) % 10;
        } else {
            bit = 9;
            tens = 9;
            hundred = 9;
        }
        hundredNum.setNum(String.valueOf(hundred));
        tenthNum.setNum(String.valueOf(tens));
        bitNum.setNum(String.valueOf(bit));
    }

    /**
     * canLoadmore stays false here, so scroll-to-bottom does not request again; only a refresh
     * that returns items sets it back.
     */
    public void getModelListError() {
        refreshLayout.refreshComplete();
        listView.hideFooterView();
    }

    @Override
    protected void setTopBar() {
        // The back button in the title bar closes the activity.
        new TitleBarBuilder(this).setTitleText("最新")
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).showBottomLine()
                .build();
    }

}
