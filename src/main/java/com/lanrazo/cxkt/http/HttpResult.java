/*
 * Generic server reply: status code, message, success flag and typed payload.
 */
package com.lanrazo.cxkt.http;

public class HttpResult<T> {
    public int code;
    public String message;
    //是否请求成功码
    public boolean success;
    public T data;
}
