/*
 * Reports whether camera, audio recording or storage access is available. On Android M and later
 * it uses the platform or support-library permission checks, and on older releases it probes the
 * hardware: it opens the camera, checks whether external storage is mounted, or starts an
 * AudioRecord and checks its state. isHasAudioRecordingPermission reads samples and counts
 * non-zero sound as proof of access; it shares mLock, mAudioRecord, isGetVoiceRun and count across
 * the loop. The request-code constants are distinct values for callers to use.
 */
package cn.obvolor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

/**
 * 权限检查工具类
 */
public class PermissionTool {
    private static final String TAG = "PermissionTool";
    private Context mContext;
    static final int SAMPLE_RATE_IN_HZ = 44100;
    /**
     * Computed once when the class loads; getMinBufferSize returns bytes, or a negative error code
     * if the settings are unsupported.
     */
    static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    private boolean isHasPermission;
    private int count = 0;
    /**
     * These public settings are read by isHasPermission on each call, so callers may change them
     * before checking.
     */
    public int audioSource = MediaRecorder.AudioSource.MIC;
    public int sampleRateInHz = 44100;// 设置采样率,11025、22050、44100是常用的采样率
    public int channelConfig = AudioFormat.CHANNEL_IN_STEREO;// 设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_CONFIGURATION_MONO为单声道.
    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;// 音频数据格式:PCM 16位每个样本.保证设备支持.PCM 8位每个样本.不一定能得到设备支持
    public int bufferSizeInBytes = 0;// 缓冲区的大小
    private Object mLock;
    /**
     * Request codes, one for each combination of storage, camera and record access.
     */
    public static final int CAMERA_CODE = 10000;
    public static final int RECORD_CODE = 10001;
    public static final int CAMERA_RECORD_CODE = 10002;
    public static final int STORAGE_CAMERA_RECORD_CODE = 10003;
    public static final int STORAGE_RECORD_CODE = 10004;
    public static final int STORAGE_CODE = 10005;
    public static final int STORAGE_CAMERA_CODE =  10006;

    public PermissionTool(Context mContext) {
        super();
        this.mContext = mContext;
        mLock = new Object();
    }

    /**
     * 判断用户是否更改了相机使用权限
     */
    public static boolean isCameraPermission() {
        // Opening camera 0 and writing back its own parameters throws if access is refused, and
        // also if the camera is busy; in both cases the result is false. The camera is released on
        // both paths.
        boolean Permission = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open(0);
            mCamera.setDisplayOrientation(90);
            mCamera.setParameters(mCamera.getParameters());
        } catch (Exception e) {
            Permission = false;
            if (mCamera != null) {
                mCamera.release();
            }
        }
        if (Permission) {
            mCamera.release();
        }
        return Permission;
    }

    public boolean checkPermissonAllGranted(String[] Permissions) {
        // Stops at the first permission not granted; an empty array yields true.
        for (String s : Permissions) {
            int perm = ContextCompat.checkSelfPermission(mContext, s);
            if (perm != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean isHasAudioRecordingPermission(Context context) {
        // State is reset so each call starts a fresh probe.
        isHasPermission = false;
        count = 0;
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT,
                AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
        isGetVoiceRun = true;
        int r = 0;
        try {
            mAudioRecord.startRecording();
            short[] buffer = new short[BUFFER_SIZE];
            while (isGetVoiceRun) {
                // count rises by two per pass, so the test first sees 11 on the sixth pass; that
                // pass still reads, giving at most six reads.
                count++;
                if (count++ > 10) {
                    isGetVoiceRun = false;
                }
                //r是实际读取的数据长度，一般而言r会小于buffersize
                r = mAudioRecord.read(buffer, 0, BUFFER_SIZE);
                long v = 0;
                // 将 buffer 内容取出，进行平方和运算
                for (int i = 0; i < buffer.length; i++) {
                    // Each square fits in an int, since the largest is 32768 squared, or
                    // 1,073,741,824; the total accumulates in a long.
                    v += buffer[i] * buffer[i];
                }
                // 平方和除以数据总长度，得到音量大小
                double mean = v / (double) r;
                // A failed read gives r of zero or below, and silence gives mean 0; both fall
                // through to the next attempt.
                if (mean > 0 && r > 0) {
                    isHasPermission = true;
                    mAudioRecord.stop();
                    mAudioRecord.release();
                    mAudioRecord = null;
                    return true;
                }
                // wait needs the monitor held; it pauses about 5 ms between reads.
                synchronized (mLock) {
                    try {
                        mLock.wait(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        } catch (Exception ex) {
            // 无法录音时视为没有权限
            if (mAudioRecord != null) {
                mAudioRecord.release();
                mAudioRecord = null;
            }
        }
        return isHasPermission;
    }

    boolean isGetVoiceRun;
    private AudioRecord mAudioRecord;


    public boolean selfPermissionGranted(Context context, String permission) {
        boolean result = true;
        // If the package lookup fails this stays 1, which routes Android M and later through
        // PermissionChecker.
        int targetSdkVersion = 1;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M, we can
                // use Context#checkSelfPermission
                result = context.checkSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < Android M, we have to use
                // PermissionChecker.checkSelfPermission
                result = PermissionChecker.checkSelfPermission(context, permission)
                        == PermissionChecker.PERMISSION_GRANTED;
            }
        } else {
            // Below Android M, each permission is judged by probing the resource; permissions not
            // listed stay true.
            if (permission.equalsIgnoreCase(android.Manifest.permission.CAMERA)) {
                result = true;
                Camera mCamera = null;
                try {
                    mCamera = Camera.open(0);
                    // Reading the parameters confirms the camera is usable before it is released.
                    Camera.Parameters parameters = mCamera.getParameters();
                    mCamera.release();
                } catch (Exception e) {
                    result = false;
                    if (mCamera != null) {
                        mCamera.release();
                    }
                }
            } else if (permission.equalsIgnoreCase(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Storage counts as granted only while external storage is mounted.
                if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
                    result = true;
                else {
                    result = false;
                }
            } else if (permission.equalsIgnoreCase(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
                    result = true;
                else {
                    result = false;
                }
            } else if (permission.equalsIgnoreCase(android.Manifest.permission.RECORD_AUDIO)) {
                // Uses mContext, not the context argument.
                result = isHasPermission(mContext);
            }
        }
        return result;
    }

    public boolean isHasPermission(Context context) {
        bufferSizeInBytes = 0;
        // Sized for 44100 Hz stereo 16-bit by default.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // 未能进入录音状态则视为没有录音权限
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }
        audioRecord.stop();
        audioRecord.release();
        return true;
    }
}
