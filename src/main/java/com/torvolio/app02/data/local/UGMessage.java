package com.torvolio.app02.data.local;

import android.content.Intent;
import android.text.TextUtils;

import com.torvolio.app02.application.UGirlApplication;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A message kept on the device (LitePal table UGMessage). Messages come from Message/List; the
 * server is told which ones were read (RemarkIsReadBatch) by the ids these methods hand back.
 * Sender 0 in the methods below means every sender.
 */
public class UGMessage extends LitePalSupport {
    /** Sent after new messages were stored. */
    public static final String BROADCAST_NEW_MESSAGE = "broadcast_new_message";

    private int iMessageId;
    private int iSenderId;
    private String sSenderNick;
    private String sSenderHeader;
    private String sMessageNoTag;
    private String dtSendTime;
    /** Kind of message, as passed to addMessage. */
    private int iType;
    /** 0 unread, 1 read. */
    private int iRead;
    /** Unread messages of this sender; set by queryNewMessageList, not stored. */
    private transient int count;

    /**
     * Messages of a sender (0: every sender) and type (0: every type), oldest first.
     */
    public static List<UGMessage> get(int senderId, int type) {
        List<UGMessage> messages;
        if (senderId != 0 && type != 0) {
            messages = LitePal.where("iSenderId = ? and iType = ?", String.valueOf(senderId), String.valueOf(type)).find(UGMessage.class);
        } else if (senderId != 0) {
            messages = LitePal.where("iSenderId = ?", String.valueOf(senderId)).find(UGMessage.class);
        } else if (type != 0) {
            messages = LitePal.where("iType = ?", String.valueOf(type)).find(UGMessage.class);
        } else {
            messages = LitePal.findAll(UGMessage.class);
        }
        Collections.sort(messages, (a, b) -> compareTime(a, b));
        return messages;
    }

    /**
     * Stores the messages not stored yet (by message id) as unread, and announces them with the
     * broadcast BROADCAST_NEW_MESSAGE.
     */
    public static void addMessage(List<MessageBean.ListBean> list, int type) {
        if (list == null) {
            return;
        }
        boolean added = false;
        for (MessageBean.ListBean item : list) {
            if (!LitePal.where("iMessageId = ?", String.valueOf(item.getIMessageId())).find(UGMessage.class).isEmpty()) {
                continue;
            }
            UGMessage message = new UGMessage();
            message.iMessageId = item.getIMessageId();
            message.iSenderId = item.getISenderId();
            message.sSenderNick = item.getSSenderNick();
            message.sSenderHeader = item.getSSenderHeader();
            message.sMessageNoTag = item.getSMessageNoTag();
            message.dtSendTime = item.getDtSendTime();
            message.iType = type;
            message.iRead = 0;
            added |= message.save();
        }
        if (added) {
            UGirlApplication.getInstance().sendBroadcast(new Intent(BROADCAST_NEW_MESSAGE));
        }
    }

    /**
     * The number of messages whose read state is isRead (0 unread, 1 read).
     */
    public static int countRead(int isRead) {
        return LitePal.where("iRead = ?", String.valueOf(isRead)).find(UGMessage.class).size();
    }

    /**
     * The newest message of each sender, newest sender first, each with count set to the sender's
     * unread messages.
     */
    public static List<UGMessage> queryNewMessageList() {
        Map<Integer, UGMessage> newest = new LinkedHashMap<>();
        List<UGMessage> all = get(0, 0);
        Collections.reverse(all);
        for (UGMessage message : all) {
            UGMessage first = newest.get(message.iSenderId);
            if (first == null) {
                first = message;
                newest.put(message.iSenderId, message);
            }
            if (message.iRead == 0) {
                first.count++;
            }
        }
        return new ArrayList<>(newest.values());
    }

    /**
     * Marks the sender's unread messages read. Returns their message ids joined by commas, "" when
     * there were none.
     */
    public static String setReaded(int senderId) {
        List<String> ids = new ArrayList<>();
        for (UGMessage message : get(senderId, 0)) {
            if (message.iRead == 0) {
                message.iRead = 1;
                message.save();
                ids.add(String.valueOf(message.iMessageId));
            }
        }
        return TextUtils.join(",", ids);
    }

    /**
     * Deletes the sender's messages. Returns the ids of those that were still unread, joined by
     * commas, so the server can mark them read; "" when there were none.
     */
    public static String deleteBySender(int senderId) {
        List<String> ids = new ArrayList<>();
        for (UGMessage message : get(senderId, 0)) {
            if (message.iRead == 0) {
                ids.add(String.valueOf(message.iMessageId));
            }
            message.delete();
        }
        return TextUtils.join(",", ids);
    }

    private static int compareTime(UGMessage a, UGMessage b) {
        String ta = a.dtSendTime == null ? "" : a.dtSendTime;
        String tb = b.dtSendTime == null ? "" : b.dtSendTime;
        int byTime = ta.compareTo(tb);
        return byTime != 0 ? byTime : Integer.compare(a.iMessageId, b.iMessageId);
    }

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

    /**
     * The send time as the server gave it, "" when unknown.
     */
    public String getSendDate() {
        return dtSendTime == null ? "" : dtSendTime;
    }

    public int getCount() {
        return count;
    }
}
