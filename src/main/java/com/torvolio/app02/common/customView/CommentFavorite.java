/*
 * Builds a favourites strip in code and fills it from one request per reload. setData stores the
 * product and calls reload. reload cancels the earlier request, checks the login, looks up the
 * endpoint address, requests the first page and passes the list to showData, which rebuilds the
 * thumbnails. The single disposable field is shared by reload and onDetachedFromWindow, and
 * disposing it ends a pending request in both places.
 */
package com.torvolio.app02.common.customView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.data.bean.CollectionBean;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.ProductIdBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.popupwindow.PopupShowImg;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Strip on the comment page with the logged-in user's favourites in the current product
 * (Collection/GetCollectionByProductId): "我的收藏" and a row of thumbnails; a thumbnail opens the
 * images full screen. Hidden when logged out, on errors and when there is nothing.
 */
public class CommentFavorite extends LinearLayout {
    /**
     * Only page 1 is requested, so the strip and its count never show more than 20 favourites.
     */
    private static final int PAGE_SIZE = 20;

    private final TextView titleView;
    private final LinearLayout imagesLayout;
    private ProductIdBean productIdBean;
    private Disposable disposable;

    public CommentFavorite(Context context) {
        this(context, null);
    }

    public CommentFavorite(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = SystemUtil.dip2px(context, 10);
        setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP.
        titleView.setTextSize(2, 14);
        titleView.setTextColor(Color.parseColor("#333333"));
        addView(titleView);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        imagesLayout = new LinearLayout(context);
        imagesLayout.setOrientation(HORIZONTAL);
        scrollView.addView(imagesLayout);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        addView(scrollView, lp);
        // The strip stays hidden until showData receives a non-empty list.
        setVisibility(GONE);
    }

    public void setData(ProductIdBean productIdBean) {
        this.productIdBean = productIdBean;
        reload();
    }

    /**
     * Asks again, e.g. after the user added a favourite; an answer still pending is dropped.
     */
    public void reload() {
        // Disposing the earlier subscription stops an older answer from replacing the one this
        // call asks for.
        if (disposable != null) {
            disposable.dispose();
        }
        // Without a product or a login there is no request; the strip is simply hidden.
        if (productIdBean == null || !UGirlApplication.getSession().isLogined()) {
            setVisibility(GONE);
            return;
        }
        // The ids are copied before the chain starts, so a later setData cannot change what this
        // request asks for.
        final int productId = productIdBean.getProductId();
        final int contentId = productIdBean.getContentId();
        // Any error in this chain reaches the second callback and hides the strip, including a
        // failed address lookup, a failed request or a failure raised by RxUtil.businessError. If
        // the answer has no collection list, showData receives null, which also hides the strip.
        disposable = InterfaceAddressRepository.getInstance()
                .genAddrByKey("/Collection/GetCollectionByProductId", InterfaceAddressBean.AddressList::getUsers_Common)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.getCollectionByProductId(url, 1, PAGE_SIZE, contentId, productId, BaseInterface.buildEntity(true)))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(bean -> showData(bean.getCollectionList() == null ? null : bean.getCollectionList().getData()),
                        throwable -> setVisibility(GONE));
    }

    private void showData(List<CollectionBean.Data> data) {
        // The old thumbnails are removed before the empty check, so thumbnails from an earlier
        // load never stay behind.
        imagesLayout.removeAllViews();
        if (data == null || data.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // Both lists follow the order of data, so index i of the click refers to the same
        // favourite in each.
        final List<String> images = new ArrayList<>();
        final List<String> thumbnails = new ArrayList<>();
        for (CollectionBean.Data item : data) {
            images.add(item.getSImage());
            thumbnails.add(item.getSThumbnail());
        }
        titleView.setText("我的收藏 (" + data.size() + ")");
        int size = SystemUtil.dip2px(getContext(), 64);
        int gap = SystemUtil.dip2px(getContext(), 6);
        for (int i = 0; i < data.size(); i++) {
            // The loop index is copied so each click handler keeps its own position.
            final int position = i;
            RecycleSimpleDraweeView image = new RecycleSimpleDraweeView(getContext());
            image.setImageUrl(thumbnails.get(i));
            // The context is cast to Activity here, so this view must be created with an activity
            // context.
            image.setOnClickListener(v ->
                    PopupShowImg.popupShowImg((Activity) getContext(), images, thumbnails, position));
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = gap;
            imagesLayout.addView(image, lp);
        }
        setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends a pending request so its callbacks do not update a view that has been removed.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
