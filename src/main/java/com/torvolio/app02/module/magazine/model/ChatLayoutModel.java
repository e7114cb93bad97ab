/*
 * Feeds comments one at a time to sendCommentCallback on a repeating 1.5-second Handler timer,
 * taking them from a local queue that a CommentModel fills page by page. initCommentModel starts
 * the timer and builds the model, capturing productIdBean and numCallback at that moment, so those
 * setters must run first. reload clears the queue and starts paging from the first page, and
 * finish stops the timer.
 */
package com.torvolio.app02.module.magazine.model;

import android.os.Handler;

import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.data.bean.CriticalBean;
import com.torvolio.app02.data.bean.ProductIdBean;

import java.util.ArrayList;
import java.util.List;

public class ChatLayoutModel {
    /**
     * 1500 ms between emitted comments.
     */
    private final static int SEND_CHAT_VIEW_TIME = 1000 + 500;
    private ProductIdBean productIdBean;
    private CommentModel commentModel;
    private boolean hasMore;
    private List<CriticalBean.CriticalList> commentList = new ArrayList<>();
    private UGCallback<CriticalBean.CriticalList> sendCommentCallback;
    private UGCallback<CriticalBean.InteractiveList> numCallback;
    private boolean isCommentOn = true;
    private Handler handler = new Handler();

    public static ChatLayoutModel create() {
        return new ChatLayoutModel();
    }

    public ChatLayoutModel initCommentModel() {
        // The timer starts before any page arrives; until reload runs, each tick finds an empty
        // queue with hasMore false and sends null.
        handler.post(sendClockCommentRunnable);
        commentModel = CommentModel.create()
                .setProductIdBean(productIdBean)
                .setNumCallback(numCallback)
                .setTopicInfoCallback(topicBean -> {
                    if (topicBean != null) {
                        // Topic info is sent at once as a comment-shaped entry, ahead of anything
                        // queued.
                        sendCommentCallback.callback(new CriticalBean.CriticalList(topicBean));
                    }
                })
                .setListDataChangeCallback(list -> {
                    // On an empty page hasMore goes false only once critical paging has started;
                    // empty pages during the topic phase leave it unchanged.
                    if (list == null || list.isEmpty()) {
                        if (commentModel.getCriticalIndex() > 0) {
                            hasMore = false;
                        }
                        return;
                    }
                    commentList.addAll(list);
                    hasMore = true;
                });
        return this;
    }

    // Emits one queued comment, then reschedules itself
    private Runnable sendClockCommentRunnable = new Runnable() {
        @Override
        public void run() {
            sendClockComment();
            handler.postDelayed(this, SEND_CHAT_VIEW_TIME);
        }
    };

    /**
     * Each tick emits and removes the queue head; on an empty queue it asks for the next page
     * while hasMore holds, else sends null. With comments off nothing is emitted, but the timer
     * keeps rescheduling.
     */
    public void sendClockComment() {
        if (!isCommentOn) return;
        if (!commentList.isEmpty()) {
            CriticalBean.CriticalList critical = commentList.get(0);
            if (sendCommentCallback != null)
                sendCommentCallback.callback(critical);
            commentList.remove(0);
        } else {
            if (hasMore) {
                commentModel.loadNextPage();
            } else {
                if (sendCommentCallback != null)
                    sendCommentCallback.callback(null);
            }
        }
    }

    public ChatLayoutModel reload() {
        // clean leaves the timer running; only finish removes it.
        clean();
        commentModel.init();
        return this;
    }

    public ChatLayoutModel clean() {
        hasMore = false;
        commentList.clear();
        return this;
    }

    public void finish() {
        clean();
        handler.removeCallbacks(sendClockCommentRunnable);
    }

    public ChatLayoutModel setProductIdBean(ProductIdBean productIdBean) {
        this.productIdBean = productIdBean;
        return this;
    }

    public ChatLayoutModel setSendCommentCallback(UGCallback<CriticalBean.CriticalList> sendCommentCallback) {
        this.sendCommentCallback = sendCommentCallback;
        return this;
    }

    public void setCommentOn(boolean commentOn) {
        isCommentOn = commentOn;
    }

    public ChatLayoutModel setNumCallback(UGCallback<CriticalBean.InteractiveList> numCallback) {
        this.numCallback = numCallback;
        return this;
    }
}
