/*
 * Holds a page of comments together with the product's interaction counts (favourites, comments,
 * likes, shares), both read beside Status and Msg. CriticalList entries can also be built locally:
 * the no-argument constructor serves parsing and the setters, and the TopicBean constructor turns
 * a topic into an entry that isTopic() tells apart from comments. InteractiveList has setters, so
 * its counts can be changed after loading.
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * 评论列表与互动数
 */
public class CriticalBean extends BaseBean {

    private List<CriticalList> CriticalList;
    private InteractiveList InteractiveList;

    public List<CriticalBean.CriticalList> getCriticalList() {
        return CriticalList;
    }

    public CriticalBean.InteractiveList getInteractiveList() {
        return InteractiveList;
    }

    public static class CriticalList {
        private String sNick;
        private String sImg;
        private String sContent;
        /** 1 话题 */
        private int topic;

        /**
         * Declaring the topic constructor removes the implicit default one. This constructor
         * restores it for code that builds an empty entry.
         */
        public CriticalList() {
        }

        /**
         * 话题作为一条评论显示
         */
        public CriticalList(TopicBean.TopicInfoBean topicInfo) {
            // A topic entry takes only the content, so nick and image stay null. topicInfo must
            // not be null.
            this.sContent = topicInfo.getSContent();
            this.topic = 1;
        }

        public String getSNick() {
            return sNick;
        }

        public void setSNick(String sNick) {
            this.sNick = sNick;
        }

        public String getSImg() {
            return sImg;
        }

        public void setSImg(String sImg) {
            this.sImg = sImg;
        }

        public String getSContent() {
            return sContent;
        }

        public void setSContent(String sContent) {
            this.sContent = sContent;
        }

        public boolean isTopic() {
            return topic == 1;
        }
    }

    public static class InteractiveList {
        /** 收藏数 */
        private int iCollection;
        /** 评论数 */
        private int iCritical;
        /** 点赞数 */
        private int iPraise;
        /** 分享数 */
        private int iShare;

        public int getICollection() {
            return iCollection;
        }

        public void setICollection(int iCollection) {
            this.iCollection = iCollection;
        }

        public int getICritical() {
            return iCritical;
        }

        public void setICritical(int iCritical) {
            this.iCritical = iCritical;
        }

        public int getIPraise() {
            return iPraise;
        }

        public void setIPraise(int iPraise) {
            this.iPraise = iPraise;
        }

        public int getIShare() {
            return iShare;
        }

        public void setIShare(int iShare) {
            this.iShare = iShare;
        }
    }
}
