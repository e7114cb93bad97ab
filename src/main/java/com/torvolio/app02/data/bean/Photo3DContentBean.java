/*
 * Holds the content of a 3D photo product: the product detail, the list of image entries, the
 * total and previewable picture counts, and a background music address. Each
 * MagazineContentListBean entry carries only an image address.
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * 3D写真内容列表
 */
public class Photo3DContentBean extends BaseDataBean<Photo3DContentBean.DataBean> {

    /**
     * Only ProductDetail has a setter; the image list, both counts and the music address are
     * read-only after parsing.
     */
    public static class DataBean {
        private UGProduct ProductDetail;
        /**
         * Stays null when absent, and nothing here ties its size to PictureCount or PrivewCount.
         */
        private List<MagazineContentListBean> MagazineContentList;
        /**
         * 图片总数
         */
        private int PictureCount;
        /**
         * 可预览的图片数
         */
        private int PrivewCount;
        /**
         * 背景音乐地址
         */
        private String BackgroundMusic;

        public UGProduct getProductDetail() {
            return ProductDetail;
        }

        public void setProductDetail(UGProduct productDetail) {
            ProductDetail = productDetail;
        }

        public List<MagazineContentListBean> getMagazineContentList() {
            return MagazineContentList;
        }

        public int getPictureCount() {
            return PictureCount;
        }

        public int getPrivewCount() {
            return PrivewCount;
        }

        public String getBackgroundMusic() {
            return BackgroundMusic;
        }

        public static class MagazineContentListBean {
            private String sImg;

            public String getSImg() {
                return sImg;
            }

            public void setSImg(String sImg) {
                this.sImg = sImg;
            }
        }
    }
}
