/*
 * Holds two independent ranking lists: one of models with attention, purchase, support and silver
 * numbers, and one of products with purchase counts. Only the product list has a setter, so it
 * alone can be replaced after parsing. Both row types implement Serializable and hold only ints
 * and Strings, so Java serialization writes them without extra code.
 */
package com.torvolio.app02.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 排行榜. Model ranks come in HotGirlRankList, product ranks in ProductList. Kept in the disk
 * cache, so every part is Serializable.
 */
public class RankListBean extends BaseBean {

    /**
     * Either list stays null when the answer lacks it, so check it before iterating.
     */
    private List<HotGirlRankListBean> HotGirlRankList;
    private List<ProductListBean> ProductList;

    public List<HotGirlRankListBean> getHotGirlRankList() {
        return HotGirlRankList;
    }

    public List<ProductListBean> getProductList() {
        return ProductList;
    }

    public void setProductList(List<ProductListBean> productList) {
        ProductList = productList;
    }

    /**
     * One model's row. With no serialVersionUID declared, the id is computed from the class shape,
     * so adding or removing a field makes copies serialized earlier fail to read back with an
     * InvalidClassException.
     */
    public static class HotGirlRankListBean implements Serializable {
        private int iModelId;
        private String sName;
        private String sHeaderImg;
        private int iAttentionCount;
        private int iPurchase;
        /**
         * 被邀请数
         */
        private int iSupport;
        /**
         * 已筹集银币
         */
        private int iSilverPoint;

        public int getIModelId() {
            return iModelId;
        }

        public void setIModelId(int iModelId) {
            this.iModelId = iModelId;
        }

        public String getSName() {
            return sName;
        }

        public void setSName(String sName) {
            this.sName = sName;
        }

        public String getSHeaderImg() {
            return sHeaderImg;
        }

        public void setSHeaderImg(String sHeaderImg) {
            this.sHeaderImg = sHeaderImg;
        }

        public int getIAttentionCount() {
            return iAttentionCount;
        }

        public void setIAttentionCount(int iAttentionCount) {
            this.iAttentionCount = iAttentionCount;
        }

        public int getIPurchase() {
            return iPurchase;
        }

        public void setIPurchase(int iPurchase) {
            this.iPurchase = iPurchase;
        }

        /**
         * iSupport and iSilverPoint have getiX getters and no setters, while the other fields use
         * getIX getters with setters.
         */
        public int getiSupport() {
            return iSupport;
        }

        public int getiSilverPoint() {
            return iSilverPoint;
        }
    }

    /**
     * One product's row; it also declares no serialVersionUID, so the same rule on changing fields
     * applies.
     */
    public static class ProductListBean implements Serializable {
        private int iProductId;
        private String sProductName;
        private String sImg;
        private int iPurchase;

        public int getIProductId() {
            return iProductId;
        }

        public void setIProductId(int iProductId) {
            this.iProductId = iProductId;
        }

        public String getSProductName() {
            return sProductName;
        }

        public void setSProductName(String sProductName) {
            this.sProductName = sProductName;
        }

        public String getSImg() {
            return sImg;
        }

        public void setSImg(String sImg) {
            this.sImg = sImg;
        }

        public int getIPurchase() {
            return iPurchase;
        }

        public void setIPurchase(int iPurchase) {
            this.iPurchase = iPurchase;
        }
    }
}
