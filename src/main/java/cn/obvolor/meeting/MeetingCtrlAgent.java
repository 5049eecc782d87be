/*
 * Exposes the static native entry points of a meeting control agent to Java, and each method here
 * is only a declaration whose work runs in native code. Loading this class runs the static block,
 * so both libraries are loaded before any call.
 */
package cn.obvolor.meeting;

public class MeetingCtrlAgent
{
	
//加载so
	static{
		// If either library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and
		// the class fails to initialize, so no native method can be called.
		System.loadLibrary("logwriter");
		System.loadLibrary("meetingctrlagent");

	}
	//获取连接端口
	public final static native int GetMCAgentChipInPort();
	
	public native static int SetInitParam(String mediaHost,String agentHost);
	
	/**
	*@Title   : Start 
	*@Description :  开始连接服务
	*@param mediaHost
	*                  媒体管理root服务ip地址串
	*        spHost
	*                  会管服务ip地址串
	*        mediaPort
	*                  媒体管理root服务端口号
	*        version
	*                  SDK版本号
	*        oemId
	*                  oemId号,业务方给的id
	*        meetingHost
	*        meetingPort
	*/
	public final static native int Start(String mediaHost,String spHost, int mediaPort,String version,int oemId,String meetingHost,int meetingPort);
	
	public final static native void Stop();
	
	public final static native void LoadBreakpad();
	
	public final static native int SetChipInParam(String userId,int uc_page);
	
	public native static void StartMonitorAndPushStream(String filePath, String videoChipInUrl,String audioChipInUrl);
	
	
	public native static void UpdateIPPortMap(String streamUrl);
	
	public native static void CreateFFmpegProcess();
	public native static void KillFFmpegProcess();
	
	public native static int StartBlackPipe(String url,int port);
	
	public native static void StopBlackPipe();
}
