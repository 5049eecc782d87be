/*
 * Drives the login screen through Robolectric. Every test first searches for an organisation and
 * picks it, then runs password login, registration or password reset against api.
 * chooseOrganisation builds the activity and keeps it in login, so logIn works only after
 * chooseOrganisation has run. verify fills the picture-code and SMS-code form that the register
 * and reset screens share, reading each code back through api.sentCode. Outcomes are checked
 * through toasts, dialogs, the started activity and UserData's login flag.
 */
package com.galnefen.msu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.msu.AppTestSupport;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestSupport {
    private LoginActivity login;

    /** Opens the login screen and picks the organisation found by keyword. */
    private void chooseOrganisation() throws Exception {
        // setup() runs create, start and resume, so the views exist before they are looked up.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText search = login.findViewById(R.id.search_edit);
        search.setText("医联体");
        // The keyword is submitted by firing the search editor action on the field, not by a
        // button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        EasyRecyclerView list = login.findViewById(R.id.recycle);
        // The result list fills asynchronously, so the click waits until at least one row is
        // bound.
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Confirms that the click stored the chosen organisation before any login is tried.
        assertEquals("1", UserData.getInstance().getUnionId());
    }

    /**
     * Uses the activity kept by chooseOrganisation; if that has not run, login is null and this
     * throws.
     */
    private void logIn(String phone, String password) throws Exception {
        type(login, R.id.account_edit, phone);
        type(login, R.id.password_edit, password);
        tap(login.findViewById(R.id.login_btn));
    }

    /**
     * The view behind id must be an EditText on that screen, otherwise the cast throws
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills phone, picture code (as the user reads it) and the SMS code the stand-in sent for the action. */
    private void verify(Activity screen, String phone, String action) throws Exception {
        // The picture-code button holds its key in a tag once the image has loaded. api.sentCode
        // maps that key to the code shown, which is then typed in as a user would.
        await(() -> screen.findViewById(R.id.img_code_btn).getTag(R.id.img_code_btn) != null);
        type(screen, R.id.account_edit, phone);
        type(screen, R.id.img_code_edit, api.sentCode((String) screen.findViewById(R.id.img_code_btn).getTag(R.id.img_code_btn)));
        tap(screen.findViewById(R.id.code_btn));
        // The SMS code is stored under the key action:phone, for example "register:13900000009".
        // The wait covers the asynchronous request that sends it.
        await(() -> api.sentCode(action + ":" + phone) != null);
        type(screen, R.id.code_edit, api.sentCode(action + ":" + phone));
        // Register and reset both set "654321" as the new password, and the reset test later logs
        // in with it.
        type(screen, R.id.password_edit, "654321");
    }

    @Test
    public void wrongPasswordsAreCountedThenLogsIn() throws Exception {
        chooseOrganisation();
        logIn("13900000000", PASSWORD);
        // The first attempt uses a phone number other than PHONE, so the first toast must report
        // that no such user exists.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        logIn(PHONE, "111111");
        // Waiting for a count of two is needed because the first toast stays the latest until a
        // new one appears.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(login.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        logIn(PHONE, "111111");
        // After the second wrong password, the screen shows a dialog instead of a toast, and its
        // message is formatted with 3.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.baseui_dialog_message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.password_error_continuity, 3), ((TextView) dialog.findViewById(R.id.baseui_dialog_message)).getText().toString());
        // Cancelling the dialog leaves the login screen open for the correct attempt.
        dialog.findViewById(R.id.baseui_dialog_cancel).performClick();
        logIn(PHONE, PASSWORD);
        next(MainFragmentActivity.class);
        // A successful login starts MainFragmentActivity and finishes the login screen.
        assertTrue(login.isFinishing());
        assertTrue(UserData.getInstance().isLogin());
    }

    @Test
    public void registersWithPictureAndSmsCodes() throws Exception {
        chooseOrganisation();
        login.findViewById(R.id.regist).performClick();
        RegisterActivity register = next(RegisterActivity.class);
        // Uses a phone number different from PHONE, then ticks the agreement before submitting.
        verify(register, "13900000009", "register");
        ((android.widget.CheckBox) register.findViewById(R.id.agreement_box)).setChecked(true);
        tap(register.findViewById(R.id.regist_btn));
        await(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // The default of true makes this check fail if the extra is missing, so the screen must
        // return needGotoMain as false.
        assertFalse(shadowOf(register).getResultIntent().getBooleanExtra("needGotoMain", true));
        assertTrue(UserData.getInstance().isLogin());
    }

    @Test
    public void resetsForgottenPasswordThenLogsInWithIt() throws Exception {
        chooseOrganisation();
        login.findViewById(R.id.forget_pwd).performClick();
        ForgetPwdActivity forget = next(ForgetPwdActivity.class);
        // The reset uses the existing PHONE account so that the new password applies to it.
        verify(forget, PHONE, "reset");
        tap(forget.findViewById(R.id.submit_btn));
        await(forget::isFinishing);
        // The login screen stays open underneath, so logging in with the new password proves the
        // server stored it.
        logIn(PHONE, "654321");
        next(MainFragmentActivity.class);
    }
}
