package com.galnefen.player.callback;

/**
 * App settings the player asks for, registered under PlayerManager.CALLBACK_PLAYER.
 */
public interface PlayerCallback extends Callback {
    boolean allowNoWifiPlay();

    //播放地址防盗链开关，0为关闭
    int getPlayUrlProtectSwitch();

    //播放地址有效时长（秒）
    int getPlayUrlProtectTimeout();
}
