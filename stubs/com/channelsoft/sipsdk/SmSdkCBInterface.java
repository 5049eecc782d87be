// Stand-in for the native media engine's callback interface.
package com.channelsoft.sipsdk;

public interface SmSdkCBInterface {
    void SMSDK_CallBack(int msgType, byte[] message);
}
