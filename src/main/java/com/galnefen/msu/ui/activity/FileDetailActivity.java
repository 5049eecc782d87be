/*
 * Shows one file's details and manages downloading and opening it. onCreate registers the activity
 * as the download callback of the FileOfflineCacheManager singleton. BizFileDetailActivity then
 * parses the Intent and requests the file info, waiting for a password first when mViewRight is 1.
 * When the info arrives, initView looks up any saved MediaDownLoadEntity for the file and sets up
 * one of these states: a download button, an open button, a re-download button, or the progress
 * area with the unfinished download resumed. The manager's onStart, onProgress, onFail and
 * onFinish callbacks then switch between those same states, but only for the id held in mEntity.
 */
package com.galnefen.msu.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.VariableSizeTextView;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.util.FileUtil;
import com.galnefen.library.util.MediaFile;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.component.LoadingLayout;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.db.dao.DownLoadDao;
import com.galnefen.msu.db.entity.MediaDownLoadEntity;
import com.galnefen.msu.http.bean.FileBean;
import com.galnefen.msu.offlinecache.FileOfflineCacheManager;
import com.galnefen.msu.ui.biz.BizFileDetailActivity;

import java.io.File;
import java.util.Map;

/**
 * 文件下载详情页
 */
public class FileDetailActivity extends BaseActivity implements FileOfflineCacheManager.DownLoadCallback {
  @BindView(R.id.file_icon)
  BImageView fileIcon;
  @BindView(R.id.file_name)
  VariableSizeTextView fileName;
  @BindView(R.id.file_size)
  TextView fileSize;
  @BindView(R.id.download_btn)
  TextView downloadBtn;
  @BindView(R.id.stop_download_btn)
  Button stopDownloadBtn;
  @BindView(R.id.file_download_progress_bar)
  ProgressBar fileDownloadProgressBar;
  @BindView(R.id.file_download_view)
  RelativeLayout fileDownloadView;
  @BindView(R.id.content)
  LinearLayout content;
  @BindView(R.id.root_view)
  LinearLayout rootView;

  Unbinder mUnbinder;

  private BizFileDetailActivity mBiz;
  private LoadingLayout mLoadingLayout;
  /**
   * Download record for the shown file; null or empty means no download is known. Every callback
   * compares its id with this entity's id.
   */
  private MediaDownLoadEntity mEntity;

  @Override
  protected boolean isTitleAchieveBar() {
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_file_detail_layout);
    mUnbinder = ButterKnife.bind(this);
    // init and setDownLoadCallback run before initData, so the manager is ready when initView
    // later calls resume and its events reach this activity.
    FileOfflineCacheManager.getInstance().init(this);
    FileOfflineCacheManager.getInstance().setDownLoadCallback(this);
    initData();
    initTitle();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mBiz != null) {
      mBiz.onActivityResume();
    }
  }

  private void initData() {
    // LoadingLayout wraps content inside rootView; it switches to the content only after the file
    // info has loaded.
    mLoadingLayout = new LoadingLayout(rootView, content, null);
    mBiz = new BizFileDetailActivity(mHandler);
    mBiz.parseIntent(getIntent());
    // mViewRight and mRightPwd are inherited from BaseActivity. When mViewRight is 1, the request
    // waits until onSetPwd supplies a password; otherwise it is sent at once with the current
    // mRightPwd.
    if (mViewRight == 1) {
      showRightDialog();
      mBiz.setUserToken(UserData.getInstance().getOauthToken());
    } else {
      mBiz.requestFileDetailInfo(mRightPwd);
    }
  }

  private void initTitle() {
    getSkinTitleBar().enableBack();
    setImmersionTitle(getSkinTitleBar().getTitle());
  }

  private void initView(final FileBean bean) {
    String title = bean.getTitle();
    getSkinTitleBar().setTitle(title);
    // The icon map is keyed by the file format turned into a string, so format 3 looks up the
    // entry "3". With no map, an empty map or no entry, nothing is found.
    String path = "";
    Map<String, String> map = AppApplication.getApp().getIconMap();
    if (map != null && map.size() > 0) {
      path = map.get(String.valueOf(bean.getFileFormat()));
    }
    Glide.with(this).load(path).into(fileIcon);
    fileName.setText(title);
    fileSize.setText(String.format(getString(R.string.string_file_size), FileUtil.FormetFileSize(bean.getvSize())));
    // Any existing record for this content id decides which state the page starts in.
    mEntity = DownLoadDao.getDao().queryEntityByContentId(bean.getId());
    if (null == mEntity || mEntity.isEmpty()) {
      showUnDownloadView(bean);
    } else {
      // status 3: download finished
      if (mEntity.getStatus() == 3) {
        // A finished record whose local file has since been removed falls back to the re-download
        // button.
        final File file = new File(mEntity.getLocalPath());
        if (file.exists()) {
          showSuccessView(file);
        } else {
          showResumeView();
        }
      } else {
        // Any other status shows the progress area and resumes the download straight away; the
        // callbacks below then keep the view updated.
        fileDownloadView.setVisibility(View.VISIBLE);
        downloadBtn.setVisibility(View.GONE);
        FileOfflineCacheManager.getInstance().resume(mEntity.getId());
      }
    }

    // Stop cancels the manager's task and clears mEntity, so later callbacks for the old id are
    // ignored, then returns to the download button.
    stopDownloadBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (null != mEntity && !mEntity.isEmpty()) {
          FileOfflineCacheManager.getInstance().cancel(mEntity.getId());
          mEntity = null;
          showUnDownloadView(bean);
        }
      }
    });
  }

  /**
   * Each show method replaces the button's click listener, so only the listener of the most recent
   * state is active.
   */
  private void showSuccessView(final File file) {
    fileDownloadView.setVisibility(View.GONE);
    downloadBtn.setVisibility(View.VISIBLE);
    downloadBtn.setText(R.string.file_open);
    downloadBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clicks are already delivered on the UI thread, where runOnUiThread runs the runnable
        // immediately.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            openFile(file);
          }
        });
      }
    });
  }

  private void showUnDownloadView(final FileBean bean) {
    fileDownloadView.setVisibility(View.GONE);
    downloadBtn.setVisibility(View.VISIBLE);
    downloadBtn.setText(R.string.file_download);
    downloadBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Files with no URL or a size of 0 are rejected before any storage permission is
        // requested.
        if(TextUtils.isEmpty(bean.getPlayUrl()) || bean.getvSize() == 0) {
          ToastUtil.showToast(getString(R.string.can_not_open_empty_file));
          return;
        }
        PermissionManager.requestPermission(FileDetailActivity.this, new PermissionManager.PermissionCallBack() {
          @Override
          public void onPositive() {
            KLog.i("requestPermission onPositive");
            // The cache entry is created first so that mEntity holds the id the callbacks are
            // matched against; downLoad then starts with that entry's URL and name.
            mEntity = FileOfflineCacheManager.getInstance().addFileUrl2Cache(bean.getId(), bean.getPlayUrl(), bean.getTitle(), bean.getvSize());
            FileOfflineCacheManager.getInstance().downLoad(mEntity.getId(), mEntity.getDownLoadUrl(), mEntity.getName());
          }

          @Override
          public void onNegative() {
            KLog.i("requestPermission onNegative");
            Toast.makeText(FileDetailActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
          }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }
    });
  }

  /**
   * Resuming uses mEntity's id; every path in this file that shows this view has mEntity set at
   * that moment.
   */
  private void showResumeView() {
    fileDownloadView.setVisibility(View.GONE);
    downloadBtn.setVisibility(View.VISIBLE);
    downloadBtn.setText(R.string.file_re_download);
    downloadBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PermissionManager.requestPermission(FileDetailActivity.this, new PermissionManager.PermissionCallBack() {
          @Override
          public void onPositive() {
            KLog.i("requestPermission onPositive");
            FileOfflineCacheManager.getInstance().resume(mEntity.getId());
          }

          @Override
          public void onNegative() {
            KLog.i("requestPermission onNegative");
            Toast.makeText(FileDetailActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
          }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }
    });
  }

  /**
   * Opening the file asks for storage permission again. When a MIME type is known, it is set
   * together with the URI; when it is not, only the URI is passed on the intent.
   */
  private void openFile(final File file) {
    PermissionManager.requestPermission(this, new PermissionManager.PermissionCallBack() {
      @Override
      public void onPositive() {
        KLog.i("requestPermission onPositive");
        Uri uri = DocumentsHelper.getFileUrl(FileDetailActivity.this, file);
        String type = MediaFile.getMIMEType(file);
        KLog.d(type);
        if (!TextUtils.isEmpty(type)) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          DocumentsHelper.addUriPermission(intent);
          intent.setDataAndType(uri, type);
          // startActivity throws ActivityNotFoundException when no app can handle the intent; a
          // toast is shown instead.
          try {
            startActivity(intent);
          } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(getString(R.string.no_available_app_to_open_this_file));
          }
        } else {
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          DocumentsHelper.addUriPermission(intent);
          try {
            startActivity(intent);
          } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(getString(R.string.no_available_app_to_open_this_file));
          }
        }
      }

      @Override
      public void onNegative() {
        KLog.i("requestPermission onNegative");
        Toast.makeText(FileDetailActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
      }
    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  @Override
  protected void handleActMessage(Message msg) {
    super.handleActMessage(msg);
    switch (msg.what) {
      // On success msg.obj carries the FileBean. The loading layout shows the content only after
      // initView has filled it.
      case BizFileDetailActivity.MSG_REQUEST_FILE_INFO_SUCCESS:
        initView((FileBean) msg.obj);
        mLoadingLayout.showListView();
        break;
      // On failure msg.obj carries the error text, and the activity closes.
      case BizFileDetailActivity.MSG_REQUEST_FILE_INFO_FAILED:
        showToast((String) msg.obj);
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mUnbinder.unbind();
  }

  /**
   * After super handles the entered password, the file request is sent with mRightPwd.
   */
  @Override
  public void onSetPwd(String pwd) {
    super.onSetPwd(pwd);
    if (mBiz != null) {
      mBiz.requestFileDetailInfo(mRightPwd);
    }
  }

  /**
   * Cancelling the password prompt leaves the activity.
   */
  @Override
  public void onCancel() {
    super.onCancel();
    exitActivity();
  }

  @Override
  public void onFail(int id) {
    // Every callback ignores events while the activity is finishing and events for any id other
    // than mEntity's.
    if (!isFinishing()) {
      if (null != mEntity && !mEntity.isEmpty()) {
        if (id == mEntity.getId()) {
          showResumeView();
        }
      }
    }
  }

  @Override
  public void onStart(int id) {
    if (!isFinishing()) {
      if (null != mEntity && !mEntity.isEmpty()) {
        if (id == mEntity.getId()) {
          downloadBtn.setVisibility(View.GONE);
          fileDownloadView.setVisibility(View.VISIBLE);
          // A new start resets the bar to 0 before any progress arrives.
          fileDownloadProgressBar.setProgress(0);
        }
      }
    }
  }

  @Override
  public void onProgress(int id, int progress, long speed) {
    KLog.d(id + " | " + progress + " | " + speed);
    if (!isFinishing()) {
      if (null != mEntity && !mEntity.isEmpty()) {
        if (id == mEntity.getId()) {
          downloadBtn.setVisibility(View.GONE);
          fileDownloadView.setVisibility(View.VISIBLE);
          // progress goes straight to the bar; speed is only logged.
          fileDownloadProgressBar.setProgress(progress);
        }
      }
    }
  }

  @Override
  public void onFinish(int id, String path) {
    if (!isFinishing()) {
      if (null != mEntity && !mEntity.isEmpty()) {
        if (id == mEntity.getId()) {
          // An empty path, or a path whose file does not exist, leads to the re-download button
          // instead of the open button.
          if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
              showSuccessView(file);
            } else {
              showResumeView();
            }
          } else {
            showResumeView();
          }
        }
      }
    }
  }
}
