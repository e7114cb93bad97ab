package com.torvolio.app02.data.bean;

/**
 * 下载地址. Status -100 未购买, -2003 需要登录
 */
public class DownloadBean extends BaseBean {

    private String Url;

    public String getUrl() {
        return Url;
    }
}
