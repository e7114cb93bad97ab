/*
 * Binds each row of the two-column recommended model list, where a row holds a left model and an
 * optional right model paired by HomePresenter.wrapHomeData. For each side that is present,
 * convert fills the name and image, shows the video layout only when getInSocial() is 1, and
 * forwards taps to the base adapter's mOnItemClickListener. A side that is absent is hidden but
 * keeps its space.
 */
package com.torvolio.app02.module.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.data.bean.HomeBean;

import java.util.List;

/**
 * 首页-推荐模特列表
 */
public class HomeItemHolder extends BaseRecycleViewAdapter<HomeFragment.HomeRecomendData> {


    protected HomeItemHolder(Context context, List<HomeFragment.HomeRecomendData> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        // The inflated layout must contain every view id that convert looks up, for both the left
        // and the right halves.
        return R.layout.home_recommend_item;
    }

    /**
     * Both halves bind the same way. The click callback receives the whole row and the tapped
     * half's view, so a listener tells left from right by comparing that view.
     */
    @Override
    public void convert(final ViewHolder holder, final HomeFragment.HomeRecomendData data, final int position) {
        RecycleSimpleDraweeView recommendImgLeft = holder.getView(R.id.recommend_img);
        TextView recommendNameLeft = holder.getView(R.id.recommend_name);
        RecycleSimpleDraweeView recommendImgRight = holder.getView(R.id.recommend_img_2);
        TextView recommendNameRight = holder.getView(R.id.recommend_name_2);
        final View itemLeft = holder.getView(R.id.item_left);
        final View itemRight = holder.getView(R.id.item_right);
        View videoLayLeft = holder.getView(R.id.p2p_video_layout_left);
        View videoLayRight = holder.getView(R.id.p2p_video_layout_right);
        // Holders are recycled, so every branch sets visibility, image and listener again; a
        // skipped step would leave the previous row's values showing.
        if (data.getLeft() != null) {
            itemLeft.setVisibility(View.VISIBLE);
            HomeBean.RecommendModelData itemData = data.getLeft();
            recommendNameLeft.setText(itemData.getSName());
            String url = itemData.getSImg();
            if (!TextUtils.isEmpty(url)) {
                recommendImgLeft.setImageUrl(url);
            } else {
                recommendImgLeft.setImageUrl(null);
            }
            if (itemData.getInSocial() == 1){
                videoLayLeft.setVisibility(View.VISIBLE);
            }else {
                videoLayLeft.setVisibility(View.GONE);
            }
            itemLeft.setOnClickListener((v)->{
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(null, itemLeft, data, position);
                }
            });
        } else {
            itemLeft.setOnClickListener(null);
            // INVISIBLE rather than GONE keeps the empty half's slot in the layout. The listener
            // is dropped so it no longer holds the earlier row's data.
            itemLeft.setVisibility(View.INVISIBLE);
        }
        // The right half is null on the last row when the model count is odd; for example, five
        // models give a third row with only a left entry.
        if (data.getRight() != null) {
            itemRight.setVisibility(View.VISIBLE);
            HomeBean.RecommendModelData itemData = data.getRight();
            recommendNameRight.setText(itemData.getSName());
            String url = itemData.getSImg();
            if (!TextUtils.isEmpty(url)) {
                recommendImgRight.setImageUrl(url);
            } else {
                recommendImgRight.setImageUrl(null);
            }
            if (itemData.getInSocial() == 1){
                videoLayRight.setVisibility(View.VISIBLE);
            }else {
                videoLayRight.setVisibility(View.GONE);
            }
            itemRight.setOnClickListener((v)->{
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(null, itemRight, data, position);
                }
            });
        } else {
            itemRight.setOnClickListener(null);
            itemRight.setVisibility(View.INVISIBLE);
        }
    }
}
