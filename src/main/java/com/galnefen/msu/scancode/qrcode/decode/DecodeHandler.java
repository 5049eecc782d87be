package com.galnefen.msu.scancode.qrcode.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galnefen.msu.R;
import com.galnefen.msu.scancode.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Runs frame decoding on the thread whose Looper it is bound to, which is the Looper that
 * R.id.quit stops. It reuses one MultiFormatReader for every frame.
 */
public class DecodeHandler extends Handler {

    private boolean running = true;
    private final CaptureActivity activity;
    private final MultiFormatReader multiFormatReader;

    public DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Once R.id.quit has been handled, any frames still queued are dropped without decoding
        // and without a reply.
        if (!running) {
            return;
        }
        switch (message.what) {
            case R.id.decode:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                running = false;
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * Decode the data within the viewfinder rectangle. For efficiency, reuse
     * the same reader objects from one decode to the next.
     *
     * @param data   The YUV preview frame.
     * @param width  The width of the preview frame.
     * @param height The height of the preview frame.
     */
    private void decode(byte[] data, int width, int height) {
        Camera.Size cameraResolution = activity.getCameraManager().getPreviewSize();
        if (data == null)
            return;
        // 画布顺时针旋转90度,data需要去负,绘制框高与适配布局的X、Y坐标需要掉换,只有这样才能进行适配
        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < cameraResolution.height; y++) {
            for (int x = 0; x < cameraResolution.width; x++) {
                // Rotates the luminance plane 90° clockwise: pixel (x, y) moves to row x, column
                // H-1-y. For example, with W=4 and H=2, (0,0) lands at index 0*2+2-0-1 = 1. Only
                // the first W*H bytes are written, and the rest of rotatedData stays zero.
                rotatedData[x * cameraResolution.height + cameraResolution.height - y - 1] = data[x + y * cameraResolution.width];
            }
        }
        // The swap makes the width and height match the rotated buffer: a 4x2 frame becomes 2x4.
        int tmp = cameraResolution.width; // Here we are swapping width and height
        cameraResolution.width = cameraResolution.height;
        cameraResolution.height = tmp;

        // PlanarYUVLuminanceSource包含将视埠矩形传递给二维码读取器的所有方法
        PlanarYUVLuminanceSource source = buildLuminanceSource(rotatedData,
                cameraResolution.width, cameraResolution.height);
        Result rawResult = null;
        if (source != null) {
            // BinaryBitmap 提供从原始图像到二元图像的转换方法
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                //MultiFormatReader读取二维码，初始化MultiFormatReader时候实例化
                rawResult = multiFormatReader.decodeWithState(binaryBitmap);
            } catch (ReaderException re) {
                // continue
            } finally {
                // This runs in finally, so the reader is reset after both hits and misses and no
                // state carries into the next frame.
                multiFormatReader.reset();
            }
        }

        // The handler can be null, in which case the result is discarded and neither success nor
        // failure is reported.
        Handler handler = activity.getHandler();
        if (rawResult != null) {
            //解码成功
            if (handler != null) {
                //当切换Activity后，有可能在后台完成解析，这时handler已经被销毁，handler为null
                //从而避免了系统回收造成的空指针异常
                Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
                Bundle bundle = new Bundle();
                bundleThumbnail(source, bundle);
                message.setData(bundle);
                message.sendToTarget();
            }
        } else {
            if (handler != null) {
                //解码失败
                Message message = Message.obtain(handler, R.id.decode_failed);
                message.sendToTarget();
            }
        }
    }

    private static void bundleThumbnail(PlanarYUVLuminanceSource source, Bundle bundle) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        Bitmap thumbnail = Bitmap.createBitmap(pixels, 0, width, width, height,
                Bitmap.Config.ARGB_8888);
        //写图像并输出
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The thumbnail is sent as JPEG at quality 50 under "barcode_bitmap", and the receiver
        // must read the same key.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, out);
        bundle.putByteArray("barcode_bitmap", out.toByteArray());
    }

    /**
     * A factory method to build the appropriate LuminanceSource object based on
     * the crop rectangle of the activity.
     *
     * @param data   A preview frame.
     * @param width  The width of the image.
     * @param height The height of the image.
     * @return A PlanarYUVLuminanceSource instance, or null if there is no crop rectangle.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // The crop rect is read against the rotated, swapped dimensions. PlanarYUVLuminanceSource
        // throws IllegalArgumentException if the rect does not fit inside them.
        Rect rect = activity.getCropRect();
        if (rect == null) {
            return null;
        }
        // Go ahead and assume it's YUV rather than die.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

}
