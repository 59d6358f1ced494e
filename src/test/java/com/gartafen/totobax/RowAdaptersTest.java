/*
 * Robolectric tests for scheduleAdapter and profile_setting_Adapter that need no server. Each test
 * builds News rows with setters and attaches the adapter to a ListView inside a bare Activity
 * through show. It then reads the row views that were laid out. The schedule test checks time
 * labels, slot colours and which picked times makethisDay returns for a date. The profile test
 * checks the two-choice picker and which rows are editable. It also checks that answers land in
 * ansArryList and reach the custom listener, and what recycling and setNewArray do to those
 * answers.
 */
package com.gartafen.totobax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RowAdaptersTest {

    /**
     * The list is set as the content view so that it is measured and laid out. The wait ends only
     * once every adapter row has a child view, which holds only while all rows fit on screen,
     * because a ListView creates views just for visible rows.
     */
    private static ListView show(Activity activity, ListAdapter adapter) {
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShopTestBase.waitFor(() -> list.getChildCount() == adapter.getCount());
        return list;
    }

    /**
     * The three fields are the only ones set here. The schedule test uses them as time, status
     * word and date, and the profile test as label, value and stored answer.
     */
    private static News row(String detail1, String detail2, String price1) {
        News news = new News();
        news.setItemDetail1(detail1);
        news.setItemDetail2(detail2);
        news.setItemPrice1(price1);
        return news;
    }

    /**
     * Reads the background colour of a row's notView; the cast assumes the adapter set a plain
     * colour as the background.
     */
    private static int slotColour(ListView list, int row) {
        return ((ColorDrawable) list.getChildAt(row).findViewById(R.id.notView).getBackground()).getColor();
    }

    @Test
    public void scheduleLabelsAndColoursTheSlots() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<News> slots = new ArrayList<>(Arrays.asList(row("0900", "Yes", "2026-12-12"), row("0930", "My", "2026-12-12"),
                row("1000", "No", "2026-12-12"), row("1030", "Yes", "2026-12-12")));
        scheduleAdapter adapter = new scheduleAdapter(activity, R.layout.row_schedule, slots);
        // Three picked entries are given: one that matches a slot on the shown date, one that is
        // not JSON, and one on another date. The expected makethisDay result means the bad entry
        // must not stop the others from being read, and the other date must be left out.
        adapter.getPicked(new ArrayList<>(Arrays.asList("{\"date\":\"2026-12-12\",\"time\":\"1030\"}", "not json",
                "{\"date\":\"2026-12-13\",\"time\":\"0900\"}")));
        ListView list = show(activity, adapter);

        TextView hour = list.getChildAt(0).findViewById(R.id.smsplaceLB);
        TextView half = list.getChildAt(1).findViewById(R.id.smsplaceLB);
        // A time on the full hour ("0900") shows only the hour, in a larger text size than a
        // half-hour time, which shows as "09:30".
        assertEquals("09", hour.getText().toString());
        assertEquals("09:30", half.getText().toString());
        assertTrue(hour.getTextSize() > half.getTextSize());
        // The slot colours follow the status word. "Yes" gives transparent, "My" gives greenFun
        // and "No" gives light gray. A "Yes" slot whose date and time are in the picked list (1030
        // here) gives red_50 instead.
        assertEquals(Color.TRANSPARENT, slotColour(list, 0));
        assertEquals(activity.getColor(R.color.greenFun), slotColour(list, 1));
        assertEquals(Color.LTGRAY, slotColour(list, 2));
        assertEquals(activity.getColor(R.color.red_50), slotColour(list, 3));
        assertEquals(Arrays.asList("1030"), adapter.makethisDay("2026-12-12"));
    }

    /**
     * Reads which drawable resource the row-0 ImageButton was created from, through Robolectric's
     * shadow of that drawable.
     */
    private static int mark(ListView list, int id) {
        return shadowOf(((ImageButton) list.getChildAt(0).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void profilePickerAndTextRowsKeepTheirAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The picker row shows the detail22 label, and its current answer is "M". detail13
        // "picker" selects the two-button layout, price2 "F" is the answer that the second button
        // gives, and itemID1 is the key that the listener reports.
        News picker = row("", "M", "M");
        picker.setItemDetail13("picker");
        picker.setItemDetail22("Male");
        picker.setItemDetail23("Female");
        picker.setItemPrice2("F");
        picker.setItemID1("gender");
        News nick = row("Nickname", "Amy", "");
        nick.setItemDetail12("nick");
        // The only setting in which nick differs from the other text rows is detail12. The test
        // expects only that row to be editable and that the listener reports its value as "nick".
        ArrayList<News> rows = new ArrayList<>(Arrays.asList(picker, row("Email", "amy@mail", ""), row("Phone", "", ""), row("Member", "amy", ""), nick));
        profile_setting_Adapter adapter = new profile_setting_Adapter(activity, R.layout.row_profile_setting, rows);
        ListView list = show(activity, adapter);

        assertEquals("Male", ((TextView) list.getChildAt(0).findViewById(R.id.textView25_pro)).getText().toString());
        assertEquals(R.drawable.cirle_gray_2, mark(list, R.id.imageButton5_pro));
        // Before any listener is set, pressing the second button leaves both the answer and the
        // marks unchanged.
        list.getChildAt(0).findViewById(R.id.imageButton6_pro).performClick();
        assertEquals("M", adapter.ansArryList.get(0).toString());
        assertEquals(R.drawable.cirle_gray_2, mark(list, R.id.imageButton5_pro));

        List<String> reported = new ArrayList<>();
        adapter.setCustomButtonListner((position, value, sourcing, v) -> reported.add(position + " " + value + " " + sourcing));
        // Once a listener is set, the same press stores "F" and swaps the two marks to show the
        // second choice. It reports one event: position 0, key gender and source shareimage1.
        list.getChildAt(0).findViewById(R.id.imageButton6_pro).performClick();
        assertEquals("F", adapter.ansArryList.get(0).toString());
        assertEquals(R.drawable.cirle_gray_1, mark(list, R.id.imageButton5_pro));
        assertEquals(R.drawable.cirle_gray_2, mark(list, R.id.imageButton6_pro));
        assertEquals(Arrays.asList("0 gender shareimage1"), reported);

        assertEquals("Email", ((TextView) list.getChildAt(1).findViewById(R.id.shipDetail1)).getText().toString());
        assertEquals("amy@mail", ((EditText) list.getChildAt(1).findViewById(R.id.shipInput)).getText().toString());
        // The Email, Phone and Member rows show their values in disabled fields.
        for (int i = 1; i <= 3; i++) assertFalse(list.getChildAt(i).findViewById(R.id.shipInput).isEnabled());
        EditText edit = list.getChildAt(4).findViewById(R.id.shipInput);
        assertTrue(edit.isEnabled());
        // The typed text is stored in ansArryList when the field loses focus. The listener then
        // gets the position, the detail12 value and the source "godetail".
        edit.requestFocus();
        edit.setText("Amy Lee");
        edit.clearFocus();
        assertEquals("Amy Lee", adapter.ansArryList.get(4).toString());
        assertEquals("4 nick godetail", reported.get(reported.size() - 1));

        // A recycled field leaves the answer of the row it showed before as it was.
        adapter.getView(1, list.getChildAt(4), list);
        assertEquals("Amy Lee", adapter.ansArryList.get(4).toString());

        // A new list brings its own rows and answers; Done above a picker moves on.
        adapter.setNewArray(new ArrayList<>(Arrays.asList(row("City", "Hong Kong", ""), picker)));
        // The ListView rebuilds its rows from the new array only after notifyDataSetChanged, so
        // the wait is for the two new children.
        adapter.notifyDataSetChanged();
        ShopTestBase.waitFor(() -> list.getChildCount() == 2);
        EditText city = list.getChildAt(0).findViewById(R.id.shipInput);
        assertEquals("Hong Kong", city.getText().toString());
        city.requestFocus();
        city.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // idleFor advances the main looper's clock by 300 ms, so that a delayed focus move posted
        // by the Done handler within that time runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(city.isFocused());
    }
}
