/*
 * Holds the data part of a recharge-order response: an order id and the order-info string that the
 * recharge tools open in a web view.
 */
package com.torvolio.app02.module.recharge;

public class SockpuppetRechargeBean {

    private String alipayOrderInfo;
    private String orderId;

    public String getAlipayOrderInfo() {
        return alipayOrderInfo;
    }

    public void setAlipayOrderInfo(String alipayOrderInfo) {
        this.alipayOrderInfo = alipayOrderInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
