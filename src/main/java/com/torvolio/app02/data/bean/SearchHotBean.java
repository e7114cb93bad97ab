/*
 * Holds the hot-search data: a list of hot models, each an id and a name, and a list of hot
 * keywords. Both row types implement Serializable and hold only ints and Strings, and the lists
 * have getters only.
 */
package com.torvolio.app02.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 热门搜索: hot models and hot keywords. Kept in the disk cache.
 */
public class SearchHotBean extends BaseBean {

    /**
     * Either list stays null when the answer lacks it.
     */
    private List<HotModelBean> HotModel;
    private List<HotTagBean> HotTag;

    public List<HotModelBean> getHotModel() {
        return HotModel;
    }

    public List<HotTagBean> getHotTag() {
        return HotTag;
    }

    public static class HotModelBean implements Serializable {
        private int iModelId;
        private String sName;

        public int getIModelId() {
            return iModelId;
        }

        public void setIModelId(int iModelId) {
            this.iModelId = iModelId;
        }

        public String getSName() {
            return sName;
        }

        public void setSName(String sName) {
            this.sName = sName;
        }
    }

    /**
     * Has the same single keyword field as SearchMatchBean.IntellisenseBean, kept as a separate
     * type.
     */
    public static class HotTagBean implements Serializable {
        private String sKeyword;

        public String getSKeyword() {
            return sKeyword;
        }

        public void setSKeyword(String sKeyword) {
            this.sKeyword = sKeyword;
        }
    }
}
