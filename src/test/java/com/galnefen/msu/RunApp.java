package com.galnefen.msu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app as Android would, under Robolectric: the stand-in servers first (AppTestSupport),
 * then the launcher activity from the manifest; accepts the privacy dialog, allows storage, logs
 * seed user 13800000001 in through the login screen, opens the meeting tab and its meeting room
 * (listing a meeting another seed user called on the meeting stand-ins) and saves a picture of
 * each screen to target/screens/. Run: mvn -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp extends AppTestSupport {
    private int shots;

    @Test
    public void run() throws Exception {
        manage.create("80000002", "u2", "病例讨论", 1, 0, Arrays.asList("80000001"));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        save("welcome", welcome, privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.baseui_dialog_ok).performClick();
        grant();
        Activity login = next(Activity.class);
        save("login", login);
        EditText search = login.findViewById(R.id.search_edit);
        search.setText("医联体");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView organisations = login.findViewById(R.id.recycle);
        await(() -> organisations.getChildCount() > 0);
        save("login-organisations", login);
        organisations.getChildAt(0).performClick();
        ((EditText) login.findViewById(R.id.account_edit)).setText(PHONE);
        ((EditText) login.findViewById(R.id.password_edit)).setText(PASSWORD);
        save("login-account", login);
        tap(login.findViewById(R.id.login_btn));
        Activity main = next(Activity.class);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        save("main", main);
        ((ViewGroup) main.findViewById(R.id.bottom_line)).getChildAt(3).performClick();
        save("meeting", main);
        main.findViewById(R.id.meet_room_entry).performClick();
        Activity room = next(Activity.class);
        RecyclerView meetings = room.findViewById(R.id.id_recyclerview);
        await(() -> meetings.getChildCount() > 0);
        save("meeting-room", room);
    }

    /** Draws the activity's window and any windows over it (centred, as dialogs are) to target/screens/NN-name.png. */
    private void save(String name, Activity activity, View... over) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (View window : over) {
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
