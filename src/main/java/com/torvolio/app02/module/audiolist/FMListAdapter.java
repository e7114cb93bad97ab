/*
 * Binds each product row of a recycled list: thumbnail, title, view count, a play or VIP badge,
 * and an avatar area whose content depends on how many models the product lists. Tapping the
 * avatar does one of two things. With several models it opens a popup listing all of them; with
 * one model it opens that model's info page. Tapping the more button opens a share popup built
 * from the product's ids, image, description and name. The model popup is created with the
 * adapter, while the share popup is created on the first tap and then reused for later rows.
 */
package com.torvolio.app02.module.audiolist;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.MyImageView;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.NumberHelper;
import com.torvolio.app02.data.bean.PopupModelBean;
import com.torvolio.app02.data.bean.ProductIdBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.data.bean.VideoBean;
import com.torvolio.app02.popupwindow.PopupModel;
import com.torvolio.app02.popupwindow.PopupShare;

import java.util.ArrayList;
import java.util.List;

public class FMListAdapter extends BaseRecycleViewAdapter<VideoBean.ProductListBean> {

    /**
     * Built in the constructor and shared by every row, so each avatar tap refills this same popup
     * instead of creating a new one.
     */
    private PopupModel popupModel;
    /**
     * Stays null until the first more-button tap, and is then kept for all later rows.
     */
    private PopupShare popupShare;

    protected FMListAdapter(Context context, List<VideoBean.ProductListBean> datas) {
        super(context, datas);
        popupModel = new PopupModel(context);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.video_list_item;
    }

    @Override
    public void convert(final ViewHolder holder, final VideoBean.ProductListBean bean, int position) {
        RecycleSimpleDraweeView img = holder.getView(R.id.img);
        TextView title = holder.getView(R.id.title);
        TextView textCommentNum = holder.getView(R.id.text_comment_num);
        MyImageView imageMore = holder.getView(R.id.image_more);
        RecycleSimpleDraweeView imageUserIcon = holder.getView(R.id.image_user_icon);
        TextView textName = holder.getView(R.id.text_name);
        ImageView videoPlay = holder.getView(R.id.video_play);

        img.setImageUrl(bean.getSThumbnail());
        // Rows are recycled, so an empty model list clears the avatar and name the holder last
        // showed.
        if (bean.getModelList().size() > 1) {
            imageUserIcon.setImageResource(R.drawable.morehp);
            textName.setText("点击展开");
        } else if (bean.getModelList().size() == 1) {
            imageUserIcon.setImageUrl(bean.getModelList().get(0).getSHeaderImg());
            textName.setText(bean.getModelList().get(0).getSName());
        } else {
            imageUserIcon.setImageUrl(null);
            textName.setText("");
        }

        // A limit above zero picks the VIP badge; zero or a negative value picks the plain play
        // badge.
        videoPlay.setImageResource(bean.getILimit() > 0 ? R.drawable.video_item_vip : R.drawable.video_item_play);

        // Each bind sets a new listener that captures this row's bean, so a recycled view acts on
        // the product it currently shows.
        imageUserIcon.setOnClickListener(
                v -> {
                    if (bean.getModelList().size() > 1) {
                        // Copies each model's name, header image and id into popup beans, in list
                        // order.
                        List<PopupModelBean> data = new ArrayList<>();
                        for (int i = 0; i < bean.getModelList().size(); i++) {
                            PopupModelBean popupModelBean = new PopupModelBean();
                            popupModelBean.setName(bean.getModelList().get(i).getSName());
                            popupModelBean.setImg_url(bean.getModelList().get(i).getSHeaderImg());
                            popupModelBean.setId(bean.getModelList().get(i).getIModelId());
                            data.add(popupModelBean);
                        }
                        // The popup is shown first and filled afterwards; the product name is
                        // passed along with the list.
                        popupModel.showAtLocaition(imageUserIcon);
                        popupModel.addDtata(data, bean.getSProductName());
                    } else if (!bean.getModelList().isEmpty()) {
                        UGProduct.openModelInfo(mContext, bean.getModelList().get(0).getIModelId());
                    }
                }
        );

        title.setText(bean.getSProductName());
        // The raw view count is formatted by NumberHelper before it goes into the subscription
        // text.
        textCommentNum.setText("已被" + NumberHelper.toViewTimeNumber(bean.getIViewTimes()) + "人订阅");
        if (!UGirlApplication.isScokpuppet2) {
            imageMore.setVisibility(View.VISIBLE);
        } else {
            // When the flag is set, the width is forced to zero as well as hiding the button, so
            // an INVISIBLE view takes no room in the row.
            ViewGroup.LayoutParams layoutParams = imageMore.getLayoutParams();
            layoutParams.width = 0;
            imageMore.setLayoutParams(layoutParams);
            imageMore.setVisibility(View.INVISIBLE);
        }
        imageMore.setOnClickListener(
                v -> {
                    if (popupShare == null) {
                        // The cast requires the adapter's context to be an Activity.
                        popupShare = new PopupShare((Activity) mContext);
                    }
                    ProductIdBean bean1 = new ProductIdBean(bean.getIProductId(), bean.getICategoryId());
                    // Category id 1005 turns off the favorite option on the popup; every other
                    // category turns off copy instead.
                    if (bean1.getCategoryId() == 1005) {
                        popupShare.disableFavorite();
                    } else {
                        popupShare.disableCopy();
                    }

                    // The builder takes the ids bean, image, description and title before it is
                    // built and shown.
                    popupShare.setShareBean(bean1).setImgUrl(bean.getSImg()).setmMessage(bean.getSDesp()).setmTitle(bean.getSProductName()).build().show();
                }
        );
    }

}
