/*
 * Stand-in for the RongCloud call SDK (io.rong.calllib.RongCallClient) for this app: keeps the
 * listener for incoming calls and hangs up a call by id. Calls come from the RongCloud service,
 * which is not here, so no call is ever in progress.
 */
package io.rong.calllib;

public class RongCallClient {
    private static final RongCallClient INSTANCE = new RongCallClient();
    private static IRongReceivedCallListener receivedCallListener;

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    public static void setReceivedCallListener(IRongReceivedCallListener listener) {
        receivedCallListener = listener;
    }

    /** Ends the call with this id. No call is in progress here, so any id (or null) ends nothing. */
    public void hangUpCall(String callId) {
    }
}
