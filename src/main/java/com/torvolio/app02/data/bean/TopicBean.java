/*
 * Holds a topic and one page of its replies. TopicInfoBean has the topic id, content text and
 * participant count, and TopicReplyInfoBean holds the reply rows, which reuse the
 * CriticalBean.CriticalList type.
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * 话题: the topic of a product or content, with a page of its replies.
 */
public class TopicBean extends BaseBean {

    /**
     * TopicInfo can be swapped by its setter. TopicReplyInfo has a getter only, but its Data list
     * can be replaced through setData.
     */
    private TopicInfoBean TopicInfo;
    private TopicReplyInfoBean TopicReplyInfo;

    public TopicInfoBean getTopicInfo() {
        return TopicInfo;
    }

    public void setTopicInfo(TopicInfoBean topicInfo) {
        TopicInfo = topicInfo;
    }

    public TopicReplyInfoBean getTopicReplyInfo() {
        return TopicReplyInfo;
    }

    public static class TopicInfoBean {
        /**
         * The id has a getter only, while sContent can be rewritten after parsing.
         */
        private int iTopicId;
        private String sContent;
        /**
         * 参与人数
         */
        private int iJoin;

        public int getITopicId() {
            return iTopicId;
        }

        public String getSContent() {
            return sContent;
        }

        public void setSContent(String sContent) {
            this.sContent = sContent;
        }

        public int getIJoin() {
            return iJoin;
        }
    }

    public static class TopicReplyInfoBean {
        /**
         * Stays null when the answer has no replies; nothing here fixes the page size.
         */
        private List<CriticalBean.CriticalList> Data;

        public List<CriticalBean.CriticalList> getData() {
            return Data;
        }

        public void setData(List<CriticalBean.CriticalList> data) {
            Data = data;
        }
    }
}
