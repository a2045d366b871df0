/*
 * Manages one TCP connection with three background threads. Connector opens the socket and then
 * starts Sender, which writes queued SocketPackets in order, and Receiver, which reads into a
 * 1024-byte buffer and passes each chunk on. Connection changes and send confirmations are posted
 * to the UI thread, while received data is delivered on the Receiver thread. End of stream, a read
 * error or a write error leads to onBroken, which marks the client disconnected and stops both
 * threads; notifications are skipped while a listener is null.
 */
package com.calvonex.sens8.http;

import com.litesuits.common.utils.HandlerUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

import timber.log.Timber;

/**
 * TCP Socket client, provide connect, disConnect, send data functions
 * When useing this class, Setting #setConnectListener and #setDataListener first.
 */
public class TcpClient {

    private static final String TAG = "TcpClient";

    private Socket socket;
    private String ip;
    private int port;
    private ConnectListener mConnectListener;
    private DataListener mDataListener;
    /**
     * Written only through setConnected under lock; sendPacket reads it to refuse sends before the
     * connection is up or after it breaks.
     */
    private boolean connected = false;
    private Sender sender;
    private Receiver receiver;
    private final Object lock = new Object();

    public interface ConnectListener {
        void onConnect();

        void onDisConnect();
    }

    public interface DataListener {
        void onDataSendSuccess(int id);

        void onDataResponse(byte[] datas, int len);
    }

    public void setConnectListener(ConnectListener mConnectListener) {
        this.mConnectListener = mConnectListener;
    }

    public void setDataListener(DataListener mDataListener) {
        this.mDataListener = mDataListener;
    }

    public TcpClient() {

    }

    // 在新线程中建立连接
    public void connect(String ip, int port) {
        // Returns at once. Success is reported through ConnectListener.onConnect on the UI
        // thread; a failed connect is reported through ConnectListener.onDisConnect.
        this.ip = ip;
        this.port = port;
        // 连接线程
        Connector connector = new Connector();
        connector.start();
    }

    /**
     * Clears both threads' loop flags, and the Sender is also interrupted out of its blocking
     * take(). A Receiver blocked in read only wakes when the socket is closed below; that read
     * then throws and is handled through onBroken.
     */
    public void disConnect() {
        if (receiver != null && receiver.isOk) {
            receiver.receiverExit();
            Timber.tag(TAG).d("disconnect receiver receiverExit");
        }
        if (sender != null && sender.isOk) {
            sender.exitTcpClient();
            Timber.tag(TAG).d("disconnect send receiverExit");
        }
        Timber.tag(TAG).d("disconnect socket connected: " + connected);
        // The socket is closed whenever one exists, even while a connect is still in progress.
        if (socket != null) {
            try {
                socket.close();
                Timber.tag(TAG).d("disconnect socket close");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs even when no connection was made, so every call posts onDisConnect.
        setConnected(false);
    }

    /**
     * Listener callbacks are posted to the UI thread rather than run here, so holding lock never
     * waits on listener code.
     */
    private void setConnected(boolean connected) {
        synchronized (lock) {
            // notify state changed
            this.connected = connected;
            notifyConnectStateChanged(connected);
        }
    }

    private void notifyConnectStateChanged(final boolean connected) {
        if (mConnectListener == null)
            return;

        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (connected)
                    mConnectListener.onConnect();
                else
                    mConnectListener.onDisConnect();
            }
        });
    }

    private void notifyDataSendSuccess(final int packetId) {
        if (mDataListener == null)
            return;

        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDataListener.onDataSendSuccess(packetId);
            }
        });
    }

    /**
     * Returns false without queuing when not connected or when the sender has stopped. True only
     * means the packet was queued; onDataSendSuccess follows once it has been written.
     */
    public boolean sendPacket(SocketPacket packet) {
        // Is already connected?
        if (!connected)
            return false;
        if (sender == null || !sender.isOk)
            return false;

        // send data
        sender.postData(packet);

        return true;
    }

    /**
     * Called from the Receiver or Sender thread on failure. Closing the socket also makes the
     * other thread's blocking call fail, and that thread then calls this too, so listeners can see
     * onDisConnect more than once for one break.
     */
    private void onBroken() {
        setConnected(false);
        try {
            receiver.receiverExit();
            sender.exitTcpClient();
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class Connector extends Thread {

        public Connector() {

        }

        @Override
        public void run() {
            // A new Socket is created on every connect and stored before connecting, so a
            // disConnect during the wait makes connect throw; that exception is then reported as
            // disconnected.
            socket = new Socket();
            InetSocketAddress socketAddress = new InetSocketAddress(ip, port);
            try {
                // Blocks this thread for up to 20 seconds.
                socket.connect(socketAddress, 20000);
                // The Sender and Receiver constructors fetch the socket's streams, so they can
                // only be built after connect succeeds. If either stream cannot be obtained, the
                // attempt ends with a disconnect report.
                sender = new Sender();
                if (!sender.isOk) {
                    setConnected(false);
                    return;
                }
                sender.start();
                receiver = new Receiver();
                if (!receiver.isOk) {
                    setConnected(false);
                    return;
                }
                receiver.start();
                // onConnect is posted only after both threads have started, so a send made from
                // onConnect finds the sender ready.
                setConnected(true);
            } catch (IOException e) {
                e.printStackTrace();
                setConnected(false);
            }
        }
    }

    // Receiver thread receive the data from tcp packet
    private class Receiver extends Thread {

        private InputStream in;
        private boolean isOk;

        public Receiver() {
            try {
                in = socket.getInputStream();
                isOk = true;
            } catch (IOException e) {
                e.printStackTrace();
                isOk = false;
            }
        }

        public void receiverExit() {
            isOk = false;
        }

        @Override
        public void run() {
            // The same buffer is reused for every read, so a listener must copy the first len
            // bytes before returning from onDataResponse.
            byte[] data = new byte[1024];
            while (isOk) {
                try {
                    int read = in.read(data);
                    Timber.tag(TAG).d("read count: " + read);
                    if (read != -1) {
                        if (mDataListener != null) {
                            mDataListener.onDataResponse(data, read);
                        }
                    }
                    // End of stream stops the loop and is handled as a broken connection.
                    if (read == -1) {
                        Timber.tag(TAG).d("read -> EOF");
                        isOk = false;
                        onBroken();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    isOk = false;
                    onBroken();
                }
            }
        }
    }

    // Send thread send the data from the queue
    private class Sender extends Thread {

        private OutputStream os;
        private boolean isOk;
        private LinkedBlockingQueue<SocketPacket> queue;

        public Sender() {
            queue = new LinkedBlockingQueue<>();
            try {
                os = socket.getOutputStream();
                isOk = true;
            } catch (IOException e) {
                e.printStackTrace();
                isOk = false;
            }
        }

        /**
         * The queue has no explicit capacity, so put does not wait for space. If the calling
         * thread is interrupted, its interrupt flag is set again.
         */
        public void postData(SocketPacket data) {
            try {
                queue.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            while (isOk) {
                try {
                    // Blocks until a packet arrives. The interrupt from exitTcpClient ends the
                    // wait with InterruptedException, which is caught below and leads to onBroken.
                    SocketPacket packet = queue.take();
                    Timber.tag(TAG).d("TcpClient send: " + new String(packet.getData()));
                    os.write(packet.getData());
                    // Success here only means write returned, not that the peer received the data.
                    notifyDataSendSuccess(packet.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                    isOk = false;
                    onBroken();
                }
            }

        }

        public void exitTcpClient() {
            isOk = false;
            interrupt();
        }
    }

}
