/*
 * Lists the models the user follows, page by page, and lets the user stop following one. The
 * fragment owns an AttentionPresenter: list pages are requested through requestPageIndex, and
 * unfollowing is sent through cancelItems. The presenter answers with onCancelSuccess or
 * onCancelError. Between the request and the answer, the list data manager holds the item marked
 * for removal.
 */
package com.torvolio.app02.module.attention;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.torvolio.app02.R;
import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.base.recycleView.OnItemClickListener;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.AttentionModelBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.module.common.BaseListFragment;

public class AttentionFragment extends BaseListFragment<AttentionModelBean.AttentionModelList> implements  BaseContract.BaseMvpView,OnItemClickListener<AttentionModelBean.AttentionModelList> {

    public static AttentionFragment instance() {
        return new AttentionFragment();
    }

    private AttentionPresenter mPresenter;

    public AttentionFragment() {
        super();
        mPageName = "我的关注";
    }


    @Override
    protected void initView() {
        // The presenter is created and attached before anything else, because requestPageIndex and
        // onItemClick dereference mPresenter without a null check.
        mPresenter = new AttentionPresenter();
        mPresenter.attachView(this);
        super.initView();
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // The adapter is handed the list data manager's own data list, so rows reflect whatever
        // that manager holds.
        AttentionAdapter attentionAdapter = new AttentionAdapter(getActivity(),getListDataManager().getData());
        attentionAdapter.setOnItemClickListener(this);
        setAdapter(attentionAdapter);
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, AttentionModelBean.AttentionModelList item, int position) {
        // Any click that is not on the cancel icon opens the model's detail page. Only a click
        // whose view id is attention_cancel starts an unfollow.
        if (view.getId() != R.id.attention_cancel) {
            UGProduct.openModelInfo(getContext(),item.getIModelId());
        } else {
            UGIndicatorManager.showLoading(getContext());
            // The item is marked on the list data manager before the request. Later,
            // onCancelSuccess calls delectSuccess on it, or onCancelError calls deleteClear.
            getListDataManager().deleteMark(item);
            mPresenter.cancelItems(item.getIModelId());
        }
    }

    public void onCancelSuccess() {
        getListDataManager().delectSuccess();
        // The whole list is refreshed because the removed item's position is not tracked here.
        getAdapter().notifyDataSetChanged();
        UGIndicatorManager.showSuccess(getActivity(), "取消成功!");
        // The loading indicator shown in onItemClick is dismissed on both the success path and the
        // error path.
        UGIndicatorManager.dismissLoading();
    }

    public void onCancelError() {
        getListDataManager().deleteClear();
        UGIndicatorManager.showError("取消失败!");
        UGIndicatorManager.dismissLoading();
    }

    @Override
    protected void requestPageIndex(int index) {
        mPresenter.requestPageIndex(index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Detaching the presenter stops further callbacks from reaching this destroyed
            // fragment through mMvpView.
            mPresenter.detachView();
        }
    }
}
