/*
 * Holds one page of crowdfunding entries from the server, each with a status code, coin totals,
 * joined models and tags. Some getters turn raw values into display values: remaining seconds into
 * whole days, a fraction into a percentage, a 0/1 flag into a boolean, and a comma-separated tag
 * string into a list. The day count and the tag list are worked out on first read and then kept in
 * the entry.
 */
package com.torvolio.app02.data.bean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * @des 众筹状态列表
 */
public class CrowdListBean extends BaseDataBean<List<CrowdListBean.CrowdBean>> {

    private static final long serialVersionUID = -1159245879310201173L;

    /**
     * @des 众筹状态
     */
    public interface CrowdStatus{
        /**众筹进行时*/
        int RUNNING = 0;
        /**众筹成功*/
        int SUCCESS = 1;
        /**众筹失败，钱没返回*/
        int FAILED = 2;
        /**众筹失败，钱在退钱中*/
        int WAIT_RETURN = 3;
        /**金币已返回在提现或者退到粉点*/
        int HAVE_RETURN=4;
        /**不提现，退到粉票*/
        int FAILED_AND_RETURN_COIN=5;

    }

    public static class CrowdBean implements Serializable{
        private static final long serialVersionUID = 2583598652592466201L;
        /**结束时间s*/
        private int dtEnd;
        private int iCrowdFundingId;
        private int iDay;
        /**
         * Remaining time in seconds, since getLeftDay divides it by 24*60*60; it has a setter but
         * no getter.
         */
        private long iEta;
        /** 是否有VR图片 0没有 1有*/
        private int iHaveVideo;
        /**还差多少点*/
        private int iHaveYgCoin;
        /**参加人数*/
        private int iJoinCount;
        private int iJoinStatus;
        private int iStatus;
        /**需要多少点*/
        private int iNeedYgCoin;
        /**进度*/
        private float iPresent;

        /**
         * Models joined to this entry; CrowdModel is a non-static inner class, so each instance
         * needs an enclosing CrowdListBean.
         */
        private List<CrowdModel> models;

        private String sCrowdFundingName;

        private String sDesp;
        private String sFaceUrl;

        // 标签列表，多个标签逗号分隔
        private String sTagList;

        /**
         * Filled by getsTag from sTagList; stays null until that first read.
         */
        private List<String> sTag;

        // 剩余几天
        private int leftDay=-1;

        public String getsDesp() {
            return sDesp;
        }

        public void setsDesp(String sDesp) {
            this.sDesp = sDesp;
        }

        public String getsCrowdFundingName() {
            return sCrowdFundingName;
        }

        public void setsCrowdFundingName(String sCrowdFundingName) {
            this.sCrowdFundingName = sCrowdFundingName;
        }

        public int getiNeedYgCoin() {
            return iNeedYgCoin;
        }

        public void setiNeedYgCoin(int iNeedYgCoin) {
            this.iNeedYgCoin = iNeedYgCoin;
        }

        public int getiHaveYgCoin() {
            return iHaveYgCoin;
        }

        public void setiHaveYgCoin(int iHaveYgCoin) {
            this.iHaveYgCoin = iHaveYgCoin;
        }

        public int getiStatus() {
            return iStatus;
        }

        public void setiStatus(int iStatus) {
            this.iStatus = iStatus;
        }

        public List<CrowdModel> getModels() {
            return models;
        }

        public void setModels(List<CrowdModel> models) {
            this.models = models;
        }

        public int getiCrowdFundingId() {
            return iCrowdFundingId;
        }

        public void setiCrowdFundingId(int iCrowdFundingId) {
            this.iCrowdFundingId = iCrowdFundingId;
        }

        public int getiDay() {
            return iDay;
        }

        public void setiDay(int iDay) {
            this.iDay = iDay;
        }

        public int getiJoinStatus() {
            return iJoinStatus;
        }

        public void setiJoinStatus(int iJoinStatus) {
            this.iJoinStatus = iJoinStatus;
        }

        /**
         * 结束时间s
         * @return
         */
        public int getDtEnd() {
            return dtEnd;
        }

        public void setDtEnd(int dtEnd) {
            this.dtEnd = dtEnd;
        }

        public int getiJoinCount() {
            return iJoinCount;
        }

        public void setiJoinCount(int iJoinCount) {
            this.iJoinCount = iJoinCount;
        }

        /**
         * 剩余几天
         * @return
         */
        public int getLeftDay() {
            // -1 marks "not yet computed". After the first call the result is kept, so a later
            // setiEta does not change the days returned.
            if(leftDay==-1){
                //计算
                if(this.iEta<=0){
                    leftDay=0;
                }else{
                    // Rounds partial days up: 90000 s is about 1.04 days, which truncates to 1 and
                    // is raised to 2, while exactly 86400 s gives 1.0 and stays 1.
                    float day=iEta/24f/60/60;
                    int tmp=(int)day;
                    leftDay= (day==tmp? tmp: tmp+1);
                }
            }
            return leftDay;
        }

        public String getsTagList() {
            return sTagList;
        }

        public void setsTagList(String sTagList) {
            this.sTagList = sTagList;
        }

        /**
         * Only the value 1 gives true; 0 or any other number gives false.
         */
        public boolean getiHaveVideo() {
            return iHaveVideo==1;
        }

        public void setiHaveVideo(int iHaveVideo) {
            this.iHaveVideo = iHaveVideo;
        }

        public List<String> getsTag() {
            // Splits once and keeps the result: "a,b" becomes [a, b]. Arrays.asList returns a
            // fixed-size list, so callers can't add or remove tags. A null sTagList gives null.
            if(sTag==null&&sTagList!=null){
                sTag= Arrays.asList(sTagList.split(","));
            }
            return sTag;
        }

        public float getiPresent() {
            // The stored value is a fraction scaled here for display: 0.35 comes back as 35.0,
            // while the setter stores the raw fraction.
            return iPresent*100;
        }

        public void setiPresent(float iPresent) {
            this.iPresent = iPresent;
        }

        public void setiEta(long iEta) {
            this.iEta = iEta;
        }

        public String getsFaceUrl() {
            return sFaceUrl;
        }

        public void setsFaceUrl(String sFaceUrl) {
            this.sFaceUrl = sFaceUrl;
        }



    }
    /**
     * Non-static inner class, so creating one needs an enclosing CrowdListBean instance.
     */
    public class CrowdModel implements Serializable {
        private String sNick;
        private String sHeaderImg;
        private int iCrowdFundingId;
        private int iModelId;

        public String getsNick() {
            return sNick;
        }

        public void setsNick(String sNick) {
            this.sNick = sNick;
        }

        public String getsHeaderImg() {
            return sHeaderImg;
        }

        public void setsHeaderImg(String sHeaderImg) {
            this.sHeaderImg = sHeaderImg;
        }

        public int getiCrowdFundingId() {
            return iCrowdFundingId;
        }

        public void setiCrowdFundingId(int iCrowdFundingId) {
            this.iCrowdFundingId = iCrowdFundingId;
        }

        public int getiModelId() {
            return iModelId;
        }

        public void setiModelId(int iModelId) {
            this.iModelId = iModelId;
        }

    }

    /**
     * Pairs a content id, held as a String rather than a number, with an image string.
     */
    public class PicUrl implements Serializable {
        private static final long serialVersionUID = 854837620559752386L;
        private String iContentId;
        private String sImg;

        public String getiContentId() {
            return iContentId;
        }

        public void setiContentId(String iContentId) {
            this.iContentId = iContentId;
        }

        public String getsImg() {
            return sImg;
        }

        public void setsImg(String sImg) {
            this.sImg = sImg;
        }
    }


}
