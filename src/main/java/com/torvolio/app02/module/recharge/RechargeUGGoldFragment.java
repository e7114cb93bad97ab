/*
 * Lists gold-coin recharge options under a header showing the coin balance and tips.
 * RechargeUGGoldPresenter loads the whole list in one request and passes both the rows and the
 * header data back. A recharge-success bus event triggers rechargeSuccess, which reloads the list
 * and shows a dialog. When setRechargeDirect(true) has been called, that dialog closes the hosting
 * activity.
 */
package com.torvolio.app02.module.recharge;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.PayBean;
import com.torvolio.app02.data.bean.RechargeUGRulesBean;
import com.torvolio.app02.module.common.BaseListFragment;

public class RechargeUGGoldFragment extends BaseListFragment<RechargeUGRulesBean.RechargeUGRule> implements BaseContract.BaseMvpView {

    private RechargeUGGoldPresenter mPresenter;

    private TextView myYGView;
    private TextView rechargeTips;
    private boolean isRechargeDirect;

    @Override
    protected void initView() {
        mPageName = "充值金币";
        // isLazyLoad and the presenter are set before super.initView() so the base setup sees
        // them.
        isLazyLoad = true;
        mPresenter = new RechargeUGGoldPresenter();
        mPresenter.attachView(this);
        super.initView();

        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        setAdapter(new RechargeUGGoldAdapter(getActivity(), getListDataManager().getData()));

        // The header is inflated against the RecyclerView without attaching it, so it gets that
        // parent's layout params before the adapter adds it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.recharge_ug_header, getRecyclerView(), false);
        myYGView = view.findViewById(R.id.user_ug_account);
        rechargeTips = view.findViewById(R.id.recharge_tip);
        getHeaderAndFooterAdapter().addHeaderView(view);
    }

    @Override
    protected void requestPageIndex(int page) {
        mPresenter.getRechargeUGRules();
    }

    public void showHeader(RechargeUGRulesBean data) {
        // The balance is truncated to an int: 99.9 coins shows as "金币余额：99".
        myYGView.setText("金币余额：" + ((int) data.getData().getUbinfo().getiCoinBlance()));
        rechargeTips.setText(data.getData().getWechatTips());

    }

    public void rechargeSuccess(PayBean bean) {
        // The default message is filled in, but both dialogs below show a fixed text instead of
        // it.
        if (TextUtils.isEmpty(bean.getMsg())) {
            bean.setMsg("充值成功!");
        }
        mPresenter.getRechargeUGRules();
        // In direct mode, the dialog's button finishes the hosting activity; otherwise its
        // callback does nothing.
        if (isRechargeDirect) {
            UGIndicatorManager.showTips(getActivity(), "你已充值成功", "提示", "返回制片团", new UGCallback<String>() {
                @Override
                public void callback(String data) {
                    getActivity().finish();
                }
            });
        } else {
            UGIndicatorManager.showTips(getActivity(), "你已充值成功", new UGCallback<String>() {
                @Override
                public void callback(String data) {
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * Must be set before a recharge completes to affect which dialog rechargeSuccess shows.
     */
    public void setRechargeDirect(boolean rechargeDirect) {
        isRechargeDirect = rechargeDirect;
    }
}
