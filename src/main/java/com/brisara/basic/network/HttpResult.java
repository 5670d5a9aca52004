/*
 * Generic response envelope with a status code, a message and a typed payload, where only a code
 * of exactly 200 counts as success.
 */
package com.brisara.basic.network;

public class HttpResult<T> {

    //状态码
    public int code;

    //提示消息
    public String msg;

    //数据实体
    public T data;

    public boolean isSuccess() {
        return code == 200;
    }

}
