/*
 * Binds each video product row in a RecyclerView list. convert fills the cover, title, subscriber
 * count, category label and model avatar from one ProductListBean, and it attaches four click
 * handlers. With several models the avatar opens a model popup, and with one model it opens that
 * model's page. The more button opens a share popup, and the whole row opens the product. The
 * adapter holds both popups, so every row shares the same instances.
 */
package com.torvolio.app02.module.vrvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

public class VRVideoAdapter extends BaseRecycleViewAdapter<VideoBean.ProductListBean> {


    /**
     * Created once in the constructor and reused by every row's avatar click; only its contents
     * change from one click to the next.
     */
    private PopupModel popupModel;
    /**
     * Built on the first more-button click and reused after that. The cast at creation requires
     * the adapter's context to be an Activity.
     */
    private PopupShare popupShare;

    protected VRVideoAdapter(Context con, List<VideoBean.ProductListBean> dataDatas) {
        super(con, dataDatas);
        popupModel = new PopupModel(con);

    }

    @Override
    public void convert(ViewHolder holder, VideoBean.ProductListBean productListBean, int Position) {

        //视频封面
        RecycleSimpleDraweeView mImg = holder.getView(R.id.img);

        //视频名称
        TextView mTitle = holder.getView(R.id.title);

        //已被多少人订阅
        TextView mComment = holder.getView(R.id.text_comment_num);

        //更多
        MyImageView image_more = holder.getView(R.id.image_more);

        //模特图标
        RecycleSimpleDraweeView image_user_icon = holder.getView(R.id.image_user_icon);

        //模特名称
        TextView text_name = holder.getView(R.id.text_name);

        //类型
        TextView type = holder.getView(R.id.type);

        //加载图片
        String url = TextUtils.isEmpty(productListBean.getSThumbnail()) ? productListBean.getSImg() : productListBean.getSThumbnail();
        // url prefers the thumbnail and falls back to the full image only when the thumbnail is
        // null or empty.
        mImg.setImageUrl(url);

        //加载模特信息
        if(productListBean.getModelList().size() > 1){
            // When there is more than one model, a generic icon and an expand prompt replace a
            // single avatar; tapping it lists every model.
            image_user_icon.setImageResource(R.drawable.morehp);
            text_name.setText("点击展开");
        }else if(productListBean.getModelList().size() == 1){

            image_user_icon.setImageUrl(productListBean.getModelList().get(0).getSHeaderImg());
            text_name.setText(productListBean.getModelList().get(0).getSName());
        }else{
            // Rows are recycled, so the no-model case must clear the icon and name; otherwise a
            // previous product's model would stay visible.
            image_user_icon.setImageUrl(null);
            text_name.setText("");
        }


        // The model count is read when the avatar is tapped, not when the row is bound. Each bind
        // replaces this row view's earlier listener.
        image_user_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(productListBean.getModelList().size() > 1){
                    List<PopupModelBean> popupModelBeen = new ArrayList<>();

                    // Copies each model's name, header image and id into a popup bean, keeping the
                    // list order.
                    for (int i = 0; i < productListBean.getModelList().size(); i++) {
                        PopupModelBean bean = new PopupModelBean();
                        bean.setName(productListBean.getModelList().get(i).getSName());
                        bean.setImg_url(productListBean.getModelList().get(i).getSHeaderImg());
                        bean.setId(productListBean.getModelList().get(i).getIModelId());
                        popupModelBeen.add(bean);
                    }
                    // The popup is shown at the avatar first and then given the model list along
                    // with the product name.
                    popupModel.showAtLocaition(image_user_icon);
                    popupModel.addDtata(popupModelBeen,productListBean.getSProductName());


                }else if(productListBean.getModelList().size() == 1){
                    // A single model skips the popup and goes straight to that model's info. With
                    // zero models the tap does nothing.
                    int iModelId = productListBean.getModelList().get(0).getIModelId();
                    UGProduct.openModelInfo(mContext,iModelId);

                }

            }
        });

        //加载视频名称
        mTitle.setText(productListBean.getSProductName());

        //已被多少人订阅
        mComment.setText("已被" + NumberHelper.toViewTimeNumber(productListBean.getIViewTimes()) + "人订阅");

        // When UGirlApplication.isScokpuppet2 is true, the button is made invisible and its width
        // is set to 0, so it takes up no space in the row.
        if (!UGirlApplication.isScokpuppet2) {
            image_more.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.LayoutParams vl = image_more.getLayoutParams();
            vl.width = 0;
            image_more.setLayoutParams(vl);
            image_more.setVisibility(View.INVISIBLE);
        }

        // The share popup is created with copying disabled. It is then reconfigured on every click
        // with this row's id, category, image, description and name before it is shown.
        image_more.setOnClickListener(v -> {
            ProductIdBean productIdBean = new ProductIdBean(productListBean.getIProductId(), productListBean.getICategoryId());
            if (popupShare == null) {
                popupShare = new PopupShare((Activity) mContext).disableCopy();
            }
            popupShare.setShareBean(productIdBean).setImgUrl(productListBean.getSImg()).setmMessage(productListBean.getSDesp())
                    .setmTitle(productListBean.getSProductName()).build().show();
        });


        //1006 为 VR 分类
        if (productListBean.getICategoryId() == 1006) {
            // The category check comes first, so a category 1006 product is labelled VR even when
            // its iLimit is positive.
            type.setText("VR视频");
        } else if (productListBean.getILimit() > 0) {
            // A positive iLimit marks a member 2D video; zero or a negative value gives the plain
            // 2D label.
            type.setText("会员2D视频");
        } else {
            type.setText("2D视频");
        }

        // Tapping the row anywhere outside the avatar and more button opens the product by its id
        // and category.
        holder.getConvertView().setOnClickListener(view -> {
            UGProduct.openProduct(mContext, productListBean.getIProductId(), productListBean.getICategoryId());

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vr_video_list_item;
    }
}
