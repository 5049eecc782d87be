/*
 * Checks FileDetailActivity for a password-protected file: a wrong password gives an error toast,
 * the right one loads name and size, and downloading turns the button into an open action that
 * starts a view intent. A second test checks that cancelling the password dialog closes the
 * screen. The password helper always acts on the latest dialog.
 */
package com.galnefen.msu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.galnefen.android.helper.AppDirectoryHelper;
import com.galnefen.msu.R;
import com.galnefen.msu.db.dao.DownLoadDao;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.offlinecache.FileOfflineCacheManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

public class FileDetailActivityTest extends DetailTestSupport {

    private void password(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The password dialog must be showing, otherwise the text would go into a closed dialog.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText(text);
        dialog.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void protectedFileOpensWithItsPasswordThenDownloadsAndOpens() throws Exception {
        // The download manager (one a process) keeps the folder of the first test's app.
        Field folder = FileOfflineCacheManager.class.getDeclaredField("downloadDir");
        // The field is private, so reflection must open it before it can be overwritten.
        folder.setAccessible(true);
        folder.set(FileOfflineCacheManager.getInstance(), AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_DOWNLOADS, "offlineCache"));
        // The link redirect with these arguments opens the file's detail screen, which first asks
        // for the password.
        GotoActivityHelper.doLinkMsgRedirect(host, 23, "f1", "f1", null);
        FileDetailActivity file = next(FileDetailActivity.class);
        await(() -> "请输入观看密码".equals(ShadowToast.getTextOfLatestToast()));
        password("1234");
        // A wrong password toasts an error, and the test then enters the right one in the latest
        // dialog.
        await(() -> "观看密码错误".equals(ShadowToast.getTextOfLatestToast()));
        password("8888");
        TextView name = file.findViewById(R.id.file_name), button = file.findViewById(R.id.download_btn);
        await(() -> "会诊流程说明".equals(name.getText().toString()));
        assertEquals("文件大小：20KB", ((TextView) file.findViewById(R.id.file_size)).getText().toString());
        button.performClick();
        // Downloading asks for storage permission, which the test grants.
        grant();
        // The button's label changes to open once the download has finished.
        await(() -> "打开".equals(button.getText().toString()));
        button.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        // The stored file is 20480 bytes, which is the 20 × 1024 shown as 20KB.
        assertEquals(20480, new File(DownLoadDao.getDao().queryEntityByContentId("f1").getLocalPath()).length());
    }

    @Test
    public void cancellingThePasswordLeavesTheScreen() throws Exception {
        GotoActivityHelper.gotoFileDetailActivity(host, "f1", 1);
        FileDetailActivity file = next(FileDetailActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Cancelling the password leaves the screen finishing, since nothing can be shown without
        // it.
        assertTrue(file.isFinishing());
    }
}
