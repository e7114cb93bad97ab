/*
 * Drives the user-center tab: it shows either a logged-out header or the user's profile, a list of
 * menu rows, a VIP notice and an optional ad image, and routes clicks to the matching screens.
 * UserCenterPresenter does the loading and pushes results back through refreshListItem,
 * setupUserInfo, setUnreadMsgCount, showAd and showToVip. userCenterBean is the shared model
 * behind both the header and the list adapter. onPrivacyMode rebuilds that model and adapter from
 * the current authorization state, so it must run before anything that reads userCenterBean.
 * Refreshes are triggered from resume, un-hiding, becoming visible, pull-to-refresh and a network
 * change.
 */
package com.torvolio.app02.module.usercenter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseScrollFragment;
import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.broadcast.NetworkBroadCast;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.PreferencesUtils;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.AdTypeBean;
import com.torvolio.app02.data.bean.UserCenterBean;
import com.torvolio.app02.data.bean.UserInfoBean;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.torvolio.app02.module.alreadybuy.AlreadyBuyActivity;
import com.torvolio.app02.module.attention.MyAttentionActivity;
import com.torvolio.app02.module.favorite.FavoriteActivity;
import com.torvolio.app02.module.login.LoginActivity;
import com.torvolio.app02.module.main.WebViewActivity;
import com.torvolio.app02.module.mission.MissionActivity;
import com.torvolio.app02.module.privacy.PrivacyUtils;
import com.torvolio.app02.module.recharge.RechargeCenterActivity;
import com.torvolio.app02.module.reg.RegActiviity;
import com.torvolio.app02.module.reg.RegisterActivity;
import com.torvolio.app02.module.setting.SystemSettingActivity;
import com.torvolio.app02.module.unread.UnreadActivity;
import com.torvolio.app02.module.vip.VipSpecialActivity;
import com.torvolio.app02.popupwindow.PopupLogin;
import com.torvolio.app02.popupwindow.PopupShareApp;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UserCenterFragment extends BaseScrollFragment implements
        AdapterView.OnItemClickListener,
        View.OnClickListener,
        NetworkBroadCast.NetEventHandler,
        BaseContract.BaseMvpView {

    /**
     * Model shared with the adapter; its list is indexed by list position in onItemClick, so both
     * must come from the same instance, which onPrivacyMode guarantees by building them together.
     */
    private UserCenterBean userCenterBean;
    private UserCenterAdapter adapter;
    private ViewGroup vipDesLayout;
    private TextView vipDesText;
    private SimpleDraweeView userHeadImageView;
    private TextView moneyTextView;
    private TextView attentionTextView;
    private UserCenterPresenter presenter;
    /**
     * Set only by setupUserInfo; stays false until a profile has been applied, so VIP-only rows
     * show the VIP tips until then.
     */
    private boolean isVip;

    public UserCenterFragment() {
        mPageName = "主界面.用户中心";
    }

    @Override
    protected void initView() {
        super.initView();
        // The presenter must exist and be attached before onPrivacyMode and cleanUserInfo, since
        // later callbacks such as onHiddenChanged test it for null to know initView has run.
        presenter = new UserCenterPresenter();
        presenter.attachView(this);

        moneyTextView = rootView.findViewById(R.id.money);
        attentionTextView = rootView.findViewById(R.id.attention);
        userHeadImageView = rootView.findViewById(R.id.user_head);
        vipDesLayout = rootView.findViewById(R.id.vip_des_layout);
        vipDesText = rootView.findViewById(R.id.vip_des_text);
        // Needs vipDesLayout found above, and must precede cleanUserInfo, which calls clearData on
        // the userCenterBean created here.
        onPrivacyMode();
        cleanUserInfo();
        // Static listener list; onDestroyView removes this fragment again, and without that the
        // list would keep delivering onNetChange to a dead view.
        NetworkBroadCast.mListeners.add(this);
        presenter.initUser();
    }

    /**
     * Re-run when the presenter receives the privacy-close event: it rebuilds the model and
     * adapter, so any profile data held by the old bean is replaced by a fresh one.
     */
    public void onPrivacyMode() {
        boolean isPrivacyStatus = SystemUtil.isAuthorization();
        userCenterBean = new UserCenterBean(isPrivacyStatus);
        // Only in the authorized state do the money, level and attention blocks respond to taps
        // and do the VIP notice and charge image show; otherwise their listeners are cleared.
        if (isPrivacyStatus) {
            rootView.findViewById(R.id.money_ll).setOnClickListener(this);
            rootView.findViewById(R.id.level_ll).setOnClickListener(this);
            rootView.findViewById(R.id.attention_ll).setOnClickListener(this);
            vipDesLayout.setVisibility(View.VISIBLE);
            mChargeImg.setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.money_ll).setOnClickListener(null);
            rootView.findViewById(R.id.level_ll).setOnClickListener(null);
            rootView.findViewById(R.id.attention_ll).setOnClickListener(null);
            vipDesLayout.setVisibility(View.GONE);
            mChargeImg.setVisibility(View.GONE);
        }
        adapter = new UserCenterAdapter(getActivity(), userCenterBean);
        ListView list = rootView.findViewById(R.id.list);
        list.setFocusable(false);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        rootView.findViewById(R.id.login).setOnClickListener(this);
        rootView.findViewById(R.id.register).setOnClickListener(this);
        rootView.findViewById(R.id.user_rl).setOnClickListener(this);
        // Re-applies the cached ad so the charge image follows the new authorization state; does
        // nothing if no ad has arrived yet.
        showAd();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Requests the ad once the view exists; onRefresh asks for it again on every refresh.
        presenter.getAdData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NetworkBroadCast.mListeners.remove(this);
        presenter.detachView();
    }


    @Override
    protected void onRefresh() {
        presenter.loadData();
        presenter.getAdData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The presenter check skips refreshes that arrive before initView has created it.
        if (!hidden && presenter != null) {
            onRefresh();
        }
    }

    @Override
    protected void startEmptyReresh(PtrClassicFrameLayout frame) {
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    protected int initLyaout() {
        return R.layout.page_usercenter;
    }

    /**
     * 清除用户信息，显示未登录状态
     */

    public void cleanUserInfo() {
        // Logged-out state: the model is cleared and refilled from an empty UserInfo so the list
        // shows no personal data, and the VIP notice is hidden regardless of authorization.
        userCenterBean.clearData();
        refreshListItem(new UserInfoBean.UserInfo());
        rootView.findViewById(R.id.nologinRL).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.loginRL).setVisibility(View.GONE);
        vipDesLayout.setVisibility(View.GONE);
    }

    /**
     * Callers must pass the info to refreshListItem first, because the VIP notice below reads
     * userCenterBean.userInfo, not the userInfo argument.
     */
    public void setupUserInfo(UserInfoBean.UserInfo userInfo) {
        rootView.findViewById(R.id.loginRL).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.nologinRL).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.user_level)).setText(String.format(getString(R.string.level), userInfo.getILevel()));
        ((TextView) rootView.findViewById(R.id.ug_coin)).setText(String.valueOf((int) userInfo.getiCoinBlance()));
        moneyTextView.setText(String.valueOf((int) userInfo.getDBalance()));
        ((TextView) getViewById(R.id.nick_name)).setText(userInfo.getSNick());
        ((TextView) getViewById(R.id.ugid)).setText("尤果号：" + userInfo.getIUserId());
        attentionTextView.setText("" + userInfo.getIAttentionCount());

        String headImageUrl = userInfo.getSImage();
        // A null or empty image URL leaves whatever head image was already shown.
        if (!TextUtils.isEmpty(headImageUrl)) {
            userHeadImageView.setImageURI(Uri.parse(headImageUrl));
        }

        int userRole = userInfo.getIIdentityRulesId();
        isVip = false;
        // Identity ids 2 and 3 both set isVip; any other value leaves it false.
        if (userRole == 2) {
            isVip = true;
        } else if (userRole == 3) {
            isVip = true;
        }

        // When not authorized the notice is left as onPrivacyMode set it, which is hidden.
        if (SystemUtil.isAuthorization()) {
            if (!TextUtils.isEmpty(userCenterBean.userInfo.getNewRechargeNotice())) {
                vipDesLayout.setVisibility(View.VISIBLE);
                vipDesText.setText(userCenterBean.userInfo.getNewRechargeNotice());
            } else {
                vipDesLayout.setVisibility(View.GONE);
                vipDesText.setText("");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // rootView is null until the layout is built, and this hint can be delivered before that.
        if (isVisibleToUser && rootView != null) {
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attention_ll:
                openActivity(MyAttentionActivity.class);
                break;
            case R.id.money_ll:
            // Money and level both open the recharge screen and log the same analytics event as
            // the VIP dialog's confirm button.
            case R.id.level_ll:
                EAUtil.traceTDEvent("进入充值页面","用户中心");
                openActivity(RechargeCenterActivity.class);
                break;
            case R.id.login:
                openActivity(LoginActivity.class);
                break;
            case R.id.register:
                openActivity(RegActiviity.class);
                break;
            case R.id.user_rl:
                openActivity(RegisterActivity.class,null);
                break;
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps directly into the model list the adapter was built from.
        UserCenterBean.Item item = userCenterBean.list.get(position);
        // items that need a logged-in user stop here when the login prompt is shown
        if ((item.cls == AlreadyBuyActivity.class
                || item.cls == FavoriteActivity.class
                || item.cls == UnreadActivity.class
                || item.cls == VipSpecialActivity.class
                || item.cls == MissionActivity.class)
                && !UserInfoRepository.getInstance().isLogined()
                && PopupLogin.isShowLoginView(getActivity())) {
            return;
        }
        // Non-VIP users get a tips dialog instead of the screen; VIP users fall through to the
        // last branch and open it normally.
        if (item.cls == VipSpecialActivity.class && !isVip) {
            presenter.getVipTips();
        } else if (item.cls == PopupShareApp.class) {
            new PopupShareApp(getActivity()).show();
        } else if (item.cls == WebViewActivity.class) {
            // The URL comes from the preset outer link of the fetched interface addresses; on
            // error nothing is opened and no message is shown.
            InterfaceAddressRepository.getInstance().getInterfaceAddress()
                    .map(interfaceAddress -> interfaceAddress.getOuterLink().getPRESET())
                    .subscribe(
                            url -> WebViewActivity.open(getContext(), url, "我的赠品"),
                            throwable -> {
                            }
                    );
        } else if (item.cls == SystemSettingActivity.class) {
            // The flag is cleared and the list redrawn before the settings screen opens.
            PreferencesUtils.putBoolean("pref_vip_first", false);
            notifyAdapter();
            openActivity(userCenterBean.list.get(position).cls);
        } else {
            openActivity(userCenterBean.list.get(position).cls);
        }
    }

    /**
     * Reached from getVipTips with either the server tip or its fallback text; the confirm button
     * goes to recharge, the other button only closes the dialog.
     */
    public void showToVip(String tips) {
        UGIndicatorManager.showTips(getActivity(), tips,
                "提示",
                "成为VIP",
                new UGCallback<Object>() {
                    @Override
                    public void callback(Object t) {
                        EAUtil.traceTDEvent("进入充值页面","用户中心");
                        openActivity(RechargeCenterActivity.class);
                    }
                },
                "下次再说");
    }

    public void refreshListItem(UserInfoBean.UserInfo userInfo) {
        // If called before onPrivacyMode, the bean is created from PrivacyUtils rather than
        // SystemUtil, and no adapter exists yet, so notifyAdapter does nothing.
        if (userCenterBean == null) {
            userCenterBean = new UserCenterBean(PrivacyUtils.getInstance().isPrivacyVerifySuccess());
        }
        userCenterBean.userInfo = userInfo;
        // Rebuilds the row list from the stored user info before the adapter is told to redraw.
        userCenterBean.initData();
        notifyAdapter();
    }

    public void notifyAdapter() {
        // The adapter is only created in onPrivacyMode, so early calls are ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNetChange(boolean mobile) {
        // A change reported with mobile false triggers no refresh.
        if (mobile) {
            onRefresh();
        }
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        // Redraws only when the count actually changes, so repeated identical counts cost nothing;
        // ignored before the model exists.
        if (userCenterBean != null && unreadMsgCount != userCenterBean.unreadMsgCount) {
            userCenterBean.unreadMsgCount = unreadMsgCount;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Last ad received, kept so showAd() can re-apply it after a privacy change.
     */
    private AdTypeBean adTypeBean;

    public void showAd(AdTypeBean bean) {
        adTypeBean = bean;
        showAd();
    }

    @SuppressLint("CheckResult")
    public void showAd() {
        // With no ad yet the image keeps the visibility onPrivacyMode gave it.
        if (adTypeBean == null) {
            return;
        }
        // Only the first ad entry is used; an empty list or an entry without an image hides the
        // charge image.
        if (adTypeBean != null && adTypeBean.getData().size() > 0) {
            AdTypeBean.Data data = adTypeBean.getData().get(0);
            if (TextUtils.isEmpty(data.getSImg())) {
                mChargeImg.setVisibility(View.GONE);
                return;
            }
            if (SystemUtil.isAuthorization()) {
                mChargeImg.setVisibility(View.VISIBLE);
                mChargeImg.setImageUrl(data.getSImg());
                // Taps on the image run that first entry's jump with the hosting activity.
                RxView.clicks(mChargeImg)
                        .subscribe(o ->
                                data.jump(getActivity())
                        );
            } else {
                mChargeImg.setVisibility(View.GONE);
            }
        } else {
            mChargeImg.setVisibility(View.GONE);
        }
    }

    /**
     * Filled in by UserCenterFragment_ViewBinding from the charge_img view and cleared by its
     * unbind.
     */
    @BindView(R.id.charge_img)
    RecycleSimpleDraweeView mChargeImg;

}
