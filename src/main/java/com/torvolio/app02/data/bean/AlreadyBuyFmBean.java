/*
 * Carries the audiobooks the user has bought as ProductList. The list sits in the answer body
 * beside Status and Msg, not under Data; the class extends BaseBean, so getData() returns null.
 * Each ProductListBean holds one book's ids, name, description, images, view count and the models
 * linked to it.
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * 已购买的有声书
 */
public class AlreadyBuyFmBean extends BaseBean {

    /**
     * Capitalised to match the answer's key. It is null when the key is absent.
     */
    private List<ProductListBean> ProductList;

    public List<ProductListBean> getProductList() {
        return ProductList;
    }

    public static class ProductListBean {
        private int iProductId;
        private int iCategoryId;
        private String sProductName;
        private String sDesp;
        private String sImg;
        private String sThumbnail;
        private int iViewTimes;
        /**
         * Models credited on the book. ModelListBean here is a separate type from the one in
         * AlreadyBuyVCAndVRBean, even though the fields match.
         */
        private List<ModelListBean> modelList;

        public int getIProductId() {
            return iProductId;
        }

        public int getICategoryId() {
            return iCategoryId;
        }

        public String getSProductName() {
            return sProductName;
        }

        public String getSDesp() {
            return sDesp;
        }

        public String getSImg() {
            return sImg;
        }

        public String getSThumbnail() {
            return sThumbnail;
        }

        public int getiViewTimes() {
            return iViewTimes;
        }

        public List<ModelListBean> getModelList() {
            return modelList;
        }
    }

    public static class ModelListBean {
        private int iModelId;
        private String sName;
        private String sHeaderImg;

        public int getIModelId() {
            return iModelId;
        }

        public String getSName() {
            return sName;
        }

        public String getSHeaderImg() {
            return sHeaderImg;
        }
    }
}
