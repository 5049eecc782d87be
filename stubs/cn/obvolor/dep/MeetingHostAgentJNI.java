// Stand-in for the native peer-to-peer host agent: delivers messages between the accounts that registered in this process.
package cn.obvolor.dep;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MeetingHostAgentJNI {
    private static final Map<String, P2PConnCBInterface> sPeers = new ConcurrentHashMap<>();

    public static void initP2PConn(String accountId, P2PConnCBInterface callBack) {
        sPeers.put(accountId, callBack);
    }

    /** @return 0 when queued; -1 when the sender never registered. The result is reported to the sender. */
    public static int sendP2PConnData(final String from, final String to, final String data, final long context) {
        final P2PConnCBInterface sender = sPeers.get(from);
        if (sender == null) {
            return -1;
        }
        new Thread(() -> {
            P2PConnCBInterface target = sPeers.get(to);
            if (target != null) {
                target.OnRecvData(from, data);
            }
            sender.OnSendDataResult(to, target != null ? 0 : -1, context);
        }).start();
        return 0;
    }
}
