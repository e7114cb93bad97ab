/*
 * Reads the count of new messages from Data.MsgCount. getData() is null when Data is missing.
 */
package com.torvolio.app02.data.bean;

/**
 * 新消息数
 */
public class MessageCountBean extends BaseDataBean<MessageCountBean.DataBean> {

    public static class DataBean {
        private int MsgCount;

        public int getMsgCount() {
            return MsgCount;
        }
    }
}
