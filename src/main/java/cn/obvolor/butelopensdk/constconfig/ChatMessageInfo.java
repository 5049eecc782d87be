package cn.obvolor.butelopensdk.constconfig;

import java.util.List;

/**
 * A meeting chat message as handed to listeners with notification 103.
 */
public class ChatMessageInfo {
    public int messageOperation;
    public int chatType;
    public int IMMsgType;
    public String messageID;
    public String senderNube;
    public String senderName;
    public String receive;
    public String msgContent;
    public long timestamp;
    public List<String> atNubes;

    public String getSenderNube() {
        return senderNube;
    }
}
