/*
 * Lists the daily tasks under Data. Each Task keeps its name, description, silver reward, finished
 * count and required count, and getScale turns the last two into a percentage.
 */
package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * 每日任务列表
 */
public class MissionBean extends BaseDataBean<List<MissionBean.Task>> {

    public static class Task {
        private String sTaskName;
        private String sTaskDesp;
        /** 每次完成奖励的银币 */
        private int dSilverPoint;
        /** 已完成次数 */
        private int iFinishTimes;
        /** 需要完成的次数 */
        private int iTaskCount;

        public String getSTaskName() {
            return sTaskName;
        }

        public String getSTaskDesp() {
            return sTaskDesp;
        }

        public int getDSilverPoint() {
            return dSilverPoint;
        }

        public int getIFinishTimes() {
            return iFinishTimes;
        }

        public int getITaskCount() {
            return iTaskCount;
        }

        /**
         * 完成进度百分比, e.g. 3 of 5 gives "60%". A task without a count gives "0%".
         */
        public String getScale() {
            if (iTaskCount <= 0) {
                return "0%";
            }
            // Integer division truncates: 2 of 3 gives 200 / 3 = 66, so "66%". Finishing more than
            // required, say 6 of 5, gives "120%".
            return iFinishTimes * 100 / iTaskCount + "%";
        }
    }
}
