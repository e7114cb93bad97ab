package com.torvolio.app02.data.bean;

import java.io.Serializable;

/**
 * The envelope of every server answer: {"Status":1,"Msg":"",...}. Status 1 is success. A bean
 * whose payload sits under "Data" extends BaseDataBean, which holds that field; BaseBean itself
 * declares none, so a subclass may declare its own Data.
 */
public class BaseBean<T> implements Serializable {
    private int Status;
    private String Msg;

    public int getStatus() {
        return Status;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    /**
     * The server's message, the same as getMsg().
     */
    public String getMessage() {
        return Msg;
    }

    public boolean isSuccess() {
        return Status == 1;
    }

    /**
     * The payload under "Data"; null here, BaseDataBean returns it.
     */
    public T getData() {
        return null;
    }
}
