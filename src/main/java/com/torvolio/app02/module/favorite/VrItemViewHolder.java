/*
 * Binds each favorite into the collection_vr_list_item layout and forwards taps on the row, the
 * delete icon and the model icon to one VrItemListener. Every handler checks that the listener is
 * set, so taps before setListener do nothing. Click listeners are set again on every bind, so a
 * recycled row always acts on its current item.
 */
package com.torvolio.app02.module.favorite;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.data.bean.CollectionBean;

import java.util.List;

public class VrItemViewHolder extends BaseRecycleViewAdapter<CollectionBean.Data>{
    private VrItemListener listener;

    protected VrItemViewHolder(Context context, List<CollectionBean.Data> dataList) {
        super(context, dataList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collection_vr_list_item;
    }

    @Override
    public void convert(ViewHolder holder, final CollectionBean.Data data, int position) {
        RecycleSimpleDraweeView img = holder.getView(R.id.img);
        TextView title = holder.getView(R.id.title);
        RecycleSimpleDraweeView img_user_icon = holder.getView(R.id.image_user_icon);
        TextView tv_image_user_name = holder.getView(R.id.image_user_name);
        TextView tv_image_certificate = holder.getView(R.id.image_certificate);
        ImageView delete = holder.getView(R.id.delete);
        img.setImageUrl(data.getSThumbnail());
        // An iLimit of 2 or more shows the members-only label. Anything lower, including 0 or a
        // negative value, shows the free-trial label.
        if (data.getILimit() >= 2) {
            tv_image_certificate.setText("仅供会员观看");
        } else {
            tv_image_certificate.setText("免费体验");
        }
        // More than one model shows a generic icon that opens the model popup; exactly one shows
        // that model's avatar and name and opens its profile. With no models the icon and name are
        // cleared and the icon click is removed.
        if (data.getModelList().size() > 1) {
            img_user_icon.setImageResource(R.drawable.morehp);
            tv_image_user_name.setText("点击展开");
            img_user_icon.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onPopUpModel(data);
                }
            });
        } else if (data.getModelList().size() == 1) {
            img_user_icon.setImageUrl(data.getModelList().get(0).getSHeaderImg());
            tv_image_user_name.setText(data.getModelList().get(0).getSName());
            img_user_icon.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onUserIconClick(data);
                }
            });
        } else {
            img_user_icon.setImageUrl(null);
            tv_image_user_name.setText("");
            img_user_icon.setOnClickListener(null);
            img_user_icon.setClickable(false);
        }
        title.setText(data.getSProductName());
        // Only the listener is told. Marking and the server request happen in the fragment.
        delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleterClicked(data);
            }
        });
        // A tap anywhere else on the row opens the item.
        holder.getConvertView().setOnClickListener(v -> {
            if (listener != null) {
                listener.onVrItemClick(data);
            }
        });
    }

    /**
     * Callbacks for the taps in convert. Each one receives the bound item.
     */
    public interface VrItemListener {
        void onVrItemClick(CollectionBean.Data data);

        void onDeleterClicked(CollectionBean.Data data);

        void onPopUpModel(CollectionBean.Data data);

        void onUserIconClick(CollectionBean.Data data);
    }

    public void setListener(VrItemListener listener) {
        this.listener = listener;
    }
}
