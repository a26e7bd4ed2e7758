/*
 * Turns each RongIM connection status change into a readable message stored in the shared static
 * Constant.RONGIMCONNECTSTATUS, where other code can read it. Only the five listed statuses write
 * a message; any other status leaves the last message in place.
 */
package com.lanrazo.RongIM;

import com.lanrazo.cxkt.util.Constant;

import io.rong.imlib.RongIMClient;

public class MyRongIMConnectStatusListener implements RongIMClient.ConnectionStatusListener {

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        switch (connectionStatus) {

            case CONNECTED://连接成功。
                Constant.RONGIMCONNECTSTATUS = "连接服务器成功";
                break;
            case DISCONNECTED://断开连接。
                Constant.RONGIMCONNECTSTATUS = "连接服务器失败";
                break;
            case CONNECTING://连接中。
                Constant.RONGIMCONNECTSTATUS = "正在连接服务器";
                break;
            case NETWORK_UNAVAILABLE://网络不可用。
                Constant.RONGIMCONNECTSTATUS = "网络不可用";
                break;
            case TOKEN_INCORRECT: //Token不正确。
                Constant.RONGIMCONNECTSTATUS = "Token错误";
                break;
        }
    }

}
