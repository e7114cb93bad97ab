/*
 * Holds a public message used as a download prompt: PublicMessageInfo carries a count and a list
 * of entries, each a title and a message text. It extends BaseBean directly rather than
 * BaseDataBean, so the message sits under its own field.
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * 下载激励提示(公共消息)
 */
public class PopDownloadSocialTip extends BaseBean {

    /**
     * The field shares its name with the nested type; in type positions the name still means the
     * class, and in expressions it means the field.
     */
    private PublicMessageInfo PublicMessageInfo;

    public PublicMessageInfo getPublicMessageInfo() {
        return PublicMessageInfo;
    }

    public static class PublicMessageInfo {
        /**
         * Count is a separate number, not checked against the size of Data, and Data stays null
         * when absent.
         */
        private int Count;
        private List<PublicMessageInfoData> Data;

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        public List<PublicMessageInfoData> getData() {
            return Data;
        }

        public void setData(List<PublicMessageInfoData> data) {
            Data = data;
        }

        /**
         * The getters here use getsTitle and getsMessageNoTag, not the getS form of the other
         * beans, and there are no setters.
         */
        public static class PublicMessageInfoData {
            private String sTitle;
            /**
             * 下载地址
             */
            private String sMessageNoTag;

            public String getsTitle() {
                return sTitle;
            }

            public String getsMessageNoTag() {
                return sMessageNoTag;
            }
        }
    }
}
