/*
 * Binds each video product to a list row showing its thumbnail, title, subscriber count, model
 * avatar area and a play or VIP badge, and wires three click targets on that row. Tapping the
 * avatar either fills one shared model popup with every model of the product or opens the only
 * model's page directly. The more button configures a share popup for the row's product, and
 * tapping the row itself opens the product. Both popups are held by the adapter and shared by
 * every row, so each click overwrites whatever an earlier row put into them.
 */
package com.torvolio.app02.module.videolist;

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

public class VideoListAdapter extends BaseRecycleViewAdapter<VideoBean.ProductListBean> {

    /**
     * Created on the first more-button click rather than in the constructor; that creation casts
     * mContext to Activity, so the adapter must be built with an Activity context.
     */
    private PopupShare popupShare;
    private PopupModel popupModel;

    /**
     * The list is kept by the base adapter; the fragment passes in its list manager's own data
     * list, so pages added there appear here.
     */
    protected VideoListAdapter(Context context, List<VideoBean.ProductListBean> datas) {
        super(context, datas);
        popupModel=new PopupModel(context);
    }

    @Override
    public void convert(ViewHolder holder, final VideoBean.ProductListBean productListBean, int pos) {
        RecycleSimpleDraweeView img = holder.getView(R.id.img);
        TextView title = holder.getView(R.id.title);
        TextView text_comment_num = holder.getView(R.id.text_comment_num);
        MyImageView imageMore = holder.getView(R.id.image_more);
        RecycleSimpleDraweeView userIcon = holder.getView(R.id.image_user_icon);
        TextView name = holder.getView(R.id.text_name);
        ImageView play = holder.getView(R.id.video_play);

        img.setImageUrl(productListBean.getSThumbnail());
        // Picks the avatar by model count: with 3 models the row shows the generic morehp icon and
        // an expand prompt, with 1 it shows that model's header image and name, and with 0 it
        // clears both.
        if (productListBean.getModelList().size() > 1) {
            userIcon.setImageResource(R.drawable.morehp);
            name.setText("点击展开");
        } else if (productListBean.getModelList().size() == 1) {
            userIcon.setImageUrl(productListBean.getModelList().get(0).getSHeaderImg());
            name.setText(productListBean.getModelList().get(0).getSName());
        } else {
            userIcon.setImageUrl(null);
            name.setText("");
        }
        // An iLimit above zero shows the VIP badge; zero or a negative value shows the plain play
        // icon.
        play.setImageResource(productListBean.getILimit() >0 ?R.drawable.video_item_vip:R.drawable.video_item_play);

        // The lambda captures this bind's productListBean, which is why it is set again on every
        // bind; with zero models a click does nothing.
        userIcon.setOnClickListener(view -> {
            if(productListBean.getModelList().size() > 1){
                // Copies each model's name, header image and id into popup beans, in model-list
                // order.
                List<PopupModelBean> modelBeen=new ArrayList<>();
                for (int i = 0; i <productListBean.getModelList().size() ; i++) {
                    PopupModelBean modelBean=new PopupModelBean();
                    modelBean.setName(productListBean.getModelList().get(i).getSName());
                    modelBean.setImg_url(productListBean.getModelList().get(i).getSHeaderImg());
                    modelBean.setId(productListBean.getModelList().get(i).getIModelId());
                    modelBeen.add(modelBean);
                }
                // The popup is shown at the avatar first and only then given the rows and the
                // product name as its heading.
                popupModel.showAtLocaition(userIcon);
                popupModel.addDtata(modelBeen,productListBean.getSProductName());
            }else if(productListBean.getModelList().size() == 1){
                UGProduct.openModelInfo(mContext,productListBean.getModelList().get(0).getIModelId());
            }

        });

        title.setText(productListBean.getSProductName());
        // The view count is passed through NumberHelper for display and wrapped in Chinese text
        // reading as a subscriber count.
        text_comment_num.setText("已被" + NumberHelper.toViewTimeNumber(productListBean.getIViewTimes()) + "人订阅");


        // When isScokpuppet2 is true the button is made invisible and its width set to 0, because
        // INVISIBLE alone would still keep its space in the row.
        if (!UGirlApplication.isScokpuppet2) {
            imageMore.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.LayoutParams layoutParams = imageMore.getLayoutParams();
            layoutParams.width = 0;
            imageMore.setLayoutParams(layoutParams);
            imageMore.setVisibility(View.INVISIBLE);
        }

        imageMore.setOnClickListener(view -> {
            if (popupShare == null) {
                popupShare = new PopupShare((Activity) mContext);
            }

            // Category 1005 gets its favorite action disabled; every other category gets copy
            // disabled instead.
            ProductIdBean shareBean = new ProductIdBean(productListBean.getIProductId(), productListBean.getICategoryId());
            if (shareBean.getCategoryId() == 1005) {
                popupShare.disableFavorite();
            } else {
                popupShare.disableCopy();
            }
            // The builder chain sets the share target, image, description and title, then builds
            // and shows the popup.
            popupShare.setShareBean(shareBean).setImgUrl(productListBean.getSImg()).setmMessage(productListBean.getSDesp()).setmTitle(productListBean.getSProductName()).build().show();

        });

        // Tapping anywhere else on the row opens the product by its id and category id.
        holder.getConvertView().setOnClickListener(view -> UGProduct.openProduct(mContext, productListBean.getIProductId(), productListBean.getICategoryId()));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_list_item;
    }
}
