/*
 * Holds the products related to a 3D photo as a list of DataBean rows, each with a product id, an
 * image address and a name.
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * 3D写真关联商品
 */
public class Photo3DRelativeBean extends BaseDataBean<List<Photo3DRelativeBean.DataBean>> {

    /**
     * Has the same fields as NewVipProductListBean.Data minus the publish time, kept as its own
     * type.
     */
    public static class DataBean {
        private int iProductId;
        private String sImg;
        private String sProductName;

        public int getIProductId() {
            return iProductId;
        }

        public void setIProductId(int iProductId) {
            this.iProductId = iProductId;
        }

        public String getSImg() {
            return sImg;
        }

        public void setSImg(String sImg) {
            this.sImg = sImg;
        }

        public String getSProductName() {
            return sProductName;
        }

        public void setSProductName(String sProductName) {
            this.sProductName = sProductName;
        }
    }
}
