/*
 * Wraps the detail of one product as a single UGProduct, with a setter so the object can be
 * replaced after parsing.
 */
package com.torvolio.app02.data.bean;

/**
 * 商品详情
 */
public class ProductDetailBean extends BaseBean {

    private UGProduct ProductDetail;

    public UGProduct getProductDetail() {
        return ProductDetail;
    }

    public void setProductDetail(UGProduct productDetail) {
        ProductDetail = productDetail;
    }
}
