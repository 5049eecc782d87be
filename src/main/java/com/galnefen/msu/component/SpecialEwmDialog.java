/*
 * Shows a dialog with a name and a QR code image drawn from a content string. The constructor
 * inflates the layout, sizes it to the screen width minus 30 dp, and lets the close button or a
 * touch outside end it. setData renders the code as a 275 dp square bitmap through QRCodeHelper;
 * if the helper returns null, the previous image stays.
 */
package com.galnefen.msu.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.QRCodeHelper;

public class SpecialEwmDialog {
    private Dialog mDialog;
    private Context mContext;
    private TextView mName;
    private ImageView mEwm;

    public SpecialEwmDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context, R.style.CustomDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_special_ewm_layout, null);
        mName = view.findViewById(R.id.name);
        mEwm = view.findViewById(R.id.ewm);
        view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // At 3x density, 30 dp is 90 px, so a 1080 px wide screen gives a 990 px wide dialog.
        int margin = CommonUtil.dp2px(context, 30);
        int width = CommonUtil.getDeviceSize(context).x - margin;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.addContentView(view, params);
        mDialog.setCanceledOnTouchOutside(true);
    }

    public SpecialEwmDialog setData(String name, String content) {
        mName.setText(name);

        int size = com.galnefen.library.util.CommonUtil.dp2px(mContext, 275);
        Bitmap bitmap = QRCodeHelper.create2DCode(content, size, size);
        if (bitmap != null) {
            mEwm.setImageBitmap(bitmap);
        }
        return this;
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * Drops the Dialog reference, so a later show() on this instance does nothing. Closing by an
     * outside touch does not pass through here, so the dialog can still be shown again after that.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
