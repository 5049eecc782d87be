/*
 * Inflates the action bar layout once and keeps its praise button and its two count labels. The
 * object is the click listener of all four buttons; onClick maps the view id to one method of
 * OnLiveActionPlayListener and does nothing until a listener is set. The show and update methods
 * only change visibility, the praise icon and the count texts, so the caller holds the actual
 * state.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.helper.StringHelper;
import com.galnefen.msu.R;

/**
 * Not a View itself: the live player's action bar (comment, reward, praise and heart, with
 * counts), whose clicks go to OnLiveActionPlayListener.
 */
public class LiveAcionView implements View.OnClickListener {

    public interface OnLiveActionPlayListener {
        void sendComments();

        void pay();

        void praise();

        void love();
    }

    private final View mActionView;
    private final ImageView mPraiseBtn;
    private final TextView mPraiseCount;
    private final TextView mLoveCount;
    private OnLiveActionPlayListener mListener;

    public LiveAcionView(Context context) {
        mActionView = View.inflate(context, R.layout.comp_live_action, null);
        mPraiseBtn = mActionView.findViewById(R.id.sb_player_praise);
        mPraiseCount = mActionView.findViewById(R.id.tv_player_praise_count);
        mLoveCount = mActionView.findViewById(R.id.comp_player_love_count);
        mActionView.findViewById(R.id.sb_player_send_message).setOnClickListener(this);
        mActionView.findViewById(R.id.sb_player_pay).setOnClickListener(this);
        mActionView.findViewById(R.id.comp_player_love).setOnClickListener(this);
        mPraiseBtn.setOnClickListener(this);
    }

    public View getActionView() {
        // Sets wrap-width, full-height LinearLayout params on each call, so the parent is expected
        // to be a LinearLayout; the same view is returned every time and can have only one parent.
        mActionView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return mActionView;
    }

    public void setOnActionPlayListener(OnLiveActionPlayListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.sb_player_send_message) {
            mListener.sendComments();
        } else if (id == R.id.sb_player_pay) {
            mListener.pay();
        } else if (id == R.id.sb_player_praise) {
            mListener.praise();
        } else if (id == R.id.comp_player_love) {
            mListener.love();
        }
    }

    public void showPraiseView(boolean show) {
        // GONE rather than INVISIBLE, so a hidden praise button and count take no space in the
        // bar.
        int visibility = show ? View.VISIBLE : View.GONE;
        mPraiseBtn.setVisibility(visibility);
        mPraiseCount.setVisibility(visibility);
    }

    public void showCommentsView(boolean show) {
        // The send button is looked up on each call because no field keeps it.
        mActionView.findViewById(R.id.sb_player_send_message).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void updatePraiseView(boolean isPraise, long count) {
        mPraiseBtn.setImageResource(isPraise ? R.drawable.dk_action_praise_press : R.drawable.dk_action_praise_normal);
        // A count of zero or less shows blank rather than 0; a positive one is formatted by
        // StringHelper.getUIFormatCount.
        mPraiseCount.setText(count > 0 ? StringHelper.getUIFormatCount(count) : "");
    }

    public void updateLoveCount(int count) {
        // Same blank-at-zero rule as the praise count.
        mLoveCount.setText(count > 0 ? StringHelper.getUIFormatCount(count) : "");
    }
}
