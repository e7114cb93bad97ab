package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * 关联商品: a page of products under the top-level ProductList key.
 */
public class RelativeProductBean extends BaseBean {

    private List<VideoBean.ProductListBean> ProductList;

    public List<VideoBean.ProductListBean> getProductList() {
        return ProductList;
    }

    public void setProductList(List<VideoBean.ProductListBean> productList) {
        ProductList = productList;
    }
}
