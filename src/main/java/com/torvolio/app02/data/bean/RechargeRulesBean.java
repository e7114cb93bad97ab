/*
 * Holds the payment options shown to a user: a tips text, the silver balance in ChargeInfo, the
 * VIP rules in PayRules and the silver rules in SliverRules. Each rule row carries an id, a
 * discount price as text, a flag, present and handsel numbers, a VIP name and activity text.
 * PayRulesBean adds an origin price, a pay name, an activity image and link, and a transient
 * expend flag for the row's local state. All classes only store and return values.
 */
package com.torvolio.app02.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户支付选项: VIP rules (PayRules) and silver recharge rules (SliverRules).
 */
public class RechargeRulesBean extends BaseDataBean<RechargeRulesBean.Data> {

    /**
     * Gson fills WechatTips from either key casing. The other three fields have no annotation, so
     * Gson reads them only under keys spelled exactly like the field names.
     */
    public static class Data {
        @SerializedName(value = "WechatTips", alternate = {"wechatTips"})
        private String WechatTips;
        /**
         * ChargeInfo, PayRules and SliverRules have getters only, so parsing is the one way to
         * fill them, and each stays null when its key is missing.
         */
        private ChargeInfoBean ChargeInfo;
        private List<PayRulesBean> PayRules;
        /**
         * The key read is SliverRules as spelled, so renaming this field changes which key Gson
         * matches.
         */
        private List<SliverRulesBean> SliverRules;

        public String getWechatTips() {
            return WechatTips;
        }

        public void setWechatTips(String wechatTips) {
            WechatTips = wechatTips;
        }

        public ChargeInfoBean getChargeInfo() {
            return ChargeInfo;
        }

        public List<PayRulesBean> getPayRules() {
            return PayRules;
        }

        public List<SliverRulesBean> getSliverRules() {
            return SliverRules;
        }

        /**
         * Keeps the balance as text rather than a number, with a getter only.
         */
        public static class ChargeInfoBean {
            /**
             * 银币余额, shown as given
             */
            private String dSilverPoint;

            public String getDSilverPoint() {
                return dSilverPoint;
            }
        }

        /**
         * 会员充值规则
         */
        public static class PayRulesBean {
            private int iRuleId;
            /**
             * Prices come as text and are parsed with Float.valueOf.
             */
            private String iDiscountPrice;
            /**
             * The origin price is also text. For the discount price, Float.valueOf throws
             * NumberFormatException on text that is not a number and NullPointerException on null,
             * so a missing or malformed price fails at parse time.
             */
            private String iOriginPrice;
            private int iFlag;
            private int iPresentId;
            private int iHandselTimes;
            /**
             * sPayName and iOriginPrice have getters only; every other field here also has a
             * setter.
             */
            private String sPayName;
            private String sVipName;
            private String sActivityDesp;
            private String sActivityImg;
            private String sLinkUrl;
            /**
             * Local state of the list row, not sent by the server.
             */
            private transient boolean expend;

            public int getIRuleId() {
                return iRuleId;
            }

            public void setIRuleId(int iRuleId) {
                this.iRuleId = iRuleId;
            }

            public String getIDiscountPrice() {
                return iDiscountPrice;
            }

            public void setIDiscountPrice(String iDiscountPrice) {
                this.iDiscountPrice = iDiscountPrice;
            }

            public String getIOriginPrice() {
                return iOriginPrice;
            }

            public int getIFlag() {
                return iFlag;
            }

            public void setIFlag(int iFlag) {
                this.iFlag = iFlag;
            }

            public int getIPresentId() {
                return iPresentId;
            }

            public void setIPresentId(int iPresentId) {
                this.iPresentId = iPresentId;
            }

            /**
             * The handsel getter and setter use the getiX spelling, unlike the getIX names around
             * them.
             */
            public int getiHandselTimes() {
                return iHandselTimes;
            }

            public void setiHandselTimes(int iHandselTimes) {
                this.iHandselTimes = iHandselTimes;
            }

            public String getSPayName() {
                return sPayName;
            }

            public String getSVipName() {
                return sVipName;
            }

            public void setSVipName(String sVipName) {
                this.sVipName = sVipName;
            }

            public String getSActivityDesp() {
                return sActivityDesp;
            }

            public void setSActivityDesp(String sActivityDesp) {
                this.sActivityDesp = sActivityDesp;
            }

            public String getSActivityImg() {
                return sActivityImg;
            }

            public void setSActivityImg(String sActivityImg) {
                this.sActivityImg = sActivityImg;
            }

            public String getSLinkUrl() {
                return sLinkUrl;
            }

            public void setSLinkUrl(String sLinkUrl) {
                this.sLinkUrl = sLinkUrl;
            }

            /**
             * Gson skips transient fields. Every parsed row therefore starts with expend false,
             * and a value set by the list is not written out when Gson serializes the row.
             */
            public boolean isExpend() {
                return expend;
            }

            public void setExpend(boolean expend) {
                this.expend = expend;
            }
        }

        /**
         * 银币充值规则
         */
        public static class SliverRulesBean {
            /**
             * Holds the same fields as PayRulesBean less the origin price, pay name, activity
             * image, link and expend state. The two types share no parent, so a field added to one
             * is not seen through the other.
             */
            private int iRuleId;
            /**
             * Price as text, parsed with Float.valueOf.
             */
            private String iDiscountPrice;
            private int iFlag;
            private int iPresentId;
            private int iHandselTimes;
            private String sVipName;
            private String sActivityDesp;

            public int getIRuleId() {
                return iRuleId;
            }

            public void setIRuleId(int iRuleId) {
                this.iRuleId = iRuleId;
            }

            /**
             * A null or non-numeric price makes Float.valueOf throw here as well, just as for the
             * VIP rules.
             */
            public String getIDiscountPrice() {
                return iDiscountPrice;
            }

            public void setIDiscountPrice(String iDiscountPrice) {
                this.iDiscountPrice = iDiscountPrice;
            }

            public int getIFlag() {
                return iFlag;
            }

            public void setIFlag(int iFlag) {
                this.iFlag = iFlag;
            }

            public int getIPresentId() {
                return iPresentId;
            }

            public void setIPresentId(int iPresentId) {
                this.iPresentId = iPresentId;
            }

            public int getiHandselTimes() {
                return iHandselTimes;
            }

            public void setiHandselTimes(int iHandselTimes) {
                this.iHandselTimes = iHandselTimes;
            }

            public String getSVipName() {
                return sVipName;
            }

            public void setSVipName(String sVipName) {
                this.sVipName = sVipName;
            }

            public String getSActivityDesp() {
                return sActivityDesp;
            }

            public void setSActivityDesp(String sActivityDesp) {
                this.sActivityDesp = sActivityDesp;
            }
        }
    }
}
