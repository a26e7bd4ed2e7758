/*
 * Generic callback pair: onNext receives a typed result plus an int httpcode, and onError receives
 * only that code.
 */
package com.lanrazo.cxkt.http.httputil;

public interface SubscriberListener<T>{
    void onNext(T t, int httpcode);
    void onError(int httpcode);
}
