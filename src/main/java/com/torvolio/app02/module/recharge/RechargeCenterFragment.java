/*
 * Shows the recharge page: a header with the silver-coin balance, a tips line and an ad banner,
 * then a typed list of paid options, with a help footer on authorized builds. RechargePresenter
 * loads the rules and the ads and reports back through getRechargeDataSuccess, getAdDataSuccess
 * and rechargeError. Tapping an option turns its rule into a PayBean and opens
 * PaywaySelectActivity once the user is logged in. A recharge-success bus event comes back through
 * the presenter to rechargeSuccess, which reloads the rules so the balance refreshes, then shows a
 * gift, bind-phone or plain success dialog.
 */
package com.torvolio.app02.module.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.base.recycleView.OnItemClickListener;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.utils.UGRouteUtil;
import com.torvolio.app02.common.view.MyViewPagerBanners;
import com.torvolio.app02.data.bean.AdTypeBean;
import com.torvolio.app02.data.bean.PayBean;
import com.torvolio.app02.data.bean.RechargeRulesBean;
import com.torvolio.app02.data.bean.UserInfoBean;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.torvolio.app02.module.common.BaseTypeListFragment;
import com.torvolio.app02.module.main.WebViewActivity;
import com.torvolio.app02.popupwindow.PopupLogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

public class RechargeCenterFragment extends BaseTypeListFragment<RechargeRulesBean> implements BaseContract.BaseMvpView, OnItemClickListener {

    /**
     * Created and attached in initView and detached in onDestroy, so it lives as long as the
     * fragment.
     */
    private RechargePresenter mPresenter;
    private TextView mBalance;// 余额
    private LinearLayout mBalanceLl;
    private MyViewPagerBanners mTopImg;
    private TextView rechargeMemberShipTip;

    @Override
    @SuppressLint("CheckResult")
    protected void initView() {
        // The presenter and mPageName are set before super.initView() so the base-class setup
        // already sees them.
        mPresenter = new RechargePresenter();
        mPresenter.attachView(this);
        mPageName = "充值";
        super.initView();

        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        // Type 1 rows come from the pay rules and type 2 rows from the sliver rules; the type
        // numbers must match the addTypeSize calls in getRechargeDataSuccess.
        getTypeAdapter().initTypeInfo(1, new RechargeVRAdapter(getActivity(), null, getTypeAdapter()), this);
        getTypeAdapter().initTypeInfo(2, new RechargePriceAdapter(getActivity(), null), this);

        // 底部布局
        if (SystemUtil.isAuthorization()) {
            // The footer is added only when SystemUtil.isAuthorization() is true; otherwise the
            // list has no help entry.
            View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.recharge_bottom_layout, null);
            Observable<Object> button = RxView.clicks(footerView);
            // Only the first tap in any 2-second window opens help. If the address lookup fails,
            // an error toast is shown.
            button.throttleFirst(2, TimeUnit.SECONDS).subscribe(v -> {

                // Each tap resolves the help URL afresh from the interface-address repository
                // rather than caching it.
                InterfaceAddressRepository.getInstance().getInterfaceAddress().map(interfaceAddressBean -> interfaceAddressBean.getOuterLink().getHELP())
                        .compose(RxUtil.io_main())
                        .subscribe(s -> WebViewActivity.open(RechargeCenterFragment.this.getActivity(), s, "帮助"), throwable -> {
                            UGIndicatorManager.showError("加载失败，请检查网络");
                        });

            });
            getHeaderAndFooterAdapter().addFooterView(footerView);
        }


        // The header is added to the header/footer adapter before its child views are looked up,
        // and initBanner needs mTopImg, so initBanner must run last.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.recharge_top_layout, null);
        getHeaderAndFooterAdapter().addHeaderView(headerView);
        mBalance = headerView.findViewById(R.id.balance);
        mBalanceLl = headerView.findViewById(R.id.balance_ll);
        mTopImg = headerView.findViewById(R.id.title_img);
        rechargeMemberShipTip = headerView.findViewById(R.id.recharge_membership_tip);

        initBanner();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    protected void requestListData() {
        // The two requests run independently and may finish in either order; each success path
        // calls showBaseContent in the presenter.
        mPresenter.loadRechargeData();
        mPresenter.getAdData();
    }


    /**
     * Receives the rules response and fills the header tips, the balance and both list sections.
     */
    public void getRechargeDataSuccess(RechargeRulesBean bean) {
        rechargeMemberShipTip.setText(bean.getData().getWechatTips());
        showChargeInfo(bean.getData().getChargeInfo());
        // setData runs before the two addTypeSize calls, and onGetListDataComlete runs after them,
        // so the list state is finalized only once both sections are sized.
        getTypeAdapter().setData(bean);
        getTypeAdapter().addTypeSize(1, bean.getData().getPayRules());
        getTypeAdapter().addTypeSize(2, bean.getData().getSliverRules());
        onGetListDataComlete(bean);
    }

    /**
     * A null info returns early and leaves the balance row as it was; a logged-out session hides
     * it even when info is present.
     */
    public void showChargeInfo(RechargeRulesBean.Data.ChargeInfoBean info) {
        if (info == null) {
            return;
        }
        if (!UGirlApplication.getSession().isLogined()) {
            mBalanceLl.setVisibility(View.GONE);
            return;
        }
        mBalanceLl.setVisibility(View.VISIBLE);
        // For example, a silver-point value of 50 shows "50银币".
        mBalance.setText(info.getDSilverPoint() + "银币");
    }

    public void rechargeError() {
        onGetListDataError();
    }

    /**
     * The header is redrawn on every ad response; the banner itself is filled only when the ad
     * data is non-null.
     */
    public void getAdDataSuccess(AdTypeBean bean) {
        if (bean.getData() != null) {
            setBannerData(bean.getData());
        }
        getHeaderAndFooterAdapter().notifyDataSetChanged();
    }

    private void initBanner() {
        // 按屏幕宽度计算横幅高度
        int bannerHeight = (int) (SystemUtil.getScreenWidth(getActivity()) / 3.857) + 2;
        ViewGroup.LayoutParams viewParams = mTopImg.getLayoutParams();
        if (viewParams != null) {
            viewParams.height = bannerHeight;
            mTopImg.setLayoutParams(viewParams);
        }
    }

    /**
     * The banner is made visible only when at least one ad arrives; with an empty list it is left
     * untouched.
     */
    private void setBannerData(List<AdTypeBean.Data> adList) {
        if (mTopImg == null) {
            return;
        }

        List<String> imgUrls = new ArrayList<>();

        if (adList.isEmpty()) {
            return;
        }

        mTopImg.setVisibility(View.VISIBLE);

        for (AdTypeBean.Data data : adList) {
            imgUrls.add(data.getSImg());
        }

        mTopImg.setImageResources(imgUrls, (position, imageView) -> {
            // The index check keeps a click from reading past the ad list.
            if (position >= imgUrls.size())
                return;
            adList.get(position).jump(getContext());
        });
        // The cycle interval comes from the first ad alone, even when several ads are shown.
        mTopImg.startImageCycle(adList.get(0).getiIntervalTime());
    }


    @Override
    protected void onInVisiable() {
        super.onInVisiable();
        // The null check covers visibility changes that happen before initView has bound the
        // header views.
        if (mTopImg != null) {
            mTopImg.pushImageCycle();
        }
    }

    @Override
    protected void onVisiable() {
        super.onVisiable();
        if (mTopImg != null) {
            mTopImg.startImageCycle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initView.
        mPresenter.detachView();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object o, int position) {
        // The row's view id decides the rule type: item_layout rows carry a SliverRulesBean and
        // item_price_layout rows carry a PayRulesBean. Both branches copy the same five fields
        // into the PayBean, and a view with any other id does nothing.
        PayBean payBean = new PayBean();
        switch (view.getId()) {
            case R.id.item_layout:
                RechargeRulesBean.Data.SliverRulesBean sliverRulesBean = (RechargeRulesBean.Data.SliverRulesBean) o;
                float money = Float.valueOf(sliverRulesBean.getIDiscountPrice());
                payBean.setAmount(money);
                payBean.setRulesId(sliverRulesBean.getIRuleId());
                payBean.setiPresentId(sliverRulesBean.getIPresentId());
                payBean.setiFlag(sliverRulesBean.getIFlag());
                payBean.setHandselTimes(sliverRulesBean.getiHandselTimes());
                clickBuy(payBean);
                break;
            case R.id.item_price_layout:
                RechargeRulesBean.Data.PayRulesBean payRulesBean = (RechargeRulesBean.Data.PayRulesBean) o;
                float discountPrice = Float.valueOf(payRulesBean.getIDiscountPrice());
                payBean.setAmount(discountPrice);
                payBean.setRulesId(payRulesBean.getIRuleId());
                payBean.setiPresentId(payRulesBean.getIPresentId());
                payBean.setiFlag(payRulesBean.getIFlag());
                payBean.setHandselTimes(payRulesBean.getiHandselTimes());
                clickBuy(payBean);
                break;
        }
    }

    private void clickBuy(PayBean bean) {
        // The purchase goes on only when PopupLogin.isShowLoginView returns false. An analytics
        // event records the amount, and rechargeType 0 marks this page; the gold-coin adapter
        // sends 1.
        if (!PopupLogin.isShowLoginView(getActivity())) {
            Map<String, Object> data = new HashMap<>();
            data.put("金额", bean.getAmount());
            EAUtil.traceTDEvent("充值弹框", "充值弹框金额"+bean.getAmount(), data);
            Intent intent = new Intent(getActivity(), PaywaySelectActivity.class);
            intent.putExtra("data", bean);
            intent.putExtra("rechargeType", 0);
            startActivity(intent);
        }
    }

    public void rechargeSuccess(PayBean bean) {
        // A blank server message is replaced with a default before any dialog uses it.
        if (TextUtils.isEmpty(bean.getMsg())) {
            bean.setMsg("充值成功!");
        }
        // The rules are reloaded so the balance and options reflect the new purchase.
        mPresenter.loadRechargeData();

        // A positive present id offers to open the gift page; if the gift URL cannot be resolved,
        // only the plain message is shown.
        if (bean != null && bean.getiPresentId() > 0) {
            UGIndicatorManager.showTips(getActivity(), bean.getMsg(), "领取赠品", "现在领取",
                    v -> {
                        InterfaceAddressRepository.getInstance().getInterfaceAddress().map(interfaceAddressBean -> interfaceAddressBean.getOuterLink().getPRESET())
                                .compose(RxUtil.io_main())
                                .subscribe(s -> WebViewActivity.open(getContext(), s, "我的赠品"), throwable -> {
                                    UGIndicatorManager.showTips(getActivity(), bean.getMsg());
                                });

                    }, "稍后领取");
        } else {

            // With no gift, the user info is fetched to decide whether to prompt for phone
            // binding; if that fetch fails, the plain message is shown.
            UserInfoRepository.getInstance().getUserInfo().compose(RxUtil.<UserInfoBean.UserInfo>io_main())
                    .subscribe(userInfoBean -> {

                        if (userInfoBean.canBind()) {
                            UGIndicatorManager.showTips(requireActivity(), "充值成功!!\n为了您的账号安全及获得更好的服务,请绑定手机", "提示", "绑定手机",
                                    v -> ARouter.getInstance().build(UGRouteUtil.BINDING_PHONE).navigation(RechargeCenterFragment.this.requireContext()), "下次再说");

                        } else {
                            UGIndicatorManager.showTips(getActivity(), bean.getMsg());
                        }

                    }, throwable -> UGIndicatorManager.showTips(getActivity(), bean.getMsg()));
        }

    }

}
