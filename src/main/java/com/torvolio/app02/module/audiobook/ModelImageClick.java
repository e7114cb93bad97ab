/*
 * Handles taps on the fragment's model avatar using its package-visible list, popupModel,
 * mImageModel and mListener. With several models it opens the model popup titled with the product
 * name, or empty text when there is no product, and finishes the activity when the popup hides;
 * with one model it opens that model's info page and finishes; an empty list does nothing.
 */
package com.torvolio.app02.module.audiobook;

import android.view.View;

import com.torvolio.app02.data.bean.UGProduct;

class ModelImageClick implements View.OnClickListener {
    private final AudioPageFragment owner;

    ModelImageClick(AudioPageFragment audioPageFragment) {
        owner = audioPageFragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.list.size() > 1) {
            owner.popupModel.showAtLocaition(owner.mImageModel);
            String title = "";
            if (owner.mListener.getProductBean() != null)
                title = owner.mListener.getProductBean().getSProductName();
            owner.popupModel.addDtata(owner.list, title);
            owner.popupModel.setOnPopupHideListener(() -> {
                if (owner.getActivity() != null)
                    owner.getActivity().finish();
            });
        } else if (!owner.list.isEmpty()) {
            UGProduct.openModelInfo(
                    owner.getActivity(),
                    owner.list.get(0).getId());
            owner.getActivity().finish();
        }
    }
}
