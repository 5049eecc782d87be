/*
 * Implemented by a chat screen; ChatPresenter calls the single-message showMessage once for each
 * matching new message.
 */
package com.galnefen.topic.tencentIM.viewfeatures;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * 聊天界面接口
 */
public interface ChatView {

    void showMessage(TIMMessage message);

    void showMessage(List<TIMMessage> messages);

    void showToast(String text);
}
