/*
 * Plain enum of four topic kinds, with no fields or methods.
 */
package com.galnefen.topic.constans;

/**
 * 话题类型：评论、直播厅、直播聊天、聊天
 */
public enum TopicType {
    COMMENT, LIVEHALL, LIVECHAT, CHAT
}
