/*
 * Builds the user's own page: profile name, number, verification badge and avatar, a new-message
 * marker, and entry rows that open other screens or a share dialog. onCreate registers with
 * EventBus and the skin manager and starts a BizMineAct tied to the fragment's handler; onDestroy
 * undoes both registrations. onCreateView finds the views once, and later refreshes copy values
 * from UserData and NewMsgNotifyHelper into them: resumes and skin changes redraw the profile,
 * while resumes, becoming visible again and NewMsgNotifyEvent update the message marker. Taps pass
 * a double-click filter and are routed by view id.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.library.base.BaseFragment;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.event.NewMsgNotifyEvent;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.HtmlPageHelper;
import com.galnefen.msu.helper.ImageProcessHelper;
import com.galnefen.msu.helper.NewMsgNotifyHelper;
import com.galnefen.msu.share.ShareDataBean;
import com.galnefen.msu.share.ShareDialogBuilder;
import com.galnefen.msu.ui.biz.BizMineAct;
import com.gyf.barlibrary.ImmersionBar;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import skin.support.SkinCompatManager;
import skin.support.observe.SkinObservable;
import skin.support.observe.SkinObserver;

/**
 * 类说明：我的页面
 */

public class MineFragment  extends BaseFragment implements View.OnClickListener,SkinObserver{

    /**
     * Created in onCreate with the fragment's handler and the activity, then notified on create
     * and on each resume or re-show.
     */
    private BizMineAct bizMineAct;

    private TextView commentCountTv = null;
    /**
     * Shown or hidden as the new-message marker by updateNewNoticeState.
     */
    private TextView messageCountTv = null;

    /**
     * These profile views are found in initWidget and filled by updateNick and updateIcon; they
     * stay null until onCreateView runs.
     */
    private TextView  nickNameTxt = null;
    private TextView nubeTxt = null;
    private TextView passFlagTxt = null;
    private TextView unPassFlagTxt = null;
    private RoundCornerImageView userIcon =null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.d();
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events reach the fragment for its whole
        // life, including while its view is gone.
        EventBus.getDefault().register(this);
        //添加皮肤观察者
        SkinCompatManager.getInstance().addObserver(this);
        // Needs the activity, so it is created in onCreate rather than at field initialisation,
        // where getActivity() would still return null.
        bizMineAct = new BizMineAct(mHandler,getActivity());
        bizMineAct.onActivityCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.mine_main, container, false);
        initWidget(view);
        return view;
    }

    private void initWidget(View view){
        // Gives the title view the status-bar offset so it is not drawn under the immersive status
        // bar.
        setImmersionBarTitle(view.findViewById(R.id.channel_view));
        view.findViewById(R.id.setting).setOnClickListener(this);
        view.findViewById(R.id.scan).setOnClickListener(this);
        view.findViewById(R.id.user_icon).setOnClickListener(this);
        view.findViewById(R.id.unPassedFlag).setOnClickListener(this);
        view.findViewById(R.id.passedFlag).setOnClickListener(this);
        view.findViewById(R.id.gerenxinxi).setOnClickListener(this);
        view.findViewById(R.id.nube_ll).setOnClickListener(this);
        view.findViewById(R.id.nick_name).setOnClickListener(this);

        userIcon = (RoundCornerImageView)view.findViewById(R.id.user_icon);
        nickNameTxt = (TextView)view.findViewById(R.id.nick_name);
        nubeTxt= (TextView)view.findViewById(R.id.nube_number);
        passFlagTxt = (TextView)view.findViewById(R.id.passedFlag);
        unPassFlagTxt = (TextView)view.findViewById(R.id.unPassedFlag);

        view.findViewById(R.id.device_view).setOnClickListener(this);
        view.findViewById(R.id.history_view).setOnClickListener(this);
        view.findViewById(R.id.bingli_view).setOnClickListener(this);
        view.findViewById(R.id.collection_view).setOnClickListener(this);
        view.findViewById(R.id.comment_view).setOnClickListener(this);
        view.findViewById(R.id.message_view).setOnClickListener(this);
        commentCountTv = (TextView)view.findViewById(R.id.comment_count);
        messageCountTv = (TextView)view.findViewById(R.id.msg_count);
        view.findViewById(R.id.rl_msg).setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        KLog.d();
        // Profile and marker are re-read from stored values on every resume rather than kept from
        // an earlier read.
        bizMineAct.onActivityResume();
        updateLoginView();
        updateNewNoticeState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Under show/hide switching onResume does not run again, so showing the page refreshes the
        // biz layer and the marker here; the profile text is not redrawn on this path.
        if(!hidden){
            bizMineAct.onActivityResume();
            updateNewNoticeState();
        }
    }

    private void updateNewNoticeState() {
        if (NewMsgNotifyHelper.getInstance().hasNewMsgNotify()) {
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
            // shift.
            messageCountTv.setVisibility(View.VISIBLE);
        } else {
            messageCountTv.setVisibility(View.INVISIBLE);
        }
    }

    private void updateLoginView() {
        KLog.d("更新为 登录 状态");
        updateNick();
        updateIcon();
    }

    @Override
    public void onClick(View view) {
        // Drops a tap that follows the previous one too quickly, so a double tap cannot open a
        // screen twice.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.device_view://主动登录的远程设备
                GotoActivityHelper.gotoRemoteDeviceActivity(getActivity());
                break;
            case R.id.setting://系统设置
                GotoActivityHelper.gotoSettingActivity(getActivity());
                break;
            case R.id.scan://扫描二维码
                GotoActivityHelper.gotoCaptureActivity(getActivity());
                break;
            // Both badges open the same status web page regardless of which one is showing.
            case R.id.unPassedFlag://未通过认证
            case R.id.passedFlag://已通过认证（只查看状态）
                GotoActivityHelper.gotoStaticWebAcitivity(getActivity(),HtmlPageHelper.getAuthStatusUrl(), getString(R.string.title_activity_auth_status),false);
                break;
            // Four different views lead to the same profile screen.
            case R.id.gerenxinxi:
            case R.id.user_icon://用户头像
            case R.id.nube_ll://nube号
            case R.id.nick_name://用户昵称
                GotoActivityHelper.gotoMyInfoActivity(getActivity());
                break;
            case R.id.history_view://历史记录
                GotoActivityHelper.gotoMyHistoryActivity(getActivity());
                break;
            case R.id.bingli_view://我的病历
                GotoActivityHelper.gotoMyCaseActivity(mContext);
                break;
            case R.id.collection_view://收藏
                GotoActivityHelper.goToMyCollectionActivity(getActivity());
                break;
            case R.id.comment_view://我的评论
                // Shows a toast instead of opening a screen.
                ToastUtil.showToast("功能正在开发中");
                break;
            case R.id.message_view://我的消息
                GotoActivityHelper.gotoNotifyActivity(getActivity());
                break;
            case R.id.rl_msg:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    /***
     * 弹出邀请窗口时先检索本地是否有缓存一个链接地址，若为空,则toast出提示信息
     */
    private void showShareDialog() {
        // Reads the invite link cached in settings; the "" default stands for no stored value.
        String inviteUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_SHARE_URL, "");
        if (TextUtils.isEmpty(inviteUrl)) {
            ToastUtil.showToast("未获取到邀请页地址，请使用其他方式邀请好友");
            return;
        }

        ShareDialogBuilder.with(mContext).setShareData(getShareBean(inviteUrl)).setShareType(4).build().show();
    }

    private ShareDataBean getShareBean(String inviteUrl){
        ShareDataBean shareInfoBean = new ShareDataBean();
        // The app name is substituted into the format placeholder of share_mine_desc; the app name
        // also serves as the share title.
        shareInfoBean.setText(String.format(Locale.getDefault(),getString(R.string.share_mine_desc), getString(R.string.app_name)));
        shareInfoBean.setTitle(getString(R.string.app_name));
        // The invite link becomes the title link of the shared content.
        shareInfoBean.setTitleurl(inviteUrl);
        return shareInfoBean;
    }

    @Override
    public void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        // Only what value 0 is handled here, and only by logging; the base class sees every
        // message first.
        if (msg.what == 0) {
            KLog.d("收到刷新审核状态广播");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SkinCompatManager.getInstance().deleteObserver(this);
    }

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
        // Skin callbacks can arrive while the fragment is detached, and getResources in updateIcon
        // would then throw, so the redraw is skipped.
        if (!isAdded()) {
            return;
        }
        updateLoginView();
    }

    private void updateNick() {
        //先设置nick
        String nick = UserData.getInstance().getValueByKey("KEY_USER_NICKNAME","");
        String name = UserData.getInstance().getValueByKey("KEY_USER_NAME","");
        // The name wins over the nickname: name A and nick B shows A, an empty name shows B, and
        // both empty shows empty text.
        if(!TextUtils.isEmpty(name)){
            nickNameTxt.setText(name);
        }else {
            nickNameTxt.setText(nick);
        }
        KLog.d("昵称：nick="+nick);
        String nube = UserData.getInstance().getValueByKey("KEY_NUBE","");
        nubeTxt.setText(nube);

        //认证标识
        String authStatus = UserData.getInstance().getValueByKey("KEY_AUTH_STATUS","");
        // Only status "2" shows the passed badge; every other value, including an empty one, shows
        // the unpassed badge.
        if("2".equals(authStatus)){
            unPassFlagTxt.setVisibility(View.GONE);
            passFlagTxt.setVisibility(View.VISIBLE);
        }else{
            unPassFlagTxt.setVisibility(View.VISIBLE);
            passFlagTxt.setVisibility(View.GONE);

            // Statuses "1", "3" and "4" set the unpassed badge's text; any other value leaves
            // whatever text it already had.
            if("1".equals(authStatus)){
                unPassFlagTxt.setText("未提交认证");
            }
            if("3".equals(authStatus)){
                unPassFlagTxt.setText("认证中");
            }
            if("4".equals(authStatus)){
                unPassFlagTxt.setText("认证已拒绝");
            }
        }
    }

    private void updateIcon() {
        //头像
        String headUrl = UserData.getInstance().getValueByKey("KEY_AVATAR_AUTO","");
        KLog.d("加载头像：headUrl="+headUrl);
        // Icon size in pixels, passed with the URL to ImageProcessHelper to build the URL that is
        // loaded.
        int size = getResources().getDimensionPixelSize(R.dimen.me_head_icon_size);
        // The default icon is shown while loading and on failure; DATA caches the fetched source
        // data on disk, and centerCrop fills the view, cropping any overflow.
        final RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_user_default)//添加占位图
                .error(R.drawable.ic_user_default)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .centerCrop();
        Glide.with(userIcon.getContext())
                .load(ImageProcessHelper.getResizedWidthImgUrl(headUrl, size))
                .apply(options)
                .into(userIcon);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the marker view can be
     * changed directly.
     */
    public void onEventMainThread(NewMsgNotifyEvent event) {
        KLog.i("Received NewMsgNotifyEvent");
        updateNewNoticeState();
    }

    @Override
    public void initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).init();
    }

    private void setImmersionBarTitle(View title){
        ImmersionBar.setTitleBar(getActivity(), title);
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

}
