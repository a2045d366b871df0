/*
 * Contract for managing one OkHttp WebSocket: start or stop connecting, query the connection and
 * an integer status, and send text or binary messages, each send returning a boolean.
 */
package com.calvonex.sens8.wsmanager;

import okhttp3.WebSocket;

import okio.ByteString;

interface IWsManager {

    WebSocket getWebSocket();

    void startConnect();

    void stopConnect();

    boolean isWsConnected();

    int getCurrentStatus();

    void setCurrentStatus(int currentStatus);

    boolean sendMessage(String msg);

    boolean sendMessage(ByteString byteString);
}
