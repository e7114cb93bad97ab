/*
 * Holds the user's favourites. The answer body has a CollectionList object whose Data array lists
 * the entries, so callers read getCollectionList().getData(). Each Data entry has its record id,
 * product id, images, name, membership limit and models. CollectionByProductIdBean reuses
 * CollectionList for a single product's favourites.
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * 收藏夹列表
 */
public class CollectionBean extends BaseBean {

    /**
     * Both levels can be null: the outer object when its key is absent, and the Data list inside
     * it.
     */
    private CollectionList CollectionList;

    public CollectionBean.CollectionList getCollectionList() {
        return CollectionList;
    }

    public static class CollectionList {
        private List<Data> Data;

        public List<CollectionBean.Data> getData() {
            return Data;
        }
    }

    public static class Data {
        /** 收藏记录id, 删除时使用 */
        private int iId;
        private int iProductId;
        private String sImage;
        private String sThumbnail;
        private String sProductName;
        /** 2及以上仅供会员观看 */
        private int iLimit;
        /**
         * Models in the favourite. They are a type of their own here, though shaped like the model
         * entries in the other beans.
         */
        private List<ModelList> modelList;

        public int getIId() {
            return iId;
        }

        public int getIProductId() {
            return iProductId;
        }

        public String getSImage() {
            return sImage;
        }

        public String getSThumbnail() {
            return sThumbnail;
        }

        public String getSProductName() {
            return sProductName;
        }

        public int getILimit() {
            return iLimit;
        }

        public List<ModelList> getModelList() {
            return modelList;
        }
    }

    public static class ModelList {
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
