package cn.obvolor.network.udp;

/**
 * Receives each binary datagram of the whiteboard pipe, on the processor's receive thread.
 */
public interface WhiteBoardReceiver {
    void process(byte[] data);
}
