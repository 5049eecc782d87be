/*
 * A pull-to-refresh header that shows one of two faces: a custom picture from a locally downloaded
 * file named in a stored setting, or a standard row with an arrow, a progress bar, a success icon
 * and prompt text. The mode is decided once after inflation in showPic(), which then sizes the
 * containers in initViewParam() and sets starting visibilities in initView(). From then on, the
 * overridden SwipeRefreshHeaderLayout callbacks only swap visibilities and text within the chosen
 * mode. The rotated flag is shared by onMove, onComplete and onReset so the arrow animation starts
 * only when the pull crosses the threshold.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.download.NoHttpDownLoadManager;
import com.galnefen.msu.http.bean.SystemParamBean;

import java.io.File;

public class TwitterRefreshHeaderView extends SwipeRefreshHeaderLayout {

    private ImageView ivArrow;
    private ProgressBar progressBar;
    private ImageView ivSuccess;
    private TextView tvRefresh;

    private ImageView mHeaderPic;
    private TextView mSuccessToast;
    private RelativeLayout mHeaderParent;
    private RelativeLayout mNormalParent;

    /**
     * Threshold in pixels that onMove compares the pull distance against. It is also the container
     * height in normal mode.
     */
    private int mHeaderHeight;

    /**
     * True only when the configured picture file exists on disk and was handed to Glide. Every
     * callback branches on it.
     */
    private boolean mShowPic = false;

    private Animation rotateUp;
    private Animation rotateDown;

    /**
     * Whether the arrow has been turned up by rotateUp. It keeps onMove from restarting the same
     * animation on every move event while the pull stays on one side.
     */
    private boolean rotated = false;

    public TwitterRefreshHeaderView(Context context) {
        this(context, null);
    }

    public TwitterRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwitterRefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter);
        rotateUp = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
        rotateDown = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        ivArrow = (ImageView) findViewById(R.id.ivArrow);
        ivSuccess = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        mHeaderPic = (ImageView) findViewById(R.id.header_pic);
        mSuccessToast = (TextView) findViewById(R.id.header_complete_text);
        mNormalParent = (RelativeLayout) findViewById(R.id.normal_parent);
        mHeaderParent = (RelativeLayout) findViewById(R.id.header_parent);
        // Must run after the findViewById calls above, because initViewParam and initView write to
        // those views.
        showPic();
    }

    /**
     * Resets to normal mode, then switches to picture mode only if every step succeeds: the
     * setting is non-empty, it parses to a non-null bean, that bean has a loading icon, and the
     * matching download file is a regular file. Any failure leaves mShowPic false.
     */
    private void showPic() {
        mShowPic = false;
        String headerConfig = SettingDao.getDao().getKeyValue(ConfigType.KEY_TOPIC_PULLTOREFRESHCFG, "");
        if (!TextUtils.isEmpty(headerConfig)) {
            SystemParamBean imgUrl = JSON.parseObject(headerConfig, SystemParamBean.class);
            if (imgUrl != null && !TextUtils.isEmpty(imgUrl.getLoadingIcon())) {
                // The icon value is only mapped to a local download path. Nothing is fetched here,
                // so a picture that has not been downloaded yet means normal mode.
                String filePath = NoHttpDownLoadManager.getDownloadFilePath(imgUrl.getLoadingIcon());
                File file = new File(filePath);
                if (file.exists() && file.isFile()) {
                    RequestOptions options = new RequestOptions().priority(Priority.IMMEDIATE)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .centerCrop();
                    Glide.with(AppApplication.getApp()).load(filePath).apply(options).into(mHeaderPic);
                    mShowPic = true;
                }
            }
        }
        // Runs for both outcomes, so the container size and text margin always match the mode just
        // chosen.
        initViewParam();
    }

    @Override
    public boolean isShowPic() {
        return mShowPic;
    }

    /**
     * In picture mode the container takes the picture height, and the completion text is pushed
     * down by the difference between the two heights. For example, a 120px picture height and a
     * 60px normal height give a 60px top margin. In normal mode the margin is zero.
     */
    private void initViewParam() {
        ViewGroup.LayoutParams picLayoutParams = mHeaderParent.getLayoutParams();
        ViewGroup.LayoutParams completeTextLP = mSuccessToast.getLayoutParams();
        ViewGroup.MarginLayoutParams completeTextMLP;
        if (completeTextLP instanceof ViewGroup.MarginLayoutParams) {
            completeTextMLP = (ViewGroup.MarginLayoutParams) completeTextLP;
        } else {
            // Params without margin support are copied into new MarginLayoutParams, which are set
            // back on the view below so the margin takes effect.
            completeTextMLP = new ViewGroup.MarginLayoutParams(completeTextLP);
        }
        if (mShowPic) {
            picLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.refresh_pic_header_height_twitter);
            completeTextMLP.setMargins(0,
                    getResources().getDimensionPixelOffset(R.dimen.refresh_pic_header_height_twitter) -
                            getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter),
                    0, 0);
        } else {
            picLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter);
            completeTextMLP.setMargins(0,0,0,0);
        }
        // -1 is MATCH_PARENT, so the container fills the header width.
        picLayoutParams.width = -1;
        mHeaderParent.setLayoutParams(picLayoutParams);
        mSuccessToast.setLayoutParams(completeTextMLP);
        initView();
    }

    private void initView() {
        // The completion text is hidden in both modes; only onComplete shows it.
        mSuccessToast.setVisibility(GONE);
        if (mShowPic) {
            mNormalParent.setVisibility(GONE);
            mHeaderPic.setVisibility(VISIBLE);
        } else {
            mNormalParent.setVisibility(VISIBLE);
            mHeaderPic.setVisibility(GONE);
        }
    }

    @Override
    public void onRefresh() {
        Log.d("TwitterRefreshHeader", "onRefresh()");
        // Picture mode has no progress UI, so the picture stays unchanged during the refresh.
        if (!mShowPic) {
            ivSuccess.setVisibility(GONE);
            ivArrow.clearAnimation();
            ivArrow.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            tvRefresh.setText("正在刷新");
        }
    }

    @Override
    public void onPrepare() {
        Log.d("TwitterRefreshHeader", "onPrepare()");
        // Restores the mode's starting visibilities, which onComplete and onReset hide.
        initView();
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // Moves are ignored after completion, while the header retracts, and ignored entirely in
        // picture mode.
        if (!isComplete && !mShowPic) {
            ivArrow.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            ivSuccess.setVisibility(GONE);
            // Example with a 60px header height: y=75 shows the release prompt and turns the arrow
            // up once; dropping back to y=40 turns it down and shows the pull prompt. At exactly
            // y=60 both are left unchanged.
            if (y > mHeaderHeight) {
                tvRefresh.setText("松开刷新");
                if (!rotated) {
                    ivArrow.clearAnimation();
                    ivArrow.startAnimation(rotateUp);
                    rotated = true;
                }
            } else if (y < mHeaderHeight) {
                if (rotated) {
                    ivArrow.clearAnimation();
                    ivArrow.startAnimation(rotateDown);
                    rotated = false;
                }
                tvRefresh.setText("下拉刷新");
            }
        }
    }

    @Override
    public void onRelease() {
        Log.d("TwitterRefreshHeader", "onRelease()");
    }

    @Override
    public void onComplete(int dis, String respondStr) {
        Log.d("TwitterRefreshHeader", "onComplete()");
        // Cleared so the next pull starts from the down-pointing arrow without running rotateDown.
        rotated = false;
        if (mShowPic) {
            mNormalParent.setVisibility(GONE);
            mHeaderPic.setVisibility(GONE);
            mSuccessToast.setVisibility(VISIBLE);
            // Response text takes priority. Otherwise a positive count is formatted into
            // refresh_complete_toast. With an empty text and a count of 0, the text keeps whatever
            // it held before.
            if (!TextUtils.isEmpty(respondStr)) {
                mSuccessToast.setText(respondStr);
            } else if (dis > 0) {
                mSuccessToast.setText(String.format(getContext().getString(R.string.refresh_complete_toast), dis));
            }
        } else {
            ivSuccess.setVisibility(VISIBLE);
            ivArrow.clearAnimation();
            ivArrow.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            tvRefresh.setText("完成");
        }
    }

    @Override
    public void onReset() {
        Log.d("TwitterRefreshHeader", "onReset()");
        // Picture mode hides only the picture, while normal mode hides the whole normal row.
        // onPrepare makes them visible again for the next pull.
        if (mShowPic) {
            mHeaderPic.setVisibility(GONE);
        } else {
            rotated = false;
            ivSuccess.setVisibility(GONE);
            ivArrow.clearAnimation();
            ivArrow.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            mNormalParent.setVisibility(GONE);
        }
        mSuccessToast.setVisibility(GONE);
    }
}
