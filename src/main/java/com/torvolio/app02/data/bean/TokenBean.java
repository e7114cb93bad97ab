package com.torvolio.app02.data.bean;

/**
 * Answer of a login or registration: {"Status":1,"Msg":"","Token":"...","UserInfo":{...}}. The
 * token goes back to the server with every later request.
 */
public class TokenBean extends BaseBean {
    private String Token;
    private UserInfoBean.UserInfo UserInfo;

    public String getToken() {
        return Token;
    }

    public UserInfoBean.UserInfo getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(UserInfoBean.UserInfo userInfo) {
        UserInfo = userInfo;
    }
}
