/*
 * Holds the tips of one section together with the user's period counts. DataBean pairs a list of
 * TipsBean entries, each a description, image and link, with a PeriodInfoBean holding a magazine
 * count and an FM count. Tips and PeriodInfo have getters only.
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * 提示信息 of one section (0-9), plus the user's period counts.
 */
public class TipsInfoBean extends BaseDataBean<TipsInfoBean.DataBean> {

    public static class DataBean {
        /**
         * Either part stays null when absent, and Tips may also be empty.
         */
        private List<TipsBean> Tips;
        private PeriodInfoBean PeriodInfo;

        public List<TipsBean> getTips() {
            return Tips;
        }

        public PeriodInfoBean getPeriodInfo() {
            return PeriodInfo;
        }

        /**
         * Has the same three activity fields as RechargeRulesBean.Data.PayRulesBean, kept as its
         * own type.
         */
        public static class TipsBean {
            private String sActivityDesp;
            private String sActivityImg;
            private String sLinkUrl;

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
        }

        /**
         * iMagazineCount has a setter, while iFMCount can only be read.
         */
        public static class PeriodInfoBean {
            private int iMagazineCount;
            private int iFMCount;

            public int getIMagazineCount() {
                return iMagazineCount;
            }

            public void setIMagazineCount(int iMagazineCount) {
                this.iMagazineCount = iMagazineCount;
            }

            public int getIFMCount() {
                return iFMCount;
            }
        }
    }
}
