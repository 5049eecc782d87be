/*
 * Shows the signed-in user's profile card from values stored in UserData, and opens screens for
 * the nickname, the password, account write-off and extra information. Each onResume reads
 * UserData again through getUserInfoData and initstatus, so values changed on the opened screens
 * appear on return. Log out goes through BizUserInfo.loginOut, and a handler message with what 19
 * is treated as success: it clears the login, finishes the activity and resets the IM and account
 * managers. The identity section depends on KEY_identityFlag and is hidden for any value other
 * than "1", "2" or "3".
 */
package com.galnefen.msu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvolor.ulsd.AccountManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.component.TitleBar;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.HtmlPageHelper;
import com.galnefen.msu.helper.ImageProcessHelper;
import com.galnefen.msu.ui.biz.BizLogin;
import com.galnefen.msu.ui.biz.BizUserInfo;
import com.galnefen.topic.tencentIM.manager.TopicImManager;

/**
 * 功能描述: 我的名片
 *
 */
public class MyInforCardActivity extends  UserBaseActivity implements View.OnClickListener {
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getName();
    private TextView myName;
    private TextView myNickname;
    private TextView identity;
    private TextView company;
    private TextView mobile;
    private TextView phoneNum;
    private TextView accountId;
    private TextView hospital;
    private TextView mDepartment;
    private TextView mJob;
    private TextView mJobTelephone;
    private TextView room;
    private TextView profession;
    private TextView roomPhone;
    private LinearLayout identifyLL;
    private RoundCornerImageView headIv;

    /**
     * Holds the identity flag read on the latest getUserInfoData call; it is overwritten on each
     * resume.
     */
    String workUnitType = "";
    // 业务变量
    private BizUserInfo mBiz = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.d(TAG,"onCreate:"+this.toString());
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate; the view lookups need the content view to be in place by
        // then.
        initWidget();
        // init action bar
        TitleBar titleBar = getTitleBar();
        titleBar.enableBack();
        titleBar.setTitle(getString(R.string.personal_data));
        mBiz = new BizUserInfo(mHandler, this);
    }

    @Override
    protected int getHeadIconHeight() {
        return getResources().getDimensionPixelSize(R.dimen.me_icon_size_detail);
    }

    /*
    *组件初始化
     */
    private void initWidget() {
        identifyLL = (LinearLayout) this.findViewById(R.id.identify_ll);
        identity = (TextView) this.findViewById(R.id.identity);
        company = (TextView) this.findViewById(R.id.company);
        mobile = (TextView) this.findViewById(R.id.mobile);
        mDepartment = (TextView) this.findViewById(R.id.department);
        mJob = (TextView) this.findViewById(R.id.job);
        mJobTelephone = (TextView) this.findViewById(R.id.job_telephone);
        headIv = (RoundCornerImageView) this.findViewById(R.id.head_iv);
        myName = (TextView) this.findViewById(R.id.my_name);
        myNickname = (TextView) this.findViewById(R.id.my_nickname);
        accountId = (TextView) this.findViewById(R.id.account_id);
        phoneNum = (TextView) this.findViewById(R.id.phone_num);
        hospital = (TextView) this.findViewById(R.id.hospital);
        room = (TextView) this.findViewById(R.id.room);
        profession = (TextView) this.findViewById(R.id.profession);
        roomPhone = (TextView) this.findViewById(R.id.room_phonenum);

        // Opens the improve-information web page through onClick.
        TextView certificationBtn= (TextView) this.findViewById(R.id.certification_context);
        certificationBtn.setOnClickListener(this);

        ((RelativeLayout) this.findViewById(R.id.nickname_rl)).setOnClickListener(this);
        ((RelativeLayout) this.findViewById(R.id.modify_password_rl)).setOnClickListener(this);
        ((RelativeLayout) this.findViewById(R.id.modify_writeoff_rl)).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.mycard_exit_btn)).setOnClickListener(this);
        ((RelativeLayout) this.findViewById(R.id.image_rl)).setOnClickListener(headIconListener);
    }



    @Override
    protected int getContentViewRes() {
        return R.layout.activity_myfilecard;
    }

    @Override
    protected int getHeadBgRes() {
        return 0;
    }

    @Override
    protected int getHeadIconRes() {
        return R.id.head_iv;
    }

    /**
     * Left empty; all view lookups happen in initWidget.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nickname_rl:
                // The key string tells the modify screen which field it edits.
                GotoActivityHelper.gotoModifyUserInfoActivity(this,"nickname");
                break;
            case R.id.modify_password_rl:
                GotoActivityHelper.gotoModifyUserInfoActivity(this,"pwd");
                break;
            case R.id.modify_writeoff_rl:
                KLog.d(TAG,"注销账户");
                GotoActivityHelper.gotoWriteOffActivity(this);
                break;
            case R.id.certification_context:
                //完善信息
                GotoActivityHelper.gotoStaticWebAcitivity(this, HtmlPageHelper.getImproveInformationUrl(), getString(R.string.title_activity_prefect_information), false);
                break;
            case R.id.mycard_exit_btn:
                //退出登录
                KLog.d(TAG,"退出登录");
                // Only sends the logout request; local login state is cleared when message 19
                // arrives.
                mBiz.loginOut();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleActMessage(Message msg) {
        KLog.d();
        super.handleActMessage(msg);
        switch (msg.what) {
            // 退出登录成功
            case 19:
                KLog.d("退出登录成功");
                // 注销账号
                BizLogin.logout();
                finish();
                // 重新初始化IM
                TopicImManager.getInstance().resetInitailIM();
                AccountManager instance = AccountManager.getInstance(AppApplication.getContext());
                instance.logout();
                break;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reads the stored values on every resume, not only in onCreate, so edits made on other
        // screens show up.
        getUserInfoData();
        initstatus();
    }


    //展示相应的数据
    private void initstatus() {

        //获取登录手机号、

        String phoneNum = UserData.getInstance().getValueByKey("KEY_USER_MOBILE", "");
        // Email and phone fill the same two views, and phone is checked second, so with both set
        // the phone wins; with both empty the views keep their layout text. The local phoneNum
        // hides the field, hence the this.phoneNum below.
        String eamil = UserData.getInstance().getValueByKey("KEY_USER_EMAIL", "");
        if (!TextUtils.isEmpty(eamil)) {
            mobile.setText(getString(R.string.email));
            this.phoneNum.setText(eamil);
        }

        if (!TextUtils.isEmpty(phoneNum)) {
            mobile.setText("手机号");
            this.phoneNum.setText(phoneNum);
        }

        String headUrl = UserData.getInstance().getValueByKey("KEY_AVATAR_AUTO", "");
        KLog.d("加载头像：headUrl=" + headUrl);

        // The avatar URL is resized to the me_head_icon_size width; the default icon shows while
        // loading and on error.
        int w = getResources().getDimensionPixelSize(R.dimen.me_head_icon_size);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_user_default)
                .error(R.drawable.ic_user_default)
                .centerCrop();
        // DiskCacheStrategy.DATA caches the fetched source data, not the cropped result.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(headIv.getContext())
                .load(ImageProcessHelper.getResizedWidthImgUrl(headUrl, w))
                .apply(requestOptions)
                .into(headIv);
    }


    private void getUserInfoData() {
        String name = UserData.getInstance().getValueByKey("KEY_USER_NAME", "");
        // An empty name falls back to the no_name string; the nickname and account id below fall
        // back to fixed text.
        if (!TextUtils.isEmpty(name)) {
            myName.setText(name);
        } else {
            myName.setText(getString(R.string.no_name));
        }
        String nickname = UserData.getInstance().getValueByKey("KEY_USER_NICKNAME", "");
        if (!TextUtils.isEmpty(nickname)) {
            myNickname.setText(nickname);
        } else {
            myNickname.setText("未设置");
        }
        String nube = UserData.getInstance().getValueByKey("KEY_NUBE", "");
        if (!TextUtils.isEmpty(nube)) {
            accountId.setText(nube);
        } else {
            accountId.setText("暂无");
        }

        workUnitType = UserData.getInstance().getValueByKey("KEY_identityFlag", "");

        // With an empty flag the section is hidden, and nothing after this if-else runs.
        if (workUnitType.equals("")) {
            identifyLL.setVisibility(View.GONE);
        } else {
            // Flag 1 labels the rows hospital, department, title and department phone; flag 2
            // labels them school, major, degree and enrollment year; flag 3 labels them company,
            // department, position and company phone.
            if (workUnitType.equals("1")) {
                identity.setText("医护专业人士");
                company.setText("医院");
                mDepartment.setText("科室");
                mJob.setText("职称");
                mJobTelephone.setText("科室电话");

            } else if (workUnitType.equals("2")) {

                identity.setText("医学院在校生");
                company.setText("学校");
                mDepartment.setText("专业");
                mJob.setText("在校学历");
                mJobTelephone.setText("入学年份");
            } else if (workUnitType.equals("3")) {

                identity.setText("相关从业人员");
                company.setText("公司");
                mDepartment.setText("部门");
                mJob.setText("职位");
                mJobTelephone.setText("公司电话");
            } else {
                // An unknown flag hides the section and returns before any row value is read.
                identifyLL.setVisibility(View.GONE);
                return;
            }
            identifyLL.setVisibility(View.VISIBLE);
            // Shows the first non-empty value of hospital, school and company, whatever the flag;
            // for example, flag 3 with KEY_hospital set shows the hospital.
            String companyText = UserData.getInstance().getValueByKey("KEY_hospital", "");
            if (TextUtils.isEmpty(companyText)) {
                companyText =UserData.getInstance().getValueByKey("KEY_school", "");
            }
            if (TextUtils.isEmpty(companyText)) {
                companyText = UserData.getInstance().getValueByKey("KEY_company", "");
            }
            if (!TextUtils.isEmpty(companyText)) {
                hospital.setText(companyText);
            } else {
                hospital.setText("暂无");
            }


            // Same fallback chain for the second row: department, then major, then sector.
            String department = UserData.getInstance().getValueByKey("KEY_department", "");
            if (TextUtils.isEmpty(department)) {
                department = UserData.getInstance().getValueByKey("KEY_major", "");
            }
            if (TextUtils.isEmpty(department)) {
                department =UserData.getInstance().getValueByKey("KEY_sector", "");
            }
            if (!TextUtils.isEmpty(department)) {
                room.setText(department);
            } else {
                room.setText("暂无");
            }

            // Same fallback chain for the third row: positional title, then education, then
            // position.
            String prosition = UserData.getInstance().getValueByKey("KEY_positional", "");
            if (TextUtils.isEmpty(prosition)) {
                prosition = UserData.getInstance().getValueByKey("KEY_education", "");
            }
            if (TextUtils.isEmpty(prosition)) {
                prosition = UserData.getInstance().getValueByKey("KEY_position","");
            }
            if (!TextUtils.isEmpty(prosition)) {
                profession.setText(prosition);
            } else {
                profession.setText("暂无");
            }

            // Only departmentPhone and then enrollmentYear are tried; with both empty the row
            // shows 暂无.
            String phoneNum = UserData.getInstance().getValueByKey("KEY_departmentPhone", "");
            if (TextUtils.isEmpty(phoneNum)) {
                phoneNum = UserData.getInstance().getValueByKey("KEY_enrollmentYear", "");
            }
            if (!TextUtils.isEmpty(phoneNum)) {
                roomPhone.setText(phoneNum);
            } else {
                roomPhone.setText("暂无");
            }
        }


    }

    @Override
    protected boolean isTitleAchieveBar() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
