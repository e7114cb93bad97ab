/*
 * Carries the fields of a payment or recharge order: its source and recharge entry, the amount
 * paid, the payment way and recharge type, a bonus count, VIP data, the resulting order id and
 * message, a flag, a gift id and a recharge-rule id. Every member is a plain field with a getter
 * and a setter. Because the class is Serializable, an instance can be passed as a whole.
 */
package com.torvolio.app02.data.bean;

import java.io.Serializable;

/**
 * 支付
 */

public class PayBean implements Serializable {

    /**
     * source and rechargeSource start at 4 and 3 when never set; every other field starts at its
     * Java default (0, 0f, false or null).
     */
    private int source = 4;//订单来源
    private int rechargeSource = 3;//充值入口
    /**
     * Held as a float, so amounts carry binary floating-point rounding.
     */
    private float amount;//实付金额
    private int paymentway;//支付方式
    private int rechargeType;//充值类型
    private int handselTimes;//赠送次数
    private int isVip;
    private String orderId;//订单ID
    private boolean isUp2Vip;//是否有升级成vip
    private String msg;
    private int iFlag;
    private int iPresentId;//礼物id
    private int rulesId;//充值配置id

    public int getiFlag() {
        return iFlag;
    }

    public void setiFlag(int iFlag) {
        this.iFlag = iFlag;
    }

    public int getiPresentId() {
        return iPresentId;
    }

    public void setiPresentId(int iPresentId) {
        this.iPresentId = iPresentId;
    }

    public int getRulesId() {
        return rulesId;
    }

    public void setRulesId(int rulesId) {
        this.rulesId = rulesId;
    }


    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getRechargeSource() {
        return rechargeSource;
    }

    public void setRechargeSource(int rechargeSource) {
        this.rechargeSource = rechargeSource;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getPaymentway() {
        return paymentway;
    }

    public void setPaymentway(int paymentway) {
        this.paymentway = paymentway;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public int getHandselTimes() {
        return handselTimes;
    }

    public void setHandselTimes(int handselTimes) {
        this.handselTimes = handselTimes;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * For JavaBeans-style introspection, this is/set pair forms a boolean property named up2Vip,
     * not isUp2Vip.
     */
    public boolean isUp2Vip() {
        return isUp2Vip;
    }

    public void setUp2Vip(boolean up2Vip) {
        isUp2Vip = up2Vip;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
