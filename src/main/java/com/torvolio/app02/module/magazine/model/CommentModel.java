/*
 * Pages comments for a product in two phases: topic replies first when the product has a topic,
 * then critical comments, with each page going to listDataChangeCallback. The loadding flag makes
 * loadNextPage a no-op while a request is out, and the page counters decide which phase and page
 * it asks for next. productIdBean and listDataChangeCallback must be set before init; all requests
 * go through rxManager, which init and clean clear.
 */
package com.torvolio.app02.module.magazine.model;

import com.torvolio.app02.base.mvp.RxManager;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.data.bean.CriticalBean;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.ProductIdBean;
import com.torvolio.app02.data.bean.TopicBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.PublicRepository;

import java.util.ArrayList;
import java.util.List;

public class CommentModel {
    private ProductIdBean productIdBean;
    /**
     * Last topic page loaded; loadNextPage asks for the one after it.
     */
    private int topicIndex;
    private boolean topicEnd;
    private UGCallback<TopicBean.TopicInfoBean> topicInfoCallback;
    private UGCallback<List<CriticalBean.CriticalList>> listDataChangeCallback;
    private UGCallback<CriticalBean.InteractiveList> numCallback;
    private boolean loadding;
    private RxManager rxManager;
    /**
     * Critical page last requested; 0 means critical paging has not started, which callers use to
     * tell a topic-phase empty page from the end of comments.
     */
    private int criticalIndex;
    private TopicBean.TopicInfoBean topicInfo;

    public static CommentModel create() {
        return new CommentModel();
    }

    private CommentModel() {
        rxManager = new RxManager();
    }

    /**
     * Resets both phases to their first page, dropping a request still out. productIdBean must be
     * set first.
     */
    public CommentModel init() {
        rxManager.clear();
        topicEnd = false;
        topicIndex = 0;
        criticalIndex = 0;
        // isHasTopic picks the starting phase; without a topic the topic phase is marked finished
        // and critical page 1 loads at once.
        boolean topicOn = productIdBean.isHasTopic();
        if (topicOn) {
            loadTopic(1);
        } else {
            topicEnd = true;
            loadCritical(1);
        }
        return this;
    }

    public CommentModel loadNextPage() {
        // Returning here while a request is out keeps repeated scroll-end calls from moving the
        // counters twice.
        if (loadding) return this;
        if (!topicEnd) {
            loadTopic(++topicIndex);
        } else {
            loadCritical(++criticalIndex);
        }
        return this;
    }

    private void loadTopic(int pageIndex) {
        // Captured now so the reply can be compared with the product as it stands when the result
        // arrives.
        final int contentId = productIdBean.getContentId();
        final int productId = productIdBean.getProductId();
        loadding = true;
        rxManager.add(InterfaceAddressRepository.getInstance()
                .genAddrByKey("/Topic/GetTopicInfo", InterfaceAddressBean.AddressList::getCommon_Product_Critical)
                .flatMap(url -> RetrofitHelper.getInstance().torvolioApi.getTopicInfo(url, productId, contentId, pageIndex, 20, BaseInterface.buildEntity()))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .map(RxUtil.businessError())
                .subscribe(data -> {
                    loadding = false;
                    // ignore results that belong to a product or content no longer shown
                    if (productIdBean.getProductId() != productId || productIdBean.getContentId() != contentId)
                        return;
                    topicIndex = pageIndex;
                    topicInfo = data.getTopicInfo();
                    // Only the first page reports topic info and stores its topic id on the shared
                    // productIdBean.
                    if (pageIndex == 1) {
                        if (topicInfo != null) {
                            int topicId = topicInfo.getITopicId();
                            productIdBean.setTopicId(topicId);
                        }
                        if (topicInfoCallback != null)
                            topicInfoCallback.callback(topicInfo);
                    }
                    updateTopicReplyInfo(data.getTopicReplyInfo());
                }, throwable -> {
                    // On failure the topic is reported as absent and paging falls through to
                    // critical comments.
                    loadding = false;
                    topicInfoCallback.callback(null);
                    updateTopicReplyInfo(null);
                }));
    }

    /**
     * Decides whether the topic phase goes on. No reply data ends it and loads critical page 1. A
     * short page, e.g. 7 replies, is delivered and then critical page 1 loads at once, so
     * listeners get two callbacks in a row.
     */
    private void updateTopicReplyInfo(TopicBean.TopicReplyInfoBean topicReplyInfoBean) {
        if (topicReplyInfoBean == null || topicReplyInfoBean.getData() == null) {
            topicEnd = true;
            loadCritical(1);
        } else {
            List<CriticalBean.CriticalList> list = topicReplyInfoBean.getData();
            listDataChangeCallback.callback(list);
            // a full page means more topic replies may follow
            if (list.size() == 20) return;
            topicEnd = true;
            loadCritical(1);
        }
    }

    private void loadCritical(int pageIndex) {
        // Set before the request, so getCriticalIndex already names this page when its result
        // reaches the callbacks.
        criticalIndex = pageIndex;
        loadding = true;
        // Category 1000 looks comments up by content id; other categories by video id.
        int id = productIdBean.getCategoryId() == 1000 ? productIdBean.getContentId() : productIdBean.getVideoId();
        rxManager.add(PublicRepository.getInstance().getCritical(productIdBean.getCategoryId(), productIdBean.getProductId(), id, pageIndex)
                .compose(RxUtil.io_main()).subscribe(data -> {
                    loadding = false;
                    List<CriticalBean.CriticalList> list = data.getCriticalList();
                    // A missing list is delivered as empty so listeners treat it like an empty
                    // page; a failed request does the same below.
                    if (list != null) {
                        listDataChangeCallback.callback(list);
                    } else {
                        listDataChangeCallback.callback(new ArrayList<CriticalBean.CriticalList>());
                    }
                    CriticalBean.InteractiveList interactiveList = data.getInteractiveList();
                    // Interaction counts go to numCallback only when both the counts and the
                    // callback are present.
                    if (interactiveList != null && numCallback != null)
                        numCallback.callback(interactiveList);
                }, throwable -> {
                    loadding = false;
                    listDataChangeCallback.callback(new ArrayList<CriticalBean.CriticalList>());
                }));
    }

    public CommentModel setProductIdBean(ProductIdBean productIdBean) {
        this.productIdBean = productIdBean;
        return this;
    }

    public CommentModel setTopicInfoCallback(UGCallback<TopicBean.TopicInfoBean> topicInfoCallback) {
        this.topicInfoCallback = topicInfoCallback;
        return this;
    }

    public CommentModel setListDataChangeCallback(UGCallback<List<CriticalBean.CriticalList>> listDataChangeCallback) {
        this.listDataChangeCallback = listDataChangeCallback;
        return this;
    }

    public TopicBean.TopicInfoBean getTopicInfo() {
        return topicInfo;
    }

    public int getCriticalIndex() {
        return criticalIndex;
    }


    public CommentModel setNumCallback(UGCallback<CriticalBean.InteractiveList> numCallback) {
        this.numCallback = numCallback;
        return this;
    }

    /**
     * Clears pending requests without touching the counters, flags or callbacks.
     */
    public void clean() {
        rxManager.clear();
    }
}
