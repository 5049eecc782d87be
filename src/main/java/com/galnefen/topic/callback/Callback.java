package com.galnefen.topic.callback;

/**
 * 宿主注册到TopicApp的回调的共同类型
 */
public interface Callback {
}
