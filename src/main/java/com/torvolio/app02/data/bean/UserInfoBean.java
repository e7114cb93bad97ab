package com.torvolio.app02.data.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Answer of Users/Common/GetInfo: {"Status":1,"Msg":"","UserInfo":{...}}.
 */
public class UserInfoBean extends BaseBean {
    private UserInfo UserInfo;

    public UserInfo getUserInfo() {
        return UserInfo;
    }

    /**
     * The logged-in user's profile and account state.
     */
    public static class UserInfo implements Serializable {
        private int iUserId;
        private String sNick;
        /** Avatar URL. */
        private String sImage;
        /** Watermark logo URL. */
        private String sLogo;
        private int iLevel;
        /** Silver balance. */
        private double dBalance;
        /** Gold balance. */
        private int iCoinBlance;
        private int iAttentionCount;
        /** Member role: 2 and 3 are VIP. */
        private int iIdentityRulesId;
        /** 1 male, 2 female. */
        private int iSex;
        /** End of the monthly mobile subscription, in seconds since 1970; 0 when there is none. */
        private long dtExpireMobile;
        /** Bound mobile number; empty when the account has none bound. */
        private String sMobile;
        private String NewRechargeNotice;
        private String RechargeNotice;
        /** 0 while a daily task is left to do. */
        private int TaskFinished;
        /** Task progress text shown in the user center, for example "2/5". */
        private String TaskCount;
        private int PresentCount;
        private int PresentUnReceive;

        public int getIUserId() {
            return iUserId;
        }

        public String getSNick() {
            return sNick;
        }

        public String getSImage() {
            return sImage;
        }

        public String getSLogo() {
            return sLogo;
        }

        public int getILevel() {
            return iLevel;
        }

        public double getDBalance() {
            return dBalance;
        }

        public int getiCoinBlance() {
            return iCoinBlance;
        }

        public int getIAttentionCount() {
            return iAttentionCount;
        }

        public int getIIdentityRulesId() {
            return iIdentityRulesId;
        }

        public int getISex() {
            return iSex;
        }

        public String getISexStr() {
            return iSex == 2 ? "女" : "男";
        }

        public long getDtExpireMobile() {
            return dtExpireMobile;
        }

        public String getNewRechargeNotice() {
            return NewRechargeNotice;
        }

        public String getRechargeNotice() {
            return RechargeNotice;
        }

        public void setRechargeNotice(String rechargeNotice) {
            RechargeNotice = rechargeNotice;
        }

        public int getTaskFinished() {
            return TaskFinished;
        }

        public void setTaskFinished(int taskFinished) {
            TaskFinished = taskFinished;
        }

        public String getTaskCount() {
            return TaskCount;
        }

        public void setTaskCount(String taskCount) {
            TaskCount = taskCount;
        }

        public int getPresentCount() {
            return PresentCount;
        }

        public void setPresentCount(int presentCount) {
            PresentCount = presentCount;
        }

        public int getPresentUnReceive() {
            return PresentUnReceive;
        }

        public void setPresentUnReceive(int presentUnReceive) {
            PresentUnReceive = presentUnReceive;
        }

        public boolean isVip() {
            return iIdentityRulesId == 2 || iIdentityRulesId == 3;
        }

        /**
         * True while the monthly mobile subscription runs.
         */
        public boolean isRentMonth() {
            return dtExpireMobile * 1000L > System.currentTimeMillis();
        }

        /**
         * True when no mobile number is bound, so the account can still bind one.
         */
        public boolean canBind() {
            return TextUtils.isEmpty(sMobile);
        }
    }
}
