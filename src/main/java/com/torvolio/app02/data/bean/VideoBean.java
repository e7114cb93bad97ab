/*
 * Data classes for product lists. VideoBean takes its list structure from RelativeProductBean, and
 * ProductListBean describes one list entry: its ids, name, description, image and thumbnail
 * addresses, view count, limit, duration text and related models. Each getter and setter only
 * reads or writes its own field, with no checks, so values stay exactly as they were parsed or
 * set.
 */
package com.torvolio.app02.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表 (video, VR, audio book and relative products). The first page of relative products is
 * kept in the disk cache, so the items are Serializable.
 */
public class VideoBean extends RelativeProductBean {

    /**
     * One product item of a list.
     */
    public static class ProductListBean implements Serializable {
        /**
         * Id of the product. iCategoryId on the next line holds its category; both are plain ints,
         * so an unset value reads as 0.
         */
        private int iProductId;
        private int iCategoryId;
        private String sProductName;
        private String sDesp;
        private String sImg;
        private String sThumbnail;
        private int iViewTimes;
        private int iLimit;
        /**
         * Duration is kept as text, not as a number of seconds, so nothing here can compute with
         * it.
         */
        private String sDuration;
        /**
         * Models tied to this product; null until parsed or set through setModelList.
         */
        private List<UGModelInfo> modelList;

        public int getIProductId() {
            return iProductId;
        }

        public void setIProductId(int iProductId) {
            this.iProductId = iProductId;
        }

        public int getICategoryId() {
            return iCategoryId;
        }

        public void setICategoryId(int iCategoryId) {
            this.iCategoryId = iCategoryId;
        }

        public String getSProductName() {
            return sProductName;
        }

        public void setSProductName(String sProductName) {
            this.sProductName = sProductName;
        }

        public String getSDesp() {
            return sDesp;
        }

        public void setSDesp(String sDesp) {
            this.sDesp = sDesp;
        }

        public String getSImg() {
            return sImg;
        }

        public void setSImg(String sImg) {
            this.sImg = sImg;
        }

        public String getSThumbnail() {
            return sThumbnail;
        }

        public void setSThumbnail(String sThumbnail) {
            this.sThumbnail = sThumbnail;
        }

        public int getIViewTimes() {
            return iViewTimes;
        }

        public void setIViewTimes(int iViewTimes) {
            this.iViewTimes = iViewTimes;
        }

        public int getILimit() {
            return iLimit;
        }

        public void setILimit(int iLimit) {
            this.iLimit = iLimit;
        }

        public String getsDuration() {
            return sDuration;
        }

        public List<UGModelInfo> getModelList() {
            return modelList;
        }

        public void setModelList(List<UGModelInfo> modelList) {
            this.modelList = modelList;
        }
    }
}
