/*
 * Shows the model, or models, attached to a product as an icon with a name beneath. setData picks
 * between two modes. With several models, a fixed icon and label stand in for them, and a click
 * opens a popup listing them all. With exactly one model, that model's avatar and name show, and a
 * throttled click opens its info page. reset clears the icon, name and click state so the view can
 * show another product.
 */
package com.torvolio.app02.module.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.data.bean.PopupModelBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.popupwindow.PopupModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ModelShowLayout extends RelativeLayout {

    @BindView(R.id.image_user_icon)
    RecycleSimpleDraweeView mImageUserIcon;
    @BindView(R.id.image_user_name)
    TextView mImageUserName;

    private PopupModel popupModel;

    public ModelShowLayout(Context context) {
        super(context);
        init(context);
    }

    public ModelShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ModelShowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, and binding
     * must follow so the ids can be found. One popup is created per view and reused for every
     * click.
     */
    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.model_show_layout, this, true);
        ButterKnife.bind(this);
        popupModel = new PopupModel(context);

    }

    public void setData(UGProduct product) {
        // A null product or model list, and an empty list, leave the current content untouched.
        if (product == null || product.getModelList() == null) {
            return;
        }
        if (product.getModelList().size() > 1) {
            mImageUserIcon.setImageResource(R.drawable.morehp);
            mImageUserName.setText("点击展开");
            // The popup entries are built at click time from the captured product, one bean per
            // model with its name, header image and id.
            mImageUserIcon.setOnClickListener(v -> {
                List<PopupModelBean> list = new ArrayList<>();
                for (int i = 0; i < product.getModelList().size(); i++) {
                    PopupModelBean bean = new PopupModelBean();
                    bean.setName(product.getModelList().get(i).getSName());
                    bean.setImg_url(product.getModelList().get(i).getSHeaderImg());
                    bean.setId(product.getModelList().get(i).getIModelId());
                    list.add(bean);

                }
                popupModel.showAtLocaition(mImageUserIcon);
                popupModel.addDtata(list, product.getSProductName());
            });
        } else if (product.getModelList().size() == 1) {
            mImageUserIcon.setImageUrl(product.getModelList().get(0).getSHeaderImg());
            mImageUserName.setText(product.getModelList().get(0).getSName());
            // throttleFirst passes only the first click in each 2-second window; clicks at 0s and
            // 1.5s open the page once.
            RxView.clicks(mImageUserIcon).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
                if (product == null) {
                    return;
                }
                UGProduct.openModelInfo(getContext(), product.getModelList().get(0).getIModelId());
            });
        }

    }

    public void reset() {
        mImageUserIcon.setOnClickListener(null);
        mImageUserIcon.setClickable(false);
        mImageUserIcon.setImageUrl(null);
        mImageUserName.setText(null);

    }

    public void hideUserText() {
        mImageUserName.setVisibility(View.GONE);
    }
}
