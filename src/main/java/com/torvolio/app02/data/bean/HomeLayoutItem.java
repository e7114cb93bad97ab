/*
 * One side-menu entry: the label and screen class are set at creation, and the unread count and
 * red dot start at 0 and false.
 */
package com.torvolio.app02.data.bean;

/**
 * 侧滑菜单条目
 */
public class HomeLayoutItem {
    public String name;
    /** 点击打开的界面 */
    public Class<?> clazz;
    /** 未读消息数 */
    public int unReadMsg;
    /** 是否显示红点 */
    public boolean hasNew;

    public HomeLayoutItem(String name, Class<?> clazz) {
        this.name = name;
        this.clazz = clazz;
    }
}
