// Stand-in for the vendor UVC/HDMI capture library: no capture device is present, so open returns null.
package com.mingri.uvc;

import java.util.ArrayList;
import java.util.List;

public class Uvc {
    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, Uvc camera);
    }

    public class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The camera id is ignored.
     */
    public static Uvc open(int cameraId) {
        return null;
    }

    public List<Size> getSupportedFrameSizes() { return new ArrayList<>(); }
    public void setPreviewCallback(PreviewCallback callback) { }
    public void startPreview() { }
    public void stopPreview() { }
    public void release() { }
    public int openStream(byte streamType) { return -1; }
    public int setStreamEncodeType(byte streamType, byte codecType) { return -1; }
    public int setStreamProfile(byte streamType, byte profile, byte level) { return -1; }
    public int setStreamIDR(byte streamType, byte gop) { return -1; }
    public int setStreamVideoSize(byte streamType, Size size) { return -1; }
    public int setStreamFrameRate(byte streamType, byte frameRate) { return -1; }
    public int setStreamBitRate(byte streamType, byte codecType, byte mode, byte minQp, byte maxQp, int bitRate) { return -1; }
}
