/*
 * Holds the models the user follows as a list beside Status and Msg. Each entry gives the model's
 * id, name, header image and follower count.
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * 我关注的模特
 */
public class AttentionModelBean extends BaseBean {

    /**
     * The field and its element type share the name AttentionModelList. The getter writes the type
     * with its outer class.
     */
    private List<AttentionModelList> AttentionModelList;

    public List<AttentionModelBean.AttentionModelList> getAttentionModelList() {
        return AttentionModelList;
    }

    public static class AttentionModelList {
        private int iModelId;
        private String sName;
        private String sHeaderImg;
        /** 被关注数 */
        private int iAttentionCount;

        public int getIModelId() {
            return iModelId;
        }

        public String getSName() {
            return sName;
        }

        public String getSHeaderImg() {
            return sHeaderImg;
        }

        public int getIAttentionCount() {
            return iAttentionCount;
        }
    }
}
