package com.torvolio.app02.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品搜索结果. Kept in the disk cache.
 */
public class SearchResultBean extends BaseBean {

    private List<SearchListBean> SearchList;

    public List<SearchListBean> getSearchList() {
        return SearchList;
    }

    public static class SearchListBean implements Serializable {
        /**
         * Product id, or the model id when iType is 1.
         */
        private int iId;
        /**
         * 1 model, 3 video, 4 audio book, 6 VR, 7 3D photo, any other value an album.
         */
        private int iType;
        /**
         * Shown in the result row.
         */
        private String sName;

        public int getIId() {
            return iId;
        }

        public void setIId(int iId) {
            this.iId = iId;
        }

        public int getIType() {
            return iType;
        }

        public void setIType(int iType) {
            this.iType = iType;
        }

        public String getSName() {
            return sName;
        }

        public void setSName(String sName) {
            this.sName = sName;
        }
    }
}
