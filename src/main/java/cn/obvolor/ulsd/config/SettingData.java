package cn.obvolor.ulsd.config;

/** Settings of the meeting app: the device it runs on and the meeting servers' token error codes. */
public class SettingData {
	public enum RunDevice {
		PHONE, TV
	}

	public static RunDevice runDevice = RunDevice.PHONE;
	private static final SettingData sInstance = new SettingData();

	/** Status the meeting-management server answers for a request without a token, and for a token it rejects. */
	public int meetingTokenUnExist = -92;
	public int meetingTokenInvalid = -93;

	public static SettingData getInstance() {
		return sInstance;
	}
}
