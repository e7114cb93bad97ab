/*
 * Holds a parsed response as plain data: a SpecialBean carries a list of SpecialList entries, and
 * each entry can carry one TopicInfo and a list of ModelList records. The three nested types are
 * non-static inner classes, so in Java each instance is bound to an enclosing SpecialBean and
 * cannot be created with a bare new outside one. Apart from getters and setters, the only logic is
 * SpecialList.getWidthHight, which turns the stored width and height into an aspect ratio with a
 * fallback the caller chooses. No field is checked or defaulted, so anything never set stays null,
 * 0 or 0.0f.
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * Extends BaseBean, so whatever BaseBean declares travels with each instance; only the entry list
 * is declared here.
 */
public class SpecialBean extends BaseBean {
    /**
     * The field has the same name as the nested type SpecialList; Java reads the name as the field
     * in expressions and as the type in declarations, which is why the accessors spell the element
     * type as SpecialBean.SpecialList. It stays null until set.
     */
    private List<SpecialList> SpecialList;

    /**
     * Stores the given reference as is, null or empty included, and the getter hands back that
     * same reference, so changes made through either side show in this bean.
     */
    public void setSpecialList(List<SpecialBean.SpecialList> SpecialList) {
        this.SpecialList = SpecialList;
    }

    public List<SpecialBean.SpecialList> getSpecialList() {
        return SpecialList;
    }

    /**
     * Pairs a topic id with its text, both plain strings with no format check. A SpecialList entry
     * holds one through its TopicInfo field next to its own sTopicId and sContent fields, and
     * nothing here keeps the two copies in step.
     */
    public class TopicInfo {
        private String sContent;
        private String sTopicId;

        public void setSTopicId(String sTopicId) {
            this.sTopicId = sTopicId;
        }

        public String getSTopicId() {
            return sTopicId;
        }

        public void setSContent(String sContent) {
            this.sContent = sContent;
        }

        public String getSContent() {
            return sContent;
        }

    }


    /**
     * One record in a SpecialList entry's modelList, holding ids, counts and display strings
     * stored without checks; ints default to 0 and Strings to null when never set.
     */
    public class ModelList {
        private int iAttentionCount;
        private int iFever;
        private int iHeight;
        private int iMagazineCount;
        /**
         * iModelId and iProductId are separate values; nothing here ties either to the other or to
         * the enclosing entry's iProductId.
         */
        private int iModelId;
        private int iProductId;
        private int iRecommend;
        private int iVideoCount;
        private String sHeaderImg;
        private String sMeasurements;
        private String sName;
        private String sNational;
        private String sNick;
        private String sSign;
        private String sSinaAt;
        private String sSinaUri;

        /**
         * Each setter below writes one field directly and each getter returns it unchanged, with
         * no range check on counts or ids.
         */
        public void setIModelId(int iModelId) {
            this.iModelId = iModelId;
        }

        public int getIModelId() {
            return iModelId;
        }

        public void setSName(String sName) {
            this.sName = sName;
        }

        public String getSName() {
            return sName;
        }

        public void setSNick(String sNick) {
            this.sNick = sNick;
        }

        public String getSNick() {
            return sNick;
        }

        public void setSHeaderImg(String sHeaderImg) {
            this.sHeaderImg = sHeaderImg;
        }

        public String getSHeaderImg() {
            return sHeaderImg;
        }

        public void setIFever(int iFever) {
            this.iFever = iFever;
        }

        public int getIFever() {
            return iFever;
        }

        public void setIAttentionCount(int iAttentionCount) {
            this.iAttentionCount = iAttentionCount;
        }

        public int getIAttentionCount() {
            return iAttentionCount;
        }

        public void setIMagazineCount(int iMagazineCount) {
            this.iMagazineCount = iMagazineCount;
        }

        public int getIMagazineCount() {
            return iMagazineCount;
        }

        public void setIVideoCount(int iVideoCount) {
            this.iVideoCount = iVideoCount;
        }

        public int getIVideoCount() {
            return iVideoCount;
        }

        public void setIHeight(int iHeight) {
            this.iHeight = iHeight;
        }

        public int getIHeight() {
            return iHeight;
        }

        public void setSMeasurements(String sMeasurements) {
            this.sMeasurements = sMeasurements;
        }

        public String getSMeasurements() {
            return sMeasurements;
        }

        public void setIRecommend(int iRecommend) {
            this.iRecommend = iRecommend;
        }

        public int getIRecommend() {
            return iRecommend;
        }

        public void setSSign(String sSign) {
            this.sSign = sSign;
        }

        public String getSSign() {
            return sSign;
        }

        public void setSNational(String sNational) {
            this.sNational = sNational;
        }

        public String getSNational() {
            return sNational;
        }

        public void setSSinaAt(String sSinaAt) {
            this.sSinaAt = sSinaAt;
        }

        public String getSSinaAt() {
            return sSinaAt;
        }

        public void setSSinaUri(String sSinaUri) {
            this.sSinaUri = sSinaUri;
        }

        public String getSSinaUri() {
            return sSinaUri;
        }

        public void setIProductId(int iProductId) {
            this.iProductId = iProductId;
        }

        public int getIProductId() {
            return iProductId;
        }

    }

    /**
     * One entry of the outer list, mixing scalar fields, a nested TopicInfo and a list of
     * ModelList records; many of its field names match UGProduct's, but no conversion between the
     * two types is shown.
     */
    public class SpecialList {
        private int iAttach;
        private int iCategoryId;
        private int iContentId;
        private int iCritical;
        private int iDiscount;
        private int iPresentSerialLogin;
        private int iProductId;
        private int iPurchase;
        private int iSerialLoginDay;
        private int iSize;
        private int iPrice;
        private int iViewTimes;
        /**
         * Width and height are floats, unlike the other size-like fields, so getWidthHight divides
         * without integer truncation; both start at 0.0f.
         */
        private float iWidth;
        private float iHeight;
        private int iLimit;
        private String sDesp;
        private String sImg;
        private String sRemark;
        private String sPlace;
        private String sDefinition;
        private String sScreenSize;
        private String sProductName;
        private String sTopicId;
        private String sContent;
        private String sThumbnail;
        private String sBgColor;
        /**
         * The field is named like its type; writing SpecialBean.TopicInfo keeps the type reference
         * unambiguous inside this class.
         */
        private SpecialBean.TopicInfo TopicInfo;
        /**
         * Null until setModelList is called, so an entry that never received models holds null
         * rather than an empty list and callers must check before iterating.
         */
        private List<SpecialBean.ModelList> modelList;
        private String sName;
        private String sHeaderImg;

        public void setIProductId(int iProductId) {
            this.iProductId = iProductId;
        }

        public int getIProductId() {
            return iProductId;
        }

        public void setICategoryId(int iCategoryId) {
            this.iCategoryId = iCategoryId;
        }

        public int getICategoryId() {
            return iCategoryId;
        }

        public void setSProductName(String sProductName) {
            this.sProductName = sProductName;
        }

        public String getSProductName() {
            return sProductName;
        }

        public void setIPrice(int iPrice) {
            this.iPrice = iPrice;
        }

        public int getIPrice() {
            return iPrice;
        }

        public void setSDesp(String sDesp) {
            this.sDesp = sDesp;
        }

        public String getSDesp() {
            return sDesp;
        }

        public void setSImg(String sImg) {
            this.sImg = sImg;
        }

        public String getSImg() {
            return sImg;
        }

        public void setSRemark(String sRemark) {
            this.sRemark = sRemark;
        }

        public String getSRemark() {
            return sRemark;
        }

        public void setSPlace(String sPlace) {
            this.sPlace = sPlace;
        }

        public String getSPlace() {
            return sPlace;
        }

        public void setIPurchase(int iPurchase) {
            this.iPurchase = iPurchase;
        }

        public int getIPurchase() {
            return iPurchase;
        }

        public void setIAttach(int iAttach) {
            this.iAttach = iAttach;
        }

        public int getIAttach() {
            return iAttach;
        }

        public void setISize(int iSize) {
            this.iSize = iSize;
        }

        public int getISize() {
            return iSize;
        }

        public void setSDefinition(String sDefinition) {
            this.sDefinition = sDefinition;
        }

        public String getSDefinition() {
            return sDefinition;
        }

        public void setSScreenSize(String sScreenSize) {
            this.sScreenSize = sScreenSize;
        }

        public String getSScreenSize() {
            return sScreenSize;
        }

        public void setIDiscount(int iDiscount) {
            this.iDiscount = iDiscount;
        }

        public int getIDiscount() {
            return iDiscount;
        }

        public void setICritical(int iCritical) {
            this.iCritical = iCritical;
        }

        public int getICritical() {
            return iCritical;
        }

        public void setIPresentSerialLogin(int iPresentSerialLogin) {
            this.iPresentSerialLogin = iPresentSerialLogin;
        }

        public int getIPresentSerialLogin() {
            return iPresentSerialLogin;
        }

        public void setILimit(int iLimit) {
            this.iLimit = iLimit;
        }

        public int getILimit() {
            return iLimit;
        }

        public void setISerialLoginDay(int iSerialLoginDay) {
            this.iSerialLoginDay = iSerialLoginDay;
        }

        public int getISerialLoginDay() {
            return iSerialLoginDay;
        }

        public void setSBgColor(String sBgColor) {
            this.sBgColor = sBgColor;
        }

        public String getSBgColor() {
            return sBgColor;
        }

        public void setIViewTimes(int iViewTimes) {
            this.iViewTimes = iViewTimes;
        }

        public int getIViewTimes() {
            return iViewTimes;
        }

        public void setIWidth(float iWidth) {
            this.iWidth = iWidth;
        }

        public float getIWidth() {
            return iWidth;
        }

        public void setIHeight(float iHeight) {
            this.iHeight = iHeight;
        }

        public float getIHeight() {
            return iHeight;
        }

        public void setSTopicId(String sTopicId) {
            this.sTopicId = sTopicId;
        }

        public String getSTopicId() {
            return sTopicId;
        }

        public void setSContent(String sContent) {
            this.sContent = sContent;
        }

        public String getSContent() {
            return sContent;
        }

        public void setSThumbnail(String sThumbnail) {
            this.sThumbnail = sThumbnail;
        }

        public String getSThumbnail() {
            return sThumbnail;
        }

        public void setTopicInfo(SpecialBean.TopicInfo TopicInfo) {
            this.TopicInfo = TopicInfo;
        }

        public SpecialBean.TopicInfo getTopicInfo() {
            return TopicInfo;
        }

        /**
         * Stores the caller's list reference itself, so later changes to that list are seen
         * through getModelList.
         */
        public void setModelList(List<SpecialBean.ModelList> modelList) {
            this.modelList = modelList;
        }

        public List<SpecialBean.ModelList> getModelList() {
            return modelList;
        }

        /**
         * iContentId, sName and sHeaderImg follow the same plain read and write pattern; sName and
         * sHeaderImg also exist on ModelList, and those copies are independent of these.
         */
        public int getIContentId() {
            return iContentId;
        }

        public void setIContentId(int iContentId) {
            this.iContentId = iContentId;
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

        /**
         * Returns width divided by height, or the argument f when either dimension is exactly
         * 0.0f, so the caller picks the ratio used for entries without sizes. For example width
         * 300 and height 200 give 1.5, while width 300 with height 0 returns f unchanged.
         * UGProduct.getWidthHight differs: it checks only the height and returns 0.
         */
        public float getWidthHight(float f) {
            // Testing the width as well means a zero width yields f instead of a ratio of 0; the
            // height test also avoids float division by zero, which in Java gives Infinity or NaN
            // rather than throwing.
            if (getIHeight() == 0.0f || getIWidth() == 0.0f) {
                return f;
            }
            // Negative or very small non-zero dimensions pass the test and are divided as they
            // are.
            return getIWidth() / getIHeight();
        }
    }
}
