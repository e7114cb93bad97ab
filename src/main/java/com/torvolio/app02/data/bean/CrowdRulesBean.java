/*
 * Lists the support tiers of a crowdfunding project under Data, through BaseDataBean. Each
 * CrowdRule gives a tier's id, name, description, quota, remaining shares, supporter counts, coin
 * cost and address page. The three counts that change when someone supports a tier have setters,
 * so an entry can be updated in place.
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * 众筹助力档位
 */
public class CrowdRulesBean extends BaseDataBean<List<CrowdRulesBean.CrowdRule>> {

    public static class CrowdRule {
        private int iRuleCoinId;
        private String sName;
        private String sDesp;
        /** 限额份数, 0及以下不限 */
        private int iLimit;
        /** 剩余份数 */
        private int iLimitCount;
        /** 助力人数 */
        private int iJoinCount;
        /** 自己助力次数 */
        private int iCurrentJoinCount;
        /** 需要的金币 */
        private int iLevelGear;
        /** 收货地址页面 */
        private String addressH5Url;

        public int getiRuleCoinId() {
            return iRuleCoinId;
        }

        public String getsName() {
            return sName;
        }

        public String getsDesp() {
            return sDesp;
        }

        public int getiLimit() {
            return iLimit;
        }

        public int getiLimitCount() {
            return iLimitCount;
        }

        /**
         * Only the remaining shares, the supporter count and the user's own count are writable.
         * Quota, cost and texts stay as parsed.
         */
        public void setiLimitCount(int iLimitCount) {
            this.iLimitCount = iLimitCount;
        }

        public int getiJoinCount() {
            return iJoinCount;
        }

        public void setiJoinCount(int iJoinCount) {
            this.iJoinCount = iJoinCount;
        }

        public int getiCurrentJoinCount() {
            return iCurrentJoinCount;
        }

        public void setiCurrentJoinCount(int iCurrentJoinCount) {
            this.iCurrentJoinCount = iCurrentJoinCount;
        }

        public int getiLevelGear() {
            return iLevelGear;
        }

        public String getAddressH5Url() {
            return addressH5Url;
        }
    }
}
