/*
 * Holds the status of each joined crowdfunding project under Data. The outer and inner classes are
 * Serializable, so the list can be stored.
 */
package com.torvolio.app02.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 参与的众筹状态, cached per user to tell status changes apart
 */
public class CrowdStatusBean extends BaseDataBean<List<CrowdStatusBean.CrowdStatus>> implements Serializable {

    public static class CrowdStatus implements Serializable {
        /**
         * A boxed Integer, so it is null when the answer lacks an id, unlike iStatus, which
         * defaults to 0.
         */
        private Integer iCrowdFundingId;
        /** 3成功 4有礼品 5失败 */
        private int iStatus;
        private String sCrowdFundingName;

        public Integer getiCrowdFundingId() {
            return iCrowdFundingId;
        }

        public int getiStatus() {
            return iStatus;
        }

        public String getsCrowdFundingName() {
            return sCrowdFundingName;
        }
    }
}
