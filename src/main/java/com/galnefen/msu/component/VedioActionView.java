/*
 * Builds a small action bar with send-message, pay and praise buttons and forwards their clicks to
 * a single OnActionPlayListener. It is a plain click handler, not a View: the owner adds
 * getActionView() to a layout and calls updatePraiseView when the praise state or count changes.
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

public class VedioActionView implements View.OnClickListener {

    private View mActionView;
    private ImageView mSbPlayerSendMessage;
    private ImageView mSbPlayerPay;
    private ImageView mSbPlayerPraise;
    private TextView mTvPlayerPraiseCount;
    private Context mContext;
    private OnActionPlayListener mActionPlayListener;

    public VedioActionView(Context context) {
        super();
        mContext = context;
        // Inflated in the constructor, so the child views are non-null for every other method.
        createActionView();
    }

    private void createActionView() {
        mActionView = View.inflate(mContext, R.layout.vedio_aciton_layout, null);

        mSbPlayerSendMessage = (ImageView) mActionView.findViewById(R.id.sb_player_send_message);
        mSbPlayerSendMessage.setOnClickListener(this);
        mSbPlayerPay = (ImageView) mActionView.findViewById(R.id.sb_player_pay);
        // The pay button starts hidden but is still wired to the listener.
        mSbPlayerPay.setVisibility(View.GONE);
        mSbPlayerPay.setOnClickListener(this);
        mSbPlayerPraise = (ImageView) mActionView.findViewById(R.id.sb_player_praise);
        mSbPlayerPraise.setOnClickListener(this);
        mTvPlayerPraiseCount = (TextView) mActionView.findViewById(R.id.tv_player_praise_count);
    }

    /**
     * Each call applies fresh LinearLayout params: content width and parent height. The returned
     * view therefore suits a LinearLayout parent.
     */
    public View getActionView() {
        if (mActionView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mActionView.setLayoutParams(layoutParams);
        }
        return mActionView;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (mActionPlayListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.sb_player_send_message) {
            mActionPlayListener.sendComments();
        } else if (id == R.id.sb_player_pay) {
            mActionPlayListener.pay();
        } else if (id == R.id.sb_player_praise) {
            mActionPlayListener.praise();
        }
    }

    /**
     * Swaps between the pressed and normal praise icons. A count of 0 or below clears the text
     * instead of showing 0; a positive count is formatted by StringHelper.
     */
    public void updatePraiseView(boolean isPraise, int praiseCount) {
        mSbPlayerPraise.setImageResource(isPraise ? R.drawable.dk_action_praise_press : R.drawable.dk_action_praise_normal);
        if (praiseCount>0) {
            mTvPlayerPraiseCount.setText(StringHelper.getUIFormatCount(praiseCount));
        } else {
            mTvPlayerPraiseCount.setText("");
        }
    }

    public void setOnActionPlayListener(OnActionPlayListener listener) {
        mActionPlayListener = listener;
    }

    public interface OnActionPlayListener {
        void sendComments();
        void pay();
        void praise();
    }
}
