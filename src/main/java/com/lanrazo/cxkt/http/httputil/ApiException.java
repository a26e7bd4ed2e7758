/*
 * Runtime exception whose message is the server's error text; ProgressSubscriber shows it as a
 * toast.
 */
package com.lanrazo.cxkt.http.httputil;

/**
 * 服务器返回的错误（code != 1），message为服务器提示
 */
public class ApiException extends RuntimeException {
    public ApiException(int code, String message) {
        super(message);
    }
}
