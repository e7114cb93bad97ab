/*
 * Holds the tags of a product as a list of TagList entries, each a tag id and a name.
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * 商品标签
 */
public class ProductTagBean extends BaseBean {

    /**
     * The field shares its name with the nested type; in type positions the name means the class.
     */
    private List<TagList> TagList;

    public List<TagList> getTagList() {
        return TagList;
    }

    public void setTagList(List<TagList> tagList) {
        TagList = tagList;
    }

    public static class TagList {
        private int iTagId;
        private String sTagName;

        /**
         * The only constructor needs both values, so code outside builds each tag with an id and a
         * name.
         */
        public TagList(int iTagId, String sTagName) {
            this.iTagId = iTagId;
            this.sTagName = sTagName;
        }

        public int getITagId() {
            return iTagId;
        }

        public void setITagId(int iTagId) {
            this.iTagId = iTagId;
        }

        public String getSTagName() {
            return sTagName;
        }
    }
}
