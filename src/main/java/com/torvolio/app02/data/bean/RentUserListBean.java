/*
 * Holds a member's list of monthly benefit periods and supports choosing their start dates. The
 * outer bean counts all entries and active ones, where active means iStatus 2, and finds the first
 * inactive entry. Each entry stores its start and end as epoch milliseconds and gives them back as
 * yyyy-MM-dd strings or as Calendars. setSelectStartData moves an inactive entry to a chosen start
 * day and derives its end from getDays; isSelected then tests whether a given time falls in that
 * inclusive range.
 */
package com.torvolio.app02.data.bean;

import android.text.format.DateFormat;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

/**
 * 月租粉用户月权益列表
 */
public class RentUserListBean extends BaseBean {

    private List<RentUserListDataBean> Data;

    public List<RentUserListDataBean> getData() {
        return Data;
    }

    public void setData(List<RentUserListDataBean> data) {
        Data = data;
    }

    /**
     * Null-safe: with no list it returns 0.
     */
    public int getMonthlySize() {
        if (Data != null) {
            return Data.size();
        }
        return 0;
    }

    /**
     * Counts the active entries, those whose iStatus is 2 (see isActivity).
     */
    public int getActivityCount() {
        int count = 0;
        if (Data != null) {
            for (RentUserListDataBean bean : Data) {
                if (bean.isActivity()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns the first entry that is not active. When every entry is active or the list is empty,
     * it returns a fresh entry with all fields at their defaults, which itself counts as not
     * active. Data must be non-null here, unlike in the two counters above.
     */
    public RentUserListDataBean getOneNoActivity() {
        for (RentUserListDataBean dataBean : Data) {
            if (!dataBean.isActivity()) {
                return dataBean;
            }
        }
        return new RentUserListDataBean();
    }

    public static class RentUserListDataBean implements Serializable {
        /**
         *
         *权益id下单时传
         */
        private int iOrderId;

        /**
         * 赠送次数
         */
        private int iHandselTimes;
        /**
         * 权益开始时间
         */
        private long dtStart;
        /**
         * 权益结束时间
         */
        private long dtEnd;
        /**
         * 状态：2为有效
         */
        private int iStatus;
        /**
         * 天数
         */
        private int iDay;
        /**
         * 名称
         */
        private String sName;

        public int getIOrderId() {
            return iOrderId;
        }

        public void setIOrderId(int iOrderId) {
            this.iOrderId = iOrderId;
        }

        public int getIHandselTimes() {
            return iHandselTimes;
        }

        public void setIHandselTimes(int iHandselTimes) {
            this.iHandselTimes = iHandselTimes;
        }

        public long getDtStart() {
            return dtStart;
        }

        public Calendar getDtStartCal() {
            Calendar c=Calendar.getInstance();
            c.setTimeInMillis(dtStart);
            return c;
        }

        /**
         * android.text.format.DateFormat formats in the device's default time zone, so the same
         * millis can show a different day on devices set to other zones.
         */
        public String getDtStartStr() {
            CharSequence str = DateFormat.format("yyyy-MM-dd", dtStart);
            return str.toString();
        }

        public void setDtStart(long dtStart) {
            this.dtStart = dtStart;
        }

        public long getDtEnd() {
            return dtEnd;
        }

        public String getDtEndStr() {
            CharSequence str = DateFormat.format("yyyy-MM-dd", dtEnd);
            return str.toString();
        }

        public Calendar getDtEndCal() {
            Calendar c=Calendar.getInstance();
            c.setTimeInMillis(dtEnd);
            return c;
        }

        public void setDtEnd(long dtEnd) {
            this.dtEnd = dtEnd;
        }

        public int getIStatus() {
            return iStatus;
        }

        public void setIStatus(int iStatus) {
            this.iStatus = iStatus;
        }

        public int getIDay() {
            return iDay;
        }

        public void setIDay(int iDay) {
            this.iDay = iDay;
        }

        public String getSName() {
            return sName;
        }

        public void setSName(String sName) {
            this.sName = sName;
        }

        public boolean isActivity() {
            return iStatus == 2;
        }

        /**
         * Does nothing for an active entry. Otherwise it sets the start to the calendar's time and
         * the end to start plus getDays()-1 days, so the range covers getDays() days inclusive:
         * with 7 days and the start as day 1, the end falls on day 7. The end keeps the start's
         * time of day.
         */
        public void setSelectStartData(Calendar calendar) {
            if(!isActivity()) {//激活的不可以修改时间
               setDtStart(calendar.getTimeInMillis());
               // Works on a new Calendar so that add does not shift the caller's calendar.
               Calendar c= Calendar.getInstance();
               c .setTimeInMillis(calendar.getTimeInMillis());
               c.add(Calendar.DAY_OF_MONTH, getDays()-1);
                setDtEnd(c.getTimeInMillis());
            }
        }

        /**
         * Wraps the millis in a Calendar and applies the same rule, including the skip for active
         * entries.
         */
        public void setSelectStartData(long date) {
            Calendar c= Calendar.getInstance();
            c.setTimeInMillis(date);
            setSelectStartData(c);
        }

        /**
         * Compares yyyy-MM-dd strings, whose zero-padded fields make text order match date order.
         * The test therefore works by day only, ignores the time of day and includes both ends.
         */
        public boolean isSelected(long time) {
            String str = DateFormat.format("yyyy-MM-dd", time).toString();
            return str.compareTo(getDtStartStr()) >= 0 && str.compareTo(getDtEndStr()) <= 0;
        }
        /**
         * Falls back to iHandselTimes when iDay is 0.
         */
        public int getDays(){
            if(iDay==0){
                return iHandselTimes;
            }
            return iDay;
        }

        public long getLastDay() {
            return 0;
        }
    }

}
