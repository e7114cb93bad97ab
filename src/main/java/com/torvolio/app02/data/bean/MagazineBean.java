/*
 * Reads the bought photo sets as a ProductList of UGProduct beside Status and Msg.
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * 已购买的写真集
 */
public class MagazineBean extends BaseBean {

    private List<UGProduct> ProductList;

    public List<UGProduct> getProductList() {
        return ProductList;
    }
}
