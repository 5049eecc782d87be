/*
 * Exercises the mine tab of the main screen and the screens it opens against the HTTP server at
 * api.getUrl(). These include messages, settings and privacy settings, the personal card
 * (nickname, password, photo, logout and account removal), collections and history. mine() lazily
 * logs in and builds one MainFragmentActivity opened on tab "s5", and every other helper reaches
 * the tab through it. open() taps an entry and takes the activity it started, press() taps and
 * then drains the main looper, and call() queries the server directly to confirm what the app
 * changed there. Lists are read through the RecyclerArrayAdapter behind swipe_target.
 */
package com.galnefen.msu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.andPermission.PermissionActivity;
import com.galnefen.android.components.SwitchButton;
import com.galnefen.android.util.MD5;
import com.galnefen.android.util.SPUtil;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.AppTestSupport;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.HistoryDao;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.db.entity.HistoryEntity;
import com.galnefen.msu.helper.ClickHistoryHelper;
import com.galnefen.msu.helper.ContentUserOprateHelper;
import com.galnefen.msu.helper.NewMsgNotifyHelper;
import com.galnefen.msu.http.bean.ColumnContentBean;
import com.galnefen.msu.systemmsg.ui.MessageActivity;
import com.galnefen.msu.systemmsg.ui.SystemChatActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** The mine tab of the main screen and the screens it opens, against the stand-in API server. */
public class MineFragmentTest extends AppTestSupport {
    /**
     * JUnit creates a fresh instance for each test method, so this starts null in every test.
     * mine() fills it on first use and reuses it afterwards.
     */
    private ActivityController<MainFragmentActivity> main;

    /** Logs the first seed user in and shows the main screen on the mine tab ("s5"). */
    private View mine(int id) throws Exception {
        if (main == null) {
            login(PHONE);
            // TAB_INDICATOR_TAGID "s5" starts the screen on the mine tab. The tab's views are
            // built later, so the test waits for nick_name before returning.
            main = Robolectric.buildActivity(MainFragmentActivity.class, new Intent(app, MainFragmentActivity.class)
                    .putExtra(MainFragmentActivity.TAB_INDICATOR_TAGID, "s5")).setup();
            await(() -> main.get().findViewById(R.id.nick_name) != null);
        }
        return main.get().findViewById(id);
    }

    /** Taps the mine tab's entry and builds the screen it starts. */
    private <T extends Activity> T open(int id, Class<T> type) throws Exception {
        press(mine(id));
        return next(type);
    }

    /** A tap, then what it posted. */
    private static void press(View v) throws InterruptedException {
        tap(v);
        // Running the tasks the tap posted means any dialog, popup or started activity exists by
        // the time press returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerArrayAdapter<?> adapter(Activity a) {
        return (RecyclerArrayAdapter<?>) ((RecyclerView) a.findViewById(R.id.swipe_target)).getAdapter();
    }

    private static int rows(Activity a) {
        return adapter(a).getCount();
    }

    private static View row(Activity a, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // works only for rows on screen.
        return ((RecyclerView) a.findViewById(R.id.swipe_target)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Asks the stand-in server directly, as another client would. */
    private String call(String path) {
        try (InputStream in = new URL(api.getUrl() + path).openStream()) {
            // Decoding as UTF-8 keeps non-ASCII values such as nicknames comparable. Any failure
            // is rethrown unchecked and fails the test.
            return new String(in.readAllBytes(), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void confirm() {
        // Clicks OK on the most recent dialog, so the button that opens the dialog must be pressed
        // first.
        ShadowDialog.getLatestDialog().findViewById(R.id.baseui_dialog_ok).performClick();
    }

    @Test
    public void mineTabShowsTheUserAndMarksNewNoticesUntilRead() throws Exception {
        // dot is the unread marker on the mine tab. It must be visible while notices are unread
        // and invisible once everything is read.
        View dot = mine(R.id.msg_count);
        assertEquals("张医生", text(main.get(), R.id.nick_name));
        assertEquals("80000001", text(main.get(), R.id.nube_number));
        assertEquals(View.VISIBLE, mine(R.id.passedFlag).getVisibility());
        await(() -> dot.getVisibility() == View.VISIBLE);
        // Recording this flag makes hasNewMsgNotify true until the notice list is shown.
        NewMsgNotifyHelper.getInstance().recordNewSysTimMsgTag(); // a platform notice came over IM
        MessageActivity notices = open(R.id.message_view, MessageActivity.class);
        RecyclerView chats = ((ConversationLayout) notices.findViewById(R.id.conversation_layout)).getConversationList();
        // Opening the conversation at position 2 starts SystemChatActivity.
        chats.findViewHolderForAdapterPosition(2).itemView.performClick(); // 平台通知
        next(SystemChatActivity.class);
        ((ViewPager) notices.findViewById(R.id.view_pager)).setCurrentItem(1); // the 通知 tab
        // The second pager page lists two notices, and reaching it clears the new-notice flag.
        await(() -> rows(notices) == 2);
        assertFalse(NewMsgNotifyHelper.getInstance().hasNewMsgNotify());
        // Clicking the first row starts LiveDetailActivity for program "p1" and marks "pm2" read
        // under type 2. "pm1" under type 0 stays unread until read-all is clicked.
        row(notices, 0).performClick();
        Intent live = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("p1", live.getStringExtra("programid"));
        assertTrue(ClickHistoryHelper.checkReadStatus(2, "pm2"));
        assertFalse(ClickHistoryHelper.checkReadStatus(0, "pm1"));
        notices.findViewById(R.id.readAll_btn).performClick();
        assertTrue(ClickHistoryHelper.checkReadStatus(0, "pm1"));
        // Changes the nickname on the server without the app knowing. Pausing and resuming main
        // makes the app fetch the user info again, as the KEY_USER_NICKNAME wait shows.
        call("/usercenter/external/updateNickName?nickName=Dr.Zhang&oauth_token=" + UserData.getInstance().getOauthToken());
        main.pause().resume();
        await(() -> dot.getVisibility() == View.INVISIBLE);
        await(() -> "Dr.Zhang".equals(UserData.getInstance().getValueByKey("KEY_USER_NICKNAME", ""))); // user info fetched again
        // With everything read, tapping rl_msg still shows a dialog.
        press(mine(R.id.rl_msg));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsOfferANewerVersion() throws Exception {
        AppApplication.appVersion = "1.0.0.80";
        SettingActivity set = open(R.id.setting, SettingActivity.class);
        await(() -> set.findViewById(R.id.ic_new).getVisibility() == View.VISIBLE);
        assertEquals("1.0.0.83", SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, ""));
        press(set.findViewById(R.id.version_view));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("当前版本", ((TextView) d.findViewById(R.id.baseui_dialog_message)).getText().toString());
        d.findViewById(R.id.baseui_dialog_ok).performClick(); // update now: download, then the installer
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The installer is recognised by the APK MIME type on the started intent.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        // With equal versions the check shows current_version_new and clears the stored server
        // version to an empty string.
        AppApplication.appVersion = "1.0.0.83";
        SettingActivity again = open(R.id.setting, SettingActivity.class);
        press(again.findViewById(R.id.version_view));
        await(() -> app.getString(R.string.current_version_new).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, ""));
    }

    @Test
    public void settingsPushTestModeServiceCallFontSizeAndCache() throws Exception {
        // A 4096-byte file in the cache makes the shown cache size non-zero, so clearing it can be
        // observed.
        File cached = new File(app.getCacheDir(), "page.tmp");
        java.nio.file.Files.write(cached.toPath(), new byte[4096]);
        SettingActivity set = open(R.id.setting, SettingActivity.class);
        SwitchButton push = set.findViewById(R.id.push_btn);
        assertTrue(push.isChecked());
        // Turning push off stores "0" under KEY_PUSH_SWITCH.
        push.performClick();
        assertEquals("0", SettingDao.getDao().getKeyValue(ConfigType.KEY_PUSH_SWITCH, ""));
        push.performClick(); // on again: push registers and asks for the user's tags
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.galnefen.msu.zklm.broadcast.jpush.get.alltag", sent.get(sent.size() - 1).getAction());
        // A long click on the title switches test mode on, setting mode_flag to 1 and adding a
        // suffix to the title.
        set.findViewById(R.id.title_txt).performLongClick();
        assertEquals(1, SPUtil.get(app, "mode_flag", 0));
        assertTrue(text(set, R.id.title_txt).endsWith("(测试)"));
        press(set.findViewById(R.id.contact));
        // The contact entry needs a permission. Once grant() allows it, a dial intent for the
        // service number is started.
        grant();
        assertEquals("tel:400-000-0000", shadowOf(app).getNextStartedActivity().getDataString());
        press(set.findViewById(R.id.font_size));
        // comp_size_3 in the popup selects the large font size.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.comp_size_3).performClick();
        assertEquals(app.getString(R.string.font_size_large), text(set, R.id.show_font_size));
        assertFalse("0 K".equals(text(set, R.id.show_cache_size)));
        press(set.findViewById(R.id.clear_cache));
        // Clearing the cache asks for confirmation first. Afterwards the file is gone and the size
        // reads "0 K".
        confirm();
        await(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
        assertEquals("0 K", text(set, R.id.show_cache_size));
    }

    @Test
    public void secretSettingsShowAndAskForPermissions() throws Exception {
        press(open(R.id.setting, SettingActivity.class).findViewById(R.id.secret));
        SecretSettingActivity secret = next(SecretSettingActivity.class);
        // Idling lets the secret settings screen fill in the permission states, so camera shows as
        // closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.secret_setting_close), text(secret, R.id.camera_set));
        press(secret.findViewById(R.id.camera_view));
        PermissionActivity ask = next(PermissionActivity.class);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Returning from the app-details screen with RESULT_CANCELED makes the screen read the
        // state again. Camera is now granted and shows open, while record stays closed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA); // allowed in the system settings
        shadowOf(ask).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.secret_setting_open), text(secret, R.id.camera_set));
        assertEquals(app.getString(R.string.secret_setting_close), text(secret, R.id.record_set));
    }

    @Test
    public void cardChangesNicknameAndPassword() throws Exception {
        MyInforCardActivity card = open(R.id.gerenxinxi, MyInforCardActivity.class);
        // The card shows the logged-in user's hospital.
        assertEquals("第一医院", text(card, R.id.hospital));
        press(card.findViewById(R.id.nickname_rl));
        ModifyUserInfoActivity nick = next(ModifyUserInfoActivity.class);
        ((EditText) nick.findViewById(R.id.nickname_edit)).setText("小张");
        press(nick.findViewById(R.id.submit_btn));
        await(nick::isFinishing);
        assertTrue(call("/usercenter/external/getUserInfo?oauth_token=" + UserData.getInstance().getOauthToken()).contains("\"nickName\":\"小张\""));
        // onResume is called by hand because the card is never actually brought back to the front.
        card.onResume(); // back from the modify screen
        assertEquals("小张", text(card, R.id.my_nickname));

        press(card.findViewById(R.id.modify_password_rl));
        ModifyUserInfoActivity pwd = next(ModifyUserInfoActivity.class);
        ((EditText) pwd.findViewById(R.id.old_pwd_edit)).setText("111111");
        ((EditText) pwd.findViewById(R.id.new_pwd_edit)).setText("654321");
        press(pwd.findViewById(R.id.submit_btn));
        // A wrong old password shows password_error and keeps the screen open for the retry with
        // PASSWORD.
        await(() -> app.getString(R.string.password_error).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) pwd.findViewById(R.id.old_pwd_edit)).setText(PASSWORD);
        press(pwd.findViewById(R.id.submit_btn));
        await(pwd::isFinishing);
        // Logging in directly with the MD5.computeTwo hash of the new password answers state 1000.
        assertTrue(call("/usercenter/external/login?login=" + PHONE + "&password=" + MD5.computeTwo("654321")).contains("\"state\":1000"));
    }

    @Test
    public void cardTakesAPhotoFromTheAlbum() throws Exception {
        MyInforCardActivity card = open(R.id.gerenxinxi, MyInforCardActivity.class);
        press(card.findViewById(R.id.image_rl));
        // baseui_menu_second picks the album, and the GET_CONTENT result is fed back with a
        // 600x400 PNG written to the cache.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.baseui_menu_second).performClick();
        grant();
        Intent album = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(card).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // peek leaves the crop intent queued for next() to build ClipPictureActivity, while clip
        // keeps it so its result can be returned to the card.
        Intent clip = shadowOf(app).peekNextStartedActivity();
        ClipPictureActivity clipper = next(ClipPictureActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) clipper.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick(); // confirm the frame
        shadowOf(card).receiveResult(clip, Activity.RESULT_OK, null);
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String photoUrl = com.alibaba.fastjson.JSON.parseObject(call("/usercenter/external/getUserInfo?oauth_token="
                + UserData.getInstance().getOauthToken())).getJSONObject("data").getString("userPhoto");
        // The uploaded photo's URL lies under /paas/files/ on the server, and the stored avatar
        // key starts with it.
        assertTrue(photoUrl.startsWith(api.getUrl() + "/paas/files/"));
        assertTrue(UserData.getInstance().getValueByKey("KEY_AVATAR_AUTO", "").startsWith(photoUrl));
    }

    @Test
    public void cardLogsOut() throws Exception {
        MyInforCardActivity card = open(R.id.gerenxinxi, MyInforCardActivity.class);
        // The token is kept before logout so the test can show the server now rejects it with
        // state 10002.
        String token = UserData.getInstance().getOauthToken();
        press(card.findViewById(R.id.mycard_exit_btn));
        assertFalse(UserData.getInstance().isLogin());
        // Logging out from the card also finishes the main screen.
        await(() -> main.get().isFinishing());
        await(() -> call("/usercenter/external/getUserInfo?oauth_token=" + token).contains("\"state\":10002"));
    }

    @Test
    public void writeOffDeletesTheAccountOnceAgreed() throws Exception {
        press(open(R.id.gerenxinxi, MyInforCardActivity.class).findViewById(R.id.modify_writeoff_rl));
        WriteOffActivity off = next(WriteOffActivity.class);
        View button = off.findViewById(R.id.write_off_btn);
        // The write-off button stays disabled until agree is clicked.
        assertFalse(button.isEnabled());
        off.findViewById(R.id.agree).performClick();
        press(button);
        assertFalse(UserData.getInstance().isLogin());
        assertTrue(off.isFinishing());
        // After removal, logging in with the old password answers state 10005.
        await(() -> call("/usercenter/external/login?login=" + PHONE + "&password=" + MD5.computeTwo(PASSWORD)).contains("\"state\":10005"));
    }

    @Test
    public void aTokenUsedElsewhereSendsTheUserToLogin() throws Exception {
        MyInforCardActivity card = open(R.id.gerenxinxi, MyInforCardActivity.class);
        // Logging in again from outside the app makes the app's token stale. The next nickname
        // submit then sends the user to LoginActivity, clears the login and shows the token toast.
        call("/usercenter/external/login?login=" + PHONE + "&password=" + MD5.computeTwo(PASSWORD));
        press(card.findViewById(R.id.nickname_rl));
        ModifyUserInfoActivity nick = next(ModifyUserInfoActivity.class);
        ((EditText) nick.findViewById(R.id.nickname_edit)).setText("小张");
        press(nick.findViewById(R.id.submit_btn));
        next(LoginActivity.class);
        assertFalse(UserData.getInstance().isLogin());
        assertEquals("登录令牌失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The default "x" proves that the push tag key is present and stored as empty.
        assertEquals("", SPUtil.get(app, "tpush.alltag.data", "x"));
    }

    @Test
    public void collectionsListAndDelete() throws Exception {
        // Builds the main screen first, so the user is logged in before collect uses the token.
        mine(R.id.collection_view);
        // "p1,v1" collects two ids in one call. The wait confirms the server holds them before the
        // list opens.
        ContentUserOprateHelper.collect(1, "p1,v1", false, null);
        await(() -> call("/msu/external/content/getContentListOfCollected?token=" + UserData.getInstance().getOauthToken()).contains("p1"));
        MyCollectionActivity list = open(R.id.collection_view, MyCollectionActivity.class);
        await(() -> rows(list) == 2);
        press(list.findViewById(R.id.right_btn));
        // In edit mode back_btn selects all, and the delete button then counts two. Clicking the
        // first row's item view deselects it.
        press(list.findViewById(R.id.back_btn)); // select all
        assertEquals("删除(2)", text(list, R.id.btn));
        String kept = ((ColumnContentBean) adapter(list).getItem(0)).getContentId();
        row(list, 0).findViewById(R.id.click_history_item_view).performClick(); // keep the first
        assertEquals("删除(1)", text(list, R.id.btn));
        press(list.findViewById(R.id.btn));
        confirm();
        // Only the deselected row remains, both in the list and on the server.
        await(() -> rows(list) == 1);
        assertEquals(kept, ((ColumnContentBean) adapter(list).getItem(0)).getContentId());
        String left = call("/msu/external/content/getContentListOfCollected?token=" + UserData.getInstance().getOauthToken());
        assertEquals(1, JSON.parseObject(left).getJSONObject("data").getJSONArray("rows").size());
    }

    @Test
    public void historyListsViewedContentAndDeletesIt() throws Exception {
        mine(R.id.history_view);
        for (String id : new String[]{"p1", "v1"}) {
            String seen = "{\"contentId\":\"" + id + "\",\"type\":5,\"title\":\"视频\"}";
            HistoryDao.getDao().insertOrUpdate(new HistoryEntity(JSON.parseObject(seen, ColumnContentBean.class)));
        }
        // Sleeping one second puts both inserts before the time the list uses as its cutoff.
        Thread.sleep(1000); // the list shows what was viewed before this second
        MyHistoryActivity history = open(R.id.history_view, MyHistoryActivity.class);
        assertEquals(2, rows(history));
        press(history.findViewById(R.id.right_btn)); // edit
        // The id is read at index 1 before row 0 is selected and deleted.
        String kept = ((ColumnContentBean) adapter(history).getItem(1)).getContentId();
        row(history, 0).findViewById(R.id.click_history_item_view).performClick();
        press(history.findViewById(R.id.btn));
        confirm();
        assertEquals(1, rows(history));
        assertEquals(kept, ((ColumnContentBean) adapter(history).getItem(0)).getContentId());
        // A far-future cutoff with a limit of 20 returns every remaining entry, which is one.
        assertEquals(1, HistoryDao.getDao().getHistoryList("99999999999999", 20).size());
    }
}
