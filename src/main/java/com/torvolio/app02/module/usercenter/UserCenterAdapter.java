/*
 * Adapts a UserCenterBean's item list to rows of UserCenterItemLayout, reusing a recycled row when
 * it has that type. Each row gets its icon and name. It then gets at most one badge, chosen by the
 * item's target activity class or by its name, using the bean's unread count and the fields of its
 * userInfo.
 */
package com.torvolio.app02.module.usercenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.torvolio.app02.data.bean.UserCenterBean;
import com.torvolio.app02.data.bean.UserInfoBean;
import com.torvolio.app02.module.message.MessageListActivity;
import com.torvolio.app02.module.mission.MissionActivity;
import com.torvolio.app02.module.recharge.RechargeCenterActivity;

/**
 * 用户中心菜单: one UserCenterItemLayout per entry of the bean, with the counts the bean holds.
 */
public class UserCenterAdapter extends android.widget.BaseAdapter {
    private final Context context;
    /**
     * Read on every getView, so changes to its fields show once the adapter is notified.
     */
    private final UserCenterBean bean;

    public UserCenterAdapter(Context context, UserCenterBean bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        return bean.list.size();
    }

    @Override
    public UserCenterBean.Item getItem(int position) {
        return bean.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of any other type is discarded and a new row is built.
        UserCenterItemLayout row = convertView instanceof UserCenterItemLayout
                ? (UserCenterItemLayout) convertView : new UserCenterItemLayout(context);
        UserCenterBean.Item item = getItem(position);
        UserInfoBean.UserInfo userInfo = bean.userInfo;
        row.mImg.setImageResource(item.resId);
        row.mTitle.setText(item.name);
        // All badges are reset first, because a reused row may still show the badge of the item it
        // held before.
        row.mMsgCount.setVisibility(View.GONE);
        row.mNewImg.setVisibility(View.GONE);
        row.mNum.setText("");
        // Only the first matching branch applies; a row that matches none keeps the reset state.
        if (item.cls == MessageListActivity.class && bean.unreadMsgCount > 0) {
            row.mMsgCount.setText(String.valueOf(bean.unreadMsgCount));
            row.mMsgCount.setVisibility(View.VISIBLE);
        } else if (item.cls == MissionActivity.class) {
            row.mNum.setText(userInfo.getTaskCount());
            // The new mark shows while getTaskFinished returns 0.
            row.mNewImg.setVisibility(userInfo.getTaskFinished() == 0 ? View.VISIBLE : View.GONE);
        } else if (item.cls == RechargeCenterActivity.class && !TextUtils.isEmpty(userInfo.getRechargeNotice())) {
            row.mNum.setText(userInfo.getRechargeNotice());
        } else if ("我的赠品".equals(item.name) && userInfo.getPresentUnReceive() > 0) {
            row.mNewImg.setVisibility(View.VISIBLE);
        }
        return row;
    }
}
