/*
 * Describes the VR home answer. Data carries the banner list, reusing AdTypeBean.Data, and the
 * category list, where each Categorys entry holds a category id, a tag id and an image address.
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * VR首页: banners and the category entries.
 */
public class VrVideoBean extends BaseDataBean<VrVideoBean.Data> {

    public static class Data {
        /**
         * Unlike the beans that use SerializedName, these fields have a single spelling each, with
         * no lower-case alternate; absent lists stay null.
         */
        private List<AdTypeBean.Data> Banners;
        private List<Categorys> Categorys;

        public List<AdTypeBean.Data> getBanners() {
            return Banners;
        }

        public List<Categorys> getCategorys() {
            return Categorys;
        }
    }

    public static class Categorys {
        /**
         * 1006 opens the VR list, any other the video list.
         */
        private int iCategoryId;
        /**
         * Tag id of the entry; reads 0 when unset.
         */
        private int iTagId;
        private String sImg;

        public int getICategoryId() {
            return iCategoryId;
        }

        public void setICategoryId(int iCategoryId) {
            this.iCategoryId = iCategoryId;
        }

        public int getITagId() {
            return iTagId;
        }

        public void setITagId(int iTagId) {
            this.iTagId = iTagId;
        }

        public String getSImg() {
            return sImg;
        }

        public void setSImg(String sImg) {
            this.sImg = sImg;
        }
    }
}
