package com.torvolio.app02.data.bean;

import android.content.Context;
import android.text.TextUtils;

import com.torvolio.app02.module.main.WebViewActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 广告位数据(getAdByType: newpage, paypage, userpage), also the banner entries of the home page
 * and of the VR/video index.
 */
public class AdTypeBean extends BaseDataBean<List<AdTypeBean.Data>> {

    public static class Data implements Serializable {
        /** 链接类型: 2 打开sLinkUrl网页, 其他打开iProductId/iCategoryId对应的商品 */
        public static final int LINK_TYPE_URL = 2;

        private String sImg;
        /** 轮播间隔 */
        private int iIntervalTime;
        private int iLinkType;
        private String sLinkUrl;
        private String sTitle;
        private int iProductId;
        private int iCategoryId;

        public String getSImg() {
            return sImg;
        }

        public int getiIntervalTime() {
            return iIntervalTime;
        }

        /**
         * 点击广告跳转: a link ad opens its page in the WebView, any other ad opens its product
         * the way UGProduct.openProduct routes a category. An ad without a link or a category
         * opens nothing.
         */
        public void jump(Context context) {
            if (iLinkType == LINK_TYPE_URL) {
                if (!TextUtils.isEmpty(sLinkUrl)) {
                    WebViewActivity.open(context, sLinkUrl, sTitle);
                }
                return;
            }
            if (iCategoryId == 0) {
                return;
            }
            UGProduct.openProduct(context, iProductId, iCategoryId);
        }
    }
}
