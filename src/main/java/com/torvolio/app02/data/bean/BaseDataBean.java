package com.torvolio.app02.data.bean;

/**
 * An answer whose payload sits under "Data": {"Status":1,"Msg":"","Data":...}.
 */
public class BaseDataBean<T> extends BaseBean<T> {
    private T Data;

    @Override
    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
