// Stand-in for the native peer-to-peer host agent's callback interface.
package cn.obvolor.dep;

public interface P2PConnCBInterface {
    void OnRecvData(String fromAccountId, String data);

    void OnSendDataResult(String toAccountId, int rc, long context);
}
