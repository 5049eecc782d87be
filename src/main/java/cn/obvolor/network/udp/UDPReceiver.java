package cn.obvolor.network.udp;

/**
 * Receives each text datagram that a UDPProcessor reads, on its receive thread.
 */
public interface UDPReceiver {
    void process(String data);
}
