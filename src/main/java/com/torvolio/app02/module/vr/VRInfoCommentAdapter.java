package com.torvolio.app02.module.vr;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.data.bean.CriticalBean;

import java.util.List;

/**
 * Comment rows under the video info header: avatar, nick, text and the topic mark. The list is
 * shared with the fragment's ListDataManager, so loaded pages show after a notify.
 */
public class VRInfoCommentAdapter extends BaseRecycleViewAdapter<CriticalBean.CriticalList> {

    public VRInfoCommentAdapter(Context context, List<CriticalBean.CriticalList> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_comment;
    }

    @Override
    public void convert(ViewHolder holder, CriticalBean.CriticalList critical, int position) {
        RecycleSimpleDraweeView userHead = holder.getView(R.id.user_head);
        TextView username = holder.getView(R.id.title);
        TextView messageView = holder.getView(R.id.text);
        TextView topicView = holder.getView(R.id.topic);

        topicView.setVisibility(critical.isTopic() ? View.VISIBLE : View.GONE);
        username.setText(critical.getSNick());
        messageView.setText(critical.getSContent());
        userHead.setImageUrl(critical.getSImg());
    }

    /**
     * Inserts a comment at position, e.g. 0 for one the user has just sent.
     */
    public void addOne(int position, CriticalBean.CriticalList critical) {
        mDatas.add(position, critical);
        notifyDataSetChanged();
    }
}
