/*
 * Holds one model's profile under the key ModelDetail, beside Status and Msg: cover and header
 * images, name, profile text, follower count, measurements, city and height. Only the follower
 * count has a setter, so it can be changed in place without reloading.
 */
package com.torvolio.app02.data.bean;

/**
 * 模特详情
 */
public class ModelDetailsBean extends BaseBean {

    private ModelDetail ModelDetail;

    public ModelDetailsBean.ModelDetail getModelDetail() {
        return ModelDetail;
    }

    public static class ModelDetail {
        /** 封面背景 */
        private String sCoverBgImg;
        private String sHeaderImg;
        private String sName;
        /** 简介 */
        private String sDespMobile;
        /**
         * Follower count; it defaults to 0 when absent.
         */
        private int iAttentionCount;
        /** 三围 */
        private String sMeasurements;
        /** 城市 */
        private String sNational;
        private int iHeight;

        public String getSCoverBgImg() {
            return sCoverBgImg;
        }

        public String getSHeaderImg() {
            return sHeaderImg;
        }

        public String getSName() {
            return sName;
        }

        /**
         * The getter is spelled getsDespMobile with a lower-case s, unlike the others in this
         * class.
         */
        public String getsDespMobile() {
            return sDespMobile;
        }

        public int getIAttentionCount() {
            return iAttentionCount;
        }

        public void setIAttentionCount(int iAttentionCount) {
            this.iAttentionCount = iAttentionCount;
        }

        public String getSMeasurements() {
            return sMeasurements;
        }

        public String getSNational() {
            return sNational;
        }

        public int getIHeight() {
            return iHeight;
        }
    }
}
