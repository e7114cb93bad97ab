/*
 * Reads the WeChat payment config: Data holds one QrCode, whose getters give the WeChat account,
 * the QR image address and a description text.
 */
package com.torvolio.app02.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信配置: the WeChat account and QR code shown for WeChat payment.
 */
public class WxConfig extends BaseDataBean<WxConfig.Data> {

    public static class Data {
        /**
         * This key, and the three in QrCode, is accepted with a capital or a lower-case first
         * letter. A missing QrCode leaves getQrCode returning null.
         */
        @SerializedName(value = "QrCode", alternate = {"qrCode"})
        private QrCode QrCode;

        public QrCode getQrCode() {
            return QrCode;
        }
    }

    public static class QrCode {
        @SerializedName(value = "WechatNumber", alternate = {"wechatNumber"})
        private String WechatNumber;
        @SerializedName(value = "Img", alternate = {"img"})
        private String Img;
        @SerializedName(value = "Desc", alternate = {"desc"})
        private String Desc;

        public String getWechatNumber() {
            return WechatNumber;
        }

        public String getImg() {
            return Img;
        }

        public String getDesc() {
            return Desc;
        }
    }
}
