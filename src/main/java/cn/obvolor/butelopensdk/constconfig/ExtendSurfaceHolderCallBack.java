/*
 * Adapts SurfaceHolder.Callback so each surface event reaches a SurfaceViewCallBack together with
 * the stream id last stored by setValues.
 */
package cn.obvolor.butelopensdk.constconfig;

import android.view.SurfaceHolder;

/**
 * A SurfaceHolder.Callback that also passes on the stream id the surface shows.
 */
public class ExtendSurfaceHolderCallBack implements SurfaceHolder.Callback {
    private final SurfaceViewCallBack mCallBack;
    /**
     * -1 until setValues runs; each event reads the value when it fires, so set it before the
     * surface is created or the created event reports -1.
     */
    private int mStreamId = -1;

    public interface SurfaceViewCallBack {
        void onSurfaceViewCreated(SurfaceHolder holder, int streamId);

        void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height, int streamId);

        void onSurfaceDestroyed(SurfaceHolder holder, int streamId);
    }

    /**
     * Every event calls this callback without a null check, so it must not be null.
     */
    public ExtendSurfaceHolderCallBack(SurfaceViewCallBack callBack) {
        mCallBack = callBack;
    }

    public void setValues(int streamId) {
        mStreamId = streamId;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mCallBack.onSurfaceViewCreated(holder, mStreamId);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mCallBack.onSurfaceChanged(holder, format, width, height, mStreamId);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mCallBack.onSurfaceDestroyed(holder, mStreamId);
    }
}
