/*
 * Holds the order answer of a recharge as one Data object, which carries the order data for each
 * payment route. The class only stores and returns these values.
 */
package com.torvolio.app02.data.bean;

/**
 * 充值订单
 */
public class PayOrderBean extends BaseDataBean<PayOrderBean.Data> {

    /**
     * Only alipayOrderInfo has a setter; the H5 URL and the order info object can be set from
     * outside only by reflection, as a JSON parser does.
     */
    public static class Data {
        /**
         * 支付宝订单信息, opened as a URL
         */
        private String alipayOrderInfo;
        /**
         * 微信H5支付地址
         */
        private String weixinH5PayUrl;
        /**
         * 微信订单信息. Only checked against null.
         */
        private Object weixinOrderInfo;

        public String getAlipayOrderInfo() {
            return alipayOrderInfo;
        }

        public void setAlipayOrderInfo(String alipayOrderInfo) {
            this.alipayOrderInfo = alipayOrderInfo;
        }

        public String getWeixinH5PayUrl() {
            return weixinH5PayUrl;
        }

        public Object getWeixinOrderInfo() {
            return weixinOrderInfo;
        }
    }
}
