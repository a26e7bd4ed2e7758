/*
 * Stand-in for the RongCloud call SDK (io.rong.calllib.RongCallClient) for this app: keeps the
 * listener for incoming calls and the call in progress, and hangs up a call by id. Calls come from
 * the RongCloud service, which is not here: receiveCall plays its part when a call arrives.
 */
package io.rong.calllib;

public class RongCallClient {
    private static final RongCallClient INSTANCE = new RongCallClient();
    private static IRongReceivedCallListener receivedCallListener;
    private static RongCallSession callSession;

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    public static void setReceivedCallListener(IRongReceivedCallListener listener) {
        receivedCallListener = listener;
    }

    /** The service's side: a call arrives and the listener hears of it. */
    public static void receiveCall(RongCallSession session) {
        callSession = session;
        if (receivedCallListener != null) {
            receivedCallListener.onReceivedCall(session);
        }
    }

    /** The call in progress, or null. */
    public RongCallSession getCallSession() {
        return callSession;
    }

    /** Ends the call with this id if it is the one in progress (a null id ends nothing). */
    public void hangUpCall(String callId) {
        if (callSession != null && callSession.getCallId().equals(callId)) {
            callSession = null;
        }
    }
}
