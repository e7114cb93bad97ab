/*
 * Wraps the VIP magazine preview answer in BaseDataBean; DataBean lists the page image addresses
 * and the watermark flag.
 */
package com.torvolio.app02.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 预览VIP杂志: the image addresses of the issue and whether to draw a watermark.
 */
public class VipViewBean extends BaseDataBean<VipViewBean.DataBean> {

    public static class DataBean {
        /**
         * Gson accepts either the capitalised or the lower-case key for both fields; a missing key
         * leaves the list null and the flag false.
         */
        @SerializedName(value = "ContentList", alternate = {"contentList"})
        private List<String> ContentList;
        @SerializedName(value = "AddWatermark", alternate = {"addWatermark"})
        private boolean AddWatermark;

        public List<String> getContentList() {
            return ContentList;
        }

        public boolean isAddWatermark() {
            return AddWatermark;
        }
    }
}
