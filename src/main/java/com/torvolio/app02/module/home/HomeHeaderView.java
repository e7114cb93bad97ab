/*
 * Builds the home list's header inside this LinearLayout: a notification prompt, an ad banner, a
 * horizontal strip of plates and the top three of a ranking. Construction inflates the layout and
 * fills the banner and the plates with a single placeholder each. setData later replaces these
 * with the home bean's plates, rankings and ads. Banner taps map to bannerList by index, and a
 * single onClick routes the ranking, search and notification clicks. The context passed in must be
 * an Activity, because both constructors cast it.
 */
package com.torvolio.app02.module.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.ResUtils;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.view.MyViewPagerBanners;
import com.torvolio.app02.data.bean.AdTypeBean;
import com.torvolio.app02.data.bean.HomeBean;
import com.torvolio.app02.module.rank.RankActivity;
import com.torvolio.app02.module.search.SearchActivity2;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 首页头控件
 */
public class HomeHeaderView extends LinearLayout implements View.OnClickListener {

    private View rootView;
    private Activity activity;
    private RecycleSimpleDraweeView rankHead1;
    private RecycleSimpleDraweeView rankHead2;
    private RecycleSimpleDraweeView rankHead3;
    private TextView rankName1;
    private TextView rankName2;
    private TextView rankName3;
    private TextView rankMore;
    private Button searchBt;
    private LinearLayout rankLL;
    private MyViewPagerBanners bannerPager;
    private MyLoopRecyclerViewPager mRecyclerView;
    private HomePlateAdapter platAdapter;
    /**
     * Holds the non-null ads in the same order as the banner's images, so a banner index picks its
     * ad.
     */
    private List<AdTypeBean.Data> bannerList = new ArrayList<>();
    /**
     * Set when the prompt is closed. It lives only as long as this view, so a new header shows the
     * prompt again while notifications are still off.
     */
    private boolean mClickCloseNotify;
    private LinearLayout mLayoutOpenNotify;


    public HomeHeaderView(Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }

    public HomeHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }

    public void initView() {
        rootView = inflate(getContext(), R.layout.page_home2_head, this);
        searchBt = rootView.findViewById(R.id.search_bt);
        searchBt.setOnClickListener(this);
        mLayoutOpenNotify = rootView.findViewById(R.id.open_notify_layout);
        rootView.findViewById(R.id.open_notify).setOnClickListener(this);
        rootView.findViewById(R.id.close_notify).setOnClickListener(this);
        // The notification layout is looked up above, before this call uses it.
        setOrRefreshNotificationStatus();
        initBanner();
        initPlate();
        initRank();
    }

    /**
     * Hides the prompt when notifications are enabled or the user has closed it, and shows it
     * otherwise.
     */
    public void setOrRefreshNotificationStatus() {
        if (SystemUtil.isNotificationEnabled(UGirlApplication.getInstance())) {
            mLayoutOpenNotify.setVisibility(View.GONE);
        } else if (mClickCloseNotify) {
            mLayoutOpenNotify.setVisibility(View.GONE);
        } else {
            mLayoutOpenNotify.setVisibility(View.VISIBLE);
        }
    }

    private void setRandomBg(){
        // nextInt(12) + 1 gives 1 to 12, so the name ranges from home_bg_1 to home_bg_12. Load
        // errors go to the empty handler and the background stays as it was.
        int rand = new Random().nextInt(12) + 1;
        int resId =  getResources().getIdentifier("home_bg_" + rand, "drawable", activity.getPackageName());
        ResUtils.getScaledDrawableObs(getResources(), resId)
                .compose(RxUtil.io_main())
                .subscribe(new Consumer<Drawable>() {
                               @Override
                               public void accept(Drawable s) throws Exception {
                                   setBackgroundDrawable(s);
                               }
                           }, throwable -> {
                        }
                );
    }

    /**
     * 初始化轮播图
     */
    private void initBanner() {
        bannerPager = rootView.findViewById(R.id.home_ads);
        bannerPager.setDefaultImgResource(R.drawable.main_page_banner_default);
        //计算banner高度
        int marginleftright = 12;
        // Screen width minus 12 dp on each side, scaled by 268/640, plus 50 px. For a 1080 px
        // screen where 24 dp is 72 px: (1080 - 72) * 268 / 640 = 422 with integer division, plus
        // 50 gives 472.
        int height = (SystemUtil.getScreenWidth(getContext()) - SystemUtil.dip2px(
                activity, marginleftright * 2)) * 268 / 640 + 50;
        // Inside this class LayoutParams is LinearLayout's, so the cast needs the banner's parent
        // to be a LinearLayout.
        LayoutParams params = (LayoutParams) bannerPager.getLayoutParams();
        params.height = height;
        bannerPager.setLayoutParams(params);
        resetBanner();
    }

    /**
     * 初始化频道
     */
    private void initPlate() {
        mRecyclerView = rootView.findViewById(R.id.recyclerViewPager);
        // Not focusable, so the strip does not take focus.
        mRecyclerView.setFocusable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        platAdapter = new HomePlateAdapter(activity, mRecyclerView);
        mRecyclerView.setAdapter(platAdapter);
        resetPlate();
    }

    private MyViewPagerBanners.PagerBannersListener pagerBannersListener = new MyViewPagerBanners.PagerBannersListener() {

        @Override
        public void onImageClick(int index, View view) {
            // Guards the placeholder page: before real ads arrive bannerList is empty, so a tap on
            // index 0 does nothing.
            if (index >= bannerList.size()) return;
            bannerList.get(index).jump(activity);
        }
    };

    private void resetBanner() {
        ArrayList<String> imgs = new ArrayList<>();
        // A single empty URL gives the banner one placeholder page until updateBanner replaces it.
        imgs.add("");
        bannerPager.setImageResources(imgs, pagerBannersListener);
    }

    private void resetPlate() {
        List<HomeBean.PlateList> items = new ArrayList<>();
        // A single empty plate keeps the strip filled until setData supplies the real list.
        items.add(new HomeBean.PlateList());
        platAdapter.setItems(items);
    }

    /**
     * 初始化排行榜
     */
    private void initRank() {
        rankLL = rootView.findViewById(R.id.rank_ll);
        // The whole ranking block is hidden when not authorized; its views are still bound and get
        // listeners below.
        if (!SystemUtil.isAuthorization())
            rootView.findViewById(R.id.rank_all).setVisibility(GONE);
        rootView.findViewById(R.id.rank_tv).setOnClickListener(this);
        // rank_ll matches no branch in onClick, so taps on it end at the final return.
        rootView.findViewById(R.id.rank_ll).setOnClickListener(this);
        rankHead1 = rootView.findViewById(R.id.rank_head_1);
        rankHead2 = rootView.findViewById(R.id.rank_head_2);
        rankHead3 = rootView.findViewById(R.id.rank_head_3);
        rankName1 = rootView.findViewById(R.id.rank_name_1);
        rankName2 = rootView.findViewById(R.id.rank_name_2);
        rankName3 = rootView.findViewById(R.id.rank_name_3);
        rankMore = rootView.findViewById(R.id.rank_more);
        rankHead1.setOnClickListener(this);
        rankHead2.setOnClickListener(this);
        rankHead3.setOnClickListener(this);
        rankName1.setOnClickListener(this);
        rankName2.setOnClickListener(this);
        rankName3.setOnClickListener(this);
        rankMore.setOnClickListener(this);
    }

    public void setData(HomeBean homeBean) {
        platAdapter.setItems(homeBean.getPlateList());
        // scrollToCenter runs on a 1 ms timer instead of directly, so it happens in a later
        // callback after setItems has returned.
        Observable
                .timer(1, TimeUnit.MILLISECONDS)
                .compose(RxUtil.io_main())
                .subscribe(aLong -> {
                    mRecyclerView.scrollToCenter();
                });
        // Rankings update only when both the model and its list are present; otherwise the earlier
        // names and images stay.
        HomeBean.RankModel rankModel = homeBean.getRankModel();
        if (rankModel != null) {
            List<HomeBean.RankModelData> datas = rankModel.getData();
            if (datas != null) {
                updateRank(datas);
            }
        }
        HomeBean.AdvertisementList advertisementList = homeBean.getAdvertisementList();
        // Without an ad list the method ends here and the current banner stays.
        if (advertisementList == null) return;
        updateBanner(advertisementList.getData());
    }

    private void updateBanner(List<AdTypeBean.Data> datas) {
        // An empty list leaves both the banner and bannerList untouched, because it returns before
        // clearing.
        if (datas.isEmpty()) return;
        ArrayList<String> imgs = new ArrayList<>();
        bannerList.clear();//缓存banner
        // Null entries are skipped in both lists so the indexes stay aligned: for [A, null, B] the
        // images are A's and B's, and a tap on page 1 opens B.
        for (int i = 0; i < datas.size(); ++i) {
            AdTypeBean.Data data = datas.get(i);
            if (data == null) continue;
            bannerList.add(data);
            imgs.add(data.getSImg());
        }
        bannerPager.setImageResources(imgs, pagerBannersListener);
        // The cycle interval comes from the first non-null entry of the list as received.
        if (!bannerList.isEmpty()) {
            bannerPager.startImageCycle(bannerList.get(0).getiIntervalTime());
        }
    }

    private void updateRank(List<HomeBean.RankModelData> datas) {
        // Fills the slots by position. Entries past the third are ignored, and with fewer than
        // three entries the remaining slots keep their old content.
        for (int i = 0; i < datas.size(); ++i) {
            HomeBean.RankModelData data = datas.get(i);
            if (i == 0) {
                rankHead1.setImageUrl(data.getSHeaderImg());
                rankName1.setText(data.getSName());
            } else if (i == 1) {
                rankHead2.setImageUrl(data.getSHeaderImg());
                rankName2.setText(data.getSName());
            } else if (i == 2) {
                rankHead3.setImageUrl(data.getSHeaderImg());
                rankName3.setText(data.getSName());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The ranking title and the "more" link open the ranking with no extras.
        if (view.getId() == R.id.rank_tv || view.getId() == R.id.rank_more) {
            BaseActivity.openActivity(activity, RankActivity.class, null);
            return;
        }
        // Each of the top three slots opens the ranking with its own def_index value (4, 2 and 3
        // for slots 1 to 3). Only these branches leave data set and reach the openActivity call at
        // the end; every other branch returns on its own.
        Bundle data = null;
        if (view.getId() == R.id.rank_name_1 || view.getId() == R.id.rank_head_1) {
            data = new Bundle();
            data.putInt("def_index", 4);
        } else if (view.getId() == R.id.rank_name_2 || view.getId() == R.id.rank_head_2) {
            data = new Bundle();
            data.putInt("def_index", 2);
        } else if (view.getId() == R.id.rank_name_3 || view.getId() == R.id.rank_head_3) {
            data = new Bundle();
            data.putInt("def_index", 3);
        } else if (view.getId() == R.id.search_bt) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClass(activity, SearchActivity2.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing search activity in the task forward by
            // clearing the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            return;
        }else if(view.getId() == R.id.open_notify){
            SystemUtil.gotoPermissionActivity(activity, getResources().getString(R.string.permission_notification));
            return;
        }else if(view.getId() == R.id.close_notify){
            // Remembered so that setOrRefreshNotificationStatus keeps the prompt hidden on later
            // refreshes.
            mClickCloseNotify = true;
            mLayoutOpenNotify.setVisibility(View.GONE);
            return;
        } else {
            return;
        }
        BaseActivity.openActivity(activity, RankActivity.class, data);
    }

    /**
     * HomeFragment uses this to start the cycle when the tab is shown and to call pushImageCycle
     * when it is hidden.
     */
    public MyViewPagerBanners getBannerPager(){
        return bannerPager;
    }


    /**
     * Expects a visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setSearchBtVisible(int visible){
        searchBt.setVisibility(visible);
    }
}
