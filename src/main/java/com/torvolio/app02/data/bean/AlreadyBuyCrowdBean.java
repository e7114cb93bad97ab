/*
 * Holds the list of crowdfunding projects the user has joined, read under the answer's Data key
 * through BaseDataBean, so getData() returns a list of AlreadyBuyCrowd. Each entry carries its
 * status, counts, texts and images, plus two nested lists: the models taking part (Model) and the
 * gifts (CrowdAward). Every member only has getters, so entries keep the values they were parsed
 * with.
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * 已参与的众筹列表
 */
public class AlreadyBuyCrowdBean extends BaseDataBean<List<AlreadyBuyCrowdBean.AlreadyBuyCrowd>> {

    public static class AlreadyBuyCrowd {
        private int iCrowdFundingId;
        private String sCrowdFundingName;
        private String sDesp;
        private String sFaceUrl;
        /** 0进行中 3制作中 4成功有礼品 5退款 */
        private int iStatus;
        /** 参加人数 */
        private int iJoinCount;
        /** 参与的金币 */
        private int iJoincurrency;
        /** 礼品说明 */
        private String sPresentRemark;
        /** 制作中图片 */
        private String sWaitPicUrl;
        /**
         * Models of the project; only their nicknames are kept. The field is null when the answer
         * lacks it, so check before iterating.
         */
        private List<Model> models;
        /** 众筹礼品 */
        private List<CrowdAward> awards;

        public int getiCrowdFundingId() {
            return iCrowdFundingId;
        }

        public String getsCrowdFundingName() {
            return sCrowdFundingName;
        }

        public String getsDesp() {
            return sDesp;
        }

        public String getsFaceUrl() {
            return sFaceUrl;
        }

        public int getiStatus() {
            return iStatus;
        }

        public int getiJoinCount() {
            return iJoinCount;
        }

        public int getiJoincurrency() {
            return iJoincurrency;
        }

        public String getsPresentRemark() {
            return sPresentRemark;
        }

        public String getsWaitPicUrl() {
            return sWaitPicUrl;
        }

        public List<Model> getModels() {
            return models;
        }

        public List<CrowdAward> getAwards() {
            return awards;
        }
    }

    public static class Model {
        private String sNick;

        public String getsNick() {
            return sNick;
        }
    }

    /**
     * A gift of a project, named by a product id and category id, the same pair that
     * UGProduct.openProduct takes in AdTypeBean.Data.jump.
     */
    public static class CrowdAward {
        private int iProductId;
        private int iCategoryId;
        private String sProductName;
        private String sImg;
        /** 资源地址(写真为zip包) */
        private String sUri;

        public int getiProductId() {
            return iProductId;
        }

        public int getiCategoryId() {
            return iCategoryId;
        }

        public String getsProductName() {
            return sProductName;
        }

        public String getsImg() {
            return sImg;
        }

        public String getsUri() {
            return sUri;
        }
    }
}
