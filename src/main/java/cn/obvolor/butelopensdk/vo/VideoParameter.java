/*
 * Holds one stream's capture width, height, frame rate and encoder bitrate as mutable ints, with a
 * field-by-field comparison and a log line built from toString.
 */
package cn.obvolor.butelopensdk.vo;

import cn.obvolor.log.CustomLog;

/**
 * Capture size, frame rate and encoder bitrate (kbps) of one video stream.
 */
public class VideoParameter {
    public static final int DEFAULT_FPS = 15;
    /**
     * The no-argument constructor keeps these defaults: 640x360 at 15 fps and 300 kbps.
     */
    private int capWidth = 640;
    private int capHeight = 360;
    private int capFps = DEFAULT_FPS;
    private int encBitrate = 300;

    public VideoParameter() {
    }

    public VideoParameter(int width, int height, int fps, int bitrate) {
        capWidth = width;
        capHeight = height;
        capFps = fps;
        encBitrate = bitrate;
    }

    public int getCapWidth() { return capWidth; }
    public void setCapWidth(int v) { capWidth = v; }
    public int getCapHeight() { return capHeight; }
    public void setCapHeight(int v) { capHeight = v; }
    public int getCapFps() { return capFps; }
    public void setCapFps(int v) { capFps = v; }
    public int getEncBitrate() { return encBitrate; }
    public void setEncBitrate(int v) { encBitrate = v; }

    /**
     * Compares all four values and gives false for null; equals is not overridden, so collections
     * still compare by identity.
     */
    public boolean isParamEqual(VideoParameter o) {
        return o != null && o.capWidth == capWidth && o.capHeight == capHeight
                && o.capFps == capFps && o.encBitrate == encBitrate;
    }

    public void logSelf() {
        CustomLog.d("VideoParameter", toString());
    }

    @Override
    public String toString() {
        // With the defaults this reads "VideoParameter 640x360 fps:15 bitrate:300".
        return "VideoParameter " + capWidth + "x" + capHeight + " fps:" + capFps + " bitrate:" + encBitrate;
    }
}
