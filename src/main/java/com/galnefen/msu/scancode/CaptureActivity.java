/*
 * Runs a camera scan screen that decodes off the main thread. onCreate starts a looper thread and
 * waits on a latch until its DecodeHandler exists, so mDecodeHandler is set before any frame can
 * arrive. surfaceCreated opens the camera, records the preview size in the shared CameraManager
 * and asks for one frame. onPreviewFrame hands that frame to the decode thread, which answers on
 * mHandler: a failure asks for the next frame, so at most one frame is in flight, and a success
 * clears mScanning and acts on the text. mScanning and mPreviewing together gate every new frame
 * request.
 */
package com.galnefen.msu.scancode;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.galnefen.library.util.VibratorUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.InnerLinkHelper;
import com.galnefen.msu.scancode.qrcode.decode.DecodeHandler;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Scans a QR code with the camera. Preview frames go one at a time to a DecodeHandler on its own
 * thread; a decoded app link (…?params=) opens its page, a web address opens in the web page,
 * other text is shown.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Exposed through getCameraManager; its fields are written only in the surface callbacks.
     */
    private final CameraManager mCameraManager = new CameraManager();
    /**
     * Assigned on the decode thread inside startDecodeThread; the latch there makes onCreate wait
     * for this assignment.
     */
    private Handler mDecodeHandler;
    private Thread mDecodeThread;
    /**
     * True while a frame may still be requested; cleared on a decoded result and when the surface
     * goes away, so a late decode_failed reply does not register the camera callback again.
     */
    private boolean mScanning;

    /**
     * Bound to the main looper, so result handling and frame requests run on the UI thread
     * whichever thread the reply is sent from.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.decode_succeeded) {
                // Cleared before handling, so later replies cannot request another frame while the
                // result page opens and the activity finishes.
                mScanning = false;
                handleResult(((Result) msg.obj).getText());
            } else if (msg.what == R.id.decode_failed) {
                // Asks for exactly one more frame; scanning goes on failure by failure until a
                // code is read or scanning stops.
                requestFrame();
            }
        }
    };

    /** The camera of the page; it stays known (with its preview size) after it is released. */
    public static class CameraManager {
        private Camera mCamera;
        private boolean mPreviewing;
        private int mWidth;
        private int mHeight;

        /** A new Size each time: the decoder turns its copy upright. */
        public Camera.Size getPreviewSize() {
            // Building the inner Size needs a Camera instance, though only the two stored numbers
            // are used.
            return mCamera.new Size(mWidth, mHeight);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        TextView hint = new TextView(this);
        hint.setText(R.string.ui_capture_hint);
        hint.setTextColor(Color.WHITE);
        FrameLayout root = new FrameLayout(this);
        root.addView(surfaceView);
        // -2 is WRAP_CONTENT in both directions; the hint sits at the bottom centre over the
        // full-screen preview.
        root.addView(hint, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        setContentView(root);
        // Started before the surface exists, so the decode handler is ready before surfaceCreated
        // can request a frame.
        startDecodeThread();
    }

    private void startDecodeThread() {
        // A count of one: the main thread blocks until the new thread has built its handler.
        final CountDownLatch ready = new CountDownLatch(1);
        final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Restricts decoding to QR codes.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        mDecodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Prepares a looper so the handler built next can attach to this thread; loop()
                // then serves its messages until the looper is stopped.
                Looper.prepare();
                mDecodeHandler = new DecodeHandler(CaptureActivity.this, hints);
                ready.countDown();
                Looper.loop();
            }
        }, "decode");
        mDecodeThread.start();
        try {
            // An interruption is only logged, and the method returns without waiting further.
            ready.await();
        } catch (InterruptedException e) {
            KLog.e(e);
        }
    }

    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /** The centred square to decode, in the frame turned upright (width and height swapped). */
    public Rect getCropRect() {
        // Returns null until surfaceCreated has stored a camera, so callers must handle a missing
        // crop.
        if (mCameraManager.mCamera == null) {
            return null;
        }
        Camera.Size size = mCameraManager.getPreviewSize();
        int width = size.height;
        int height = size.width;
        // Example: a 1280x720 preview gives width 720 and height 1280, side 720*3/5 = 432, so the
        // rect is (144, 424, 576, 856).
        int side = Math.min(width, height) * 3 / 5;
        return new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Camera camera = null;
        try {
            camera = Camera.open();
            // Turns the shown preview 90 degrees for portrait; the frame bytes keep the sensor's
            // orientation, which is why getCropRect swaps width and height.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // The size is stored so later frame and crop handling reads it without asking the
            // camera parameters again.
            Camera.Size size = camera.getParameters().getPreviewSize();
            mCameraManager.mWidth = size.width;
            mCameraManager.mHeight = size.height;
            mCameraManager.mCamera = camera;
            mCameraManager.mPreviewing = true;
            // Flags are set only after every call that can throw, so a failed open leaves no frame
            // request behind.
            mScanning = true;
            requestFrame();
        } catch (Exception e) {
            KLog.e(e);
            // Camera.open itself may throw and leave camera null; otherwise the opened camera is
            // released before the screen closes.
            if (camera != null) {
                mCameraManager.mPreviewing = false;
                camera.release();
            }
            Toast.makeText(this, R.string.ui_capture_camera_failed, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first, so a decode reply arriving after this cannot request a frame from a
        // released camera.
        mScanning = false;
        if (mCameraManager.mPreviewing) {
            mCameraManager.mPreviewing = false;
            // Drops any pending one-shot callback before the preview is stopped and the camera
            // released.
            mCameraManager.mCamera.setOneShotPreviewCallback(null);
            mCameraManager.mCamera.stopPreview();
            mCameraManager.mCamera.release();
        }
    }

    private void requestFrame() {
        // Both flags must hold; after a result or after surface destruction this does nothing.
        if (mScanning && mCameraManager.mPreviewing) {
            // One-shot: the camera delivers a single frame and then drops the callback, so each
            // decode_failed registers it again here.
            mCameraManager.mCamera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = mCameraManager.getPreviewSize();
        // Passes the stored preview width and height as arg1 and arg2 and the frame bytes as obj
        // to the decode thread.
        mDecodeHandler.obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
    }

    private void handleResult(String text) {
        VibratorUtil.Vibrate(this, 200);
        Uri uri = Uri.parse(text);
        if (uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter("params"))) {
            InnerLinkHelper.dealInnerLinkUri(this, uri, false);
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            GotoActivityHelper.gotoComWebPage(this, text, true);
        } else {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
        // Every outcome closes the scanner, so each scan is acted on once.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the quit message to the decode thread through its handler.
        Message.obtain(mDecodeHandler, R.id.quit).sendToTarget();
        // Drops any queued decode reply, so neither handleResult nor requestFrame runs after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }
}
