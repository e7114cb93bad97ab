/*
 * Holds the check-in response: the login count, a new-user flag, whether a present is given, a
 * flag for moving to the crowd list, and the list of presents. Each GlobalPresent can point to a
 * product through ProductInfo, and getSProductNameShow turns that product into a display label.
 * The nested types are static, so each can be created on its own. Only getSProductNameShow does
 * more than store and return a field.
 */
package com.torvolio.app02.data.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 签到
 */

public class SigninBean extends BaseBean {
    /**
     * The field has the same name as the nested type Data; Java reads a bare Data in an expression
     * as this field and in a declaration as the class.
     */
    private Data Data;

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    public static class Data {
        /**
         * LoginTimes : 41
         * HasPresent : true
         * GlobalPresent : [{"iPresentProduct":0,"iPresentProductId":0,"ProductInfo":{},"sDesp":"™","iSilverPoint":0,
         * "iLoginTimes":0,"iExp":5004}]
         */

        private int LoginTimes;
        private int IsNewUser;
        private boolean HasPresent;
        private int toCrowdList;//是否跳转至募集列表 0-否 1-是
        /**
         * Stays null until set; the setter keeps the given list itself, not a copy.
         */
        private List<GlobalPresent> GlobalPresent;

        public void setGlobalPresent(List<GlobalPresent> globalPresent) {
            this.GlobalPresent = globalPresent;
        }

        public List<GlobalPresent> getGlobalPresent() {
            return GlobalPresent;
        }

        public void setLoginTimes(int loginTimes) {
            this.LoginTimes = loginTimes;
        }

        public int getLoginTimes() {
            return LoginTimes;
        }

        public void setHasPresent(boolean hasPresent) {
            this.HasPresent = hasPresent;
        }

        public boolean getHasPresent() {
            return HasPresent;
        }

        public int getIsNewUser() {
            return IsNewUser;
        }

        public void setIsNewUser(int isNewUser) {
            IsNewUser = isNewUser;
        }

        public int getToCrowdList() {
            return toCrowdList;
        }

        public void setToCrowdList(int toCrowdList) {
            this.toCrowdList = toCrowdList;
        }
    }

    /**
     * One present tied to a login count, giving silver points, experience and possibly a product;
     * ProductInfo may be null.
     */
    public static class GlobalPresent {
        /**
         * iPresentProduct : 0
         * iPresentProductId : 0
         * ProductInfo : {}
         * sDesp : ™
         * iSilverPoint : 0
         * iLoginTimes : 0
         * iExp : 5004
         */

        private int iPresentProduct;
        private int iPresentProductId;//签到赠送产品id
        private ProductInfo ProductInfo;
        private String sDesp;
        private int iSilverPoint;//签到获取声望值
        private int iLoginTimes;

        public int getIExp() {
            return iExp;
        }

        public void setIExp(int iExp) {
            this.iExp = iExp;
        }

        private int iExp;//签到获取经验

        public void setSDesp(String sDesp) {
            this.sDesp = sDesp;
        }

        public String getSDesp() {
            return sDesp;
        }

        public void setIPresentProduct(int iPresentProduct) {
            this.iPresentProduct = iPresentProduct;
        }

        public int getIPresentProduct() {
            return iPresentProduct;
        }

        public void setIPresentProductId(int iPresentProductId) {
            this.iPresentProductId = iPresentProductId;
        }

        public int getIPresentProductId() {
            return iPresentProductId;
        }

        public void setISilverPoint(int iSilverPoint) {
            this.iSilverPoint = iSilverPoint;
        }

        public int getISilverPoint() {
            return iSilverPoint;
        }

        public void setILoginTimes(int iLoginTimes) {
            this.iLoginTimes = iLoginTimes;
        }

        public int getILoginTimes() {
            return iLoginTimes;
        }

        public ProductInfo getProductInfo() {
            return ProductInfo;
        }

        public void setProductInfo(ProductInfo productInfo) {
            ProductInfo = productInfo;
        }

        /**
         * Wraps the product name in 《》 and adds 专辑一期, so a name X gives "《X》专辑一期". A null
         * ProductInfo, or a null or empty name, gives only "专辑一期", since TextUtils.isEmpty treats
         * null and "" alike.
         */
        public String getSProductNameShow() {
            if (ProductInfo != null && !TextUtils.isEmpty(ProductInfo.getSProductName())) {
                return "《" + ProductInfo.getSProductName() + "》专辑一期";
            }
            return "专辑一期";
        }

    }

    /**
     * Small product reference inside a present: id, name and image string.
     */
    public static class ProductInfo {
        private int iProductId;
        private String sProductName;
        private String sImg;

        public int getIProductId() {
            return iProductId;
        }

        public void setIProductId(int iProductId) {
            this.iProductId = iProductId;
        }

        public String getSProductName() {
            return sProductName;
        }

        public void setSProductName(String sProductName) {
            this.sProductName = sProductName;
        }

        public String getSImg() {
            return sImg;
        }

        public void setSImg(String sImg) {
            this.sImg = sImg;
        }
    }
}
