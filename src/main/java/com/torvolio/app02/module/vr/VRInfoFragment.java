/*
 * Shows a VR video's info page: cover images, duration, a phone or glasses view mode, a header
 * with related products, and a paged comment list. init must supply the product and category ids
 * before initView, which builds productIdBean from them and creates the VRInfoPresenter. The
 * public show methods and initToolBar fill the screen from presenter data; initToolBar stores the
 * video id that every comment page request needs. The chosen view mode is kept in the
 * "pref_vrplay_model" preference and reapplied on resume.
 */
package com.torvolio.app02.module.vr;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.customView.recycleView.EndlessRecyclerOnScrollListener;
import com.torvolio.app02.common.customView.recycleView.HeaderAndFooterRecyclerViewAdapter;
import com.torvolio.app02.common.customView.recycleView.RecyclerViewStateUtils;
import com.torvolio.app02.common.customView.recycleView.weight.LoadingFooter;
import com.torvolio.app02.common.utils.PreferencesUtils;
import com.torvolio.app02.common.utils.StringUtils;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.view.ViewHolder;
import com.torvolio.app02.data.bean.CriticalBean;
import com.torvolio.app02.data.bean.ProductIdBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.data.bean.VideoBean;
import com.torvolio.app02.data.bean.VideoContentBean;
import com.torvolio.app02.module.common.ListDataManager;
import com.torvolio.app02.module.magazine.view.ViewToolBarBuilder;
import com.torvolio.app02.module.recharge.RechargeCenterActivity;
import com.torvolio.app02.module.video.VideoActivity2;
import com.torvolio.app02.popupwindow.PopupLogin;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class VRInfoFragment extends BaseFragment implements BaseContract.BaseMvpView {
    private RecycleSimpleDraweeView imgbgView;
    private RecycleSimpleDraweeView phoneModeBgLeft, glassModeBgLeft, glassModeBgRight;
    private TextView durationView;
    private Button fullBt, glassBt;
    private LinearLayout phoneMode, glassMode;
    private ViewToolBarBuilder viewToolBarBuilder;
    private VRInfoPresenter presenter;
    private int mProductId;
    private int mCategoryId;
    private VRInfoHeaderView headerView;
    private ProductIdBean productIdBean;
    private RecyclerView mRecyclerView;
    private VRInfoCommentAdapter adapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    /**
     * The adapter is built over dataManager.getData(), and showCriticalData notifies it after
     * dataManager takes in each page.
     */
    private ListDataManager<CriticalBean.CriticalList> dataManager = new ListDataManager<>();

    /**
     * Must run before initView, since productIdBean is built from these two fields there.
     */
    public void init(int productId, int categoryId) {
        this.mProductId = productId;
        this.mCategoryId = categoryId;
    }

    public ViewToolBarBuilder getViewToolBarBuilder() {
        return this.viewToolBarBuilder;
    }

    protected int initLyaout() {
        return R.layout.page_vrinfo;
    }

    protected void initView() {
        this.presenter = new VRInfoPresenter();
        this.presenter.attachView(this);
        this.imgbgView = (RecycleSimpleDraweeView) ViewHolder.get(this.rootView, R.id.bgimg);
        this.durationView = (TextView) ViewHolder.get(this.rootView, R.id.play_duration);
        this.glassBt = (Button) ViewHolder.get(this.rootView, R.id.glass_bt);
        this.fullBt = (Button) ViewHolder.get(this.rootView, R.id.full_bt);
        this.phoneModeBgLeft = (RecycleSimpleDraweeView) ViewHolder.get(this.rootView, R.id.glass_mode_bg);
        this.glassModeBgLeft = (RecycleSimpleDraweeView) ViewHolder.get(this.rootView, R.id.phone_mode_bg);
        this.glassModeBgRight = (RecycleSimpleDraweeView) ViewHolder.get(this.rootView, R.id.glass_mode_bg2);
        this.phoneMode = (LinearLayout) ViewHolder.get(this.rootView, R.id.phone_mode);
        this.glassMode = (LinearLayout) ViewHolder.get(this.rootView, R.id.glass_mode);
        // Restores the mode saved last time, also writing it back to the preference.
        this.setGlassMode(PreferencesUtils.getBoolean("pref_vrplay_model"));
        this.headerView = new VRInfoHeaderView(this.getActivity());
        this.productIdBean = new ProductIdBean(this.mProductId, this.mCategoryId);
        // Category 1002 hides the top area.
        if (this.productIdBean.getCategoryId() == 1002) {
            this.rootView.findViewById(R.id.top).setVisibility(View.GONE);
        }
        this.mRecyclerView = this.rootView.findViewById(R.id.recycler_view);
        this.adapter = new VRInfoCommentAdapter(this.getActivity(), this.dataManager.getData());
        this.mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(this.adapter);
        this.mRecyclerView.setAdapter(this.mHeaderAndFooterRecyclerViewAdapter);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // Drives loading of the next comment page as the list nears its end.
        this.mRecyclerView.addOnScrollListener(this.mOnScrollListener);
        this.mHeaderAndFooterRecyclerViewAdapter.addHeaderView(this.headerView);
        RxView.clicks(this.fullBt).subscribe((o) -> {
            this.setGlassMode(false);
        });
        RxView.clicks(this.glassBt).subscribe((o) -> {
            this.setGlassMode(true);
        });
        // throttleFirst drops further taps for one second after the first.
        RxView.clicks(this.rootView.findViewById(R.id.vrinfo_play_icon)).throttleFirst(1L, TimeUnit.SECONDS).subscribe((o) -> {
            VideoContentBean videoContentBean = this.presenter.getVideoContentBean();
            // Nothing happens until video data has been loaded.
            if (videoContentBean != null && videoContentBean.getVideoContentList() != null) {
                // Stops here when the login popup is shown instead.
                if (PopupLogin.isShowLoginView(this.requireActivity())) {
                    return;
                }
                // An empty play URI asks the presenter for tip type 7; otherwise the network check
                // runs and, on its callback, opens the VR player.
                if (StringUtils.isEmpty(videoContentBean.getVideoContentList().getSUriND())) {
                    this.presenter.getTips(7);
                } else {
                    SystemUtil.checkDownloadNeckWork(this.requireActivity(), (c) -> {
                        VRPlayerActivity.start(this.requireActivity(), this.productIdBean.getProductId(), true);
                    });
                }
            }
        });
        this.rootView.findViewById(R.id.back).setOnClickListener((it) -> {
            this.getActivity().finish();
        });
        // Data loads automatically only under VRInfoActivity; under any other host requestData is
        // left to be called from outside.
        if (this.getActivity() instanceof VRInfoActivity) {
            this.requestData();
        }

        this.presenter.recordReadedProduct(this.productIdBean.getProductId());
    }

    public void requestData() {
        this.presenter.getFreeVideo(this.productIdBean.getProductId(), this.productIdBean.getCategoryId());
        this.presenter.getRelativeProduct(this.productIdBean.getProductId());
    }

    public void showVideoData(VideoContentBean videoContentBean) {
        this.headerView.setData(videoContentBean.getVideoContentList());
        // Under VideoActivity2 the data is handed to that activity and the views below stay
        // untouched.
        if (this.getActivity() instanceof VideoActivity2) {
            ((VideoActivity2) this.getActivity()).getFreeVideoSuccess(videoContentBean);
        } else {
            VideoContentBean.VideoContentList videoContentList = videoContentBean.getVideoContentList();
            // I360degrees of 0 shows the two mode buttons; any other value hides them.
            if (videoContentList.getI360degrees() == 0) {
                this.fullBt.setVisibility(View.VISIBLE);
                this.glassBt.setVisibility(View.VISIBLE);
            } else {
                this.fullBt.setVisibility(View.GONE);
                this.glassBt.setVisibility(View.GONE);
            }

            this.phoneModeBgLeft.setImageUrl(videoContentList.getSImg());
            this.glassModeBgLeft.setImageUrl(videoContentList.getSImg());
            this.glassModeBgRight.setImageUrl(videoContentList.getSImg());
            this.imgbgView.setImageUrl(videoContentList.getSVagueImg());
            // Shown with a "#" prefix, e.g. "#12:30".
            this.durationView.setText("#" + videoContentList.getSDuration());
        }
    }

    public void initToolBar(VideoContentBean.VideoContentList videoContentList) {
        // Must be set before getCritical below, and before paging, which reads the same video id.
        this.productIdBean.setVideoId(videoContentList.getIVideoId());
        UGProduct mProduct = new UGProduct();
        mProduct.setIProductId(this.productIdBean.getProductId());
        mProduct.setICategoryId(this.productIdBean.getCategoryId());
        mProduct.setSDesp(videoContentList.getSDesp());
        mProduct.setSProductName(videoContentList.getSTitle());
        mProduct.setSImg(videoContentList.getSImg());
        this.viewToolBarBuilder = ViewToolBarBuilder.create(this.getActivity())
                .setProductIdBean(this.productIdBean)
                .setmProduct(mProduct)
                .hideCommentAll()
                .setChatSender((c) -> {
                    // A comment just sent is inserted at the top of the list.
                    this.adapter.addOne(0, c);
                });
        // Loads the first page of comments.
        this.presenter.getCritical(this.productIdBean.getProductId(), this.productIdBean.getVideoId(), 1);
    }

    public void showMoreData(List<VideoBean.ProductListBean> productList) {
        this.headerView.setMoreData(productList);
    }

    public void showCriticalData(List<CriticalBean.CriticalList> data, int totalCount) {
        this.dataManager.onGetListComlete(data, totalCount);
        this.adapter.notifyDataSetChanged();
    }

    public void showNumber(CriticalBean.InteractiveList interactiveList) {
        // viewToolBarBuilder is only set by initToolBar, so this needs initToolBar to have run
        // first.
        this.viewToolBarBuilder.setNum(interactiveList);
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(VRInfoFragment.this.mRecyclerView);
            // Skips the request while a page is loading or after the last page.
            if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
                return;
            } else {
                VRInfoFragment.this.setFooterState(LoadingFooter.State.Loading);
                // The footer is set to Loading first so further scroll events are ignored;
                // addMoreDatas supplies the next page number.
                VRInfoFragment.this.presenter.getCritical(VRInfoFragment.this.productIdBean.getProductId(), VRInfoFragment.this.productIdBean.getVideoId(), VRInfoFragment.this.dataManager.addMoreDatas());
            }
        }
    };

    protected void setFooterState(LoadingFooter.State state) {
        RecyclerViewStateUtils.setFooterViewState(this.getActivity(), this.mRecyclerView, state);
    }

    public void showVipTips(String content) {
        EAUtil.traceTDEvent("付费弹框", "VR");
        UGIndicatorManager.showTips(this.getActivity(), content, "提示", "成为会员", new UGCallback() {
            public void callback(Object o) {
                EAUtil.traceTDEvent("进入充值页面", "VR");
                VRInfoFragment.this.openActivity(RechargeCenterActivity.class);
                // The host is closed after the recharge page opens.
                VRInfoFragment.this.getActivity().finish();
            }
        }, "下次再说", (it) -> {
            // Dismissing closes the host only under VideoActivity2.
            if (VRInfoFragment.this.getActivity() instanceof VideoActivity2) {
                VRInfoFragment.this.getActivity().finish();
            }

        });
    }

    private void setGlassMode(Boolean mode) {
        // Saved on every call, including the restores from initView and onResume.
        PreferencesUtils.putBoolean("pref_vrplay_model", mode);
        if (mode) {
            this.fullBt.setSelected(false);
            this.phoneMode.setVisibility(View.GONE);
            this.glassMode.setVisibility(View.VISIBLE);
            this.glassBt.setSelected(true);
        } else {
            this.fullBt.setSelected(true);
            this.phoneMode.setVisibility(View.VISIBLE);
            this.glassMode.setVisibility(View.GONE);
            this.glassBt.setSelected(false);
        }
    }

    public void onResume() {
        super.onResume();
        // fullBt is null until initView has run, so this guards a resume before the views exist.
        if (this.fullBt != null) {
            this.setGlassMode(PreferencesUtils.getBoolean("pref_vrplay_model"));
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Detaches the view from the presenter when the fragment is destroyed.
        this.presenter.detachView();
        if (this.viewToolBarBuilder != null) {
            this.viewToolBarBuilder.onDestroy();
        }
    }
}
