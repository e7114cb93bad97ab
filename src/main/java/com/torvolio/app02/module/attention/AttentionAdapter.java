/*
 * Shows one row of the followed-models list, filling an avatar, a name and a follower-count label
 * from an AttentionModelBean.AttentionModelList item, and wiring the row's cancel icon. A tap on
 * the icon goes to the adapter's shared item-click listener. The fragment tells this tap apart
 * from other clicks by the view's id.
 */
package com.torvolio.app02.module.attention;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.NumberHelper;
import com.torvolio.app02.data.bean.AttentionModelBean;

import java.util.List;

public class AttentionAdapter extends BaseRecycleViewAdapter<AttentionModelBean.AttentionModelList> {



    protected AttentionAdapter(Context context, List<AttentionModelBean.AttentionModelList> datas) {
        super(context, datas);
    }

    @Override
    public void convert(ViewHolder holder, AttentionModelBean.AttentionModelList item, int position) {
        RecycleSimpleDraweeView recycleSimpleDraweeView=holder.getView(R.id.circle_image);
        ImageView cancelAttentionButton = holder.getView(R.id.attention_cancel);
        TextView textViewName = holder.getView(R.id.text_name);
        TextView textViewAttentionNumber = holder.getView(R.id.text_attention);
        textViewName.setText(item.getSName());
        // The raw count passes through NumberHelper.toViewTimeNumber before it is wrapped in the
        // fixed label text. The displayed number can therefore differ from getIAttentionCount.
        textViewAttentionNumber.setText("被 " + NumberHelper.toViewTimeNumber(item.getIAttentionCount())+"人关注 |");
        String headUrl=item.getSHeaderImg();
        // An empty header URL clears the image, so a recycled row does not keep whatever image it
        // showed before.
        if (!TextUtils.isEmpty(headUrl))
        {
            recycleSimpleDraweeView.setImageURI(Uri.parse(headUrl));
        }
        else
        {
            recycleSimpleDraweeView.setImageUrl(null);
        }
        cancelAttentionButton.setClickable(true);
        // The item is stored as the view's tag and is also captured by the lambda, so the click
        // reports the item bound in this call even after the row is recycled.
        cancelAttentionButton.setTag(item);
        cancelAttentionButton.setOnClickListener((v) -> {
            if (null != mOnItemClickListener) {
                // The parent is passed as null and the position as 0. Listeners must rely on the
                // view's id and the item, never on the position.
                mOnItemClickListener.onItemClick(null, cancelAttentionButton, item, 0);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.attention_list_item;
    }


}
