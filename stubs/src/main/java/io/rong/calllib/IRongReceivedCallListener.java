/*
 * Stand-in for the RongCloud call SDK (io.rong.calllib.IRongReceivedCallListener) for this app:
 * told about an incoming call and asked to check the permissions it needs.
 */
package io.rong.calllib;

public interface IRongReceivedCallListener {
    void onReceivedCall(RongCallSession callSession);

    void onCheckPermission(RongCallSession callSession);
}
