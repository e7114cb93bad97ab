/*
 * Holds everything the home page shows in one answer: channel rows, the rank list, the banner ads
 * and the recommended models, each read from its own key beside Status and Msg. The classes are
 * Serializable, so the whole answer can be kept as a cache. Banners reuse AdTypeBean.Data, so a
 * tap goes through its jump method. RecommendModelBean is a separate answer type for paged
 * recommended models, where the list comes as a bare array rather than an object holding Data.
 */
package com.torvolio.app02.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据: 频道, 排行榜, 广告, 推荐模特. Kept in the local cache "cache_home".
 */
public class HomeBean extends BaseBean implements Serializable {

    private List<PlateList> PlateList;
    private RankModel RankModel;
    private AdvertisementList AdvertisementList;
    private RecommendModelList RecommendModelList;

    public List<HomeBean.PlateList> getPlateList() {
        return PlateList;
    }

    public HomeBean.RankModel getRankModel() {
        return RankModel;
    }

    public HomeBean.AdvertisementList getAdvertisementList() {
        return AdvertisementList;
    }

    public HomeBean.RecommendModelList getRecommendModelList() {
        return RecommendModelList;
    }

    /**
     * 频道
     */
    public static class PlateList implements Serializable {
        private String sSectionName;
        /** 样式: 显示的图片个数 1, 3, 4, 5, 6 */
        private int iStyle;
        /** 2 打开链接sLinkUri */
        private int iLinkType;
        private String sLinkUri;
        private int iSectionId;
        /** 8 商品, 7 最新, 5 VIP专区, 9 VR列表, 其他专题 */
        private int iCategoryId;
        private int iTagId;
        private List<PlateItem> ItemList;

        public String getSSectionName() {
            return sSectionName;
        }

        public int getIStyle() {
            return iStyle;
        }

        public int getILinkType() {
            return iLinkType;
        }

        public String getSLinkUri() {
            return sLinkUri;
        }

        public int getISectionId() {
            return iSectionId;
        }

        public int getICategoryId() {
            return iCategoryId;
        }

        public int getITagId() {
            return iTagId;
        }

        public List<PlateItem> getItemList() {
            return ItemList;
        }
    }

    public static class PlateItem implements Serializable {
        private String sImg;
        private int iProductId;
        /**
         * The item's category is named iProductCategoryId here, not iCategoryId as in the other
         * beans.
         */
        private int iProductCategoryId;

        public String getSImg() {
            return sImg;
        }

        public int getIProductId() {
            return iProductId;
        }

        public int getIProductCategoryId() {
            return iProductCategoryId;
        }
    }

    /**
     * 排行榜
     */
    public static class RankModel implements Serializable {
        /**
         * RankModel, AdvertisementList and RecommendModelList each wrap their list in a Data key.
         * Reading a list takes two getters, and either level may be null.
         */
        private List<RankModelData> Data;

        public List<RankModelData> getData() {
            return Data;
        }
    }

    public static class RankModelData implements Serializable {
        private String sHeaderImg;
        private String sName;

        public String getSHeaderImg() {
            return sHeaderImg;
        }

        public String getSName() {
            return sName;
        }
    }

    /**
     * 首页轮播广告
     */
    public static class AdvertisementList implements Serializable {
        /**
         * The same element type as AdTypeBean's list, so a banner tapped here opens a web page or
         * a product, as AdTypeBean.Data.jump decides by its link type.
         */
        private List<AdTypeBean.Data> Data;

        public List<AdTypeBean.Data> getData() {
            return Data;
        }
    }

    /**
     * 推荐模特
     */
    public static class RecommendModelList implements Serializable {
        private List<RecommendModelData> Data;

        public List<RecommendModelData> getData() {
            return Data;
        }
    }

    /**
     * Gson fills inSocial from either the key inSocial or the key InSocial. If both occur, the one
     * read last wins.
     */
    public static class RecommendModelData implements Serializable {
        private int iModelId;
        private String sName;
        private String sImg;
        /** 1 显示视频标记 */
        @SerializedName(value = "inSocial", alternate = {"InSocial"})
        private int inSocial;

        public int getIModelId() {
            return iModelId;
        }

        public String getSName() {
            return sName;
        }

        public String getSImg() {
            return sImg;
        }

        public int getInSocial() {
            return inSocial;
        }
    }

    /**
     * 推荐模特分页(GetRecommendModel): RecommendModelList is a plain array here.
     */
    public static class RecommendModelBean extends BaseBean {
        /**
         * Here the key RecommendModelList holds the array itself, while in HomeBean the same key
         * holds an object with Data. That is why the two answers need different classes.
         */
        private List<RecommendModelData> RecommendModelList;

        public List<RecommendModelData> getRecommendModelList() {
            return RecommendModelList;
        }
    }
}
