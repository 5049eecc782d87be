/*
 * Takes a share bean from the intent, or builds one from a channel detail, then shows its image,
 * title and a QR code generated from its link. The generated bitmap is kept in a field so the save
 * button writes the same image that is on screen.
 */
package com.galnefen.msu.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.AppDirectoryHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.QRCodeHelper;
import com.galnefen.msu.http.bean.ChannelDetailBean;
import com.galnefen.msu.share.ShareDataBean;
import com.galnefen.msu.share.ShareDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The QR code of a shared page (a channel's): its icon, name and the code of its link, which can be
 * saved as a picture.
 */
public class QRCodeActivity extends BaseActivity {
    private Bitmap mQrBitmap;
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_qrcode_activity);
        getSkinTitleBar().enableBack();
        getSkinTitleBar().setTitle(getString(R.string.ui_qrcode_title));

        // A ready share bean takes priority; the channel detail is converted only when none was
        // passed.
        ShareDataBean share = (ShareDataBean) getIntent().getSerializableExtra("QrCode.share.data");
        if (share == null) {
            share = ShareDialogBuilder.getShareBeanFromDataBean((ChannelDetailBean) getIntent().getSerializableExtra("QrCode.raw.channel.data"));
        }
        // With neither extra usable, there is no link to encode, so the screen closes.
        if (share == null) {
            finish();
            return;
        }
        mName = share.getTitle();
        ((GlideImageView) findViewById(R.id.ui_qrcode_icon)).loadImageUrl(share.getImageUrl());
        ((TextView) findViewById(R.id.ui_qrcode_name)).setText(mName);
        // 240 dp in pixels, so the code has the same physical size on every screen density; the
        // same value gives a square bitmap.
        int size = CommonUtil.dp2px(this, 240);
        mQrBitmap = QRCodeHelper.create2DCode(share.getTitleurl(), size, size);
        ((ImageView) findViewById(R.id.ui_qrcode_img)).setImageBitmap(mQrBitmap);
        findViewById(R.id.ui_qrcode_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQrCode();
            }
        });
    }

    private void saveQrCode() {
        // Guards against the code bitmap not having been created.
        if (mQrBitmap == null) {
            return;
        }
        // The millisecond timestamp gives each save its own file name in the public pictures
        // "qrcode" folder.
        File file = new File(AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_PICTURES, "qrcode"),
                "qrcode_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is ignored for PNG, which is lossless.
            mQrBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            showToast(getString(R.string.ui_qrcode_saved, file.getAbsolutePath()));
        } catch (Exception e) {
            // A failed write is only logged; the user sees no message.
            KLog.e(e);
        }
    }
}
