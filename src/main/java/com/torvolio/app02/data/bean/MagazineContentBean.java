/*
 * Holds a photo set's free preview pages and, when the answer includes it, the product detail as
 * UGProduct; otherwise ProductDetail is null. Each page has a content id, a full image and a
 * thumbnail. Both the outer and the page class are Serializable, for the cache.
 */
package com.torvolio.app02.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 写真集免费预览内容, optionally with the product itself. Kept in the local cache.
 */
public class MagazineContentBean extends BaseBean implements Serializable {

    private List<MagazineContentListBean> MagazineContentList;
    private UGProduct ProductDetail;

    public List<MagazineContentListBean> getMagazineContentList() {
        return MagazineContentList;
    }

    public UGProduct getProductDetail() {
        return ProductDetail;
    }

    public static class MagazineContentListBean implements Serializable {
        private int iContentId;
        private String sImg;
        private String sThumbnail;

        public int getIContentId() {
            return iContentId;
        }

        public String getSImg() {
            return sImg;
        }

        public String getSThumbnail() {
            return sThumbnail;
        }
    }
}
