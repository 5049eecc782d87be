package com.galnefen.topic.callback;

/**
 * Host callback looked up under "custom_head_callback".
 */
public interface CustomHeadCallback extends Callback {
    /**
     * 滚动超过此高度后显示回到顶部按钮
     */
    int getShowBtnHeight();
}
