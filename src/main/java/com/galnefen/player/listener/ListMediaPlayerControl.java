/*
 * Adds playlist-position queries and skips to the next URL or group.
 */
package com.galnefen.player.listener;

public interface ListMediaPlayerControl extends MediaPlayerControl {

    boolean isGroupLastPlayUrl();

    boolean isLastPlayUrl();

    boolean skipToNext();

    //跳到下一个分组
    boolean skipGroupNext();
}
