/*
 * Binds purchased audio products to list rows. Each row shows a thumbnail, the product's models,
 * its title, a subscriber count and a share button. Tapping the model area opens a model popup or
 * a single model's page, and tapping the share button fills the shared PopupShare from the row's
 * data. Both popups are built once in the constructor and reused by every row.
 */
package com.torvolio.app02.module.alreadybuy.alreadyFM;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.NumberHelper;
import com.torvolio.app02.data.bean.AlreadyBuyFmBean;
import com.torvolio.app02.data.bean.PopupModelBean;
import com.torvolio.app02.data.bean.ProductIdBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.popupwindow.PopupModel;
import com.torvolio.app02.popupwindow.PopupShare;

import java.util.ArrayList;
import java.util.List;

public class AlreadBuyFmAdapter extends BaseRecycleViewAdapter<AlreadyBuyFmBean.ProductListBean> {

    /**
     * The context must be a BaseActivity because PopupShare is built from it; any other Context
     * throws ClassCastException here.
     */
    public AlreadBuyFmAdapter(Context context, List<AlreadyBuyFmBean.ProductListBean> datas) {
        super(context, datas);
        popupShare = new PopupShare((BaseActivity) context).disableFavorite();
        popupModel = new PopupModel(context);
    }

    /**
     * These view fields are reassigned on every convert call, so they refer to the most recently
     * bound row. The click listeners capture their own row's data rather than reading these fields
     * later.
     */
    public RecycleSimpleDraweeView mNewsImg;

    private RecycleSimpleDraweeView modelIcon;

    private TextView modelName;

    private ImageView imageComment;

    private ImageView moreView;

    public TextView title;

    private TextView textCommentNum;

    private PopupShare popupShare;

    /**
     * Reused for every popup opening and cleared before each refill, so it never mixes models from
     * two products.
     */
    private List<PopupModelBean> list=new ArrayList<>();

    private PopupModel popupModel;

    @Override
    public void convert(final ViewHolder holder, AlreadyBuyFmBean.ProductListBean t, int position) {
        mNewsImg = holder.getView(R.id.img);
        imageComment = holder.getView(R.id.image_comment);
        moreView = holder.getView(R.id.image_more);
        title = holder.getView(R.id.title);
        textCommentNum = holder.getView(R.id.text_comment_num);
        modelIcon=holder.getView(R.id.image_user_icon);
        modelName=holder.getView(R.id.text_name);
        // Skips binding when position is past the end of mDatas.
        if (mDatas.size() > position) {
            final AlreadyBuyFmBean.ProductListBean news = mDatas.get(position);
            // The thumbnail URL is kept in the view tag so a recycled view already showing the
            // same image is not reloaded.
            if (mNewsImg.getTag() == null || !news.getSThumbnail().equals(mNewsImg.getTag())) {
                mNewsImg.setTag(news.getSThumbnail());
                mNewsImg.setImageUrl(news.getSThumbnail());
            }
            // Three cases by model count: more than one shows a generic icon and an expand prompt,
            // exactly one shows that model's header image and name, and none clears both.
            if(news.getModelList().size()>1){
                modelIcon.setImageResource(R.drawable.morehp);
                modelName.setText("点击展开");
            }else if(news.getModelList().size()==1){
                modelIcon.setImageUrl(news.getModelList().get(0).getSHeaderImg());
                modelName.setText(news.getModelList().get(0).getSName());
            }else{
                modelIcon.setImageUrl(null);
                modelName.setText("");
            }

            // The click branches mirror the display branches. With several models it copies each
            // model's name, header image and id into list and shows popupModel at the tapped view.
            // With one model it opens that model's info page. With none the tap does nothing.
            modelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(news.getModelList().size()>1){
                        list.clear();
                        for(int i=0;i<news.getModelList().size();i++){
                            PopupModelBean  bean=new PopupModelBean();
                            bean.setName(news.getModelList().get(i).getSName());
                            bean.setImg_url(news.getModelList().get(i).getSHeaderImg());
                            bean.setId(news.getModelList().get(i).getIModelId());
                            list.add(bean);
                        }
                        popupModel.showAtLocaition(v);
                        popupModel.addDtata(list,news.getSProductName());
                    }else if(news.getModelList().size()==1){
                        UGProduct.openModelInfo(mContext,news.getModelList().get(0).getIModelId());
                    }
                }
            });
            title.setText(news.getSProductName());
            // The view count is formatted through NumberHelper.toViewTimeNumber before it is
            // placed into the subscriber text.
            textCommentNum.setText("已被" + NumberHelper.toViewTimeNumber(news.getiViewTimes()) + "人订阅");
            // When UGirlApplication.isScokpuppet2 is set, the share button's width is set to 0 as
            // well as made INVISIBLE. INVISIBLE alone would still reserve its space in the row.
            if (!UGirlApplication.isScokpuppet2) {
                moreView.setVisibility(View.VISIBLE);
            } else {
                ViewGroup.LayoutParams layoutParams = moreView.getLayoutParams();
                layoutParams.width = 0;
                moreView.setLayoutParams(layoutParams);
                moreView.setVisibility(View.INVISIBLE);
            }
            moreView.setImageResource(R.drawable.audio_share);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the data at the holder's current position at click time, not the
                    // position captured during binding.
                    AlreadyBuyFmBean.ProductListBean tempData = mDatas.get(getPosition(holder));
                    ProductIdBean shareBean = new ProductIdBean(tempData.getIProductId(), tempData.getICategoryId());
                    popupShare.setShareBean(shareBean)
                            .setImgUrl(tempData.getSImg())
                            .setmMessage(tempData.getSDesp())
                            .setmTitle(tempData.getSProductName())
                            .build()
                            .show();
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.already_buy_fm_list_item;
    }
}
