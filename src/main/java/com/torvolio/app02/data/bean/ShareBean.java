/*
 * Collects what one share needs: the product and category ids, the chosen id, the content id, the
 * free flag, the platform code, and the title, message, image and link. targetId, target and
 * imgUrl have setters but no getters here, so this class never reads them back.
 */
package com.torvolio.app02.data.bean;

/**
 * What is shared and where to. target is the platform code: 1 friend circle, 2 WeChat, 3 Weibo,
 * 4 QQ, 5 QQ zone. targetId is the content id for albums (1000) and the video id otherwise.
 */
public class ShareBean {
    private int productId;
    private int categoryId;
    /**
     * Nothing here ties this id to categoryId or contentId; the caller decides which id goes in.
     */
    private int targetId;
    private int contentId;
    /**
     * False until set.
     */
    private boolean freeContent;
    /**
     * Stays 0 until setTarget is called. Any int is accepted, with no check against the listed
     * codes.
     */
    private int target;
    private String title;
    private String message;
    private String imgUrl;
    /**
     * Link of the shared page, the one value among the last four that can be read back here.
     */
    private String url;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public boolean isFreeContent() {
        return freeContent;
    }

    public void setFreeContent(boolean freeContent) {
        this.freeContent = freeContent;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
