package com.torvolio.app02.data.bean;

/**
 * Ids of the product being shown, shared by the comment, share and toolbar views of one screen.
 * The category decides which content id counts: 1000 (album) uses contentId, the others videoId.
 */
public class ProductIdBean {
    private int productId;
    private int categoryId;
    private int contentId;
    private int videoId;
    /**
     * Set from the topic info once loaded; 0 means no topic.
     */
    private int topicId;
    private int chapterId;
    private boolean hasTopic;
    private boolean freeContent;

    public ProductIdBean(int productId, int categoryId) {
        this.productId = productId;
        this.categoryId = categoryId;
    }

    public int getProductId() {
        return productId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public boolean isHasTopic() {
        return hasTopic;
    }

    public void setHasTopic(boolean hasTopic) {
        this.hasTopic = hasTopic;
    }

    public boolean isFreeContent() {
        return freeContent;
    }

    public void setFreeContent(boolean freeContent) {
        this.freeContent = freeContent;
    }
}
