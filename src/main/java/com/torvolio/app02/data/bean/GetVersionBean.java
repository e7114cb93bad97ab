/*
 * Reads the update answer: an UpdateInfo object beside Status and Msg giving the newest version
 * name, the Android package address, the release notes and whether the update is forced.
 */
package com.torvolio.app02.data.bean;

/**
 * 版本更新信息
 */
public class GetVersionBean extends BaseBean {

    /**
     * Null when the answer carries no UpdateInfo.
     */
    private UpdateInfoBean UpdateInfo;

    public UpdateInfoBean getUpdateInfo() {
        return UpdateInfo;
    }

    public static class UpdateInfoBean {
        private String sVersion;
        /** 安装包地址 */
        private String sPackageUriAndroid;
        private String sDesp;
        /** 1 强制更新 */
        private int iIsKeyUpdate;

        public String getSVersion() {
            return sVersion;
        }

        public String getSPackageUriAndroid() {
            return sPackageUriAndroid;
        }

        public String getSDesp() {
            return sDesp;
        }

        public int getIIsKeyUpdate() {
            return iIsKeyUpdate;
        }
    }
}
