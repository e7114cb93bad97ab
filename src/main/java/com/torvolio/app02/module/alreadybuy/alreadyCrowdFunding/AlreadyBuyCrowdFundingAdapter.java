/*
 * Binds one row per purchased crowd-funding entry. Each row shows its name, present remark, coin
 * and join counts formatted from string resources, and the model nicknames joined into one line. A
 * switch on the entry's status decides which of the status label, waiting picture and nested award
 * list are shown. Only status 4 fills the nested list, through showGift. showGift keeps that
 * list's adapter and layout manager and rebinds it only when the holder moves to a different
 * entry.
 */
package com.torvolio.app02.module.alreadybuy.alreadyCrowdFunding;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.MyStaggeredGridLayoutManager;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.data.bean.AlreadyBuyCrowdBean;

import java.util.List;

public class AlreadyBuyCrowdFundingAdapter extends BaseRecycleViewAdapter<AlreadyBuyCrowdBean.AlreadyBuyCrowd> {
    /**
     * Package-private; the list is handed to BaseRecycleViewAdapter, which supplies getLists and
     * item clicks.
     */
    AlreadyBuyCrowdFundingAdapter(Context context, List<AlreadyBuyCrowdBean.AlreadyBuyCrowd> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.already_buy_crowd_funding_list_item;
    }

    @Override
    public void convert(ViewHolder holder, AlreadyBuyCrowdBean.AlreadyBuyCrowd info, int position) {
        TextView modelName = holder.getView(R.id.model_name);
        TextView cfName = holder.getView(R.id.crowd_funding_name);
        TextView crowdGift = holder.getView(R.id.crowd_gift);
        TextView joinCoin = holder.getView(R.id.join_coin);
        TextView payCoin = holder.getView(R.id.join_count);
        TextView crowdStatus = holder.getView(R.id.crowd_status);
        RecycleSimpleDraweeView waitingPic = holder.getView(R.id.waiting_pic);
        RecyclerView crowdGiftList = holder.getView(R.id.crowd_list);
        cfName.setText(info.getsCrowdFundingName());
        crowdGift.setText(info.getsPresentRemark());
        joinCoin.setText(String.format(mContext.getString(R.string.crowd_join_coin), info.getiJoincurrency()));
        payCoin.setText(String.format(mContext.getString(R.string.crowd_join_count), info.getiJoinCount()));
        List<AlreadyBuyCrowdBean.Model> models = info.getModels();
        // Each nickname is followed by "、". Example: nicknames A and B give "A、B、", and the last
        // character is then dropped to leave "A、B". With no models the builder stays empty, so the
        // delete is skipped.
        StringBuilder modelStr = new StringBuilder();
        for (AlreadyBuyCrowdBean.Model model : models) {
            modelStr.append(model.getsNick()).append("、");
        }
        if (modelStr.length() > 0) {
            modelStr.deleteCharAt(modelStr.length() - 1);
        }
        String modelLine = String.format(mContext.getString(R.string.crowd_models), modelStr.toString());
        modelName.setText(modelLine);
        // Holders are recycled, so each status case sets the visibility of the label, picture and
        // list explicitly rather than relying on the defaults in the layout.
        switch (info.getiStatus()) {
            case 0:
                //进行中
                crowdStatus.setText(mContext.getString(R.string.crowd_running));
                crowdStatus.setVisibility(View.VISIBLE);
                waitingPic.setVisibility(View.GONE);
                crowdGiftList.setVisibility(View.GONE);
                break;
            case 1:
                crowdStatus.setVisibility(View.GONE);
                waitingPic.setVisibility(View.GONE);
                crowdGiftList.setVisibility(View.GONE);
                break;
            // Statuses 1 and 2 are bound the same way: all three status views are hidden.
            case 2:
                crowdStatus.setVisibility(View.GONE);
                waitingPic.setVisibility(View.GONE);
                crowdGiftList.setVisibility(View.GONE);
                break;
            // Status 3 shows the label together with the waiting picture loaded from
            // getsWaitPicUrl.
            case 3:
                //制作中 显示制作中图片
                crowdStatus.setText(mContext.getString(R.string.crowd_success_making));
                crowdStatus.setVisibility(View.VISIBLE);
                waitingPic.setImageUrl(info.getsWaitPicUrl());
                waitingPic.setVisibility(View.VISIBLE);
                crowdGiftList.setVisibility(View.GONE);
                break;
            // The only case that shows the nested award list and fills it.
            case 4:
                //成功有礼品
                crowdStatus.setText(mContext.getString(R.string.crowd_success_gift));
                crowdStatus.setVisibility(View.VISIBLE);
                waitingPic.setVisibility(View.GONE);
                crowdGiftList.setVisibility(View.VISIBLE);
                showGift(info, crowdGiftList);
                break;
            case 5:
                //退款
                crowdStatus.setText(mContext.getString(R.string.crowd_failed_return));
                crowdStatus.setVisibility(View.VISIBLE);
                waitingPic.setVisibility(View.GONE);
                crowdGiftList.setVisibility(View.GONE);
                break;
            default:
                waitingPic.setVisibility(View.GONE);
                crowdGiftList.setVisibility(View.GONE);
        }
    }

    /**
     * The list's tag holds the crowd-funding id it was last bound to. The tag is compared with
     * equals, so boxed ids match by value. If the id is unchanged, the work is skipped. On first
     * use a two-column staggered layout manager and a new CrowdAwardListAdapter are installed;
     * after that only the data is swapped through setData.
     */
    private void showGift(AlreadyBuyCrowdBean.AlreadyBuyCrowd info, RecyclerView crowdGiftList) {
        if (crowdGiftList.getTag() == null || !crowdGiftList.getTag().equals(info.getiCrowdFundingId())) {
            crowdGiftList.setTag(info.getiCrowdFundingId());
            CrowdAwardListAdapter crowdAwardListAdapter = (CrowdAwardListAdapter) crowdGiftList.getAdapter();
            if (crowdAwardListAdapter == null) {
                crowdGiftList.setLayoutManager(new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                crowdGiftList.setAdapter(new CrowdAwardListAdapter(mContext, info.getAwards()));
            } else {
                crowdAwardListAdapter.setData(info.getAwards());
            }
        }

    }

}
