/*
 * Builds the user-centre menu as a list of entries, each pairing a label, a target class and a
 * drawable resource id. The constructor fixes whether the privacy check passed and builds the list
 * at once. clearData resets several fields of the held user info and rebuilds the list. Which
 * entries appear depends on that flag, on the present count in userInfo and on a static
 * application flag.
 */
package com.torvolio.app02.data.bean;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.module.alreadybuy.AlreadyBuyActivity;
import com.torvolio.app02.module.favorite.FavoriteActivity;
import com.torvolio.app02.module.main.WebViewActivity;
import com.torvolio.app02.module.message.MessageListActivity;
import com.torvolio.app02.module.mission.MissionActivity;
import com.torvolio.app02.module.recharge.RechargeCenterActivity;
import com.torvolio.app02.module.setting.SystemSettingActivity;
import com.torvolio.app02.module.unread.UnreadActivity;
import com.torvolio.app02.module.vip.VipSpecialActivity;
import com.torvolio.app02.popupwindow.PopupShareApp;

import java.util.ArrayList;
import java.util.List;

public class UserCenterBean {

    public List<Item>               list        = new ArrayList<>();
    public int                      unreadMsgCount;
    public UserInfoBean.UserInfo    userInfo    = new UserInfoBean.UserInfo();
    /**
     * Set only by the constructor, and nothing in this class changes it afterwards, so the gated
     * entries stay on or off for the bean's whole life.
     */
    private boolean                 isPrivacyVerifySuccess;

    public UserCenterBean(boolean isPrivacyVerifySuccess) {
        this.isPrivacyVerifySuccess = isPrivacyVerifySuccess;
        initData();
    }

    public void clearData() {
        unreadMsgCount  = 0;
        userInfo.setTaskCount("");
        userInfo.setTaskFinished(1);
        // Because the present count is set to 0 before initData runs, the rebuilt list never
        // includes the presents entry after a clear.
        userInfo.setPresentCount(0);     //暂不显示赠品
        userInfo.setPresentUnReceive(0);
        userInfo.setRechargeNotice("");
        initData();
    }

    public void initData() {
        // Clearing first keeps repeated calls from duplicating entries. With the flag true the
        // list has 8 to 10 entries. With it false it has only daily tasks, messages, settings and
        // possibly share, so 3 or 4.
        list.clear();
        if (isPrivacyVerifySuccess) {
            list.add(new Item("充值", RechargeCenterActivity.class, R.drawable.user_center_recharge));
            list.add(new Item("已购买的", AlreadyBuyActivity.class, R.drawable.user_center_my));
            if (userInfo.getPresentCount() > 0) {
                list.add(new Item("我的赠品", WebViewActivity.class, R.drawable.user_center_preset));
            }

            list.add(new Item("我的收藏", FavoriteActivity.class, R.drawable.user_center_favorite));
            list.add(new Item("未读", UnreadActivity.class, R.drawable.user_center_noread));
            list.add(new Item("VIP专区", VipSpecialActivity.class, R.drawable.user_center_vip));
        }
        list.add(new Item("每日任务", MissionActivity.class, R.drawable.user_center_mission));
        list.add(new Item("消息", MessageListActivity.class, R.drawable.user_center_message));
        if (!UGirlApplication.isScokpuppet2) {
            // Skipped whenever the static UGirlApplication.isScokpuppet2 flag is true at the
            // moment initData runs.
            list.add(new Item("分享", PopupShareApp.class, R.drawable.user_center_share));
        }
        list.add(new Item("设置", SystemSettingActivity.class, R.drawable.user_center_setting));
    }

    public static class Item {
        public String name;
        public Class  cls;
        public int resId;

        public Item(String name, Class cls, int resId) {
            this.name = name;
            this.cls = cls;
            this.resId = resId;
        }
    }
}
