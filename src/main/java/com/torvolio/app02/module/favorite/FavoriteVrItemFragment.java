/*
 * Runs one tab of the favorites list, for the item type given in its arguments, and wires the list
 * to a FavoritePresenter that loads pages and deletes items. The presenter is attached in initView
 * and detached in onDestroy. Taps from the adapter open a product or model page, show a popup of
 * the item's models, or mark an item and ask the presenter to delete it. After each page load and
 * each successful delete, the item count is sent, keyed by type, through an optional callback so a
 * host screen can update its title.
 */
package com.torvolio.app02.module.favorite;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;

import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.CollectionBean;
import com.torvolio.app02.data.bean.PopupModelBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.module.common.BaseListFragment;
import com.torvolio.app02.popupwindow.PopupModel;

import java.util.ArrayList;
import java.util.List;

public class FavoriteVrItemFragment extends BaseListFragment<CollectionBean.Data> implements FavoritePresenter.FavoriteView{
    public static final String ARG_TYPE = "type";
    private FavoritePresenter mPresenter;
    private int type;//类型
    private UGCallback<SparseArray<Integer>> updateTitleTextCallbacl;
    private PopupModel popupModel;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args is read directly. A Bundle without ARG_TYPE gives 0, which then becomes both the
        // request type and the key in count reports.
        type = args.getInt(ARG_TYPE);//初始化数据
        mPageName = "我的收藏." + type;
    }

    @Override
    protected void initView() {
        isLazyLoad = true;
        popupModel = new PopupModel(getActivity());
        mPresenter = new FavoritePresenter();
        mPresenter.attachView(this);
        super.initView();
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // The adapter is built over the list manager's data, and every tap is routed back to this
        // fragment through the listener below.
        VrItemViewHolder viewHolder = new VrItemViewHolder(getActivity(),getListDataManager().getData());
        viewHolder.setListener(new VrItemViewHolder.VrItemListener() {
            @Override
            public void onVrItemClick(CollectionBean.Data t) {
                UGProduct.openProduct(getActivity(),t.getIProductId(), 1006);
            }
            @Override
            public void onDeleterClicked(CollectionBean.Data t) {
                // The item is only marked here. onDeleteSuccess or onDeleteError settles the mark
                // after the presenter answers.
                getListDataManager().deleteMark(t);
                mPresenter.deleteItems(String.valueOf(t.getIId()));
            }

            @Override
            public void onPopUpModel(CollectionBean.Data data) {
                List<PopupModelBean> dataList = new ArrayList<>();
                // One popup bean is built per model, in the same order as the item's model list.
                for (int i = 0; i < data.getModelList().size(); i++) {
                    PopupModelBean bean = new PopupModelBean();
                    bean.setName(data.getModelList().get(i).getSName());
                    bean.setImg_url(data.getModelList().get(i).getSHeaderImg());
                    bean.setId(data.getModelList().get(i).getIModelId());
                    dataList.add(i, bean);
                }
                // The popup is shown first and then filled with the beans and the product name as
                // its title.
                popupModel.showAtLocaition(getActivity().getWindow().getDecorView());
                popupModel.addDtata(dataList, data.getSProductName());
            }

            @Override
            public void onUserIconClick(CollectionBean.Data data) {
                // Only the first model is used. The adapter sends this callback only when an item
                // has exactly one model.
                UGProduct.openModelInfo(getActivity(),data.getModelList().get(0).getIModelId());
            }
        });
        setAdapter(viewHolder);
    }

    @Override
    public void addList(CollectionBean t, int page, boolean isClean) {
        // The page is merged first, so the count reported below already includes the new rows.
        onGetListData(t.getCollectionList().getData(), page, isClean);
        // A single entry maps this fragment's type to its count, letting one callback serve
        // several type tabs.
        SparseArray<Integer> sparseArray = new SparseArray<>();
        sparseArray.put(type,getListDataManager().getCount());
        if(updateTitleTextCallbacl!=null){
            updateTitleTextCallbacl.callback(sparseArray);
        }
    }

    @Override
    public void onDeleteSuccess() {
        // The count is read before delectSuccess removes the marked rows, and the removed number
        // is then subtracted. For example, 10 rows with 1 deleted reports 9.
        int count=getListDataManager().getCount();
        int success = getListDataManager().delectSuccess();
        SparseArray<Integer> sparseArray = new SparseArray<>();
        sparseArray.put(type,count-success);
        if(updateTitleTextCallbacl!=null){
            updateTitleTextCallbacl.callback(sparseArray);
        }
        getAdapter().notifyDataSetChanged();
        UGIndicatorManager.showSuccess(getActivity(),"删除成功!");
        UGIndicatorManager.dismissLoading();
    }

    @Override
    public void onDeleteError() {
        // Clears the pending mark set in onDeleterClicked, so a later success cannot remove this
        // item.
        getListDataManager().deleteClear();
        UGIndicatorManager.showError("删除失败!");
        UGIndicatorManager.dismissLoading();
    }

    @Override
    protected void requestPageIndex(int page) {
        // Each page request carries this fragment's type.
        mPresenter.requestPageIndex(page,type);
    }

    /**
     * The callback is optional. While it is null, count reports are skipped.
     */
    public void setUpdateTitleTextCallbacl(UGCallback<SparseArray<Integer>> updateTitleTextCallbacl) {
        this.updateTitleTextCallbacl = updateTitleTextCallbacl;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }
}
