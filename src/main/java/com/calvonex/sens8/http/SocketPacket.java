/*
 * Wraps bytes to send through TcpClient, tagged with an id from a counter shared by all instances
 * that starts at 1; TcpClient reports that id back in onDataSendSuccess.
 */
package com.calvonex.sens8.http;

import java.util.concurrent.atomic.AtomicInteger;

public class SocketPacket {

    private static final AtomicInteger IDAtomic = new AtomicInteger(1);

    private byte[] data;
    private int id;

    public SocketPacket(byte[] data) {
        this.data = data;
        this.id = IDAtomic.getAndIncrement();
    }

    public byte[] getData() {
        return data;
    }

    public int getId() {
        return id;
    }
}
