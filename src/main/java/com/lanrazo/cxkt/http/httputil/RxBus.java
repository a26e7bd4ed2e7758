/*
 * Process-wide event bus: send pushes an event to all current subscribers, and toObservale returns
 * a stream filtered by class.
 */
package com.lanrazo.cxkt.http.httputil;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 全局事件总线
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * Serialized, so sends from several threads are delivered one at a time. The PublishSubject
     * replays nothing to late subscribers.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    // 只接收eventType类型的事件
    public <T> Observable<T> toObservale(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
