/*
 * Binds the card rows of a special-section list: colour, title, model avatar, description,
 * thumbnail and a share button. convert runs for each row. It writes a category id into each
 * product according to the adapter's iCategoryId, and the share click later reads that id back.
 * The model-picker popup and its shared list are created once and reused by every row; the share
 * popup is created on first use.
 */
package com.torvolio.app02.module.special;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.data.bean.PopupModelBean;
import com.torvolio.app02.data.bean.ProductIdBean;
import com.torvolio.app02.data.bean.SpecialBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.popupwindow.PopupModel;
import com.torvolio.app02.popupwindow.PopupShare;

import java.util.ArrayList;
import java.util.List;

public class SpecialAdapter extends BaseRecycleViewAdapter<SpecialBean.SpecialList> {

    /**
     * Defaults to 0 until setiCategoryId is called; a value of 3 switches the rows to black titles
     * with no share button.
     */
    private int iCategoryId;
    private PopupShare popupShare;
    private PopupModel popupModel;
    /**
     * One list reused by every row; it is cleared and refilled on each avatar tap before the popup
     * gets it.
     */
    private List<PopupModelBean> list = new ArrayList<>();

    protected SpecialAdapter(Context context, List<SpecialBean.SpecialList> datas) {
        super(context, datas);
        popupModel = new PopupModel(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.special_item;
    }

    @Override
    public void convert(ViewHolder holder, SpecialBean.SpecialList product, int pos) {
        CardView cardView = holder.getView(R.id.card_view);
        TextView title = holder.getView(R.id.title);
        TextView desc = holder.getView(R.id.top);
        ImageView more = holder.getView(R.id.more);
        final RecycleSimpleDraweeView modelHeader = holder.getView(R.id.headerImg);
        RecycleSimpleDraweeView thumbnailImg = holder.getView(R.id.img);


        String color = product.getSBgColor();
        // A missing colour gives a random colour, which can change each time the row is bound. A
        // non-empty but malformed string makes Color.parseColor throw.
        cardView.setCardBackgroundColor(Color.parseColor(TextUtils.isEmpty(color) ? SystemUtil.getRandomColor() : color));
        // Rewrites the product's category: 3 under adapter category 3; otherwise 1000 unless it is
        // already 1007. For example, with the adapter at 5, a product with 42 becomes 1000 and one
        // with 1007 stays 1007.
        if(iCategoryId == 3) {
            more.setVisibility(View.GONE);
            product.setICategoryId(3);
            title.setTextColor(Color.BLACK);
        } else {
            if(product.getICategoryId() != 1007) {
                product.setICategoryId(1000);
            }
            title.setTextColor(Color.WHITE);
        }
        String productName = product.getSProductName();
        title.setText(TextUtils.isEmpty(productName)?product.getSName():productName);

        // A non-null model list makes the avatar interactive. With two or more models the avatar
        // shows a placeholder and the title is replaced; with exactly one it shows that model;
        // with an empty list it is cleared and taps do nothing.
        if(product.getModelList() != null) {//多个模特界面跳转
            if(product.getModelList().size() > 1) {
                modelHeader.setImageResource(R.drawable.morehp);
                title.setText("点击展开");
            } else if(product.getModelList().size() == 1) {
                SpecialBean.ModelList modelList = product.getModelList().get(0);
                modelHeader.setImageUrl(modelList.getSHeaderImg());
                modelHeader.setTag(modelList.getIModelId());
            } else {
                modelHeader.setImageUrl(null);
            }
            modelHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the list size at tap time rather than bind time, so it uses the list
                    // as it is when the user taps.
                    int size = product.getModelList().size();
                    if(size > 1) {
                        list.clear();
                        for (int i = 0; i < product.getModelList().size(); i++) {
                            PopupModelBean popupModelBean = new PopupModelBean();
                            popupModelBean.setName(product.getModelList().get(i).getSName());
                            popupModelBean.setImg_url(product.getModelList().get(i).getSHeaderImg());
                            popupModelBean.setId(product.getModelList().get(i).getIModelId());
                            list.add(popupModelBean);
                        }
                        popupModel.showAtLocaition(modelHeader);
                        popupModel.addDtata(list, TextUtils.isEmpty(product.getSProductName())?product.getSName():product.getSProductName());
                    } else if(product.getModelList().size() == 1) {
                        int modelId = product.getModelList().get(0).getIModelId();
                        // Under category 3 the product id is opened instead of the model id.
                        int id = iCategoryId==3?product.getIProductId():modelId;//分类3时用作品id，否则用模特id
                        UGProduct.openModelInfo(mContext, id);
                    }
                }
            });
        } else {
            // Without a model list the product's own header image is shown and the listener is
            // cleared, so a recycled row does not keep a previous row's click action.
            modelHeader.setImageUrl(product.getSHeaderImg());
            modelHeader.setOnClickListener(null);
            modelHeader.setClickable(false);
        }

        // Reuses the hierarchy's rounding params when present, so only the corners and overlay
        // colour change.
        RoundingParams rps = thumbnailImg.getHierarchy().getRoundingParams();
        if(rps == null) {
            rps = new RoundingParams();
        }
        rps.setOverlayColor(mContext.getResources().getColor(R.color.page_bg));

        boolean topicInfoExist = product.getTopicInfo() != null && !TextUtils.isEmpty(product.getTopicInfo().getSContent());
        // With a topic description shown above the image, the thumbnail gets square corners.
        // Otherwise only the top two corners are rounded by 8dp to match the card.
        if(topicInfoExist) {
            desc.setText(product.getTopicInfo().getSContent());
            rps.setCornersRadii(0, 0, 0, 0);
            desc.setVisibility(View.VISIBLE);
        } else {
            float radius = SystemUtil.dip2px(mContext, 8);
            rps.setCornersRadii(radius, radius, 0, 0);
            desc.setVisibility(View.GONE);
        }

        String iamgeUrl = !TextUtils.isEmpty(product.getSThumbnail())?product.getSThumbnail(): product.getSImg();
        thumbnailImg.getHierarchy().setRoundingParams(rps);
        // 9/16f is float division (0.5625); with integer operands 9/16 would be 0.
        thumbnailImg.setAspectRatio(product.getWidthHight(9/16f));
        thumbnailImg.setImageUrl(iamgeUrl);

        // With the application flag set, the share button keeps its slot in the row but takes no
        // space, because its width is 0 and it is invisible.
        if(!UGirlApplication.isScokpuppet2) {
            more.setVisibility(iCategoryId == 3 ? View.GONE : View.VISIBLE);
        } else {
            ViewGroup.LayoutParams params = more.getLayoutParams();
            params.width = 0;
            more.setLayoutParams(params);
            more.setVisibility(View.INVISIBLE);
        }
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from the category id written during convert, so the share popup sees 3,
                // 1000 or 1007. A non-zero content id marks the content as free.
                ProductIdBean productBean = new ProductIdBean(product.getIProductId(), product
                        .getICategoryId());
                productBean.setFreeContent(product.getIContentId()!=0);
                productBean.setContentId(product.getIContentId());
                // Created once per adapter by casting mContext, so the adapter must be built with
                // an Activity context.
                if (popupShare == null) popupShare = new PopupShare((Activity) mContext);
                // Category 1007 disables the favourite action; every other category disables
                // copying instead.
                if(product.getICategoryId() == 1007) {
                    popupShare.disableFavorite();
                }else {
                    popupShare.disableCopy();
                }
                popupShare.setShareBean(productBean)
                        .setImgUrl(TextUtils.isEmpty(product.getSThumbnail())?product.getSImg():product.getSThumbnail())
                        .setmMessage(product.getSDesp())
                        .setmTitle(TextUtils.isEmpty(product.getSProductName())?product.getSName():product.getSProductName())
                        .build()
                        .show();
            }
        });


    }

    /**
     * Affects only rows bound after the call, so existing rows keep their old styling until they
     * are bound again.
     */
    public void setiCategoryId(int iCategoryId) {
        this.iCategoryId = iCategoryId;
    }

}
