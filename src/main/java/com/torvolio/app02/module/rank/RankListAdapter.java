/*
 * Binds ranking rows into item_rank, which holds both a HomeRank header and a normal row.
 * Positions 0 to 2 show the header and hide the row, and later positions do the reverse with a
 * "NO.n" number. Each item carries a model bean or a product bean. Model rows get a caption chosen
 * by rankType plus a raised-silver-coin text, while product rows always show the purchase count.
 * The fragment sets rankType and index before rows are bound.
 */
package com.torvolio.app02.module.rank;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.NumberHelper;
import com.torvolio.app02.common.view.HomeRank;
import com.torvolio.app02.data.bean.RankListBean;

import java.util.List;

/**
 * RecyclerView Rank列表适配器
 */
public class RankListAdapter extends BaseRecycleViewAdapter<RankListItemFragment.RankItem> {

    private static final int TYPE_MODEL = 1;
    private static final int TYPE_SALE = 2;

    /**
     * 1 and 2 pick the model and sales captions; any other value, such as 3 from the fragment,
     * falls to the invite caption.
     */
    private int rankType = TYPE_MODEL;

    /**
     * The fragment's tab index; when it is 1, every caption is blanked.
     */
    private int index;

    protected RankListAdapter(Context context, List<RankListItemFragment.RankItem> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_rank;
    }

    @Override
    public void convert(ViewHolder holder, RankListItemFragment.RankItem data, int position) {
        TextView mNo = holder.getView(R.id.no);
        RecycleSimpleDraweeView mRankItemUserHead = holder.getView(R.id.rank_item_user_head);
        TextView mRankItemName = holder.getView(R.id.rank_item_name);
        TextView mRankAttention = holder.getView(R.id.rank_attention);
        TextView mRankYinggou = holder.getView(R.id.rank_yinguo);
        HomeRank homeRank = holder.getView(R.id.top_item);
        RelativeLayout normalItem = holder.getView(R.id.nomal_item);
        String attention;
        String name;
        // The model bean is checked first; an item without one must carry a product bean, which is
        // read without a null check.
        if (data.getHotGirlRankListBean() != null) {

            RankListBean.HotGirlRankListBean bean = data.getHotGirlRankListBean();

            if (rankType == TYPE_MODEL) {
                attention = "被" + NumberHelper.toViewTimeNumber(bean.getIAttentionCount()) + "人关注";
                homeRank.hideYinguo();
            }else if(rankType==TYPE_SALE){
                attention="订阅量"+NumberHelper.toViewTimeNumber(bean.getIPurchase());
                homeRank.hideYinguo();
            }else {
                attention = "被" + NumberHelper.toViewTimeNumber(bean.getiSupport()) + "人邀请";
            }

            if(index==1) {
                attention = "";
            }

            name = bean.getSName();
            // Example: position 0 goes to HomeRank with index 0, and position 3 shows the normal
            // row numbered "NO.4".
            if (position < 3) {
                homeRank.setIndex(position);
                homeRank.init();
                homeRank.setVisibility(View.VISIBLE);
                normalItem.setVisibility(View.GONE);
                homeRank.setData(bean);
                homeRank.setText(attention);
                homeRank.showYinguo("已筹集" + NumberHelper.toViewTimeNumber(bean.getiSilverPoint()) + "银币");
            } else {
                homeRank.setVisibility(View.GONE);
                normalItem.setVisibility(View.VISIBLE);
                // Rows are recycled and the product branch hides this text, so a model row must
                // make it visible again.
                mRankYinggou.setVisibility(View.VISIBLE);
                mNo.setText("NO." + (position + 1));
                mRankItemUserHead.setImageUrl(bean.getSHeaderImg());
                mRankItemName.setText(name);
                mRankAttention.setText(attention);
                mRankYinggou.setText("已筹集" + NumberHelper.toViewTimeNumber(bean.getiSilverPoint()) + "银币");
            }
        } else {
            // Product rows show no silver-coin text in either layout.
            homeRank.hideYinguo();
            mRankYinggou.setVisibility(View.GONE);
            RankListBean.ProductListBean bean = data.getProductListBean();
            attention = "订阅量"+NumberHelper.toViewTimeNumber(bean.getIPurchase());
            if(index==1) {
                attention = "";
            }

                name = bean.getSProductName();
            if (position < 3) {
                homeRank.setIndex(position);
                homeRank.init();
                homeRank.setVisibility(View.VISIBLE);
                normalItem.setVisibility(View.GONE);
                homeRank.setData(bean);
                homeRank.setText(attention);
            } else {
                homeRank.setVisibility(View.GONE);
                normalItem.setVisibility(View.VISIBLE);
                mNo.setText("NO." + (position + 1));
                mRankItemUserHead.setImageUrl(bean.getSImg());
                mRankItemName.setText(name);
                mRankAttention.setText(attention);
            }
        }
    }

    /**
     * Like setRankType, this affects only rows bound after the call.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Only rows bound after the call use the new type.
     */
    public void setRankType(int rankType) {
        this.rankType = rankType;
    }
}
