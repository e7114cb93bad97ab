package com.torvolio.app02.module.unread;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseStepActivity;
import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.OnItemClickListener;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.customView.recycleView.TopLinearLayoutManager;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.data.bean.UnreadBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.module.common.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读: the bought products the user has not opened yet, 20 per page. A row opens its product.
 */
public class UnreadActivity extends BaseStepActivity {

    @Override
    protected Fragment createStep(int step) {
        return new UnreadFragment();
    }

    @Override
    protected String getStepTitle() {
        return "未读";
    }

    public static class UnreadFragment extends BaseListFragment<UnreadBean.ProductList> implements BaseContract.BaseMvpView {
        private UnreadPresenter mPresenter;

        public UnreadFragment() {
            mPageName = "未读";
        }

        @Override
        protected void initView() {
            mPresenter = new UnreadPresenter();
            mPresenter.attachView(this);
            super.initView();
            UnreadAdapter adapter = new UnreadAdapter(requireActivity(), getListDataManager().getData());
            adapter.setOnItemClickListener((OnItemClickListener<UnreadBean.ProductList>) (parent, view, item, position) ->
                    UGProduct.openProduct(getActivity(), item.getIProductId(), item.getICategoryId()));
            setAdapter(adapter);
            getRecyclerView().setLayoutManager(new TopLinearLayoutManager(getActivity()));
        }

        @Override
        protected void requestPageIndex(int pageIndex) {
            mPresenter.loadUnreadList(pageIndex);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mPresenter.detachView();
        }
    }

    static class UnreadPresenter extends BasePresenter<UnreadFragment> {
        private static final int PAGE_SIZE = 20;

        /**
         * Type 0 asks for unread products of every category.
         */
        void loadUnreadList(int page) {
            mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey(
                    "/Common/GetUnreadProductList", InterfaceAddressBean.AddressList::getUsers_Common)
                    .flatMap(address -> RetrofitHelper.getInstance().torvolioApi.getUnreadProductList(address, page, PAGE_SIZE, 0, BaseInterface.buildEntity(true)))
                    .compose(RxUtil.<UnreadBean>io_main())
                    .map(RxUtil.<UnreadBean>businessError())
                    .subscribe(
                            data -> {
                                List<UnreadBean.ProductList> list = data.getProductList() == null
                                        ? new ArrayList<>() : data.getProductList();
                                mMvpView.onGetListData(list, page, list.size() < PAGE_SIZE);
                            },
                            e -> {
                                mMvpView.addListError();
                                mMvpView.showBaseEmpty();
                                mMvpView.showErrorMsg(ExceptionEngine.handleException(e).getMessage());
                            }
                    )
            );
        }
    }

    /**
     * Row: thumbnail, product name and the models' names with the first model's avatar.
     */
    static class UnreadAdapter extends BaseRecycleViewAdapter<UnreadBean.ProductList> {

        UnreadAdapter(Context context, List<UnreadBean.ProductList> datas) {
            super(context, datas);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.already_buy_video_list_item;
        }

        @Override
        public void convert(ViewHolder holder, UnreadBean.ProductList product, int position) {
            RecycleSimpleDraweeView img = holder.getView(R.id.img);
            TextView title = holder.getView(R.id.title);
            RecycleSimpleDraweeView imageIcon = holder.getView(R.id.image_user_icon);
            TextView textName = holder.getView(R.id.text_name);
            holder.getView(R.id.image_more).setVisibility(View.GONE);

            img.setImageUrl(product.getSThumbnail());
            title.setText(product.getSProductName());
            textName.setText(product.getModelName());
            if (product.getModelList() != null && !product.getModelList().isEmpty()) {
                imageIcon.setImageUrl(product.getModelList().get(0).getSHeaderImg());
            } else {
                imageIcon.setImageUrl(null);
            }
        }
    }
}
