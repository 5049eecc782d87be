// Stand-in for the native meeting-control agent under Robolectric: the agent's link to the server is the stand-in server's own UDP port, taken from the rcURL setting ("host:port").
package cn.obvolor.stubserver;

import cn.obvolor.meeting.MeetingCtrlAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MeetingCtrlAgent.class)
public class ShadowMeetingCtrlAgent {
    private static int sServerPort = -1;

    @Implementation
    protected static void __staticInitializer__() {
    }

    /** @return the server port named by rcURL, or -1 when it names none */
    @Implementation
    protected static int Start(String rcUrl, String spHost, int mediaPort, String version, int clientPort, String meetingHost, int meetingPort) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(":(\\d+)/?$").matcher(String.valueOf(rcUrl));
        sServerPort = m.find() ? Integer.parseInt(m.group(1)) : -1;
        return sServerPort;
    }

    /** The whiteboard pipe goes to the same server port. */
    @Implementation
    protected static int StartBlackPipe(String url, int port) {
        return sServerPort;
    }
}
