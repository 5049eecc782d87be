package cn.obvolor.butelopensdk.meetingcontrol;

/**
 * One fragment of a 3014 message: its place, the fragment count, the id of the whole command and
 * its piece of the text.
 */
public class DevidedCmdInfo {
    private int index;
    private int totalNum;
    private int innerCmdId;
    private String content;

    public int getIndex() { return index; }
    public void setIndex(int v) { index = v; }
    public int getTotalNum() { return totalNum; }
    public void setTotalNum(int v) { totalNum = v; }
    public int getInnerCmdId() { return innerCmdId; }
    public void setInnerCmdId(int v) { innerCmdId = v; }
    public String getContent() { return content; }
    public void setContent(String v) { content = v; }
}
