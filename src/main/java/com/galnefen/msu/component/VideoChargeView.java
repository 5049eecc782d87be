/*
 * A lazily built paywall panel showing the video price and a charge button. The button's clicks go
 * to the OnChargeListener supplied in the constructor.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.galnefen.msu.R;

public class VideoChargeView implements View.OnClickListener {

    private View mChargeView;
    private TextView mChargeTxt;
    private TextView mChargeBtn;

    private Context mContext;
    private OnChargeListener mListener;

    public VideoChargeView(Context context, OnChargeListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * The first call inflates the layout and wires the button. Later calls return the same View
     * and only rewrite the text with the new price.
     */
    public View getChargeView(String price) {
        if (mChargeView == null) {
            mChargeView = View.inflate(mContext, R.layout.video_charge_layout, null);
            mChargeTxt = (TextView) mChargeView.findViewById(R.id.video_charge_txt);
            mChargeBtn = (TextView) mChargeView.findViewById(R.id.video_charge_btn);
            mChargeBtn.setOnClickListener(this);
        }
        // The price goes inside bold font-color tags, which Html.fromHtml renders as bold colored
        // text.
        String chargeStr = "本视频需付费观看 价格 <strong><font color=#FF753F>" + price + "</font></strong>";
        mChargeTxt.setText(Html.fromHtml(chargeStr));
        return mChargeView;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onChargeClick();
        }
    }

    public interface OnChargeListener {
        void onChargeClick();
    }
}
