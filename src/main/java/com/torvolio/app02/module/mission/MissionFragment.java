/*
 * Screen that lists mission tasks and routes taps on them by fixed list position. initView wires
 * the adapter and a MissionPresenter and starts the first load. Taps at positions 3, 4 and 5 start
 * sign-in, claim task type 1, or check phone binding before claiming task type 2. Any other tap
 * toggles that row's expanded view. A successful claim shows a popup with the reward read from row
 * 4 or row 5 and then reloads the list.
 */
package com.torvolio.app02.module.mission;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseScrollFragment;
import com.torvolio.app02.base.recycleView.OnItemClickListener;
import com.torvolio.app02.base.recycleView.RecyclerViewSpacesItemDecoration;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.MissionBean;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.torvolio.app02.module.bindphone.BindPhoneActiviity;
import com.torvolio.app02.module.signin.SigninActivity2;

import java.util.List;

public class MissionFragment extends BaseScrollFragment implements MissionContract.View,OnItemClickListener<MissionBean.Task> {
    private RecyclerView recyclerView;
    private MissionAdapter adapter;
    private LinearLayoutManager manager;
    private MissionContract.Presenter presenter;

    public static MissionFragment newInstance() {
        return new MissionFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = getViewById(R.id.recycler_view);
        adapter = new MissionAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(20));
        presenter = new MissionPresenter(this);
        // The first load goes through loadData so the loading state appears; later reloads use
        // refreshData.
        presenter.loadData();
    }

    @Override
    protected int initLyaout() {
        return R.layout.page_mission;
    }

    @Override
    protected void onRefresh() {
        presenter.refreshData();
    }

    @Override
    public void showData(List<MissionBean.Task> data) {
        // The adapter does not redraw by itself, so notifyDataSetChanged must follow setData.
        adapter.setData(data);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void popupSuccess(int type) {
        String title = "";
        String mes = "";
        // The type maps to a fixed row: type 2 reads row 5 and type 1 reads row 4, so the list
        // must hold at least that many items. Any other type shows an empty title and message.
        if(type==2) {
            title = "认证红包";
            mes = adapter.getLists().get(5).getDSilverPoint()+"";
        }else if(type==1) {
            title = "新人红包";
            mes = adapter.getLists().get(4).getDSilverPoint()+"";
        }
        new MissionPopup(getActivity()).setData(title,mes).show();
        // Reloads so the claimed task shows its new finish count.
        presenter.refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh while the list is empty, leaving the first fetch to loadData.
        if(adapter.getItemCount()>0)
            presenter.refreshData();
    }

    @Override
    public void showErrorMsg(String msg) {

        UGIndicatorManager.showError(msg);
    }

    @Override
    public void onItemClick(ViewGroup parent,View view, MissionBean.Task item, int position) {
        if(position==3) {
            openActivity(SigninActivity2.class);
        }else if(position==4) {
            // A claim is sent only while the task is unfinished; tapping a finished task does
            // nothing.
            if(item.getITaskCount()!=item.getIFinishTimes())
                presenter.finishTask(1);
        }else if(position==5) {
            UserInfoRepository.getInstance().getUserInfo().compose(RxUtil.io_main()).subscribe(userInfoBean -> {
                // Before task type 2 can be claimed the user must bind a phone, so the tips dialog
                // offers to open the binding screen instead.
                if(userInfoBean.canBind()) {
                    UGIndicatorManager.showTips(getActivity(), "想要领取新人大礼包，需要绑定手机号哦，赶紧前往绑定手机号吧", "系统提示", "马上绑定",
                            o -> startActivityForResult(new Intent(getActivity(), BindPhoneActiviity.class), 0x01),
                            "稍后再说");
                }else {
                    if(item.getITaskCount()!=item.getIFinishTimes())
                        presenter.finishTask(2);
                }
            },throwable -> showErrorMsg(throwable));

        }else {
            // Same index twice collapses the row, because setOpenIndex toggles it.
            adapter.setOpenIndex(position);
            adapter.notifyDataSetChanged();
        }

    }
}
