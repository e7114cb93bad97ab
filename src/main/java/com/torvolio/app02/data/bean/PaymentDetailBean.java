/*
 * Holds the support ranking of a crowdfunding product as a list of Data rows. Each row has a head
 * image address, a nickname and an amount, all kept as text and read through getters only.
 */
package com.torvolio.app02.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 累积订单(众筹支持排行)
 */
public class PaymentDetailBean extends BaseDataBean<List<PaymentDetailBean.Data>> {

    public static class Data {
        private String sHeadUrl;
        /**
         * Gson fills snick from "snick" or "sNick", and fills icurrency from either of its casings
         * in the same way, so both key styles land in the same fields.
         */
        @SerializedName(value = "snick", alternate = {"sNick"})
        private String snick;
        /**
         * Amount as text, parsed with Double.parseDouble by the list.
         */
        @SerializedName(value = "icurrency", alternate = {"iCurrency"})
        private String icurrency;

        public String getSHeadUrl() {
            return sHeadUrl;
        }

        public String getSnick() {
            return snick;
        }

        public String getIcurrency() {
            return icurrency;
        }
    }
}
