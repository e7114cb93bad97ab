/*
 * Binds the title bar found in an Activity's layout and drives its back button, head image and
 * index text through chainable setters. Tapping back calls the Activity's onBackPressed. Tapping
 * the head opens the model's info page and finishes the Activity, but only once setModelId has
 * stored an id above 0.
 */
package com.torvolio.app02.module.magazine.view;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvolio.app02.R;
import com.torvolio.app02.data.bean.UGProduct;

public class MagazineTitleBuilder {

    private TextView mTitleIndex;

    public TextView getTitleIndex() {
        return mTitleIndex;
    }

    private Activity context;
    private ImageView backView;
    private SimpleDraweeView userHeadView;
    private String modelHeadUrl;
    private int modelId;
    private View root;

    /**
     * The Activity's layout must already hold magazine_title, since init uses the found view at
     * once.
     */
    public MagazineTitleBuilder(Activity activity) {
        this.context = activity;
        init();
    }

    private void init() {
        root = context.findViewById(R.id.magazine_title);
        mTitleIndex = root.findViewById(R.id.title_index);
        backView = root.findViewById(R.id.back);
        userHeadView = root.findViewById(R.id.user_head);
        backView.setOnClickListener(onClickListener);
        userHeadView.setOnClickListener(onClickListener);
    }

    public MagazineTitleBuilder setModelId(int id) {
        modelId = id;
        return this;
    }

    /**
     * The url is stored even when empty; only a non-empty one is loaded into the head image.
     */
    public MagazineTitleBuilder setModelHeadUrl(String url) {
        modelHeadUrl = url;
        if (!TextUtils.isEmpty(url))
            userHeadView.setImageURI(Uri.parse(url));
        return this;
    }

    /**
     * Shows a drawable resource in the head image; modelHeadUrl keeps its earlier value.
     */
    public MagazineTitleBuilder setImageResours(int resours) {
        modelHeadUrl = this.modelHeadUrl;
        userHeadView.setImageResource(resours);
        return this;
    }

    /**
     * Toggles between VISIBLE and GONE; an INVISIBLE bar, as left by hide, becomes VISIBLE.
     */
    public MagazineTitleBuilder switchVisibility() {
        root.setVisibility(root.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Unlike switchVisibility, this keeps the bar's space in the layout.
     */
    public MagazineTitleBuilder hide() {
        root.setVisibility(View.INVISIBLE);
        return this;
    }

    public MagazineTitleBuilder setVisibility(int visibility) {
        root.setVisibility(visibility);
        return this;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    context.onBackPressed();
                    break;
                case R.id.user_head:
                    if (modelId > 0) {
                        UGProduct.openModelInfo(context, modelId);
                        context.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private int centerNum=13;
    public SimpleDraweeView getImageClick() {
        return userHeadView;
    }
}
