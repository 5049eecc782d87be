package cn.obvolor.datacenter.usercenter.data;

/** The status and message every user-centre answer carries. */
public class BasicInfo {
    private final int status;
    private final String message;

    public BasicInfo(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() { return status; }
    public String getMessage() { return message; }
}
