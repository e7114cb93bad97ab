/*
 * Shows one favorites category as a 3-column image grid with paging, selection and deletion. Pages
 * are requested through FavoritePresenter and appended via onGetListData; the list and the delete
 * marks live in the base class's ListDataManager, which the grid adapter reads by position.
 * Selection mode is entered from the title button or a long press: it clears the marks and shows
 * the delete button and checkboxes, and the delete button sends the marked ids to the presenter.
 * After a load or a successful delete, the fragment reports its item count to the hosting activity
 * through updateTitleTextCallbacl, keyed by type.
 */
package com.torvolio.app02.module.favorite;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.torvolio.app02.R;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.OnItemLongClickListener;
import com.torvolio.app02.base.recycleView.RecyclerViewSpacesItemDecoration;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.recycleView.HeaderAndFooterRecyclerViewAdapter;
import com.torvolio.app02.common.customView.recycleView.HeaderSpanSizeLookup;
import com.torvolio.app02.common.utils.NoDoubleClickListener;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.CollectionBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.module.common.BaseListFragment;
import com.torvolio.app02.module.common.ListDataManager;
import com.torvolio.app02.popupwindow.PopupShowImg;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏—"美图、专辑、VC, VR"
 */
public class FavoriteItemFragment extends BaseListFragment<CollectionBean.Data> implements OnItemLongClickListener, FavoritePresenter.FavoriteView {
    public static final String ARG_TYPE = "type";
    private int type; // 1美图 2专辑 3VC 4VR
    /**
     * True while in selection mode; the adapter reads it to show checkboxes and to decide whether
     * a tap toggles a mark or opens the item.
     */
    private boolean select;
    private LinearLayout deleteBt;
    private ImageAdapter adapter;

    /**
     * Set by the hosting activity; either callback may be null, and each use checks for that.
     */
    private UGCallback<String> updateRightTextCallbacl;
    private UGCallback<SparseArray<Integer>> updateTitleTextCallbacl;
    private FavoritePresenter mPresenter;

    @Override
    public void setArguments(Bundle args) {
        // type is read here as well, so it and mPageName are set as soon as the arguments are
        // given.
        super.setArguments(args);
        type = args.getInt(ARG_TYPE);
        mPageName = "我的收藏." + type;
    }

    @Override
    protected void initView() {
        // Set before super.initView() so the base class sees it during its setup.
        isLazyLoad = true;
        type = getArguments().getInt(ARG_TYPE);
        // The presenter is created and attached before super.initView(), so mPresenter is ready if
        // the base class asks for a page during setup.
        mPresenter = new FavoritePresenter();
        mPresenter.attachView(this);
        super.initView();
        deleteBt = rootView.findViewById(R.id.delete);
        deleteBt.setOnClickListener(noDoubleClickListener);
        adapter = new ImageAdapter(getActivity(), getListDataManager().getData());
        adapter.setOnItemLongClickListener(this);
        setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        getRecyclerView().setLayoutManager(layoutManager);
        // The cast needs the RecyclerView's adapter to be a HeaderAndFooterRecyclerViewAdapter
        // after setAdapter(); the lookup receives the grid's span count of 3.
        layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) getRecyclerView().getAdapter(), layoutManager.getSpanCount()));
        getRecyclerView().addItemDecoration(new RecyclerViewSpacesItemDecoration(2));

        // The manager identifies each item by getIId() as a decimal string.
        getListDataManager().setListener(new ListDataManager.ListDataListener<CollectionBean.Data>() {
            @Override
            public String getItemId(CollectionBean.Data data) {
                return String.valueOf(data.getIId());
            }
        });
    }

    @Override
    public void onDeleteSuccess() {
        // The count is read before delectSuccess(), and that call's return value is subtracted:
        // with 30 loaded and 4 deleted, 26 is reported under this type, which for type 2 sets the
        // second tab's count.
        int originCount = getListDataManager().getCount();
        int deletedCount = getListDataManager().delectSuccess();
        SparseArray<Integer> sparseArray = new SparseArray<>();
        sparseArray.put(type, originCount - deletedCount);
        if (updateTitleTextCallbacl != null) {
            updateTitleTextCallbacl.callback(sparseArray);
        }
        getAdapter().notifyDataSetChanged();
        UGIndicatorManager.showSuccess(getActivity(), "删除成功!");
        // Dismisses the loading indicator that the delete click showed; onDeleteError does the
        // same.
        UGIndicatorManager.dismissLoading();
    }

    @Override
    public void onDeleteError() {
        UGIndicatorManager.showError("删除失败!");
        UGIndicatorManager.dismissLoading();
    }

    @Override
    public void addList(CollectionBean bean, int pageIndex, boolean loadFinish) {
        // loadFinish comes from the presenter and is true when a page held fewer than 30 items.
        onGetListData(bean.getCollectionList().getData(), pageIndex, loadFinish);

        SparseArray<Integer> sparseArray = new SparseArray<>();
        // The reported number is how many items are loaded so far, not a server total: after two
        // full pages it is 60.
        sparseArray.put(type, getListDataManager().getCount());
        if (updateTitleTextCallbacl != null) {
            updateTitleTextCallbacl.callback(sparseArray);
        }
    }

    @Override
    protected void requestPageIndex(int pageIndex) {
        mPresenter.requestPageIndex(pageIndex, type);
    }

    public boolean isSelect() {
        return select;
    }

    public void onRightTitleClick() {
        // Leaving selection mode hides the delete button and the checkboxes but keeps the marks;
        // they are cleared when selection mode is next entered, below.
        if (select) {
            select = false;
            if (updateRightTextCallbacl != null) {
                updateRightTextCallbacl.callback("选择");
            }
            deleteBt.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            select = true;
            deleteBt.setVisibility(View.VISIBLE);
            if (updateRightTextCallbacl != null) {
                updateRightTextCallbacl.callback("取消");
            }
            // Entering selection mode starts with no marks.
            getListDataManager().deleteClear();
            adapter.notifyDataSetChanged();
        }
    }

    private void open(int position) {
        // Type 1 passes the image and thumbnail of every loaded item so the viewer can page
        // through all of them, starting at the tapped position.
        if (type == 1) {
            List<String> imageList = new ArrayList<>();
            List<String> thumbnailList = new ArrayList<>();
            for (int i = 0; i < getListDataManager().getData().size(); i++) {
                CollectionBean.Data data = getListDataManager().getData().get(i);
                imageList.add(data.getSImage());
                thumbnailList.add(data.getSThumbnail());
            }
            PopupShowImg.popupShowImg(getActivity(), imageList, thumbnailList, position);
        } else if (type == 2 || type == 3) {
            // Types 2 and 3 open the tapped product with 1000 or 1002 respectively; type 4 and any
            // other type do nothing here.
            CollectionBean.Data data = getListDataManager().getData().get(position);
            UGProduct.openProduct(getActivity(), data.getIProductId(), type == 2 ? 1000 : 1002);
        }
    }

    public void setUpdateRightTextCallbacl(UGCallback<String> updateRightTextCallbacl) {
        this.updateRightTextCallbacl = updateRightTextCallbacl;
    }

    public void setUpdateTitleTextCallbacl(UGCallback<SparseArray<Integer>> updateTitleTextCallbacl) {
        this.updateTitleTextCallbacl = updateTitleTextCallbacl;
    }

    @Override
    public void onItemLongClick(View v, int position, Object obj) {
        // A long press acts only outside selection mode; it enters selection mode, which clears
        // the marks, and then marks the pressed item.
        if (select) {
            return;
        }
        onRightTitleClick();
        getListDataManager().deleteMark(position);
        adapter.notifyDataSetChanged();
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.delete:
                    // startDelete() returns the ids of the marked items as one string; an empty
                    // string means nothing is marked, so an error is shown and no request is sent.
                    String deleteids = getListDataManager().startDelete();
                    if (deleteids.length() == 0) {
                        UGIndicatorManager.showError(getActivity(), "选择的数据为空!");
                    } else {
                        // The loading indicator stays up until onDeleteSuccess or onDeleteError
                        // dismisses it.
                        UGIndicatorManager.showLoading(getActivity());
                        mPresenter.deleteItems(deleteids);
                    }
                    break;
            }
        }
    };

    class ImageAdapter extends BaseRecycleViewAdapter<CollectionBean.Data> {
        float width;

        protected ImageAdapter(Context mContext, List<CollectionBean.Data> mDatas) {
            super(mContext, mDatas);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            float density = getActivity().getResources().getDisplayMetrics().density;
            // Cell width is the screen width less 14 dp, split three ways: a 1080 px screen at
            // density 3 gives (1080 - 42) / 3 = 346 px.
            width = (display.getWidth() - 14 * density) / 3;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_favoritel_img;
        }

        @Override
        public void convert(final ViewHolder holder, CollectionBean.Data data, final int position) {
            SimpleDraweeView simpleDraweeView = holder.getView(R.id.product_img);
            // Type 1 cells are square; other types are taller than wide, width / (9/16) = width *
            // 16 / 9, so a 346 px cell is 615 px tall after truncation.
            float showHeight = type == 1 ? width : (width / (9 / 16f));

            int height = (int) showHeight;
            simpleDraweeView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            String sThumbnail = data.getSThumbnail();
            if (!TextUtils.isEmpty(sThumbnail)) {
                // The image is decoded at the cell's size, and passing the old controller lets
                // Fresco reuse it for the recycled view.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(sThumbnail))
                        .setResizeOptions(new ResizeOptions((int) width, height))
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(simpleDraweeView.getController())
                        .setImageRequest(request)
                        .build();
                simpleDraweeView.setController(controller);
            }else {
                // An empty or null thumbnail shows a local placeholder instead.
                simpleDraweeView.setImageResource(R.drawable.img_loadding);
            }
            CheckBox checkBox = holder.getView(R.id.checkbox);
            // Checkboxes appear only in selection mode, checked to match the item's mark.
            if (select) {
                checkBox.setVisibility(View.VISIBLE);
                if (getListDataManager().hasDeleteMark(position)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setVisibility(View.GONE);
            }
            // The position is stored on the checkbox and on the item view, under the R.id.checkbox
            // key, so each listener reads the row's position at click time.
            checkBox.setTag(position);
            holder.itemView.setTag(R.id.checkbox, position);
            checkBox.setOnClickListener((v) -> {
                int tag = (int) v.getTag();
                // The checkbox flips its own checked state, so only the mark is toggled here.
                getListDataManager().revertDeleteMark(tag);
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag(R.id.checkbox);
                    if (select) {
                        CheckBox checkBox = holder.getView(R.id.checkbox);
                        // revertDeleteMark() toggles the mark, and its result sets the box: true
                        // leaves it checked.
                        if (getListDataManager().revertDeleteMark(tag)) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                    } else {
                        // Outside selection mode a tap opens the item through open().
                        open(tag);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    protected int initLyaout() {
        return R.layout.page_favorite_item;
    }
}
