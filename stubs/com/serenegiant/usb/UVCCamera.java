// Stand-in for the UVC camera library's camera: opening always fails, as with no camera attached.
package com.serenegiant.usb;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

public class UVCCamera {
    public void open(USBMonitor.UsbControlBlock ctrlBlock) {
        throw new UnsupportedOperationException("no UVC camera");
    }

    /**
     * Any size passes here; the library throws IllegalArgumentException for one the camera lacks.
     */
    public void setPreviewSize(int width, int height, int format) {
    }

    public void setPreviewDisplay(Surface surface) {
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
    }

    public void setPreviewTexture(SurfaceTexture texture) {
    }

    public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void close() {
    }

    public void destroy() {
    }
}
