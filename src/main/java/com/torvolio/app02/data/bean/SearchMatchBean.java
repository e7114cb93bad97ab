/*
 * Holds the keyword suggestions for a search as a list of Serializable entries, each one keyword
 * string; the list has a getter only.
 */
package com.torvolio.app02.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 智能提示. Kept in the disk cache.
 */
public class SearchMatchBean extends BaseBean {

    /**
     * Stays null when the answer lacks the key.
     */
    private List<IntellisenseBean> Intellisense;

    public List<IntellisenseBean> getIntellisense() {
        return Intellisense;
    }

    public static class IntellisenseBean implements Serializable {
        private String sKeyword;

        public String getSKeyword() {
            return sKeyword;
        }

        public void setSKeyword(String sKeyword) {
            this.sKeyword = sKeyword;
        }
    }
}
