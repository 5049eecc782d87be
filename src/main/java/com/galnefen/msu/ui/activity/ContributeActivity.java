/*
 * Lets the user start a submission for a channel by recording video, recording audio, picking a
 * video file or picking images. The recording and image paths first request runtime permissions
 * and proceed only in onPositive; on denial they show a toast. onActivityResult turns each
 * returned media result into extras for ContributionEditActivity, which is started for
 * REQUEST_CODE_CONTRIBUTE. When that screen returns with submitted set to true, this screen
 * finishes too. The channel number and name read from the launching intent are forwarded unchanged
 * to every edit launch.
 */
package com.galnefen.msu.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.library.util.MediaFile;
import com.galnefen.msu.R;
import com.wq.photo.YFRecordingVideoActivity;
import com.wq.photo.widget.PickConfig;
import com.yalantis.ucrop.UCrop;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 用户投稿页面
 */

public class ContributeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "channel_id" extra and null if that extra is absent; only forwarded to the
     * edit screen.
     */
    private String channelNo;
    private String channelName;
    /**
     * The request codes are distinct (0x68 is 104) so onActivityResult can route each result.
     */
    public static final int REQUEST_CODE_RECORD_VIDEO = 101;
    public static final int REQUEST_CODE_RECORD_AUDIO = 102;
    public static final int REQUEST_CODE_CONTRIBUTE = 103;
    public static final int REQUEST_CODE_ALBUM_FILE = 0x68;

    /**
     * Replaced by the returned list in the 10607 branch of onActivityResult.
     */
    public ArrayList<String> imageList = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute_layout);
        findViewById(R.id.video_view).setOnClickListener(this);
        findViewById(R.id.audio_view).setOnClickListener(this);
        findViewById(R.id.file_view).setOnClickListener(this);
        findViewById(R.id.close_contribute).setOnClickListener(this);
        findViewById(R.id.image_view).setOnClickListener(this);
        channelNo = getIntent().getStringExtra("channel_id");
        channelName = getIntent().getStringExtra("channel_name");
    }

    /**
     * Asks for camera, microphone and both storage permissions at once; the recorder starts only
     * if the callback reports success.
     */
    private void recordVideo() {
        PermissionManager.requestPermission(ContributeActivity.this, new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onPositive() {
                        KLog.i("requestPermission onPositive");
                        Intent intent = new Intent(ContributeActivity.this, YFRecordingVideoActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_RECORD_VIDEO);
                    }

                    @Override
                    public void onNegative() {
                        KLog.i("requestPermission onNegative");
                        Toast.makeText(ContributeActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
                    }
                }, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Same flow as recordVideo but without the camera permission.
     */
    private void recordAudio() {
        PermissionManager.requestPermission(ContributeActivity.this, new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onPositive() {
                        KLog.i("requestPermission onPositive");
                        Intent intent = new Intent(ContributeActivity.this, RecordAudioActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_RECORD_AUDIO);
                    }

                    @Override
                    public void onNegative() {
                        KLog.i("requestPermission onNegative");
                        Toast.makeText(ContributeActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
                    }
                }, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_view:
                KLog.d("点击 拍视频 按钮");
                recordVideo();
                break;
            case R.id.audio_view:
                KLog.d("点击 录音频 按钮");
                recordAudio();
                break;
            case R.id.file_view:
            	KLog.d("点击 上传文件 按钮");
            	doUpdateFile();
            	break;
            case R.id.close_contribute:
                KLog.d("点击 关闭页面 按钮");
                finish();
                break;
            case R.id.image_view:
                KLog.d("点击 上传图片 按钮");
                chooseMedia();
                break;
            default:
                break;
        }
    }
    
	/**
	 * Opens the system content picker filtered to video MIME types; the result returns under
	 * REQUEST_CODE_ALBUM_FILE.
	 */
	private void doUpdateFile() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("video/*");
		startActivityForResult(intent, REQUEST_CODE_ALBUM_FILE);
	}

    /**
     * Asks only for storage permissions before opening the image picker.
     */
    private void chooseMedia() {
        PermissionManager.requestPermission(ContributeActivity.this, new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onPositive() {
                        KLog.i("requestPermission onPositive");
                        doChooserPic();
                    }

                    @Override
                    public void onNegative() {
                        KLog.i("requestPermission onNegative");
                        Toast.makeText(ContributeActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
                    }
                },
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    //打开相册选择图片
    public void doChooserPic() {
        // Sets up multi-select of pictures: up to 12, three columns, a camera entry, no cropping
        // and no mixed media. JPEG UCrop options are supplied even though cropping is off.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        int pickmode = PickConfig.MODE_MULTIP_PICK;
        int ptype = PickConfig.PICK_TYPE_PIC;
        new PickConfig.Builder(ContributeActivity.this).isneedcrop(false)
                .actionBarcolor(Color.parseColor("#E91E63"))
                .statusBarcolor(Color.parseColor("#D81B60")).isneedcamera(true).isSqureCrop(false)
                .setUropOptions(options).maxPickSize(12).spanCount(3).pickMode(pickmode).pickType(ptype)
                .isMixChoose(false).setDirectPreview(false).setPaths(null).build();
}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less result is ignored, so the screen stays open for another choice.
        if (RESULT_OK != resultCode) {
            return;
        }
        if (null == data) {
            return;
        }
        switch (requestCode) {
            case 10607:
                KLog.d("选择图片返回");
                // The string list under "data" goes to the edit screen as type 3 with datasource
                // 2.
                imageList =  data.getStringArrayListExtra("data");
                startContributeActivity(imageList);
            	break;
            case REQUEST_CODE_RECORD_VIDEO:
                KLog.d("拍摄视频投稿提交");
            	// A recorded video is sent as type 2 with datasource 1, and its duration is passed
            	// through as a string.
            	startContributeActivity(data.getStringExtra("videoPath"),data
            			.getStringExtra("videoDuration"),2,1);
                break;
            case REQUEST_CODE_RECORD_AUDIO:
                KLog.d("录制音频投稿提交");
            	// Recorded audio is type 1; its datasource comes from the "source" extra,
            	// defaulting to 1.
            	startContributeActivity(data.getStringExtra("audioPath"),data.getStringExtra("audioDuration"),1,data.getIntExtra("source", 1));
            	break;
            case REQUEST_CODE_CONTRIBUTE:
                KLog.d("投稿提交界面返回");
                // Any other return from the edit screen keeps this screen open.
                if (data.getBooleanExtra("submitted", false)) {
                    finish();
                }
                break;
            case REQUEST_CODE_ALBUM_FILE:
				try {
					Uri uri = data.getData();
					String file = "";

					if (uri != null) {
						// First tries to resolve the URI to a filesystem path through
						// DocumentsHelper.
						file = DocumentsHelper.getPath(this, uri);
					}

					if (TextUtils.isEmpty(file)) {
						String uriScheme = data.getDataString();
						file = uriScheme;
						if (!TextUtils.isEmpty(uriScheme)) {
							if (uriScheme.startsWith("file:///")) {
								file = uriScheme.replace("file://", "");
								try {
									file = URLDecoder.decode(file, "UTF-8");
								} catch (UnsupportedEncodingException e) {
									// If decoding fails, the stripped but undecoded path is kept.
									KLog.e();
								}
							}
						}
					}

					if (TextUtils.isEmpty(file)) {
						KLog.d("Toast：取图失败");
						Toast.makeText(this, "选择文件失败", Toast.LENGTH_SHORT).show();
						return;
					}
					KLog.d("filePath=" + file);
					
					// Only video file types are accepted. The duration is read from the path and
					// turned into a string, and the file is sent as type 2 with datasource 2.
					if (MediaFile.isVideoFileType(file)) {
						startContributeActivity(file, "" + CommonUtil.getVideoDurationByPath(this, file),2,2);
					} else {
						Toast.makeText(this, "请选择视频文件投稿", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					KLog.e("选择文件失败", e);
				}
				break;
            default:
                break;
        }
    }

    /**
     * The picture variant sends type 3, datasource 2 and the path list, with no file path or
     * duration extras.
     */
    private void startContributeActivity(ArrayList<String> picUrls) {
        KLog.d("选择图片完成，跳转投稿页面");
        Intent intent = new Intent(this, ContributionEditActivity.class);
        intent.putExtra("key.contribution.chanelno", channelNo);
        intent.putExtra("key.contribution.chanelname", channelName);
        intent.putExtra("key.contribution.type", 3);
        intent.putStringArrayListExtra("key.contribution.pic.url.list", picUrls);
        intent.putExtra("key.contribution.datasource", 2);
        startActivityForResult(intent, REQUEST_CODE_CONTRIBUTE);
    }
    
    /**
     * Shared by recorded video, recorded audio and picked files. The caller supplies type and
     * datasource, and the duration is forwarded as a string.
     */
    private void startContributeActivity(String filePath,String duration,int type,int datasource) {
        Intent intent = new Intent(this, ContributionEditActivity.class);
        KLog.d("duration:"+duration);
        intent.putExtra("key.contribution.chanelno", channelNo);
        intent.putExtra("key.contribution.chanelname", channelName);
        intent.putExtra("key.contribution.filepath", filePath);
        intent.putExtra("key.contribution.type", type);
        intent.putExtra("key.contribution.datasource", datasource);
        intent.putExtra("key.file.duration", duration);
        startActivityForResult(intent, REQUEST_CODE_CONTRIBUTE);
    }
}
