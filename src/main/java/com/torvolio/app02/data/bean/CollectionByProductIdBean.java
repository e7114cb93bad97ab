package com.torvolio.app02.data.bean;

/**
 * 根据ProductId获取收藏夹: the user's favourites within one product, in the same shape as
 * CollectionBean. CommentFavorite reads CollectionList.Data (sImage, sThumbnail).
 */
public class CollectionByProductIdBean extends BaseBean {

    private CollectionBean.CollectionList CollectionList;

    public CollectionBean.CollectionList getCollectionList() {
        return CollectionList;
    }
}
