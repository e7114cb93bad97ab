/*
 * Carries the bought videos and VR items as ProductList beside Status and Msg, not under Data, so
 * getData() stays null. Each AlreadyBuyVCAndVR has the product's id, name, description, images and
 * models. Unlike the audiobook list, it keeps no category id or view count.
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * 已购买的视频和VR
 */
public class AlreadyBuyVCAndVRBean extends BaseBean {

    private List<AlreadyBuyVCAndVR> ProductList;

    public List<AlreadyBuyVCAndVR> getProductList() {
        return ProductList;
    }

    public static class AlreadyBuyVCAndVR {
        private int iProductId;
        private String sProductName;
        private String sDesp;
        private String sImg;
        private String sThumbnail;
        /**
         * Credited models, each with an id, a name and a header image. Null if the answer has
         * none.
         */
        private List<ModelListBean> modelList;

        public int getiProductId() {
            return iProductId;
        }

        public String getsProductName() {
            return sProductName;
        }

        public String getsDesp() {
            return sDesp;
        }

        public String getsImg() {
            return sImg;
        }

        public String getsThumbnail() {
            return sThumbnail;
        }

        public List<ModelListBean> getModelList() {
            return modelList;
        }
    }

    public static class ModelListBean {
        private int iModelId;
        private String sName;
        private String sHeaderImg;

        public int getiModelId() {
            return iModelId;
        }

        public String getsName() {
            return sName;
        }

        public String getsHeaderImg() {
            return sHeaderImg;
        }
    }
}
