/*
 * Stand-in for the RongCloud call SDK (io.rong.calllib.RongCallSession) for this app: an audio or
 * video call, known by its id.
 */
package io.rong.calllib;

public class RongCallSession {
    private final String callId;

    public RongCallSession(String callId) {
        this.callId = callId;
    }

    public String getCallId() {
        return callId;
    }
}
