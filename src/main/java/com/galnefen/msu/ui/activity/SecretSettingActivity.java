/*
 * Privacy settings screen for the camera, storage and audio-recording permissions. onCreate binds
 * the views, sets the title, turns part of each description into a link to an explanation web
 * page, and fills each state label from PermissionManager.checkPermission. Tapping a row asks
 * PermissionManager.setPermission for that row's permissions, and its callback writes open or
 * closed into the row's label. Both paths use the same lists: camera alone, read plus write
 * storage, and record audio.
 */
package com.galnefen.msu.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.HtmlPageHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Description:隐私权限设置
 */
public class SecretSettingActivity extends BaseActivity {

    @BindView(R.id.camera_click)
    TextView cameraClick;
    @BindView(R.id.camera_set)
    TextView cameraSet;
    @BindView(R.id.camera_view)
    RelativeLayout cameraView;
    @BindView(R.id.storage_click)
    TextView storageClick;
    @BindView(R.id.storage_set)
    TextView storageSet;
    @BindView(R.id.storage_view)
    RelativeLayout storageView;
    @BindView(R.id.record_click)
    TextView recordClick;
    @BindView(R.id.record_set)
    TextView recordSet;
    @BindView(R.id.record_view)
    RelativeLayout recordView;

    /**
     * Kept so that onDestroy can release the bindings made in onCreate.
     */
    Unbinder mUnbinder;

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_setting_layout);
        // Must run before initView and resetSet, which use the bound fields.
        mUnbinder = ButterKnife.bind(this);
        initTitle();
        initView();
        resetSet();
    }

    private void initTitle() {
        getSkinTitleBar().enableBack();
        getSkinTitleBar().setTitle(getString(R.string.set_secret));
        setImmersionTitle(getSkinTitleBar().getTitle());
    }

    private void initView() {
        initClickText(cameraClick,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appends the current time in milliseconds as t, so each tap produces a different
                // URL.
                String url = HtmlPageHelper.getCameraPageUrl() + "?t=" + System.currentTimeMillis();
                GotoActivityHelper.gotoComWebPage(SecretSettingActivity.this, url, getString(R.string.set_camera), false);
            }
        });

        initClickText(storageClick,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = HtmlPageHelper.getAlbumPageUrl() + "?t=" + System.currentTimeMillis();
                GotoActivityHelper.gotoComWebPage(SecretSettingActivity.this, url, getString(R.string.set_album), false);
            }
        });

        initClickText(recordClick,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = HtmlPageHelper.getRecordPageUrl() + "?t=" + System.currentTimeMillis();
                GotoActivityHelper.gotoComWebPage(SecretSettingActivity.this, url, getString(R.string.set_record), false);
            }
        });
    }

    /**
     * Turns the label text into a spannable whose characters from index 4 to the end are
     * clickable; the first four stay plain. LinkMovementMethod is what makes the TextView pass
     * touches to the span.
     */
    private void initClickText(TextView textView,View.OnClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(textView.getText());
        builder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // App style "1" colors the link gray; any other style uses the main text color,
                // and the underline is removed in both cases.
                int color = "1".equals(GalnefenApplication.getApp().getAppStyle()) ? R.color.main_theme_gray : R.color.txt_main_color;
                ds.setColor(getResources().getColor(color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

        }, 4, textView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);
    }

    private void resetSet() {
        //相机
        resetState(cameraSet, Arrays.asList(Manifest.permission.CAMERA));

        resetState(storageSet, Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE));

        resetState(recordSet, Arrays.asList(Manifest.permission.RECORD_AUDIO));
    }

    /**
     * Queues the check on the view's message queue, so the label is set on a later pass rather
     * than during onCreate.
     */
    private void resetState(TextView textView, List<String> permissions) {
        textView.post(new Runnable() {
            @Override
            public void run() {
                // The label reads open only when checkPermission returns true for the whole list
                // given.
                textView.setText(PermissionManager.checkPermission(SecretSettingActivity.this,permissions)
                        ? R.string.secret_setting_open : R.string.secret_setting_close);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields and row listeners once the activity is being destroyed.
        mUnbinder.unbind();
    }

    /**
     * One handler serves all three rows, dispatched by view id.
     */
    @OnClick({R.id.camera_view, R.id.record_view, R.id.storage_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.camera_view:
                openSettingActivity(cameraSet, Arrays.asList(Manifest.permission.CAMERA));
                break;
            case R.id.storage_view:
                openSettingActivity(storageSet, Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE));
                break;
            case R.id.record_view:
                openSettingActivity(recordSet, Arrays.asList(Manifest.permission.RECORD_AUDIO));
                break;
            default:
                break;
        }
    }

    /**
     * The label changes only when PermissionManager calls back; onPositive shows open and
     * onNegative shows closed.
     */
    private void openSettingActivity(final TextView textView, List<String> permissions) {
        PermissionManager.setPermission(this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                textView.setText(R.string.secret_setting_open);
            }

            @Override
            public void onNegative() {
                textView.setText(R.string.secret_setting_close);
            }
        }, permissions);
    }

}
