/*
 * Exchanges datagrams with a local peer over the loopback address: init binds a free port and
 * starts a daemon thread that hands each received datagram to whichever receiver the constructor
 * was given, as text or as raw bytes. send needs both init and setDest first, and destroy closes
 * the socket, which also ends the receive thread.
 */
package cn.obvolor.network.udp;

import cn.obvolor.log.CustomLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A UDP socket on 127.0.0.1 that talks to the local meeting-control agent: init binds a free local
 * port and starts a receive thread, setDest names the agent's port, send writes one datagram.
 */
public class UDPProcessor {
    private static final String TAG = "UDPProcessor";
    private final UDPReceiver mReceiver;
    private final WhiteBoardReceiver mWhiteBoardReceiver;
    private DatagramSocket mSocket;
    private volatile int mDestPort;

    public UDPProcessor(UDPReceiver receiver) {
        mReceiver = receiver;
        mWhiteBoardReceiver = null;
    }

    public UDPProcessor(WhiteBoardReceiver receiver) {
        mReceiver = null;
        mWhiteBoardReceiver = receiver;
    }

    /**
     * @return the bound local port, or -1 when the socket cannot be opened
     */
    public int init() {
        try {
            // Port 0 lets the system choose a free port; the caller learns it from init's return
            // value to give to the peer.
            mSocket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        } catch (Exception e) {
            CustomLog.e(TAG, "init error " + e);
            return -1;
        }
        final DatagramSocket socket = mSocket;
        Thread t = new Thread("UDPProcessor-" + socket.getLocalPort()) {
            public void run() {
                // One 65535-byte buffer is reused for every packet, so each payload is copied to
                // its exact length before being handed on.
                byte[] buf = new byte[65535];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        socket.receive(p);
                        byte[] data = Arrays.copyOf(p.getData(), p.getLength());
                        if (mReceiver != null) {
                            mReceiver.process(new String(data, StandardCharsets.UTF_8));
                        } else {
                            mWhiteBoardReceiver.process(data);
                        }
                    } catch (Exception e) {
                        // A receive that fails because destroy closed the socket is not logged,
                        // and the loop then ends on isClosed.
                        if (!socket.isClosed()) {
                            CustomLog.e(TAG, "receive error " + e);
                        }
                    }
                }
            }
        };
        // Daemon, so a socket left open does not keep the process alive.
        t.setDaemon(true);
        t.start();
        return socket.getLocalPort();
    }

    public void setDest(int port) {
        mDestPort = port;
    }

    public int send(String data) {
        return send(data.getBytes(StandardCharsets.UTF_8));
    }

    public int send(byte[] data) {
        // Returns -1 when init has not bound a socket or no positive destination port has been
        // set.
        if (mSocket == null || mDestPort <= 0) {
            CustomLog.e(TAG, "send before init/setDest");
            return -1;
        }
        try {
            mSocket.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), mDestPort));
            return 0;
        } catch (Exception e) {
            CustomLog.e(TAG, "send error " + e);
            return -1;
        }
    }

    public void destroy() {
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
    }
}
