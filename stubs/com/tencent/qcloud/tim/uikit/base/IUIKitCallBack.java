// Stand-in for TUIKit (plain views and glue over the IM SDK stand-in).
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
