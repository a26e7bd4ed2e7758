/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib) for this app: the connect callback, its error
 * codes and the connection status listener that RongIM.connect reports to.
 */
package io.rong.imlib;

public class RongIMClient {

    /** Exactly one of these is called for each connect. */
    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    /** No service error reaches the app in this stand-in: a token is either right or wrong. */
    public enum ErrorCode {
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, TOKEN_INCORRECT
        }
    }
}
