/*
 * Loads the tab tags for a product type and hands them to a ProductTagsView. The model type is
 * answered at once with two fixed tags. Every other type is mapped to a parent tag id and fetched
 * by first resolving the endpoint address, then calling the tag API off the main thread and
 * delivering the result on it. Success shows the tags and the content state; failure shows the
 * empty state and an error message.
 */
package com.torvolio.app02.module.main;

import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.ProductTagBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

import java.util.ArrayList;
import java.util.List;

public class ProductTagsPresenter extends BasePresenter<ProductTagsPresenter.ProductTagsView> {

    public static final int TYPE_ALBUM = 1;   // 专辑
    public static final int TYPE_FM = 2;  //广播
    public static final int TYPE_VIDEO = 3;   //视频
    public static final int TYPE_MODEL = 4;   //模特
    public static final int TYPE_VR = 5;   //VR

    public void loadProductTags(int type) {
        // The loading state is shown for every type, including the model path, which replaces it
        // immediately.
        mMvpView.showBaseLoading();
        if (type == TYPE_MODEL) {
            mMvpView.showProductTags(modelTags());
            mMvpView.showBaseContent();
            return;
        }
        // Type 1 maps to 1000, 3 to 1002 and 5 to 1006; type 2 and any unknown value fall through
        // to 0.
        int parentTag;
        switch (type) {

            case TYPE_ALBUM:
                parentTag = 1000;
                break;
            case TYPE_VIDEO:
                parentTag = 1002;
                break;
            case TYPE_VR:
                parentTag = 1006;
                break;
            case TYPE_FM:
            default:
                parentTag = 0;
        }

        // Copied into a final local so the lambda below can capture it.
        final int finalParentTag = parentTag;
        mRxManager.add(InterfaceAddressRepository.getInstance()
                .genAddrByKey("/GetProductTag", InterfaceAddressBean.AddressList::getCommon_Data)
                .flatMap(address -> RetrofitHelper.getInstance().torvolioApi.getProductTag(
                        address,
                        type,
                        finalParentTag,
                        BaseInterface.buildEntity()))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(productTagBean -> {
                    mMvpView.showProductTags(productTagBean.getTagList());
                    mMvpView.showBaseContent();
                }, e -> {
                    // The empty state is shown before the message, so the screen offers a retry
                    // even when the request fails.
                    mMvpView.showBaseEmpty();
                    mMvpView.showErrorMsg(ExceptionEngine.handleException(e).getMessage());
                }));
    }

    //模特和其他几个的api返回结果不一样，这里写死
    private List<ProductTagBean.TagList> modelTags() {
        List<ProductTagBean.TagList> list = new ArrayList<>();
        // These two tags are built locally with negative ids, and no request is made for them.
        ProductTagBean.TagList tag = new ProductTagBean.TagList(-1001, "最新");
        list.add(tag);
        ProductTagBean.TagList tag2 = new ProductTagBean.TagList(-1000, "最热");
        list.add(tag2);
        return list;
    }

    public interface ProductTagsView extends BaseContract.BaseMvpView {

        void showProductTags(List<ProductTagBean.TagList> tagLists);

    }
}
