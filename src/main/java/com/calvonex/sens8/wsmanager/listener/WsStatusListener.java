package com.calvonex.sens8.wsmanager.listener;

import okhttp3.Response;

import okio.ByteString;

/**
 * What WsManager's WebSocket does, told on OkHttp's thread.
 */
public interface WsStatusListener {

    void onOpen(Response response);

    void onMessage(String text);

    void onMessage(ByteString bytes);

    void onReconnect();

    void onClosing(int code, String reason);

    void onClosed(int code, String reason);

    void onFailure(Throwable t, Response response);
}
