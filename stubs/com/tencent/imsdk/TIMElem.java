// Stand-in for the Tencent IM SDK 4.x (in-memory IM service, see InMemoryIMService).
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
