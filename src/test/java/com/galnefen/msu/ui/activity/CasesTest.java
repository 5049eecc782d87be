/*
 * Runs the case screens against the stub API and topic servers. The tests cover the case tab and
 * its filters, writing and publishing a case with a picture, the checks a publish makes, and
 * drafts kept in LitePal. They also cover a published case with its comments, the offline copy,
 * the recovery of an unsaved case and a cancelled voice recording. The tab fragment comes from
 * section("s6") and is kept in tabs, which cases and write both read. write leaves the editor open
 * with a title, a category and one text part.
 */
package com.galnefen.msu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.obvolor.ulsd.contacts.CaseBean;
import cn.obvolor.ulsd.util.PopDialogActivity;

import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.ui.adapter.DraftAdapter;

import msuserver.ApiStubServer;

import org.junit.Test;
import org.litepal.LitePal;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CasesTest extends ScreenTestSupport {
    /**
     * Null until a test assigns it from section("s6"), so cases and write must only be called
     * after that.
     */
    private CaseSectionFragment tabs;

    /** The case list of the case tab, once it shows the given number of cases. */
    private CaseFragment cases(int count) throws Exception {
        // The list sits inside the tab fragment; waiting for an adapter with exactly count rows
        // means a count of 0 only passes once a load has answered empty.
        CaseFragment list = child(tabs);
        await(() -> list.mRecycleAdapter != null && list.mRecycleAdapter.getCount() == count);
        return list;
    }

    private String title(CaseFragment list, int row) {
        return ((CaseBean) list.mRecycleAdapter.getItem(row)).getTitle();
    }

    /** Opens the case editor from the case tab, writes a title, picks 心血管/冠心病 and adds a text part. */
    private EditCaseActivity write(String title) throws Exception {
        tabs.getView().findViewById(R.id.edit_case).performClick();
        EditCaseActivity edit = next(EditCaseActivity.class);
        ((EditText) edit.findViewById(R.id.case_edit_title)).setText(title);
        // Tapping repeats until a started activity is queued, which is the category picker.
        tapUntil(edit.findViewById(R.id.choose_type), () -> shadowOf(app).peekNextStartedActivity() != null);
        CaseTypeChooseActivity type = next(CaseTypeChooseActivity.class);
        ((RecyclerView) type.findViewById(R.id.sub_list)).getChildAt(0).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
                shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        ((EditText) edit.findViewById(R.id.notice_comment_text)).setText("Male, 58, chest pain for two hours.");
        edit.findViewById(R.id.notice_send_btn).performClick();
        return edit;
    }

    @Test
    public void caseTabListsTheCasesOfTheChosenCategory() throws Exception {
        login(PHONE);
        tabs = section("s6");
        CaseFragment list = cases(1);
        assertEquals("急性心梗一例", title(list, 0));
        // Top tab 1 shows no cases and tab 0 brings the one back; sub-tab 2 also shows none.
        tab(list.getView().findViewById(R.id.tablayout), 1);
        cases(0);
        tab(list.getView().findViewById(R.id.tablayout), 0);
        cases(1);
        tab(list.getView().findViewById(R.id.sub_tablayout), 2);
        cases(0);
    }

    @Test
    public void caseTabShowsTheNetworkErrorAndLoadsOnRetry() throws Exception {
        login(PHONE);
        // The port is kept so that a new stub server can be started at the address the app already
        // uses.
        int port = new URL(api.getUrl()).getPort();
        api.stop();
        tabs = section("s6");
        // A one-slot array lets the lambda keep the view it found for use after the wait.
        TextView[] error = {null};
        await(() -> (error[0] = tabs.getView().findViewById(R.id.comp_loading_msg)) != null
                && error[0].getText().toString().equals(tabs.getString(R.string.show_http_network_error)));
        api = new ApiStubServer(port);
        login(PHONE);
        // Tapping the error message makes the tab retry its load.
        error[0].performClick();
        assertEquals("急性心梗一例", title(cases(1), 0));
    }

    @Test
    public void caseWrittenWithAttachmentsIsPublished() throws Exception {
        login(PHONE);
        tabs = section("s6");
        cases(1);
        EditCaseActivity edit = write("Chest pain case");
        assertEquals("冠心病", ((TextView) edit.findViewById(R.id.case_edit_type)).getText().toString());
        edit.findViewById(R.id.notice_more_select_btn).performClick();
        GridView more = edit.findViewById(R.id.attachment_gridview);
        // The first of the three attachment entries opens a picker that needs the permissions
        // granted next.
        await(() -> more.getChildCount() == 3);
        tap(more.getChildAt(0).findViewById(R.id.attachment_gridview));
        grant();
        // A small real PNG is written to the app's files so the editor has a picture to read and
        // upload.
        File picture = new File(app.getFilesDir(), "ecg.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's answer is fed in by hand: RESULT_OK with the picture path in the data
        // string list.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        tapUntil(edit.findViewById(R.id.fabu), edit::isFinishing);
        CaseFragment list = cases(2);
        assertEquals("Chest pain case", title(list, 0));
        // The cover URL pointing at the stub's /paas/file shows the picture was uploaded as part
        // of publishing.
        assertTrue(((CaseBean) list.mRecycleAdapter.getItem(0)).getCoverUrls().startsWith(api.getUrl() + "/paas/file"));
        // A published case leaves no CaseBean behind in LitePal.
        assertTrue(LitePal.findAll(CaseBean.class).isEmpty());
    }

    @Test
    public void publishNeedsTitleCategoryAndContent() throws Exception {
        login(PHONE);
        tabs = section("s6");
        tabs.getView().findViewById(R.id.edit_case).performClick();
        EditCaseActivity edit = next(EditCaseActivity.class);
        ((EditText) edit.findViewById(R.id.case_edit_title)).setText("Pain");
        // The four-letter title fails the title-length rule, while Chest pain passes it below.
        tap(edit.findViewById(R.id.fabu));
        toasted(edit.getString(R.string.case_edit_title_limit));
        ((EditText) edit.findViewById(R.id.case_edit_title)).setText("Chest pain");
        tap(edit.findViewById(R.id.fabu));
        // With a valid title, the missing category is the next rule that fails.
        toasted(edit.getString(R.string.case_edit_type_limit));
        edit.finish();
        edit = write("Chest pain");
        // With every field filled, a stopped server makes the publish fail with the network toast,
        // and the editor stays open.
        api.stop();
        tap(edit.findViewById(R.id.fabu));
        toasted(edit.getString(R.string.http_network_error));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void draftIsKeptOpenedAndDeletedFromMyCases() throws Exception {
        login(PHONE);
        tabs = section("s6");
        EditCaseActivity edit = write("Draft of a case");
        tap(edit.findViewById(R.id.keep));
        toasted(edit.getString(R.string.case_edit_save_draft_success));
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        GotoActivityHelper.gotoMyCaseActivity(host());
        MyCasesActivity mine = next(MyCasesActivity.class);
        DraftFragment drafts = null;
        // Keeps the last DraftFragment among the screen's fragments.
        for (androidx.fragment.app.Fragment f : mine.getSupportFragmentManager().getFragments()) {
            drafts = f instanceof DraftFragment ? (DraftFragment) f : drafts;
        }
        RecyclerView rows = drafts.getView().findViewById(R.id.swipe_target);
        await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        EditCaseActivity again = next(EditCaseActivity.class);
        assertEquals("Draft of a case", ((EditText) again.findViewById(R.id.case_edit_title)).getText().toString());
        List<CaseBean> kept = LitePal.findAll(CaseBean.class);
        assertEquals(1, kept.size());
        // The text part that write sent is stored as the draft's first attachment.
        assertEquals("Male, 58, chest pain for two hours.", kept.get(0).getAttachList().get(0).getContent());
        again.finish();
        // The row's more button opens a popup whose delete entry removes the draft from the list
        // and from LitePal.
        tap(rows.getChildAt(0).findViewById(R.id.more));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
        await(() -> ((DraftAdapter) rows.getAdapter()).getCount() == 0);
        assertTrue(LitePal.findAll(CaseBean.class).isEmpty());
    }

    @Test
    public void myPublishedCaseIsShownWithItsCommentsAndDeleted() throws Exception {
        // Posts a text comment from u1 on topic case_cs1 to the topic stub before login, so the
        // case detail finds exactly one comment.
        new URL(topic.getUrl() + "/sendmsg?topicid=case_cs1&msgtype=text2&accessories=%5B%5D&content=" + URLEncoder.encode("诊断明确", "UTF-8")
                + "&sender=" + URLEncoder.encode("{\"uid\":\"u1\",\"nickname\":\"张医生\"}", "UTF-8")).openStream().close();
        // This account, not PHONE, is the one whose published cases list holds the case.
        login("13800000002");
        GotoActivityHelper.gotoMyCaseActivity(host());
        MyCasesActivity mine = next(MyCasesActivity.class);
        EasyRecyclerView rows = mine.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.swipe_target);
        await(() -> ((RecyclerArrayAdapter<?>) rows.getAdapter()).getCount() > 0 && rows.getChildCount() > 0); // not the loading row
        rows.getChildAt(0).performClick();
        CaseDetailActivity detail = next(CaseDetailActivity.class);
        await(() -> detail.findViewById(R.id.case_title) != null);
        assertEquals("急性心梗一例", ((TextView) detail.findViewById(R.id.case_title)).getText().toString());
        await(() -> detail.mAdapter.getAllData().size() == 1);
        assertEquals("诊断明确", detail.mAdapter.getAllData().get(0).getContent());
        detail.findViewById(R.id.right_btn).performClick();
        PopDialogActivity menu = next(PopDialogActivity.class);
        ((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(3).performClick();
        confirm(R.id.custom_right_bt);
        await(detail::isFinishing);
        await(() -> rows.getShowStatus() == EasyRecyclerView.STATUS_EMPTY);
    }

    @Test
    public void aCaseSeenBeforeOpensFromItsLocalCopyWhenOffline() throws Exception {
        login(PHONE);
        // The first pass loads the case with the server up and then stops the server. The second
        // pass must still show the title and the list, from the copy kept on the first pass.
        for (int i = 0; i < 2; i++) {
            GotoActivityHelper.gotoCaseDetailActivity(host(), "cs1");
            CaseDetailActivity detail = next(CaseDetailActivity.class);
            await(() -> detail.findViewById(R.id.case_title) != null);
            assertEquals("急性心梗一例", ((TextView) detail.findViewById(R.id.case_title)).getText().toString());
            // Half a second gives a failed load time to switch the recycler away from
            // STATUS_RECYCLER before the check.
            pause(500);
            assertEquals(EasyRecyclerView.STATUS_RECYCLER, detail.mRecycler.getShowStatus());
            api.stop();
        }
    }

    @Test
    public void unsavedCaseIsOfferedBackAfterTheEditorWasLost() throws Exception {
        login(PHONE);
        tabs = section("s6");
        EditCaseActivity edit = write("A case being written");
        long later = System.currentTimeMillis() + 6000;
        // The wait needs both more than six seconds to pass and a CaseBean to appear, which is
        // marked temp.
        await(() -> System.currentTimeMillis() > later && !LitePal.findAll(CaseBean.class).isEmpty());
        assertTrue(LitePal.findAll(CaseBean.class).get(0).isTemp());
        edit.finish();
        tabs.getView().findViewById(R.id.edit_case).performClick();
        EditCaseActivity again = next(EditCaseActivity.class);
        // The right button of the dialog shown on reopening accepts the lost case; this fills the
        // title and removes the temp record.
        confirm(R.id.custom_right_bt);
        assertEquals("A case being written", ((EditText) again.findViewById(R.id.case_edit_title)).getText().toString());
        assertTrue(LitePal.findAll(CaseBean.class).isEmpty());
    }

    @Test
    public void recordPressCancelledBySystemStopsTheRecordingUnsent() throws Exception {
        login(PHONE);
        tabs = section("s6");
        tabs.getView().findViewById(R.id.edit_case).performClick();
        EditCaseActivity edit = next(EditCaseActivity.class);
        // Recording needs these permissions, so they are granted before the press.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.notice_record_leftbtn).performClick();
        View record = edit.findViewById(R.id.notice_record_btncenter);
        await(() -> record.getWidth() > 0);
        int[] at = new int[2];
        record.getLocationInWindow(at);
        // The press is aimed at the centre of the record button in window coordinates, so the
        // activity's touch dispatch routes it to that button.
        float x = at[0] + record.getWidth() / 2f, y = at[1] + record.getHeight() / 2f;
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pause(300); // past the 100 ms before the recorder starts
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        // ACTION_CANCEL is the system taking the gesture away, as opposed to a finger being
        // lifted.
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, x, y, 0));
        pause(800); // past the 500 ms a send waits
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing()); // the recording popup is gone: nothing records on
    }
}
