package cn.obvolor.meeting.data;

/**
 * 设置摄像头的画面采集的规格
 * 可采集的规格有:
 *     1	QVGA		320 * 240
 *     2	VGA			640 * 480
 *     3	720P 		1280x720
 *     4	1080P 		1920x1080
 */

public class CameraCollectionMode {
	/**
	 * These codes are mutable statics, so any code can reassign them.
	 */
	public static int QVGA = 1;
	public static int VGA = 2;
	public static int P720 = 3;
	public static int P1080 = 4;
}
