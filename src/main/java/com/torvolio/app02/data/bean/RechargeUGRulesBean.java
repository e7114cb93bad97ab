/*
 * Describes the UG-coin recharge options: a WeChat tips string, the user's current coin balance
 * and the list of recharge rules. The outer class only binds BaseDataBean to RechargeUGRulesData;
 * the three nested types are plain holders. All three are non-static inner classes, so creating
 * one directly needs an enclosing RechargeUGRulesBean instance.
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * UG充值规则 Bean
 */

public class RechargeUGRulesBean extends BaseDataBean<RechargeUGRulesBean.RechargeUGRulesData> {
    /**
     * Payload type; ubinfo and payList stay null until set.
     */
    public class RechargeUGRulesData extends BaseBean {

        private String wechatTips;//微信充值提示内容
        private UBInfo ubinfo;//UG币信息
        private List<RechargeUGRule> payList;//充值规则

        public String getWechatTips() {
            return wechatTips;
        }

        public void setWechatTips(String wechatTips) {
            this.wechatTips = wechatTips;
        }

        public UBInfo getUbinfo() {
            return ubinfo;
        }

        public void setUbinfo(UBInfo ubinfo) {
            this.ubinfo = ubinfo;
        }

        public List<RechargeUGRule> getPayList() {
            return payList;
        }

        public void setPayList(List<RechargeUGRule> payList) {
            this.payList = payList;
        }
    }

    /**
     * ubinfo : {"iUserId":0,"iCoinBlance":2340}
     */
    public class UBInfo {
        private int iUserId;
        /**
         * Kept as a float even though the sample balance is a whole number, so fractional balances
         * can be held.
         */
        private float iCoinBlance;//UG币余额
        
        public float getiCoinBlance() {
            return iCoinBlance;
        }

        public void setiCoinBlance(float iCoinBlance) {
            this.iCoinBlance = iCoinBlance;
        }

        public int getiUserId() {
            return iUserId;
        }

        public void setiUserId(int iUserId) {
            this.iUserId = iUserId;
        }

    }

    /**
     * One recharge option; values are held as given, and nothing here relates iCurrencyCoin to
     * iCurrencyTotal or checks either of them.
     */
    public class RechargeUGRule {
        private int iRuleId;//充值规则ID
        private int iCurrencyCoin;//充值UG币数量
        private int iCurrencyTotal;
        private int rechargeSource;

        public int getiRuleId() {
            return iRuleId;
        }

        public void setiRuleId(int iRuleId) {
            this.iRuleId = iRuleId;
        }

        public int getiCurrencyCoin() {
            return iCurrencyCoin;
        }

        public void setiCurrencyCoin(int iCurrencyCoin) {
            this.iCurrencyCoin = iCurrencyCoin;
        }

        public int getiCurrencyTotal() {
            return iCurrencyTotal;
        }

        public void setiCurrencyTotal(int iCurrencyTotal) {
            this.iCurrencyTotal = iCurrencyTotal;
        }

        public int getRechargeSource() {
            return rechargeSource;
        }

        public void setRechargeSource(int rechargeSource) {
            this.rechargeSource = rechargeSource;
        }

    }
}
