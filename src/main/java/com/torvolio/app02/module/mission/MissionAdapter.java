/*
 * Renders each mission task as a list row with a collapsed view and an expanded view, and shows at
 * most one expanded row at a time, tracked by openIndex. convert fills the task name, the reward
 * and the progress text for every row, and fills the progress bar and award line only for the
 * expanded row. setOpenIndex toggles which row is expanded; the caller must then notify the
 * adapter so the rows are rebound. Row clicks are throttled and checked against the current data
 * before they reach the item click listener.
 */
package com.torvolio.app02.module.mission;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.utils.ResUtils;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.data.bean.MissionBean;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MissionAdapter extends BaseRecycleViewAdapter<MissionBean.Task> {
    /**
     * Adapter position of the expanded row; -1 means every row is collapsed.
     */
    private int openIndex = -1;

    protected MissionAdapter(Context context) {
        super(context, new ArrayList<>());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mission_item;
    }

    @Override
    public void convert(ViewHolder baseHolder, MissionBean.Task task, int position) {
        RelativeLayout normal = baseHolder.getView(R.id.normal);
        RelativeLayout clicked = baseHolder.getView(R.id.clicked);
        TextView taskName = baseHolder.getView(R.id.title);
        TextView taskDesp = baseHolder.getView(R.id.subTitle);
        TextView point = baseHolder.getView(R.id.point);
        TextView schedule = baseHolder.getView(R.id.schedule);
        ImageView finish = baseHolder.getView(R.id.finish);
        ProgressBar progressBar = baseHolder.getView(R.id.progress);
        TextView finishSchedule = baseHolder.getView(R.id.finishschedule);
        TextView award = baseHolder.getView(R.id.award);


        taskName.setText(task.getSTaskName());
        taskDesp.setText(task.getSTaskDesp());
        // The reward covers all repetitions of the task, so a point value of 10 with a task count
        // of 3 shows 30.
        if(task.getDSilverPoint()>0) {
            point.setText((task.getDSilverPoint()*task.getITaskCount())+"银币");
        }else {
            point.setText("");
        }
        // A task counts as done only when the finish count equals the task count exactly.
        if(task.getITaskCount()==task.getIFinishTimes()) {
            finish.setVisibility(View.VISIBLE);
            schedule.setText("已完成该任务");
        }else{
            finish.setVisibility(View.GONE);
            schedule.setText("任务进度 ("+task.getIFinishTimes()+"/"+task.getITaskCount()+") "+task.getScale());
        }

        // Compares against the holder's live adapter position rather than the position argument,
        // so the row that matches openIndex is the one that expands.
        if(baseHolder.getAdapterPosition()!=openIndex) {
            normal.setVisibility(View.VISIBLE);
            clicked.setVisibility(View.GONE);
        }else {
            normal.setVisibility(View.GONE);
            clicked.setVisibility(View.VISIBLE);
            progressBar.setMax(task.getITaskCount());
            progressBar.setProgress(task.getIFinishTimes());
            finishSchedule.setText("任务完成"+task.getScale());
            String op = "完成";
            // Only positions 0, 1 and 2 get their own action word; every other row keeps the
            // default.
            if(baseHolder.getAdapterPosition()==0) {
                op = "分享";
            }else if(baseHolder.getAdapterPosition()==1) {
                op = "评论";
            }else if(baseHolder.getAdapterPosition()==2) {
                op = "点赞";
            }
            // The award line shows coins earned so far, for example 2 finishes at 10 points each
            // gives 20.
            award.setText(op+task.getIFinishTimes()+"次，"+"获得"+(task.getIFinishTimes()*task.getDSilverPoint())+"银币");
        }

        if(!SystemUtil.isAuthorization()) {
            baseHolder.itemView.setBackgroundResource(R.color.sign_bg);
        }else {
            // Looks up a drawable by name from the position, so position 0 uses mission_bg_1 and
            // position 4 uses mission_bg_5.
            int id = mContext.getResources().getIdentifier("mission_bg_"+(baseHolder.getAdapterPosition()+1),"drawable", UGirlApplication.getInstance().getPackageName());
            baseHolder.itemView.setBackgroundDrawable(ResUtils.getScaledDrawable(mContext.getResources(),id));
        }
    }


    /**
     * 增加点击监听
     *
     * @param viewGroup  父容器
     * @param viewHolder 当前条目
     * @param position   当前位置
     */
    @Override
    protected void setListener(final ViewGroup viewGroup, final ViewHolder viewHolder, int position) {
        // Positions that isEnabled rejects get no click handling at all.
        if (!isEnabled(position)) return;
        /*
        *解决重复点击问题
        */
        RxView.clicks(viewHolder.getConvertView())
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    if (mOnItemClickListener != null) {
                        int currentPosition = getPosition(viewHolder);
                        // The holder's position can fall outside the list after a data change, so
                        // out-of-range clicks are logged and dropped.
                        if (currentPosition < 0 || mDatas.size() <= currentPosition) {
                            Log.d("setOnClickListener", "" + currentPosition);
                            return;
                        }
                        // throttleFirst above keeps only the first click in any 200 ms window, so
                        // a double tap triggers this once.
                        mOnItemClickListener.onItemClick(viewGroup,viewHolder.getConvertView() , mDatas.get(currentPosition), currentPosition);
                    }
                },throwable -> throwable.printStackTrace());

    }

    public void setOpenIndex(int openIndex) {
        // Selecting the row that is already open collapses it, for example openIndex 6 followed by
        // setOpenIndex(6) gives -1.
        if(this.openIndex==openIndex) {
            this.openIndex = -1;
        }else {
            this.openIndex = openIndex;
        }
    }
}
