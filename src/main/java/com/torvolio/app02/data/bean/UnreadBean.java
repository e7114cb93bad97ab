/*
 * Holds unread product data: a list of products, each of which may carry the models that appear in
 * it, plus a separate count. Values are filled and read only through plain setters and getters.
 * The one computed value is getModelName, which walks a product's model list to build a display
 * string. Both nested types are non-static inner classes, so each instance is tied to an enclosing
 * UnreadBean and is created as outer.new ProductList() or outer.new ModelList().
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * Extends BaseBean, so whatever BaseBean declares is shared with this bean; only the product list
 * and the count are added here.
 */
public class UnreadBean extends BaseBean {
    /**
     * The field shares its name with the nested ProductList type, but the generic argument still
     * resolves to that inner class, so the list holds UnreadBean.ProductList items.
     */
    private List<ProductList> ProductList;
    /**
     * Set only through setCount. No method here recomputes it from the list, so a caller that
     * edits the list must update it separately, and nothing keeps it equal to the list size.
     */
    private int     Count;

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * bean. It is null until setProductList is called, because the field has no initializer.
     */
    public List<ProductList> getProductList() {
        return ProductList;
    }

    /**
     * Stores the caller's list without copying and accepts null.
     */
    public void setProductList(List<ProductList> productList) {
        ProductList = productList;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    /**
     * 产品列表
     */
    public class ProductList {

        /**
         * Fields of one product. The ints default to 0 and the Strings to null until set, so a
         * reader cannot tell an unset value from a real zero or an absent string.
         */
        private int     iProductId;
        private int     iCategoryId;
        private String  sProductName;
        private int     iPrice;
        private String  sDesp;
        /**
         * sImg and sImgShow are independent fields, and no method here derives one from the other;
         * the same holds for sThumbnail and sThumbnailShow below.
         */
        private String  sImg;
        private String  sImgShow;
        private String  sRemark;
        private String  sPlace;
        private int     iPurchase;
        private int     iAttach;
        private int     iSize;
        private String  sDefinition;
        private String  sScreenSize;
        private int     iDiscount;
        private int     iCritical;
        private int     iPresentSerialLogin;
        private int     iSerialLoginDay;
        private String  sBgColor;
        private int     iViewTimes;
        private String  sSerialNo;
        private String  sThumbnail;
        private String  sThumbnailShow;

        /**
         * Models linked to this product. It stays null unless setModelList is called, and
         * getModelName treats null the same as an empty list.
         */
        private List<UnreadBean.ModelList> modelList;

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

        public void setSImgShow(String sImgShow) {
            this.sImgShow = sImgShow;
        }
        public String getSImgShow() {
            return sImgShow;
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

        public void setSSerialNo(String sSerialNo) {
            this.sSerialNo = sSerialNo;
        }
        public String getSSerialNo() {
            return sSerialNo;
        }

        public void setSThumbnail(String sThumbnail) {
            this.sThumbnail = sThumbnail;
        }
        public String getSThumbnail() {
            return sThumbnail;
        }

        public void setSThumbnailShow(String sThumbnailShow) {
            this.sThumbnailShow = sThumbnailShow;
        }
        public String getSThumbnailShow() {
            return sThumbnailShow;
        }

        /**
         * Stores the list by reference, so later edits by the caller change what getModelName
         * reports.
         */
        public void setModelList(List<UnreadBean.ModelList> modelList) {
            this.modelList = modelList;
        }
        public List<UnreadBean.ModelList> getModelList() {
            return modelList;
        }

        /**
         * Builds a display string by appending each model's sName followed by one space. For
         * models named A and B the result is "A B ", with a trailing space. A null or empty list
         * gives the empty string. A model whose sName is null contributes the text null, because
         * Java string concatenation turns a null reference into "null".
         */
        public String getModelName() {
            String modelName = "";
            if (modelList==null)
                return "";

            for (UnreadBean.ModelList model : modelList) {
                // Each += builds a new String from the previous result plus the next name.
                modelName += model.getSName() + " ";
            }

            return modelName;
        }
    }

    /**
     * 模特列表
     */
    public class ModelList {

        /**
         * Fields of one model. iProductId is stored here on its own, and nothing in this class
         * checks that it matches the ProductList whose modelList contains this entry.
         */
        private int     iModelId;
        private int     iProductId;
        private String  sName;
        private String  sNick;
        private String  sHeaderImg;
        private int     iFever;
        private int     iAttentionCount;
        private int     iMagazineCount;
        private int     iVideoCount;
        private int     iHeight;
        private String  sMeasurements;
        private int     iRecommend;
        private String  sSign;
        private String  sNational;
        private String  sSinaAt;
        private String  sSinaUri;

        public void setIModelId(int iModelId) {
            this.iModelId = iModelId;
        }
        public int getIModelId() {
            return iModelId;
        }

        public void setSName(String sName) {
            this.sName = sName;
        }
        /**
         * This is the value getModelName joins, so a null here appears as the text null in that
         * string.
         */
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
            return this.iProductId;
        }
    }
}
