/*
 * Shows the support rules of one crowdfunding campaign as a list with an address header, and runs
 * the join flow for a chosen rule. newInstance sets the campaign id right after construction, and
 * the id is passed on every presenter call. A button tap from the adapter opens a confirmation
 * dialog, which calls the presenter. The presenter then calls back here with success, the recharge
 * prompt or an error; on success the tapped rule is edited in place and the list redrawn.
 */
package com.torvolio.app02.module.selectCrowdFundingSupport;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.torvolio.app02.R;
import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.base.recycleView.RecyclerViewSpacesItemDecoration;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.view.CustomDialog;
import com.torvolio.app02.data.bean.CrowdRulesBean;
import com.torvolio.app02.module.common.BaseListFragment;
import com.torvolio.app02.module.main.WebViewActivity;
import com.torvolio.app02.module.recharge.RechargeCenterActivity;

/**
 * 描述：选择助力列表
 */
public class SelectCrowdFundingSupportFragment extends BaseListFragment<CrowdRulesBean.CrowdRule>
        implements BaseContract.BaseMvpView, SelectCrowdFundingSupportAdapter.OnSupportButtonClickListener {
    /**
     * Campaign id; stays 0 if the fragment is created without newInstance.
     */
    private int crowdId;
    private SelectCrowdFundingSupportPresenter presenter;

    public static SelectCrowdFundingSupportFragment newInstance(int crowdId) {
        SelectCrowdFundingSupportFragment fragment = new SelectCrowdFundingSupportFragment();
        fragment.setCrowdId(crowdId);
        return fragment;
    }

    public void setCrowdId(int crowdId) {
        this.crowdId = crowdId;
    }

    @Override
    protected void initView() {
        //此页的页码没有起作用
        presenter = new SelectCrowdFundingSupportPresenter();
        // The presenter is created and attached before the base setup, so it exists for any list
        // request made from here on.
        presenter.attachView(this);
        super.initView();
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        getRecyclerView().addItemDecoration(new RecyclerViewSpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.default_spacing_item)));
        SelectCrowdFundingSupportAdapter adapter = new SelectCrowdFundingSupportAdapter(getActivity(), getListDataManager().getData());
        adapter.setListener(this);
        setAdapter(adapter);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.crowd_funding_support_header, getRecyclerView(), false);
        header.findViewById(R.id.my_address).setOnClickListener((v) -> {
            // With no rules loaded there is no address link, so the tap does nothing; otherwise
            // the first rule's link is used.
            if (adapter.getLists() == null || adapter.getLists().size() == 0) {
                return;
            }
            String url = adapter.getLists().get(0).getAddressH5Url();
            WebViewActivity.open(getActivity(), url, "众筹-我的地址");
        });
        getHeaderAndFooterAdapter().addHeaderView(header);
    }

    @Override
    protected void requestPageIndex(int requestPageIndex) {
        // The page index is ignored: every request reloads the campaign's full rule list.
        presenter.getCrowdFundingSupportList(crowdId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because initView may not have run before destruction.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onSupportButtonClick(CrowdRulesBean.CrowdRule item) {
        showSupportDialog(item);
    }


    public void showLoadingDialog() {
        UGIndicatorManager.showLoading(getActivity());
    }

    public void hideLoading() {
        UGIndicatorManager.dismissLoading();
    }

    public void showSupportDialog(CrowdRulesBean.CrowdRule rule) {
        String tipsStr = "确定使用" + rule.getiLevelGear() + "个金币助力么";
        new CustomDialog.Builder(getActivity()).setMessage(tipsStr)
                .setTitleBg(R.drawable.customdialog_title_bg_zhongchou)
                .setNegativeButton(R.string.let_me_see, (dialog, which) -> {
                    dialog.dismiss();
                }).setPositiveButton(R.string.support_now, (dialog, which) -> {
            dialog.dismiss();
            UGIndicatorManager.showLoading(getActivity());
            // The loading indicator is shown before the request; the presenter shows it again, and
            // hides it in both its success and error paths.
            presenter.participateCrowd(crowdId, rule);
        }).create().show();
    }

    public void showRechargeDialog() {
        new CustomDialog.Builder(getActivity()).setMessage("您的金币不足，是否前往充值")
                .setTitleBg(R.drawable.customdialog_title_bg_zhongchou)
                .setNegativeButton(R.string.let_me_see, (dialog, which) -> {
                    dialog.dismiss();
                }).setPositiveButton(R.string.go_recharge, (dialog, which) -> {
            dialog.dismiss();
            RechargeCenterActivity.start(getActivity(), 1);
        }).create().show();
    }

    public void showParticipateSuccess(String msg, CrowdRulesBean.CrowdRule rule) {
        // Updates the tapped rule locally instead of reloading. Remaining shares drop by one, the
        // join count is raised only from 0 to 1 and is otherwise left as is, and the user's own
        // count rises by one. With limit 5 and 1 left, the redraw shows 0 left and the button
        // turns to its full state.
        rule.setiLimitCount(rule.getiLimitCount() - 1);
        if (rule.getiJoinCount() == 0) {
            rule.setiJoinCount(1);
        }
        rule.setiCurrentJoinCount(rule.getiCurrentJoinCount() + 1);
        // An empty server message falls back to the default success text.
        String message = TextUtils.isEmpty(msg) ? getString(R.string.participate_success) : msg;
        UGIndicatorManager.showSuccess(message);
        getAdapter().notifyDataSetChanged();
    }
}
