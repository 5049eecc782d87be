/*
 * Relays SurfaceTexture frame-available callbacks to native code, passing back an opaque long
 * context handle. A read-write lock lets callbacks run concurrently while Release waits for them
 * before zeroing the handle.
 */
package texturerender;

import android.graphics.SurfaceTexture;
import android.util.Log;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class TextureListener implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * With a null texture no listener is registered, so no callbacks ever reach native code.
     */
    public TextureListener(long context,SurfaceTexture surfaceTexture){

        mContext = context;
        mSurfaceTexture = surfaceTexture;

        if(mSurfaceTexture != null){
            Log.i("render_app","SurfaceTexture setOnFrameAvailableListener");
            mSurfaceTexture.setOnFrameAvailableListener(this);
        }else{
            Log.e("render_app","SurfaceTexture is null");
        }
    }

    public void Release(){

        if(mSurfaceTexture != null){
            mSurfaceTexture.setOnFrameAvailableListener(null);
        }
        mSurfaceTexture = null;

        // Once Release returns, no callback can still be using the old handle.
        mLock.writeLock().lock();
            mContext = 0;
        mLock.writeLock().unlock();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Holding the read lock keeps Release from clearing the native context during the callback
        mLock.readLock().lock();
            // The early return unlocks itself because it skips the unlock below.
            if(mContext == 0) {
                mLock.readLock().unlock();
                return;
            }

            NativeOnFrameAvailable(mContext);
        mLock.readLock().unlock();
    }

    private ReadWriteLock mLock = new ReentrantReadWriteLock();

    private long mContext;
    private SurfaceTexture mSurfaceTexture;

    private native void NativeOnFrameAvailable(long context);
}
