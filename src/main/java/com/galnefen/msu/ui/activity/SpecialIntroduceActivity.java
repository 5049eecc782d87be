/*
 * Shows the introduction page for one special zone, whose id arrives in the SPECIAL_ID intent
 * extra, and lets the user join it. onCreate binds the views, builds the biz object around the
 * activity's handler and requests the zone detail. Results come back as messages in
 * handleActMessage, which fills the views from the bean the biz object holds. The join-state
 * button and its dialog both branch on that bean's join flag, and a successful join updates the
 * bean in place before the views are redrawn. Scrolling fades the title bar in over its first
 * 44dp.
 */
package com.galnefen.msu.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.component.LoadingLayout;
import com.galnefen.msu.component.ObservableScrollView;
import com.galnefen.msu.component.SkinSupportTitleBar;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.event.SpecialSwitchEvent;
import com.galnefen.msu.http.bean.SpecialBean;
import com.galnefen.msu.tpush.TagAliasOperatorHelper;
import com.galnefen.msu.ui.FragmentFactory;
import com.galnefen.msu.ui.biz.BizSpecialIntroduceActivity;

/**
 *  专区简介页面
 */
public class SpecialIntroduceActivity extends BaseActivity {

    /**
     * Intent extra key for the zone id. The id read from it is used for both the detail request
     * and the join request.
     */
    public static final String SPECIAL_ID = "special_id";
    @BindView(R.id.bg_img)
    BImageView bgImg;
    @BindView(R.id.icon)
    RoundCornerImageView icon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.people_num)
    TextView peopleNum;
    @BindView(R.id.state_btn)
    TextView stateBtn;
    @BindView(R.id.art_title)
    TextView artTitle;
    @BindView(R.id.art_content)
    TextView artContent;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_name)
    TextView toolbarName;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.scroll)
    ObservableScrollView scroll;

    private String mSpecialId;
    Unbinder mUnbinder;
    /**
     * Holds the loaded SpecialBean, and every later read of zone data goes through its
     * getSpecilaBean. initSpecialView reads that bean without a null check, so it is only called
     * after a success message.
     */
    private BizSpecialIntroduceActivity mBiz;

    /**
     * Switches between loading, content and error views. Its retry click shows the loading view
     * and sends the detail request again.
     */
    private LoadingLayout mLoadingLayout;

    /* 标题容器高度 */
    private int mTitleHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_introduce_layout);
        // Binding must happen before initView, which reads the title, scroll and root views.
        mUnbinder = ButterKnife.bind(this);
        // initData runs first because initView needs mBiz and mSpecialId.
        initData();
        initView();
    }

    private void initData() {
        // Scroll distance over which the title bar fades in; the scroll listener below uses it as
        // its middle band.
        mTitleHeight = CommonUtil.dp2px(this, 44);
        mSpecialId = getIntent().getStringExtra(SPECIAL_ID);
        // The biz object reports results through this handler, and they are delivered to
        // handleActMessage.
        mBiz = new BizSpecialIntroduceActivity(mHandler);
    }

    private void initView() {
        // Start fully transparent so the header image shows under the title bar until the user
        // scrolls.
        setImmersionTitle(title);
        titleStart();
        mLoadingLayout = new LoadingLayout(rootView, scroll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingLayout.showLoadingView();
                mBiz.requestSpecialDetailData(mSpecialId);
            }
        });
        // Initial detail request; the outcome arrives as MSG_REQUEST_INFO_SUCCESS or
        // MSG_REQUEST_INFO_FAILED.
        mBiz.requestSpecialDetailData(mSpecialId);

        scroll.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                KLog.d( x + " | " + y  + " | " + oldx + " | " + oldy);
                // Three bands: at y 0 the bar is transparent, below mTitleHeight it fades in
                // linearly, and beyond that it is opaque with the skin back icon. For example,
                // with mTitleHeight 132px, y = 66 gives an alpha of 0.5 and a background alpha of
                // 127.
                if(y == 0) {
                    titleStart();
                } else if(y < mTitleHeight) {
                    float titleAlpha = y * 1.0f / mTitleHeight;
                    titleChange(titleAlpha);
                } else {
                    titleEnd();
                }
            }
        });
    }

    private void titleStart() {
        toolbarBack.setImageResource(R.drawable.selector_back_custom);
        toolbarName.setAlpha(0);
        // mutate() gives this view its own drawable state, so changing the alpha does not affect
        // other views that share the same background drawable.
        title.getBackground().mutate().setAlpha(0);
    }

    private void titleEnd() {
        // Swaps to the skin's back icon for the opaque bar instead of the custom selector used
        // over the image.
        toolbarBack.setImageResource(SkinSupportTitleBar.getBackRes());
        toolbarName.setAlpha(1);
        title.getBackground().mutate().setAlpha(255);
    }
    
    private void titleChange(float alpha) {
        toolbarName.setAlpha(alpha);
        // Text alpha runs from 0 to 1 while drawable alpha runs from 0 to 255, hence the scaling.
        title.getBackground().mutate().setAlpha((int) (alpha * 255));
    }
    
    
    /**
     * 展示专区简介数据
     */
    private void initSpecialView() {
        SpecialBean specilaBean = mBiz.getSpecilaBean();
        initStateBtn(specilaBean);
        // The background image is cached as the decoded resource and falls back to union_bg while
        // loading or on error. The icon below uses only center crop.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.union_bg)
                .error(R.drawable.union_bg)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                ;
        Glide.with(this).load(specilaBean.getBgImage()).apply(options).into(bgImg);
        options = new RequestOptions().centerCrop();
        Glide.with(this).load(specilaBean.getIcon()).apply(options).into(icon);
        name.setText(specilaBean.getName());
        peopleNum.setText(StringHelper.getUIFormatCount(specilaBean.getJoinCnt()));

        artTitle.setText(specilaBean.getName() + "专区简介");
        artContent.setText(specilaBean.getDescription());
    }
    
    /**
     * 初始化按钮状态
     */
    private void initStateBtn(SpecialBean bean) {
        // joinType 0 hides the button entirely; otherwise the label follows joinFlag. Flag 2 also
        // hides it and removes the zone from the FragmentFactory cache, and unknown flags leave
        // the previous label in place.
        if (bean.getJoinType() == 0) {
            // 不显示按钮
            stateBtn.setVisibility(View.GONE);
        } else {
            stateBtn.setVisibility(View.VISIBLE);
            int joinFlag = bean.getJoinFlag();
            switch (joinFlag) {
                case 1:
                    // 已加入
                    stateBtn.setText(R.string.introduce_into);
                    break;
                case 2:
                    stateBtn.setVisibility(View.GONE);
                    FragmentFactory.getInstance().deleteSpecialData(bean.getId());
                    break;
                case 3:
                    // 审批中
                    stateBtn.setText(R.string.introduce_applying);
                    break;
                case 4:
                    // 可再次申请
                    stateBtn.setText(R.string.introduce_again);
                    break;
                case 0:
                    stateBtn.setText(R.string.introduce_apply);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Dispatches biz results. For the failure and delete codes, msg.obj carries the text to show.
     */
    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizSpecialIntroduceActivity.MSG_REQUEST_INFO_SUCCESS:
                // 获取数据成功
                initSpecialView();
                // Content is filled before the loading layout reveals it.
                mLoadingLayout.showListView();
                break;
            case BizSpecialIntroduceActivity.MSG_REQUEST_INFO_FAILED:
                String errorMsg = (String) msg.obj;
                mLoadingLayout.showErrorViewOrToastError(errorMsg, errorMsg);
                break;
            case BizSpecialIntroduceActivity.MSG_JOIN_SPECIAL_FAILED:
                String tipFail = (String) msg.obj;
                ToastUtil.showToast(tipFail);
                break;
            // Join type 2 joins at once: the bean is set to joined, its count is raised by one,
            // the views are redrawn, the zone is cached and its id is added as a push tag. Any
            // other join type leaves the request pending, so only the flag and the label change.
            case BizSpecialIntroduceActivity.MSG_JOIN_SPECIAL_SUCCESS:
                // 加入申请成功
                if (mBiz.getSpecilaBean().getJoinType() == 2) {
                    // 加入申请成功之后按钮状态改为“进入”
                    mBiz.getSpecilaBean().setJoinFlag(1);
                    mBiz.getSpecilaBean().setJoinCnt(mBiz.getSpecilaBean().getJoinCnt() + 1);
                    initSpecialView();
                    // 添加到缓存
                    FragmentFactory.getInstance().addSpecialData(mBiz.getSpecilaBean());
                    TagAliasOperatorHelper.addTag(AppApplication.getContext(), mBiz.getSpecilaBean().getId());
                } else {
                    // 审批中
                    mBiz.getSpecilaBean().setJoinFlag(3);
                    stateBtn.setText(R.string.introduce_applying);
                }
                break;
            case BizSpecialIntroduceActivity.MSG_SPECIAL_DELETE:
                String msgBelongd = (String) msg.obj;
                showToast(msgBelongd);
                // The page closes right after showing the text sent with this message.
                finish();
                break;
        }
    }

    @OnClick({R.id.toolbar_back, R.id.state_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.state_btn:
                onStateBtnClick();
                break;
            default:
                break;
        }
    }

    /**
     * 按钮点击
     */
    private void onStateBtnClick() {
        // A joined zone (flag 1) is cached and announced through a SpecialSwitchEvent, and then
        // the page closes. Flags 3, 4 and 0 open the state dialog, and any other flag does
        // nothing.
        int joinFlag = mBiz.getSpecilaBean().getJoinFlag();
        switch (joinFlag) {
            case 1:
                // 已加入
                FragmentFactory.getInstance().addSpecialData(mBiz.getSpecilaBean());
                EventBusHelper.postEvent(new SpecialSwitchEvent(mBiz.getSpecilaBean().getSpecialType(), mBiz.getSpecilaBean().getId()));
                finish();
                break;
            case 3:
                // 审批中
                showStateDialog();
                break;
            case 4:
            case 0:
                showStateDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示不同状态弹框页面
     */
    private void showStateDialog() {
        // Nothing to show before the detail has loaded.
        if (mBiz.getSpecilaBean() == null) {
            return;
        }
        final Dialog dialog = new Dialog(SpecialIntroduceActivity.this, R.style.CustomDialog);
        View dialogView = LayoutInflater.from(SpecialIntroduceActivity.this).inflate(R.layout.special_introduce_state_dialog, null);
        RoundCornerImageView dialogIcon = dialogView.findViewById(R.id.dia_icon);
        TextView dialogName = dialogView.findViewById(R.id.dia_name);
        TextView dialogState = dialogView.findViewById(R.id.dia_state);
        TextView dialogBtn = dialogView.findViewById(R.id.dia_btn);

        RequestOptions options = new RequestOptions().centerCrop();
        Glide.with(SpecialIntroduceActivity.this).load(mBiz.getSpecilaBean().getIcon()).apply(options).into(dialogIcon);
        dialogName.setText(mBiz.getSpecilaBean().getName());
        initDialogState(dialogState, dialogBtn, dialog);

        dialogView.findViewById(R.id.dia_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The dialog spans the screen width minus 30dp and is a fixed 194dp tall. For example, on
        // a 1080px-wide screen at 3x density that is 990 by 582 px.
        final int width = CommonUtil.getDeviceSize(SpecialIntroduceActivity.this).x - CommonUtil.dp2px(SpecialIntroduceActivity.this, 30);
        final int height = CommonUtil.dp2px(SpecialIntroduceActivity.this, 194);
        dialog.addContentView(dialogView, new ViewGroup.LayoutParams(width, height));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    
    private void initDialogState(TextView state, TextView btn, final Dialog dialog) {
        // Flags 1 and 3 show a status line and a button that only dismisses the dialog. Flags 4
        // and 0 hide the status line and make the button send a join request for mSpecialId, whose
        // result returns as a MSG_JOIN_SPECIAL_* message.
        switch (mBiz.getSpecilaBean().getJoinFlag()) {
            case 1:
                // 已加入
                state.setText(R.string.introduce_joined);
                state.setVisibility(View.VISIBLE);
                btn.setText(R.string.introduce_know);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case 3:
                // 审批中
                state.setText(R.string.introduce_applying2);
                state.setVisibility(View.VISIBLE);
                btn.setText(R.string.introduce_know);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case 4:
            case 0:
                state.setVisibility(View.GONE);
                btn.setText(R.string.introduce_join);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mBiz != null) {
                            mBiz.joinSpecial(mSpecialId);
                        }
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
        
    }

    @Override
    protected  boolean  isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and click listeners. Unbinding a second time throws, so
        // this is the only call.
        mUnbinder.unbind();
    }
}
