package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * 3D写真内容列表
 */
public class Photo3DContentBean extends BaseDataBean<Photo3DContentBean.DataBean> {

    public static class DataBean {
        private UGProduct ProductDetail;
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

        public void setMagazineContentList(List<MagazineContentListBean> magazineContentList) {
            MagazineContentList = magazineContentList;
        }

        public int getPictureCount() {
            return PictureCount;
        }

        public void setPictureCount(int pictureCount) {
            PictureCount = pictureCount;
        }

        public int getPrivewCount() {
            return PrivewCount;
        }

        public void setPrivewCount(int privewCount) {
            PrivewCount = privewCount;
        }

        public String getBackgroundMusic() {
            return BackgroundMusic;
        }

        public void setBackgroundMusic(String backgroundMusic) {
            BackgroundMusic = backgroundMusic;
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
