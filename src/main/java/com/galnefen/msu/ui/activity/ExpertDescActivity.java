/*
 * Shows one expert's profile. onCreate binds the views, reads the expert id and consultation mode
 * from the launching Intent, and asks BizExpertDescActivity to load the details, handing it the
 * activity's mHandler. The result comes back through handleActMessage. On success the header views
 * are filled and the tab pager is built from the returned ExpertBean; on failure the error text is
 * shown and the activity closes. The mode read at launch decides which tab page is selected once
 * the data has arrived.
 */
package com.galnefen.msu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.ExpertBean;
import com.galnefen.msu.ui.adapter.ExpertDescAdapter;
import com.galnefen.msu.ui.biz.BizExpertDescActivity;
import com.flyco.tablayout.SlidingTabLayout;

public class ExpertDescActivity extends BaseActivity {

  /**
   * Intent extra keys read in initData. A caller must supply a non-empty expert id, or the
   * activity shows a toast and closes at once.
   */
  public static final String EXPERT_ID = "expert_id";
  public static final String CONSULTATION_MODE = "consultation_mode";

  @BindView(R.id.icon)
  RoundCornerImageView icon;
  @BindView(R.id.name)
  TextView name;
  @BindView(R.id.positional)
  TextView positional;
  @BindView(R.id.hospital)
  TextView hospital;
  @BindView(R.id.department)
  TextView department;
  @BindView(R.id.desc)
  TextView desc;
  @BindView(R.id.tabLayout)
  SlidingTabLayout tabLayout;
  @BindView(R.id.pager)
  ViewPager pager;


  Unbinder mUnbinder;
  private BizExpertDescActivity mBiz;
  private String mExpertId;
  /**
   * Consultation mode from the Intent, defaulting to 1 when absent. A value of 1 selects pager
   * page 0; any other value, for example 2, selects page 1.
   */
  private int mMode;
  private ExpertDescAdapter mAdapter;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_expert_desc_layout);
    mUnbinder = ButterKnife.bind(this);
    // initData runs before initTitle, so with an empty id finish() has already been requested
    // while the title is still being set up.
    initData();
    initTitle();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  @Override
  protected boolean isTitleAchieveBar() {
    return true;
  }

  private void initData() {
    mExpertId = getIntent().getStringExtra(EXPERT_ID);
    mMode = getIntent().getIntExtra(CONSULTATION_MODE, 1);
    // The Biz object answers by posting messages to mHandler, and those messages are delivered to
    // handleActMessage below.
    mBiz = new BizExpertDescActivity(mHandler);
    mBiz.onActivityCreate();
    if (!TextUtils.isEmpty(mExpertId)) {
      mBiz.getExpertDesc(mExpertId);
    } else {
      ToastUtil.showToast("专家ID参数为空，无法获取信息");
      finish();
    }
  }

  private void initTitle() {
    getSkinTitleBar().enableBack();
    getSkinTitleBar().setTitle(getString(R.string.string_expert_title));
    setImmersionTitle(getSkinTitleBar().getTitle());
  }

  /**
   * Builds the adapter from the bean's two category values plus the whole bean.
   * tabLayout.setViewPager must come after pager.setAdapter because the tab strip reads its pages
   * from the pager's adapter.
   */
  private void initTabView(ExpertBean bean) {
    mAdapter = new ExpertDescAdapter(getSupportFragmentManager(),
        bean.getCanImmediateCategory(), bean.getCanOrderCategory(), bean);
    pager.setAdapter(mAdapter);
    tabLayout.setViewPager(pager);
  }

  private void getExpertInfoSuccess(ExpertBean bean) {
    // The avatar is sized to 62dp, shows the default head drawable while loading or on error, and
    // caches the resized result on disk.
    RequestOptions requestOptions = new RequestOptions()
        .placeholder(R.drawable.head_default_icon)
        .error(R.drawable.head_default_icon)
        .override(CommonUtil.dp2px(this, 62.0F))
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    Glide.with(this).load(bean.getUserPhoto()).apply(requestOptions).into(icon);

    name.setText(bean.getName());
    positional.setText(bean.getPositional());
    hospital.setText(bean.getHospital());
    department.setText(bean.getDepartment());
    desc.setText(bean.getExpertDesc());
    initTabView(bean);
    // Page selection must follow initTabView because the pager has no adapter before then.
    if(mMode == 1) {
      pager.setCurrentItem(0);
    } else {
      pager.setCurrentItem(1);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mUnbinder.unbind();
  }

  @Override
  protected void handleActMessage(Message msg) {
    super.handleActMessage(msg);
    switch (msg.what) {
      // For what 16711681 the bean is read from mBiz rather than from msg.obj. For 16711682,
      // msg.obj must be a String, which is shown as a toast before the activity closes.
      case 16711681:
        getExpertInfoSuccess(mBiz.getExpertBean());
        break;
      case 16711682:
        ToastUtil.showToast((String) msg.obj);
        finish();
        break;
      default:
        break;
    }
  }
}
