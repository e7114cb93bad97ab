/*
 * Models the Message/List answer: Data wraps the list of ListBean messages. Both are Serializable,
 * so a parsed answer can be passed on or stored as is, and each ListBean is only read through its
 * getters.
 */
package com.torvolio.app02.data.local;

import com.torvolio.app02.data.bean.BaseDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of Message/List: {"Status":1,"Data":{"List":[{message}, ...]}}. The messages are stored
 * locally as UGMessage rows.
 */
public class MessageBean extends BaseDataBean<MessageBean.Data> {

    public static class Data implements Serializable {
        /**
         * Named after the answer's List key; UGMessage.addMessage returns early when it is handed
         * a null list.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }
    }

    /**
     * One private message.
     */
    public static class ListBean implements Serializable {
        private int iMessageId;
        private int iSenderId;
        private String sSenderNick;
        private String sSenderHeader;
        /** The message text without markup. */
        private String sMessageNoTag;
        /** Send time as "yyyy-MM-dd HH:mm:ss". */
        private String dtSendTime;

        public int getIMessageId() {
            return iMessageId;
        }

        public int getISenderId() {
            return iSenderId;
        }

        public String getSSenderNick() {
            return sSenderNick;
        }

        public String getSSenderHeader() {
            return sSenderHeader;
        }

        public String getSMessageNoTag() {
            return sMessageNoTag;
        }

        public String getDtSendTime() {
            return dtSendTime;
        }
    }
}
