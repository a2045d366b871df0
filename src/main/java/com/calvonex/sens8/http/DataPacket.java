/*
 * Assembles outgoing bytes in an array whose size is fixed by the constructor. Each append writes
 * at pos and moves it forward, and getPacketData returns the whole array; an append past the end
 * throws ArrayIndexOutOfBoundsException.
 */
package com.calvonex.sens8.http;

/**
 * Byte packet to send, see #MAX_PACKET_LEN
 */
public class DataPacket {

    private static final String TAG = "DataPacket";

    public static final int MAX_PACKET_LEN = 1440;

    private byte[] buffer = null;
    private int pos = 0;

    public DataPacket(int len) {
        buffer = new byte[len];
    }

    public void appendInt(int value) {
        intToBytes(buffer, pos, value);
        pos += 4;
    }

    public void noappendInt(int value) {
        nointToBytes(buffer, pos, value);
        pos += 4;
    }

    public void appendBuffer(byte[] array, int len) {
        // Copies min(array.length, len) bytes but advances pos by len, so with a 2-byte array and
        // len 5 the last 3 slots stay zero.
        System.arraycopy(array, 0, buffer, pos, Math.min(array.length, len));
        pos += len;
    }

    /**
     * Big-endian: 0x01020304 is written as 01 02 03 04 starting at pos.
     */
    public static void intToBytes(byte[] array, int pos, int val) {
        array[pos + 3] = (byte) (val & 0xff);
        array[pos + 2] = (byte) ((val >> 8) & 0xff);
        array[pos + 1] = (byte) ((val >> 16) & 0xff);
        array[pos] = (byte) ((val >> 24) & 0xff);
    }

    /**
     * Little-endian: 0x01020304 is written as 04 03 02 01 starting at pos.
     */
    public static void nointToBytes(byte[] array, int pos, int val) {
        array[pos] = (byte) (val & 0xff);
        array[pos + 1] = (byte) ((val >> 8) & 0xff);
        array[pos + 2] = (byte) ((val >> 16) & 0xff);
        array[pos + 3] = (byte) ((val >> 24) & 0xff);
    }

    public byte[] getPacketData() {
        return buffer;
    }

}
