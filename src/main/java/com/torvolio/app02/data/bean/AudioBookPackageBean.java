/*
 * Pairs the playable package of an audiobook with the product's details, both read from the answer
 * body beside Status and Msg. AudioBookPackage gives the streaming and download addresses, the
 * permission flag, the price, the preview prompt time and the orientation. ProductDetail reuses
 * UGProduct.
 */
package com.torvolio.app02.data.bean;

/**
 * 有声书套餐与产品信息
 */
public class AudioBookPackageBean extends BaseBean {

    /**
     * The field and the nested type share the name AudioBookPackage. In expressions the simple
     * name means the field; in declarations it means the type.
     */
    private AudioBookPackage AudioBookPackage;
    private UGProduct ProductDetail;

    public AudioBookPackageBean.AudioBookPackage getAudioBookPackage() {
        return AudioBookPackage;
    }

    public UGProduct getProductDetail() {
        return ProductDetail;
    }

    public static class AudioBookPackage {
        /** 在线播放地址 */
        private String sUrl;
        /** 完整音频地址 */
        private String sDownload;
        /** 是否有权限 */
        private int iPermission;
        private int iPrice;
        /** 试听提示时间(秒) */
        private int iPromptTime;
        /** 1、2竖版, 其他横版 */
        private int iCrossOrVertical;

        public String getSUrl() {
            return sUrl;
        }

        public String getSDownload() {
            return sDownload;
        }

        public int getIPermission() {
            return iPermission;
        }

        public int getIPrice() {
            return iPrice;
        }

        public int getIPromptTime() {
            return iPromptTime;
        }

        public int getiCrossOrVertical() {
            return iCrossOrVertical;
        }
    }
}
