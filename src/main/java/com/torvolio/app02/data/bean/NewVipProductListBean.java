/*
 * Holds one page of the newest VIP products as a list of Data rows, the type argument of
 * BaseDataBean. Each row keeps a product id, an image address, a name and a publish time, and the
 * class only stores and returns these values.
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * 最新VIP商品列表
 */
public class NewVipProductListBean extends BaseDataBean<List<NewVipProductListBean.Data>> {

    /**
     * Fields that are never filled keep their Java defaults: 0 for the id and the time, and null
     * for the texts.
     */
    public static class Data {
        private int iProductId;
        private String sImg;
        private String sProductName;
        /**
         * Publish time, also sent back as the Timestamp cursor of the next page.
         */
        private int dtPubTime;

        public int getIProductId() {
            return iProductId;
        }

        public void setIProductId(int iProductId) {
            this.iProductId = iProductId;
        }

        public String getSImg() {
            return sImg;
        }

        public void setSImg(String sImg) {
            this.sImg = sImg;
        }

        public String getSProductName() {
            return sProductName;
        }

        public void setSProductName(String sProductName) {
            this.sProductName = sProductName;
        }

        public int getDtPubTime() {
            return dtPubTime;
        }

        public void setDtPubTime(int dtPubTime) {
            this.dtPubTime = dtPubTime;
        }
    }
}
