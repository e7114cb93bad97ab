/*
 * Holds one page of the newest listing: a count plus a list of entries, each describing a planned
 * item with its model, product, category, progress, tags and image content. Most members are plain
 * accessors, but three getters derive their values instead of returning a field. getiPresent
 * scales the stored completion fraction to a percentage, getsTag builds a list from a
 * comma-separated string, and getLeftDay turns the expected duration in seconds into whole days,
 * rounding up. getsTag and getLeftDay cache their result in a field on the first call, so their
 * source values must be set before those getters are first read.
 */
package com.torvolio.app02.data.bean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 最新
 */

public class NewestModelBean extends BaseBean implements Serializable {

    /**
     * Count is stored apart from SpecialList, and nothing here keeps it equal to the list size.
     */
    private int Count;
    private List<SpecialListBean> SpecialList;

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public List<SpecialListBean> getSpecialList() {
        return SpecialList;
    }

    public void setSpecialList(List<SpecialListBean> specialList) {
        SpecialList = specialList;
    }

    /**
     * One entry of SpecialList; its image list uses SContentBean, which is also Serializable, so a
     * whole entry can be serialized together.
     */
    public static class SpecialListBean implements Serializable {
        private String  sFaceUrl;//头像url

        private int  iNeedYgCoin;
        /**
         * Only getLeftDay reads this value; the class has no getter for it.
         */
        private long iEta;//期望出刊时长，根据 iEta/24/60/60 换算出天数

        private int iModelId;
        private String sNick;
        private String sHeaderImg;
        private int iProductId;
        private int iCategoryId;
        private int iType;
        private String sDesp;//行动计划文字介绍
        private String sProductDesp;
        private int iCount;//图片张数
        private List<SContentBean> sContent;
        private String sCategoryName;
        private int dtEnd;
        private int iJoinCount;//参与人数
        /**
         * Set this with the raw fraction: getiPresent returns it times 100, so passing a getter
         * result back to the setter scales it twice.
         */
        private float iPresent;//完成比率(这个值是没乘100前的值)
        private int iHaveYgCoin;
        private int iJoinStatus;
        private int iStatus;
        private String sTagList;//以逗号分隔的标签
        private List<String> sTag;
        /**
         * The value -1 marks not computed yet; getLeftDay replaces it with 0 or more and never
         * resets it.
         */
        private int leftDay = -1;
        private int iHaveVideo; //0 无视频,1 有视频
        private long dtPubTime;

        public int getIId() {
            return iId;
        }

        public void setIId(int iId) {
            this.iId = iId;
        }

        private int iId;

        public long getDtPubTime() {
            return dtPubTime;
        }

        public void setDtPubTime(long dtPubTime) {
            this.dtPubTime = dtPubTime;
        }



        public int getIModelId() {
            return iModelId;
        }

        public void setIModelId(int iModelId) {
            this.iModelId = iModelId;
        }

        public String getSNick() {
            return sNick;
        }

        public void setSNick(String sNick) {
            this.sNick = sNick;
        }

        public String getSHeaderImg() {
            return sHeaderImg;
        }

        public void setSHeaderImg(String sHeaderImg) {
            this.sHeaderImg = sHeaderImg;
        }

        public int getIProductId() {
            return iProductId;
        }

        public void setIProductId(int iProductId) {
            this.iProductId = iProductId;
        }

        public int getICategoryId() {
            return iCategoryId;
        }

        public void setICategoryId(int iCategoryId) {
            this.iCategoryId = iCategoryId;
        }

        public int getIType() {
            return iType;
        }

        public void setIType(int iType) {
            this.iType = iType;
        }

        public String getSDesp() {
            return sDesp;
        }

        public void setSDesp(String sDesp) {
            this.sDesp = sDesp;
        }

        public String getSProductDesp() {
            return sProductDesp;
        }

        public void setSProductDesp(String sProductDesp) {
            this.sProductDesp = sProductDesp;
        }

        public int getICount() {
            return iCount;
        }

        public void setICount(int iCount) {
            this.iCount = iCount;
        }

        public List<SContentBean> getSContent() {
            return sContent;
        }

        public void setSContent(List<SContentBean> sContent) {
            this.sContent = sContent;
        }

        public String getsCategoryName() {
            return sCategoryName;
        }

        public void setsCategoryName(String sCategoryName) {
            this.sCategoryName = sCategoryName;
        }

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
         * Returns a percentage, so a stored 0.35f comes back as about 35.0, with ordinary float
         * rounding.
         */
        public float getiPresent() {
            return iPresent * 100;
        }

        public void setiPresent(float iPresent) {
            this.iPresent = iPresent;
        }

        public int getiHaveYgCoin() {
            return iHaveYgCoin;
        }

        public void setiHaveYgCoin(int iHaveYgCoin) {
            this.iHaveYgCoin = iHaveYgCoin;
        }

        public int getiJoinStatus() {
            return iJoinStatus;
        }

        public void setiJoinStatus(int iJoinStatus) {
            this.iJoinStatus = iJoinStatus;
        }

        public int getiHaveVideo() {
            return iHaveVideo;
        }

        public void setiHaveVideo(int iHaveVideo) {
            this.iHaveVideo = iHaveVideo;
        }

        public int getiStatus() {
            return iStatus;
        }

        public void setiStatus(int iStatus) {
            this.iStatus = iStatus;
        }

        public String getsTagList() {
            return sTagList;
        }

        public void setsTagList(String sTagList) {
            this.sTagList = sTagList;
        }

        public void setsTag(List<String> sTag) {
            this.sTag = sTag;
        }

        /**
         * Splits sTagList on commas only when no list was set, so "a,b,c" gives [a, b, c], and
         * spaces next to commas stay in the tags. The list comes from Arrays.asList, so it is
         * fixed-size and add or remove throw UnsupportedOperationException. Once built it is kept,
         * so a later setsTagList does not change it, and when both fields are null the result is
         * null.
         */
        public List<String> getsTag() {
            if (sTag == null && sTagList != null) {
                sTag = Arrays.asList(sTagList.split(","));
            }
            return sTag;
        }

        /**
         * Converts iEta seconds to days and rounds any fraction up. For 90000 s the result is
         * 90000/86400 ≈ 1.04, truncated to 1; that is not whole, so 2. For 172800 s the result is
         * exactly 2.0, so 2. Zero or a negative value gives 0. The result is cached in leftDay, so
         * setiEta after the first call has no effect on it.
         */
        public int getLeftDay() {
            if (leftDay == -1) {//还未初始化
                if (iEta <= 0) {
                    leftDay = 0;
                } else {
                    // The 24f turns the chain into float division; with integer division the
                    // fraction that decides rounding up would be lost.
                    float f = iEta / 24f / 60 / 60;
                    int f_begin = (int) f;
                    // Comparing the value with its truncation tells exact whole days from partial
                    // ones.
                    if (f == f_begin) {
                        leftDay = f_begin;
                    } else {
                        leftDay = f_begin + 1;
                    }
                }

            }
            return leftDay;
        }

        public void setiEta(long iEta) {
            this.iEta = iEta;
        }

        public int getiNeedYgCoin() {
            return iNeedYgCoin;
        }

        public void setiNeedYgCoin(int iNeedYgCoin) {
            this.iNeedYgCoin = iNeedYgCoin;
        }

        public String getsFaceUrl() {
            return sFaceUrl;
        }

        public void setsFaceUrl(String sFaceUrl) {
            this.sFaceUrl = sFaceUrl;
        }

        /**
         * One image in an entry's content list, with its width, height, image string and content
         * id.
         */
        public static class SContentBean implements Serializable {
            /**
             * iContentId : 22964
             * iWidth : 196
             * iHeight : 251
             * sImg : aaa
             */

            private int iWidth;
            private int iHeight;
            private String sImg;
            private int iContentId;

            public int getiWidth() {
                return iWidth;
            }

            public void setiWidth(int iWidth) {
                this.iWidth = iWidth;
            }

            public int getiHeight() {
                return iHeight;
            }

            public void setiHeight(int iHeight) {
                this.iHeight = iHeight;
            }

            public String getSImg() {
                return sImg;
            }

            public void setSImg(String sImg) {
                this.sImg = sImg;
            }

            public int getIContentId() {
                return iContentId;
            }

            public void setIContentId(int iContentId) {
                this.iContentId = iContentId;
            }
        }


    }
}
