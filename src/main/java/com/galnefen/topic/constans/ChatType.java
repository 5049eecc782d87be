/*
 * Plain enum of three chat list styles, carrying no data or behaviour.
 */
package com.galnefen.topic.constans;

/**
 * 聊天列表样式：直播间、主播端、普通
 */
public enum ChatType {
    LIVE, ANCHOR, NORMAL
}
