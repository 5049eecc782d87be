/*
 * Wraps a Uvc camera device so that opening, closing and configuring encoded streams all run on
 * one dedicated HandlerThread, and passes every preview frame to a native method. OpenCamera,
 * CloseCamera and SetStreamParam each check whether they are running on that thread's looper; if
 * not, they pack their arguments into a message, post it and return at once, and the handler calls
 * the same method again on the worker thread. These calls share the open Uvc instance, the stream
 * id given at open time and three flags for stream types 0, 1 and 2. Messages run in the order
 * they are sent, so an open followed by a set-param call configures the newly opened camera.
 * GetSupportedFramesize is static and probes two devices on its own.
 */
package com.galnefen.camera;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.obvolor.log.CustomLog;

import com.mingri.uvc.Uvc;

import java.util.List;

public class GalnefenCamera implements Uvc.PreviewCallback {
	/**
	 * Only written to the log by the constructor.
	 */
	private static String mGalnefenCameraVersion = "1.0.0.2";

	private static final int EVENT_OPEN_CAMERA = 1;
	private static final int EVENT_CLOSE_CAMERA = 2;
	private static final int EVENT_SET_PARAM = 3;

	/**
	 * Stays -1 until OpenCamera runs on the worker thread, and is then sent with every frame to
	 * PushFrameMR.
	 */
	private int mStreamID = -1;
	private Uvc mCamera = null;
	/**
	 * Set by SetStreamParam when a stream is configured and cleared by CloseCamera, so each stream
	 * type is configured at most once per open camera.
	 */
	private boolean mMainStreamOpen = false;
	private boolean mSubStreamOpen = false;
	private boolean mThirdStreamOpen = false;
	private String mLogTag = "GalnefenCamera";

	private Handler mHandler = null;
	private HandlerThread mHandlerThread = null;

	// 摄像头操作统一在独立的处理线程中执行
	public GalnefenCamera() {
		CustomLog.i(mLogTag, "GalnefenCamera version : " + mGalnefenCameraVersion);

		mStreamID = -1;
		mCamera = null;
		mMainStreamOpen = false;
		mSubStreamOpen = false;
		mThirdStreamOpen = false;
		// Overwrites the field initializer, so every instance log after construction uses this
		// tag; the static method uses its own literal tag.
		mLogTag = "meetingframework";

		// The thread must be started before getLooper is called, because getLooper returns null
		// for a thread that has not started.
		mHandlerThread = new HandlerThread("GalnefenCamera");
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper()) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case EVENT_OPEN_CAMERA:
					// These keys must match the ones OpenCamera puts into its Bundle.
					int cameraId = msg.getData().getInt("cameraid");
					int streamId = msg.getData().getInt("streamid");
					// The worker thread now passes the looper check, so the work runs directly;
					// the return value is dropped, so a failure shows only in the log.
					OpenCamera(cameraId, streamId);
					break;

				case EVENT_CLOSE_CAMERA:
					CloseCamera();
					break;

				case EVENT_SET_PARAM:
					int streamType = msg.getData().getInt("streamtype");
					int width = msg.getData().getInt("width");
					int height = msg.getData().getInt("height");
					int codecId = msg.getData().getInt("codecid");
					int bitRate = msg.getData().getInt("bitrate");
					int frameRate = msg.getData().getInt("framerate");
					SetStreamParam(streamType, width, height, codecId, bitRate, frameRate);
					break;
				}
			}

		};
	}

	// 获取依赖库支持分辨率
	public static String GetSupportedFramesize() {
		String supportSize = "{\"CameraInfo\" : [";
		Uvc cameraUvc = null;

		// 依次打开摄像头和HDMI，获取分辨率信息
		try {
			// 打开摄像头
			cameraUvc = Uvc.open(1);
			// If device 1 cannot be opened, the result is the empty list {"CameraInfo" : []} and
			// device 0 is never probed.
			if (cameraUvc == null) {
				supportSize = supportSize + "]}";
				return supportSize;
			}
		} catch (Exception e) {
			CustomLog.e("GalnefenCamera", "Open camera exception, error message : " + e.getMessage());
			return supportSize + "]}";
		}

		supportSize = supportSize + "{\"CameraName\" : \"Camera\", \"VideoSizes\" : [";
		// 获取摄像头支持的分辨率列表
		List<Uvc.Size> mSupportedSizeList = cameraUvc.getSupportedFrameSizes();
		if (0 != mSupportedSizeList.size()) {
			for (int i = 0; i < mSupportedSizeList.size(); i++) {
				// Puts a comma before every entry except the first; sizes 1920x1080 and 1280x720
				// give {"width" : 1920, "height" : 1080},{"width" : 1280, "height" : 720}.
				if (0 != i) {
					supportSize = supportSize + ",";
				}

				supportSize = supportSize + "{\"width\" : " + mSupportedSizeList.get(i).width + ", \"height\" : "
						+ mSupportedSizeList.get(i).height + "}";
			}
		} else {
			CustomLog.i("GalnefenCamera", "Camera reports no supported frame size");
		}
		// Closes the VideoSizes array and the camera object, leaving the outer array open for a
		// possible second entry.
		supportSize = supportSize + "]}";
		try {
			cameraUvc.release();
		} catch (Exception e) {
			CustomLog.e("GalnefenCamera", "release camera exception, error message : " + e.getMessage());
		}

		// 获取HDMI支持的分辨率信息
		try {
			cameraUvc = Uvc.open(0);
		} catch (Exception e) {
			CustomLog.e("GalnefenCamera", "open hdmi exception, error message : " + e.getMessage());
			// On failure the outer array and object are closed with only the camera entry inside.
			return supportSize + "]}";
		}
		if (cameraUvc == null) {
			return supportSize + "]}";
		}

		// The leading comma separates this entry from the camera entry written earlier.
		supportSize = supportSize + ",{\"CameraName\" : \"HDMI\", \"VideoSizes\" : [";
		// 获取摄像头支持的分辨率列表
		mSupportedSizeList = cameraUvc.getSupportedFrameSizes();
		if (0 != mSupportedSizeList.size()) {
			for (int i = 0; i < mSupportedSizeList.size(); i++) {
				if (0 != i) {
					supportSize = supportSize + ",";
				}

				supportSize = supportSize + "{\"width\" : " + mSupportedSizeList.get(i).width + ", \"height\" : "
						+ mSupportedSizeList.get(i).height + "}";
			}
		} else {
			CustomLog.i("GalnefenCamera", "HDMI reports no supported frame size");
		}
		// Closes, in order, the sizes array, the HDMI object, the CameraInfo array and the outer
		// object.
		supportSize = supportSize + "]}]}";
		try {
			cameraUvc.release();
		} catch (Exception e) {
			CustomLog.e("GalnefenCamera", "release hdmi exception, error message : " + e.getMessage());
		}

		return supportSize;
	}

	// 打开摄像头
	public int OpenCamera(int cameraId, int streamId) {
		if (!mHandler.getLooper().equals(Looper.myLooper())) {
			Bundle bundle = new Bundle();
			bundle.putInt("cameraid", cameraId);
			bundle.putInt("streamid", streamId);
			Message msg = new Message();
			msg.what = EVENT_OPEN_CAMERA;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
			// A return of 0 here means only that the request was queued, not that the camera
			// opened.
			return 0;
		}

		CustomLog.i(mLogTag, "OpenCamera cameraid : " + cameraId + ", streamid : " + streamId);
		// 摄像头需要重新打开
		CloseCamera();
		// Stored before the open attempt, so it keeps the new id even when the open fails.
		mStreamID = streamId;

		try {
			// 打开摄像头
			mCamera = Uvc.open(cameraId);
			if (mCamera == null) {
				CustomLog.e(mLogTag, "Open camera " + cameraId + " failed");
				return -1;
			}

			// Registered before preview starts, so frames reach onPreviewFrame.
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
		} catch (Exception e) {
			CustomLog.e(mLogTag, "startPreview exception, error message : " + e.getMessage());
			return -1;
		}

		CustomLog.i(mLogTag, "OpenCamera cameraid : " + cameraId + ", streamid : " + streamId + " success");

		return 0;
	}

	// 关闭摄像头
	public void CloseCamera() {
		if (!mHandler.getLooper().equals(Looper.myLooper())) {
			Message msg = new Message();
			msg.what = EVENT_CLOSE_CAMERA;
			mHandler.sendMessage(msg);
			return;
		}

		if (null != mCamera) {
			CustomLog.i(mLogTag, "Close camera");
			try {
				// 停止预览，关闭摄像头
				mCamera.stopPreview();
				mCamera.release();
			} catch (Exception e) {
				CustomLog.e(mLogTag, "close camera exception, error message : " + e.getMessage());
			}
			// Cleared even when stopPreview or release threw, so a later open is not blocked.
			mCamera = null;
			mMainStreamOpen = false;
			mSubStreamOpen = false;
			mThirdStreamOpen = false;
			CustomLog.i(mLogTag, "Close camera done");
		} else {
			CustomLog.i(mLogTag, "Camera not open, do not need close camera");
		}
	}

	public void ReleaseCamera() {
		CustomLog.i(mLogTag, "quit handler thread");
		// quitSafely still handles messages that are already due and then stops the looper, so
		// messages sent later are not handled; it releases the camera only if a close message is
		// already queued.
		mHandlerThread.quitSafely();
		CustomLog.i(mLogTag, "quit handler thread success");
	}

	// 设置码流参数，并打开对应的码流
	public int SetStreamParam(int streamType, int width, int height, int codecId, int bitRate, int frameRate) {
		if (!mHandler.getLooper().equals(Looper.myLooper())) {
			Bundle bundle = new Bundle();
			bundle.putInt("streamtype", streamType);
			bundle.putInt("width", width);
			bundle.putInt("height", height);
			bundle.putInt("codecid", codecId);
			bundle.putInt("bitrate", bitRate);
			bundle.putInt("framerate", frameRate);

			Message msg = new Message();
			msg.what = EVENT_SET_PARAM;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
			return 0;
		}

		if (null == mCamera) {
			CustomLog.e(mLogTag, "Camera not open, could not set parameter");
			return -1;
		}

		// Only the low byte is kept; 256 becomes 0 and is treated as the main stream, while 255
		// becomes -1 and is rejected.
		byte iStreamType = (byte) (streamType & 0xFF);
		if (iStreamType != 0 && iStreamType != 1 && iStreamType != 2) {
			CustomLog.e(mLogTag, "Invalid stream type : " + iStreamType);
			return -1;
		}

		byte iCodecType = (byte) (codecId & 0xFF);
		// Only codec values 1, 5 and 7 pass; the same low-byte truncation applies, as with the
		// stream type.
		if (iCodecType != 1 && iCodecType != 5 && iCodecType != 7) {
			CustomLog.e(mLogTag, "Unsupported codec tpye : " + iCodecType);
			return -1;
		}

		// Values above 127 wrap to negative, for example 200 becomes -56, and that byte is used
		// both for the frame rate and for the IDR setting.
		byte iFrameRate = (byte) (frameRate & 0xFF);
		CustomLog.i(mLogTag, "SetStreamParam for stream : " + streamType + ", widht : " + width + ", height : " + height
				+ ", codedid : " + codecId + ", bitrate : " + bitRate + ", framerate : " + frameRate);

		if (iStreamType == 0) {
			// An already open stream returns success without applying the new parameters; changing
			// them takes a close and reopen, which resets the flags.
			if (mMainStreamOpen) {
				CustomLog.e(mLogTag, "Main stream already open, do nothing");
				return 0;
			}

			try {
				// The flag is false after a failure, so a later call for this stream type can try
				// again.
				mMainStreamOpen = OpenStream(iStreamType, width, height, iCodecType, bitRate, iFrameRate);
				if (mMainStreamOpen) {
					CustomLog.i(mLogTag, "Open main stream success");
					return 0;
				} else {
					CustomLog.e(mLogTag, "Open main stream failed");
					return -1;
				}
			} catch (Exception e) {
				CustomLog.e(mLogTag, "Open main stream exception, error message : " + e.getMessage());
				return -1;
			}
		} else if (iStreamType == 1) {
			if (mSubStreamOpen) {
				CustomLog.e(mLogTag, "Sub stream already open, do nothing");
				return 0;
			}

			try {
				mSubStreamOpen = OpenStream(iStreamType, width, height, iCodecType, bitRate, iFrameRate);
				if (mSubStreamOpen) {
					CustomLog.i(mLogTag, "Open sub stream success");
					return 0;
				} else {
					CustomLog.e(mLogTag, "Open sub stream failed");
					return -1;
				}
			} catch (Exception e) {
				CustomLog.e(mLogTag, "Open sub stream exception, error message : " + e.getMessage());
				return -1;
			}
		} else if (iStreamType == 2) {
			if (mThirdStreamOpen) {
				CustomLog.e(mLogTag, "Third stream already open, do nothing");
				return 0;
			}

			try {
				mThirdStreamOpen = OpenStream(iStreamType, width, height, iCodecType, bitRate, iFrameRate);
				if (mThirdStreamOpen) {
					CustomLog.i(mLogTag, "Open third stream success");
					return 0;
				} else {
					CustomLog.e(mLogTag, "Open third stream failed");
					return -1;
				}
			} catch (Exception e) {
				CustomLog.e(mLogTag, "Open third stream exception, error message : " + e.getMessage());
				return -1;
			}
		} else {
			return -1;
		}
	}

	/**
	 * Applies the settings in a fixed order and returns false at the first call that does not
	 * return 0, so later settings are never sent.
	 */
	private boolean OpenStream(byte iStreamType, int width, int height, byte iCodecType, int bitRate, byte iFrameRate) {
		// Masking with 0xFF and casting back to byte leaves the value unchanged.
		byte iOpenStreamType = (byte) (iStreamType & 0xFF);
		if (0 != mCamera.openStream(iOpenStreamType)) {
			CustomLog.e(mLogTag, "Open main stream failed");
			return false;
		}

		// 设置编码方式
		if (0 != mCamera.setStreamEncodeType(iStreamType, iCodecType)) {
			CustomLog.e(mLogTag, "Main stream set encoder type failed");
			return false;
		}

		// 设置档次
		if (0 != mCamera.setStreamProfile(iStreamType, (byte) 1, (byte) 0)) {
			CustomLog.e(mLogTag, "setStreamProfile for stream : " + iStreamType + " failed");
			return false;
		}

		// 设置GOP
		if (0 != mCamera.setStreamIDR(iStreamType, iFrameRate)) {
			CustomLog.e(mLogTag, "setStreamIDR for stream : " + iStreamType + " failed");
			return false;
		}

		// 设置分辨率
		Uvc.Size vSize = mCamera.new Size(width, height);
		if (0 != mCamera.setStreamVideoSize(iStreamType, vSize)) {
			CustomLog.e(mLogTag, "setStreamVideoSize for stream : " + iStreamType + " failed");
			return false;
		}

		// 设置帧率
		if (0 != mCamera.setStreamFrameRate(iStreamType, iFrameRate)) {
			CustomLog.e(mLogTag, "setStreamFrameRate for stream : " + iStreamType + " failed");
			return false;
		}

		// 设置码率
		if (0 != mCamera.setStreamBitRate(iStreamType, iCodecType, (byte) 1, (byte) 0, (byte) 51, bitRate)) {
			CustomLog.e(mLogTag, "setStreamBitRate for stream : " + iStreamType + " failed");
			return false;
		}

		return true;
	}

	// 视频采集解析各码流编码后的数据，并传给会议库
	public void onPreviewFrame(byte[] data, Uvc camera) {
		// 码流类型取自首字节被改写之前的低两位
		byte dataType = data[0];
		// With data[0] = 0x06 and data[1] = 0, dataType keeps 0x06 (stream type 2) and data[0] is
		// then set to 0; any nonzero data[1] sets it to -1.
		if (data[1] == 0) {
			data[0] = 0;
		} else {
			data[0] = -1;
		}
		byte dataStreamType = (byte) (dataType & 0x03);
		// The whole buffer is passed on, with its first byte already rewritten.
		PushFrameMR(mStreamID, dataStreamType, data);
	}

	/**
	 * Implemented in native code; it receives the stream id saved by the last OpenCamera run on
	 * the worker thread.
	 */
	private native void PushFrameMR(int streamid, int streamtype, byte[] buf);
}
