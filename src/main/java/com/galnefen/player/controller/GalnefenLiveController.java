/*
 * Extends the video controller with live-only controls and layers. The four extra buttons share
 * one onClick, and ids it does not know fall through to the parent's handler. Definitions come
 * from the media player's ordered definition map: the popup lists its keys, and picking one
 * updates the label, calls notifyDefiChange and switches the player. Gasket images rotate through
 * a self-reposting Runnable, danmu messages are TextViews animated across a layer and removed when
 * they finish, and preview mode is applied again after every play state change so it keeps the
 * controls hidden.
 */
package com.galnefen.player.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.player.R;
import com.galnefen.player.widget.CountdownView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Controller of a live program: adds definition, line and call buttons, the danmu layer, the
 * countdown to the start, image gaskets shown instead of the stream, and a cover-only preview mode.
 */
public class GalnefenLiveController extends GalnefenVideoController {
    /**
     * The three listener types are optional; a click on a button whose listener is unset does
     * nothing.
     */
    public interface OnCallLineClickListener {
        void callLine();
    }

    public interface OnMuitLineClickListener {
        void muitLine();
    }

    public interface OnDanMuSetListener {
        void onDanmuSettingClick();
    }

    private TextView defiButton;
    private View muitLineButton;
    private View callLineButton;
    private View danmuSetButton;
    private CountdownView mCountdownView;
    private GlideImageView mImageGasket;
    private ViewGroup mDanMuLayer;
    private OnCallLineClickListener mCallLineListener;
    private OnMuitLineClickListener mMuitLineListener;
    private OnDanMuSetListener mDanMuSetListener;
    /**
     * While true, show is ignored and every play state change hides the controls, loading sign and
     * play button again.
     */
    private boolean mLivePreviewMode;
    /**
     * Turning it off hides the danmu settings button, clears the layer and makes sendDanMu drop
     * messages.
     */
    private boolean mSupportDanMu = true;
    private List<String> mGasketImages;
    private int mGasketInterval;
    private int mGasketIndex;
    // 弹幕：不透明度（0-100）、字号（正常字号的百分比）、行数、速度（1 最慢）、位置（0 顶部，1 底部）
    private int mDanMuAlpha = 100;
    private int mDanMuTxtScale = 100;
    private int mDanMuColnum = 3;
    private int mDanMuSpeed = 1;
    /**
     * 1 stacks lines up from the bottom of the layer; any other value stacks them down from the
     * top.
     */
    private int mDanMuLocation;
    /**
     * Messages sent so far; taken modulo the line count it picks the next line, so lines are used
     * in turn.
     */
    private int mDanMuCount;

    private final Runnable mGasketTick = new Runnable() {
        @Override
        public void run() {
            // The index keeps growing and the modulo wraps it: with 3 images the ticks show images
            // 0, 1, 2, 0 and so on.
            mImageGasket.loadImageUrl(mGasketImages.get(mGasketIndex++ % mGasketImages.size()));
            // Reposts itself every interval seconds until removeCallbacks stops it.
            postDelayed(this, mGasketInterval * 1000L);
        }
    };

    public GalnefenLiveController(Context context) {
        this(context, null);
    }

    public GalnefenLiveController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalnefenLiveController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        defiButton = findViewById(R.id.defi_btn);
        muitLineButton = findViewById(R.id.muit_line);
        callLineButton = findViewById(R.id.call_line);
        danmuSetButton = findViewById(R.id.danmu_set);
        mCountdownView = findViewById(R.id.countdown);
        mImageGasket = findViewById(R.id.image_gasket);
        mDanMuLayer = findViewById(R.id.danmu_layer);
        // The call and danmu settings buttons start visible; setCallBtnVisibility and
        // setSupportDanMu can hide them.
        callLineButton.setVisibility(VISIBLE);
        danmuSetButton.setVisibility(VISIBLE);
        for (View v : new View[]{defiButton, muitLineButton, callLineButton, danmuSetButton}) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.defi_btn) {
            chooseDefinition();
        } else if (id == R.id.muit_line) {
            if (mMuitLineListener != null) mMuitLineListener.muitLine();
        } else if (id == R.id.call_line) {
            if (mCallLineListener != null) mCallLineListener.callLine();
        } else if (id == R.id.danmu_set) {
            if (mDanMuSetListener != null) mDanMuSetListener.onDanmuSettingClick();
        } else {
            super.onClick(v);
        }
    }

    public void setCallLineClickListener(OnCallLineClickListener listener) {
        mCallLineListener = listener;
    }

    public void setOnMuitLineClickListener(OnMuitLineClickListener listener) {
        mMuitLineListener = listener;
    }

    public void setDanmuSetListener(OnDanMuSetListener listener) {
        mDanMuSetListener = listener;
    }

    public String getPlayUrl() {
        return mediaPlayer == null ? null : mediaPlayer.getPlayUrl();
    }

    public int getPlayTime() {
        // The player's time is cast to int, and 0 is returned when there is no player.
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getPlayTime();
    }

    public void setCallBtnVisibility(boolean visible) {
        callLineButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMuitLineMode(boolean muitLine) {
        muitLineButton.setVisibility(muitLine ? VISIBLE : GONE);
    }

    public void setMultiRateMode(boolean multiRate) {
        defiButton.setVisibility(multiRate ? VISIBLE : GONE);
    }

    /**
     * Shows the definition at index level of the player's definition data as the current one.
     */
    public void setMultiRateDateAndSelect(int level) {
        LinkedHashMap<String, String> data = mediaPlayer == null ? null : mediaPlayer.getDefinitionData();
        // Missing data or an out-of-range level leaves the label as it was.
        if (data == null || level < 0 || level >= data.size()) return;
        // The map keeps insertion order, so level 1 over keys a, b, c shows b.
        defiButton.setText(new ArrayList<>(data.keySet()).get(level));
    }

    private void chooseDefinition() {
        LinkedHashMap<String, String> data = mediaPlayer.getDefinitionData();
        // Without definition data no menu opens.
        if (data == null) return;
        PopupMenu menu = new PopupMenu(getContext(), defiButton);
        for (String definition : data.keySet()) {
            menu.getMenu().add(definition);
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each item's title is a key of the definition map, so switchDefinition receives
                // that key.
                String definition = item.getTitle().toString();
                defiButton.setText(definition);
                // The label changes and the hook runs before the player switches.
                notifyDefiChange();
                mediaPlayer.switchDefinition(definition);
                return true;
            }
        });
        menu.show();
    }

    /**
     * Called when the user picks another definition.
     */
    public void notifyDefiChange() {
    }

    /**
     * Returns false in this class; a subclass can override it.
     */
    public boolean isTimeShift() {
        return false;
    }

    /**
     * Cover only: no controls and no loading sign.
     */
    public void setLivePreviewMode(boolean preview) {
        mLivePreviewMode = preview;
        // Turning preview off only clears the flag; views it hid stay hidden until the parent's
        // state handling or show reveals them.
        if (preview) {
            hide();
            loadingProgress.setVisibility(GONE);
            startPlayButton.setVisibility(GONE);
            mIvStagePhoto.setVisibility(VISIBLE);
        }
    }

    @Override
    public void show() {
        // In preview mode the controls never appear.
        if (!mLivePreviewMode) super.show();
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // Runs after the parent has updated its views for the new state, so preview hides again
        // whatever that update showed.
        if (mLivePreviewMode) setLivePreviewMode(true);
    }

    public void showCountdownView(int seconds, CountdownView.OnCountDownFinishListener listener) {
        // The seconds and the finish listener are passed on to the CountdownView unchanged.
        mCountdownView.start(seconds, listener);
    }

    /**
     * Shows the images in turn over the video, interval seconds each.
     */
    public void showImageGasketList(ArrayList<String> images, int interval) {
        // Any running rotation stops first, so a new call starts from the first image; a null or
        // empty list just stops it and leaves the gasket's visibility as it was.
        removeCallbacks(mGasketTick);
        if (images == null || images.isEmpty()) return;
        mGasketImages = images;
        // Intervals below one second become one, so 0 shows each image for 1 s.
        mGasketInterval = Math.max(interval, 1);
        mGasketIndex = 0;
        mImageGasket.setVisibility(VISIBLE);
        // Run directly so the first image appears at once; later images follow through the repost.
        mGasketTick.run();
    }

    public void removeImageGasket() {
        removeCallbacks(mGasketTick);
        // Stops the rotation before hiding so no later tick loads another image.
        mImageGasket.setVisibility(GONE);
    }

    public void setSupportDanMu(boolean support) {
        mSupportDanMu = support;
        danmuSetButton.setVisibility(support ? VISIBLE : GONE);
        // Messages already on screen are cleared when support is turned off.
        if (!support) releaseDanMu();
    }

    public void setDanMuAlpha(int alpha) {
        mDanMuAlpha = alpha;
    }

    public void setDanMuTxtScale(int scale) {
        mDanMuTxtScale = scale;
    }

    public void setDanMuColnum(int colnum) {
        // At least one line, which also keeps the modulo in sendDanMu from dividing by zero.
        mDanMuColnum = Math.max(colnum, 1);
    }

    public void setDanMuSpeed(int speed) {
        // At least 1, so the 8000 ms crossing time is never divided by zero; speed 2 crosses in
        // 4000 ms.
        mDanMuSpeed = Math.max(speed, 1);
    }

    public void setDanMuLocation(int location) {
        mDanMuLocation = location;
    }

    /**
     * Runs msg across the video from right to left on the next of mDanMuColnum lines.
     */
    public void sendDanMu(String msg) {
        if (!mSupportDanMu || TextUtils.isEmpty(msg)) return;
        final TextView danMu = new TextView(getContext());
        danMu.setText(msg);
        danMu.setSingleLine();
        danMu.setTextColor(getResources().getColor(R.color.player_text));
        // 16 sp scaled by the percentage: scale 150 gives 24 sp.
        danMu.setTextSize(16 * mDanMuTxtScale / 100f);
        danMu.setAlpha(mDanMuAlpha / 100f);
        // Measuring with unspecified size gives the text's natural width and height before layout,
        // needed for the line position and the end of the animation.
        danMu.measure(0, 0);
        int line = mDanMuCount++ % mDanMuColnum;
        int lineHeight = danMu.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = mDanMuLocation == 1 ? mDanMuLayer.getHeight() - lineHeight * (line + 1) : lineHeight * line;
        mDanMuLayer.addView(danMu, params);
        // Starts just past the right edge and ends at minus its own width, fully off the left
        // edge.
        danMu.setTranslationX(mDanMuLayer.getWidth());
        danMu.animate().translationX(-danMu.getMeasuredWidth()).setDuration(8000 / mDanMuSpeed)
                .setInterpolator(new LinearInterpolator()).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Each message removes itself when its animation ends, so the layer does
                        // not keep finished views.
                        mDanMuLayer.removeView(danMu);
                    }
                });
    }

    public void releaseDanMu() {
        mDanMuLayer.removeAllViews();
    }
}
