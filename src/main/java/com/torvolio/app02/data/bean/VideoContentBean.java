/*
 * Holds the playable content of a product: VideoContentBean wraps one VideoContentList with ids,
 * texts, cover images, duration, the 360-degree and topic flags and up to three video addresses.
 * The two derived methods at the end choose which address to play. hasHd tells whether a
 * high-definition one exists, and getSUriNDOrSUri gives the normal-definition one with a fallback.
 */
package com.torvolio.app02.data.bean;

/**
 * 免费视频: the playable content of a video or VR product.
 */
public class VideoContentBean extends BaseBean {

    private VideoContentList VideoContentList;

    public VideoContentList getVideoContentList() {
        return VideoContentList;
    }

    public static class VideoContentList {
        private int iVideoId;
        private int iProductId;
        private String sTitle;
        private String sDesp;
        private String sImg;
        private String sVagueImg;
        private String sDuration;
        /**
         * 0 shows the VR mode buttons
         */
        private int i360degrees;
        private int iIsTopic;
        private String sUriHD;
        private String sUriND;
        private String sUri;

        public int getIVideoId() {
            return iVideoId;
        }

        public int getIProductId() {
            return iProductId;
        }

        public void setIProductId(int iProductId) {
            this.iProductId = iProductId;
        }

        public String getSTitle() {
            return sTitle;
        }

        public String getSDesp() {
            return sDesp;
        }

        public void setSDesp(String sDesp) {
            this.sDesp = sDesp;
        }

        public String getSImg() {
            return sImg;
        }

        public void setSImg(String sImg) {
            this.sImg = sImg;
        }

        public String getSVagueImg() {
            return sVagueImg;
        }

        public String getSDuration() {
            return sDuration;
        }

        public int getI360degrees() {
            return i360degrees;
        }

        public int getIIsTopic() {
            return iIsTopic;
        }

        public void setIIsTopic(int iIsTopic) {
            this.iIsTopic = iIsTopic;
        }

        public String getSUriHD() {
            return sUriHD;
        }

        public String getSUriND() {
            return sUriND;
        }

        /**
         * The normal-definition address, or sUri when there is none.
         */
        public String getSUriNDOrSUri() {
            // Empty and null both count as missing. With sUriND "" and sUri "a.mp4" the result is
            // "a.mp4"; when both are missing the result is sUri, which may itself be null.
            return sUriND != null && sUriND.length() > 0 ? sUriND : sUri;
        }

        /**
         * True when a high-definition address is present.
         */
        public boolean hasHd() {
            // An empty string counts as absent, the same as in the fallback above.
            return sUriHD != null && sUriHD.length() > 0;
        }
    }
}
