/*
 * Binds each purchased product row with a thumbnail, a title, a model avatar area and a share
 * button. A row is rebound only when its thumbnail URL differs from the tag stored on the image
 * view. The model area depends on the number of models: several show a generic icon that opens a
 * PopupModel list, one shows that model and opens its profile, and none clears the area. The share
 * button opens a shared PopupShare for the row's product as type 1006.
 */
package com.torvolio.app02.module.alreadybuy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.MyImageView;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.data.bean.AlreadyBuyVCAndVRBean;
import com.torvolio.app02.data.bean.PopupModelBean;
import com.torvolio.app02.data.bean.ProductIdBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.popupwindow.PopupModel;
import com.torvolio.app02.popupwindow.PopupShare;

import java.util.ArrayList;
import java.util.List;

public class AlreadyBuyVCAndVRAdapter extends BaseRecycleViewAdapter<AlreadyBuyVCAndVRBean.AlreadyBuyVCAndVR> {
    private PopupShare popupShare;
    private PopupModel popupModel;

    public AlreadyBuyVCAndVRAdapter(Context context, List<AlreadyBuyVCAndVRBean.AlreadyBuyVCAndVR> datas) {
        super(context, datas);
        // The context must be a BaseActivity because of this cast. One popup of each kind is
        // reused by all rows.
        popupShare = new PopupShare((BaseActivity)context).disableCopy();
        popupModel = new PopupModel(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.already_buy_video_list_item;
    }

    @Override
    public void convert(ViewHolder holder, AlreadyBuyVCAndVRBean.AlreadyBuyVCAndVR videoBean, int position) {
        RecycleSimpleDraweeView img = holder.getView(R.id.img);
        MyImageView imageMore = holder.getView(R.id.image_more);
        TextView title = holder.getView(R.id.title);

        RecycleSimpleDraweeView imageIcon = holder.getView(R.id.image_user_icon);
        TextView textName = holder.getView(R.id.text_name);

        // Stops for a position past the end of the current data before any view is changed.
        if (mDatas.size() <= position) return;
        // Example: if a recycled holder's img tag already equals this row's thumbnail URL, all the
        // binding below is skipped.
        if (img.getTag() == null || !videoBean.getsThumbnail().equals(img.getTag())) {
            img.setTag(videoBean.getsThumbnail());
            img.setImageUrl(videoBean.getsThumbnail());

            // With several models, a generic icon and "点击展开" are shown, and a click lists every
            // model in a popup. With no models, the avatar, name and click are cleared.
            if (videoBean.getModelList().size() > 1) {
                imageIcon.setImageResource(R.drawable.morehp);
                textName.setText("点击展开");
                // The click handler checks for this Integer tag, and the no-model branch sets the
                // tag to null.
                imageIcon.setTag(position);
                imageIcon.setOnClickListener(view -> {
                    if (imageIcon.getTag() == null) return;
                    if (imageIcon.getTag() instanceof Integer) {
                        // Builds the popup entries at click time from the row's model list,
                        // carrying each model's name, avatar and id.
                        List<PopupModelBean> pdatas = new ArrayList<>();
                        for (int i = 0; i < videoBean.getModelList().size(); i++) {
                            PopupModelBean modelBean = new PopupModelBean();
                            modelBean.setName(videoBean.getModelList().get(i).getsName());
                            modelBean.setImg_url(videoBean.getModelList().get(i).getsHeaderImg());
                            modelBean.setId(videoBean.getModelList().get(i).getiModelId());
                            pdatas.add(modelBean);
                        }
                        // The popup is shown first and filled with the models and the product name
                        // afterwards.
                        popupModel.showAtLocaition(imageIcon);
                        popupModel.addDtata(pdatas, videoBean.getsProductName());
                    }

                });
            } else if (videoBean.getModelList().size() == 1) {
                imageIcon.setImageUrl(videoBean.getModelList().get(0).getsHeaderImg());
                textName.setText(videoBean.getModelList().get(0).getsName());
                imageIcon.setTag(position);
                imageIcon.setOnClickListener(view -> {
                    if (imageIcon.getTag() == null) return;
                    if (imageIcon.getTag() instanceof Integer) {
                        UGProduct.openModelInfo(mContext, videoBean.getModelList().get(0).getiModelId());
                    }
                });
            } else {
                imageIcon.setImageUrl(null);
                textName.setText("");
                imageIcon.setTag(null);
                imageIcon.setOnClickListener(null);
                imageIcon.setClickable(false);
            }
            title.setText(videoBean.getsProductName());
            // When the flag is set, the button's width is also set to 0 so it takes no room, since
            // INVISIBLE alone would keep its space.
            if (!UGirlApplication.isScokpuppet2) {
                imageMore.setVisibility(View.VISIBLE);
            } else {
                ViewGroup.LayoutParams lp = imageMore.getLayoutParams();
                lp.width = 0;
                imageMore.setLayoutParams(lp);
                imageMore.setVisibility(View.INVISIBLE);
            }
            // The tag and listener are set even when the button is hidden.
            imageMore.setTag(position);
            imageMore.setOnClickListener(view -> {
                if (imageMore.getTag() == null) return;
                if (imageMore.getTag() instanceof Integer) {
                    // Shares the product as type 1006, taking the image, description and title
                    // from the row.
                    ProductIdBean bean = new ProductIdBean(videoBean.getiProductId(),1006);
                    popupShare.setShareBean(bean)
                            .setImgUrl(videoBean.getsImg())
                            .setmMessage(videoBean.getsDesp())
                            .setmTitle(videoBean.getsProductName())
                            .build()
                            .show();
                }
            });
        }
    }
}
