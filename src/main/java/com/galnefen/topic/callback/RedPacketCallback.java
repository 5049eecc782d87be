package com.galnefen.topic.callback;

/**
 * Host callback for red packets, looked up under "redpacket_callback".
 */
public interface RedPacketCallback extends Callback {

    int getRedPacketState(String packetId);

    String getCurrentUserId();

    void onShowRedPacket(String message);
}
