/*
 * Binds each VR product to a list row showing its thumbnail, title, subscriber count, a model
 * avatar with name, and a share button. For every bound row, convert installs three click
 * listeners that capture that row's product. The avatar opens a model picker popup or one model's
 * page, the more button opens a share popup, and the row itself opens the product. The model popup
 * is built in the constructor and the share popup on the first share click, and each is then
 * reused by all rows.
 */
package com.torvolio.app02.module.vrlist;

import android.app.Activity;
import android.content.Context;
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

public class VRListAdapter extends BaseRecycleViewAdapter<VideoBean.ProductListBean> {


    /**
     * One popup serves every row; each avatar click refills it with the clicked row's models.
     */
    private PopupModel popupModel;
    /**
     * Null until the first share click; later clicks reuse it with fresh share data.
     */
    private PopupShare popupShare;

    protected VRListAdapter(Context context, List<VideoBean.ProductListBean> modelList) {
        super(context, modelList);
        popupModel = new PopupModel(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_list_item;
    }

    @Override
    public void convert(ViewHolder helper, VideoBean.ProductListBean productListBean, int pos) {
        RecycleSimpleDraweeView img = helper.getView(R.id.img);
        TextView text_time = helper.getView(R.id.title);
        TextView tv_viewtime = helper.getView(R.id.text_comment_num);
        MyImageView image_more = helper.getView(R.id.image_more);
        RecycleSimpleDraweeView img_user = helper.getView(R.id.image_user_icon);
        TextView name = helper.getView(R.id.text_name);
        img.setImageUrl(productListBean.getSThumbnail());

        // With an empty model list the avatar and name are cleared, so a reused row shows nothing
        // from the previous product.
        if (productListBean.getModelList().size() > 1) {//说明有多个
            img_user.setImageResource(R.drawable.morehp);
            name.setText("点击展开");
        } else if (productListBean.getModelList().size() == 1) {
            img_user.setImageUrl(productListBean.getModelList().get(0).getSHeaderImg());
            name.setText(productListBean.getModelList().get(0).getSName());
        } else {
            img_user.setImageUrl(null);
            name.setText("");
        }
        // The model list is read at click time. An empty model list does nothing on click.
        img_user.setOnClickListener(v -> {
            if (productListBean.getModelList().size() > 1) {//说明有多个
                // Each model's name, header image and id are copied into a new bean, so the popup
                // gets its own list rather than the product's model objects.
                List<PopupModelBean> listdata = new ArrayList<>();
                for (int i = 0; i < productListBean.getModelList().size(); i++) {
                    PopupModelBean bean = new PopupModelBean();
                    bean.setName(productListBean.getModelList().get(i).getSName());
                    bean.setImg_url(productListBean.getModelList().get(i).getSHeaderImg());
                    bean.setId(productListBean.getModelList().get(i).getIModelId());
                    listdata.add(bean);
                }
                // The popup is shown first and filled afterwards, with the product name passed
                // alongside the list.
                popupModel.showAtLocaition(img_user);
                popupModel.addDtata(listdata, productListBean.getSProductName());
            } else if (productListBean.getModelList().size() == 1) {
                UGProduct.openModelInfo(mContext, productListBean.getModelList().get(0).getIModelId());
            }
        });
        text_time.setText(productListBean.getSProductName());
        // The view count is formatted by NumberHelper and then wrapped in the fixed surrounding
        // text.
        tv_viewtime.setText("已被" + NumberHelper.toViewTimeNumber(productListBean.getIViewTimes()) + "人订阅");

        // When the flag is set, the button's width is set to 0 as well as hidden, so it takes no
        // horizontal space; INVISIBLE alone would still reserve that space.
        if (!UGirlApplication.isScokpuppet2) {
            image_more.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.LayoutParams layoutParams = image_more.getLayoutParams();
            layoutParams.width = 0;
            image_more.setLayoutParams(layoutParams);
            image_more.setVisibility(View.INVISIBLE);
        }

        image_more.setOnClickListener(v -> {
            ProductIdBean shareBean = new ProductIdBean(productListBean.getIProductId(), productListBean.getICategoryId());
            if (popupShare == null) {
                // The cast needs the adapter to have been built with an Activity context.
                // disableCopy is applied only once, when the popup is created.
                popupShare = new PopupShare((Activity) mContext).disableCopy();
            }
            // Every click overwrites the share bean, image, message and title before building and
            // showing, so the reused popup always reflects the clicked row.
            popupShare.setShareBean(shareBean).setImgUrl(productListBean.getSImg()).setmMessage(productListBean.getSDesp()).setmTitle(productListBean.getSProductName()).build().show();
        });

        // A row click opens the product by the same product and category id pair used for the
        // share bean.
        helper.getConvertView().setOnClickListener(v -> {
            UGProduct.openProduct(mContext, productListBean.getIProductId(), productListBean.getICategoryId());
        });

    }
}
