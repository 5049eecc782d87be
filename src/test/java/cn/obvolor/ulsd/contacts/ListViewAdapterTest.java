/*
 * Checks how ListViewAdapter puts contacts under letter headers and how SideBar touches map to
 * list positions. Contacts pass through ContactSetImp.setSrcData into the adapter. The
 * expectations show a header only on the first row of each letter, and contacts whose pinyin is
 * empty or starts with a digit grouped under "#". Letters taken from getFirstName for each row
 * feed CommonUtil.getLetterPosition when the sidebar reports a touched letter.
 */
package cn.obvolor.ulsd.contacts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvolor.ulsd.MedicalApplication;
import cn.obvolor.ulsd.R;
import cn.obvolor.ulsd.util.CommonUtil;
import cn.obvolor.ulsd.util.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MedicalApplication.class)
public class ListViewAdapterTest {

    /**
     * Every contact gets hospital "H" and department "D", which each row shows as "H  D" with two
     * spaces.
     */
    private static Contact contact(String name, String pinyin) {
        Contact c = new Contact();
        c.name = name;
        c.pinyin = pinyin;
        c.hospital = "H";
        c.department = "D";
        return c;
    }

    @Test
    public void storedContactsShowUnderLetterHeadersAndSideBarJumps() {
        // The contacts are saved out of order; the query below sorts by pinyin, so the set becomes
        // Ai, An, Bo, Di.
        LitePal.saveAll(Arrays.asList(contact("Bo", "bo"), contact("An", "an"), contact("Ai", "ai"), contact("Di", "di")));
        ContactSetImp set = new ContactSetImp();
        // The pattern "%" matches every name.
        set.setSrcData(LitePal.where("name like ?", "%").order("pinyin asc").find(Contact.class));
        Activity activity = Robolectric.setupActivity(Activity.class);
        final ListView list = new ListView(activity);
        ListViewAdapter adapter = new ListViewAdapter(MedicalApplication.getContext());
        adapter.addDataSet(set);
        list.setAdapter(adapter);

        String[] headers = new String[4];
        for (int i = 0; i < 4; i++) {
            View row = adapter.getView(i, null, list);
            boolean shown = row.findViewById(R.id.indexitem).getVisibility() == View.VISIBLE;
            // Records the header text, or "" when the header row is hidden.
            headers[i] = shown ? ((TextView) row.findViewById(R.id.indexTv)).getText().toString() : "";
            assertEquals("H  D", ((TextView) row.findViewById(R.id.descTv)).getText().toString());
        }
        // Ai shows A, An hides its header because it shares the letter, and Bo and Di show B and
        // D.
        assertEquals(Arrays.asList("A", "", "B", "D"), Arrays.asList(headers));

        // One LetterInfo per row in row order, so an index in this list equals an adapter
        // position.
        final List<LetterInfo> letters = new ArrayList<>();
        for (int i = 0; i < set.getCount(); i++) {
            LetterInfo info = new LetterInfo();
            info.setLetter(ListViewAdapter.getFirstName((Contact) set.getItem(i)));
            letters.add(info);
        }
        SideBar sideBar = new SideBar(activity, null);
        sideBar.setLetter(new String[]{"A", "B", "C", "D", "#"});
        // The sidebar is laid out 100 px high for five letters; the expected positions follow from
        // 20 px bands: y 70 falls on D, first at row 3, and y 30 falls on B, first at row 2.
        sideBar.layout(0, 0, 20, 100);
        // -1 marks that no touch has been reported yet.
        final int[] jumped = {-1};
        sideBar.setOnTouchingLetterChangedListener(s -> jumped[0] = CommonUtil.getLetterPosition(letters, s));
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 70, 0));
        assertEquals(3, jumped[0]);
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 30, 0));
        assertEquals(2, jumped[0]);
    }

    @Test
    public void contactWithoutPinyinJoinsTheHashGroup() {
        ContactSetImp set = new ContactSetImp();
        // "1li" starts with a digit and "" is empty, and both fall into the "#" group.
        set.setSrcData(Arrays.asList(contact("Li", "1li"), contact("Wu", "")));
        ListView list = new ListView(Robolectric.setupActivity(Activity.class));
        ListViewAdapter adapter = new ListViewAdapter(MedicalApplication.getContext());
        adapter.addDataSet(set);
        list.setAdapter(adapter);
        assertEquals("#", ((TextView) adapter.getView(0, null, list).findViewById(R.id.indexTv)).getText().toString());
        // The second row of the same "#" group hides its header with GONE.
        assertEquals(View.GONE, adapter.getView(1, null, list).findViewById(R.id.indexitem).getVisibility());
    }
}
