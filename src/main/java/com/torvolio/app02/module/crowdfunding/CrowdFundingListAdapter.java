/*
 * Fills one crowdfunding list row from a CrowdBean: goal, cover, name, funding progress, supporter
 * count, coins collected, remaining days, a status badge and a tag strip. The model avatar area
 * changes with the number of models. The tag strip keeps a nested CrowdTagsAdapter across recycled
 * rows. One PopupModel, made when the adapter is created, is shared by every row that has several
 * models to list.
 */
package com.torvolio.app02.module.crowdfunding;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.FlowRecyclerView;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.data.bean.CrowdListBean;
import com.torvolio.app02.data.bean.PopupModelBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.popupwindow.PopupModel;

import java.util.ArrayList;
import java.util.List;

public class CrowdFundingListAdapter extends
        BaseRecycleViewAdapter<CrowdListBean.CrowdBean> {

    private PopupModel popupModel;

    CrowdFundingListAdapter(Context context, List<CrowdListBean.CrowdBean> datas) {
        super(context, datas);
        // One popup serves all rows, and each tap refills it with that row's models.
        popupModel = new PopupModel(context);
    }

    @Override
    public void convert(ViewHolder holder, final CrowdListBean.CrowdBean data, int position) {
        RecycleSimpleDraweeView userIcon = holder.getView(R.id.image_user_icon);
        TextView userName = holder.getView(R.id.user_name);
        TextView status = holder.getView(R.id.crowd_funding_status);
        RecycleSimpleDraweeView fundingImage = holder.getView(R.id.crowd_funding_img);
        TextView fundingName = holder.getView(R.id.crowd_funding_title);
        TextView fundingProgressText = holder.getView(R.id.crowd_funding_progress_text);
        ProgressBar fundingProgress = holder.getView(R.id.crowd_funding_progress);
        TextView supportPeopleCount = holder.getView(R.id.support_people_count);
        TextView getgoldCount = holder.getView(R.id.get_ug_gold);
        TextView leftTime = holder.getView(R.id.left_time);
        TextView supportGoal = holder.getView(R.id.crowd_funding_goal);
        FlowRecyclerView flowRecyclerView = holder.getView(R.id.crowd_tags);
        flowRecyclerView.setAutoMeasureEnabled(true);
        supportGoal.setText(String.format(mContext.getString(R.string.crowd_goal),data.getiNeedYgCoin()));
        final List<CrowdListBean.CrowdModel> models = data.getModels();
        // One model shows its avatar and opens that model's page; several show a placeholder that
        // pops up the full list. With no models, avatar, name and tap action are cleared.
        if (models.size() == 1) {
            CrowdListBean.CrowdModel model = models.get(0);
            userIcon.setImageUrl(model.getsHeaderImg());
            userName.setText(model.getsNick());
            userIcon.setOnClickListener(v -> UGProduct.openModelInfo(mContext,model.getiModelId()));
        } else if (models.size() > 1) {
            userIcon.setImageResource(R.drawable.morehp);
            userName.setText("点击展开");
            userIcon.setOnClickListener(v -> {
                // The popup list is rebuilt on every tap from the models captured for this row.
                List<PopupModelBean> popupModelBeanList = new ArrayList<>();
                for (int i = 0; i < models.size(); i ++) {
                    PopupModelBean bean = new PopupModelBean();
                    bean.setName(models.get(i).getsNick());
                    bean.setImg_url(models.get(i).getsHeaderImg());
                    bean.setId(models.get(i).getiModelId());
                    popupModelBeanList.add(bean);
                }
                // The popup is shown at the tapped avatar first, and its data is added afterwards.
                popupModel.showAtLocaition(v);
                popupModel.addDtata(popupModelBeanList, data.getsCrowdFundingName());
            });
        } else {
            // setOnClickListener(null) leaves the view clickable, so setClickable(false) is needed
            // to stop a recycled avatar from reacting to taps at all.
            userIcon.setImageUrl(null);
            userName.setText("");
            userIcon.setOnClickListener(null);
            userIcon.setClickable(false);
        }
        fundingImage.setImageUrl(data.getsFaceUrl());
        fundingName.setText(data.getsCrowdFundingName());
        // The percentage is cut to an int for the text but capped at 100 for the bar; for example,
        // 135 shows 135% with a full bar.
        int progress = (int) data.getiPresent();
        fundingProgressText.setText(progress + "%");
        fundingProgress.setProgress(progress >= 100 ? 100 : progress);
        supportPeopleCount.setText(data.getiJoinCount() + "人");
        getgoldCount.setText("" + data.getiHaveYgCoin());
        // The badge appears only when iJoinStatus is non-zero. Statuses 1 and 2 hide it, and
        // values outside 0 to 5 change nothing.
        if (data.getiJoinStatus() == 0) {
            status.setVisibility(View.GONE);
        } else {
            switch (data.getiStatus()) {
                case 0:
                    status.setText("参与中");
                    status.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    status.setVisibility(View.GONE);
                    break;
                case 2:
                    status.setVisibility(View.GONE);
                    break;
                case 3:
                    status.setText("回报制作中");
                    status.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    status.setText("回报已发放");
                    status.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    status.setText("金币已退回");
                    status.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Remaining days are shown only while the status is 0 and the day count is non-zero; for
        // example, status 0 with 3 days shows 3 with the day unit. Status 0 with 0 days, or any
        // other status, shows the ended label in a lighter gray.
        if (data.getiStatus() == 0 && data.getLeftDay() != 0) {
            leftTime.setText(data.getLeftDay() + "天");
            leftTime.setTextColor(mContext.getResources().getColor(R.color.deepgray));
        } else {
            leftTime.setText("已结束");
            leftTime.setTextColor(mContext.getResources().getColor(R.color.gray_a6));
        }
        // A recycled row keeps its CrowdTagsAdapter, so only its data is swapped and refreshed. A
        // new adapter is made the first time a row is bound.
        CrowdTagsAdapter crowdTagsAdapter = (CrowdTagsAdapter) flowRecyclerView.getAdapter();
        if(crowdTagsAdapter == null){
            flowRecyclerView.setAdapter(new CrowdTagsAdapter(mContext,data.getsTag()));
        } else {
            crowdTagsAdapter.setData(data.getsTag());
            crowdTagsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.crowd_fundind_item;
    }

}
