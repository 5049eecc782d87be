/*
 * Turns touches on the controller into playback actions through a GestureDetector built in
 * initView: single taps toggle the controls, double taps pause or resume unless locked, and
 * horizontal drags compute a seek target. The target waits in mSeekPosition with mNeedSeek set,
 * and onTouchEvent performs the single seek when the finger lifts or the gesture is cancelled.
 */
package com.galnefen.player.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Adds touch control: a tap shows or hides the controls, a double tap pauses or plays, and with
 * gestureEnabled a horizontal swipe seeks when the finger lifts.
 */
public abstract class GestureVideoController extends PlayerController {
    /**
     * Written by subclasses; GalnefenVideoController turns it on only in full screen.
     */
    protected boolean gestureEnabled;
    protected boolean mNeedSeek;
    private long mSeekPosition;
    private GestureDetector mGestureDetector;

    public GestureVideoController(Context context) {
        this(context, null);
    }

    public GestureVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true for it, so the view keeps
                // receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mShowing) {
                    hide();
                } else {
                    show();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!isLocked && mediaPlayer != null) doPauseResume();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!gestureEnabled || isLocked || e1 == null || mediaPlayer == null
                        || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                slideToChangePosition(e2.getX() - e1.getX());
                return true;
            }
        });
    }

    /**
     * A swipe across the whole width moves two minutes; the seek happens when the finger lifts.
     */
    protected void slideToChangePosition(float deltaX) {
        long duration = mediaPlayer.getDuration();
        if (duration <= 0 || getMeasuredWidth() == 0) return;
        // The delta is measured from the down point and added to the current position, e.g. half
        // of a 1080 px width from 30,000 ms gives 90,000 ms, then clamped to 0..duration.
        long position = (long) (deltaX / getMeasuredWidth() * 120000) + mediaPlayer.getCurrentPosition();
        mSeekPosition = Math.max(0, Math.min(position, duration));
        mNeedSeek = true;
        showStatusHint(stringForTime((int) mSeekPosition) + "/" + stringForTime((int) duration));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // One seek per gesture: the flag is cleared before seeking, and a paused video resumes
        // afterwards.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mNeedSeek) {
            mNeedSeek = false;
            mediaPlayer.seekTo(mSeekPosition);
            hideStatusHint();
            afterManualSeek();
        }
        return handled || super.onTouchEvent(event);
    }
}
