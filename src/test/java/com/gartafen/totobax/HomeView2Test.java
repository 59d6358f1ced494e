/*
 * Robolectric tests of homeView2, whose list holds a header row, five sections and a member row
 * built from the data ShopTestBase serves. The helpers find views by their row in home.list. cell
 * waits until a section's horizontal RecyclerView has laid out the wanted child. The tests cover
 * texts, the header picture and LoadPhoto on a missing file, and the screens each tap opens. They
 * also cover a homeView2Adapter rebuilt outside the activity, a colour in preferences replacing
 * the header picture, and a stopped server.
 */
package com.gartafen.totobax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tall-screen qualifier lets all seven rows of the home list be laid out at once; open waits
 * for exactly that count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class HomeView2Test extends ShopTestBase {

    private static homeView2 open() {
        homeView2 home = Robolectric.buildActivity(homeView2.class).setup().get();
        // Seven children means the header, the five sections and the member row were all bound
        // from the served data.
        waitFor(() -> home.list.getChildCount() == 7);
        return home;
    }

    private static View view(homeView2 home, int row, int id) {
        return home.list.getChildAt(row).findViewById(id);
    }

    private static String text(homeView2 home, int row, int id) {
        return ((TextView) view(home, row, id)).getText().toString();
    }

    /**
     * A section's cells are laid out after its row, so the wait keeps getChildAt(item) from
     * returning null.
     */
    private static View cell(homeView2 home, int row, int item) {
        RecyclerView cells = (RecyclerView) view(home, row, R.id.rvAnimals);
        waitFor(() -> cells.getChildCount() > item);
        return cells.getChildAt(item);
    }

    private static String opened(homeView2 home) {
        android.content.Intent next = shadowOf(home).getNextStartedActivity();
        // getNextStartedActivity consumes each start it returns, so null means nothing was started
        // since the last check.
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void showsEverySectionAndFetchesTheHomePicture() {
        homeView2 home = open();
        assertEquals("Totobax Market", text(home, 0, R.id.itemDetail1));
        String[] titles = {"Shop", "Book", "Blog", "Coupon", "Stamp"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(home, i + 1, R.id.sectionTitle));
        }
        assertEquals("Red Apple", ((TextView) cell(home, 1, 0)).getText().toString());
        assertEquals("Free chips", ((TextView) cell(home, 4, 1)).getText().toString());
        assertEquals("My member card", text(home, 6, R.id.textView2));
        assertEquals("Contact us", text(home, 6, R.id.textView3));
        assertEquals("Show my QR code", text(home, 6, R.id.button15));
        ImageView picture = (ImageView) view(home, 0, R.id.imageView50);
        // The header picture arrives in the background; the test goes on only once a bitmap is
        // set.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);

        // A picture that can't be had leaves the view as it was.
        Drawable before = picture.getDrawable();
        // A LoadPhoto on a path the server lacks must finish without replacing the drawable, which
        // assertSame checks by identity.
        LoadPhoto missing = new LoadPhoto(picture);
        missing.execute(prefs().getString("severLink", "") + "image/none.png");
        waitFor(() -> missing.getStatus() == AsyncTask.Status.FINISHED);
        assertSame(before, picture.getDrawable());
    }

    @Test
    public void tapsOpenTheirScreens() {
        homeView2 home = open();
        view(home, 1, R.id.button14).performClick();
        // Short class names keep the leading dot of a class in the app package.
        assertEquals(".marketList", opened(home));
        cell(home, 1, 1).performClick();
        // The second shop cell starts a screen whose name1 extra is "4".
        assertEquals("4", shadowOf(home).getNextStartedActivity().getStringExtra("name1"));
        cell(home, 2, 0).performClick();
        // A tap on the first cell of the second section starts nothing.
        assertNull(opened(home));
        view(home, 6, R.id.button15).performClick();
        assertEquals(".qr_code_gen", opened(home));
        view(home, 6, R.id.button16).performClick();
        assertEquals(".homeView", opened(home));
        view(home, 6, R.id.imageButton11).performClick();
        assertEquals(".about_us", opened(home));
    }

    /** One drag of the finger to the left, then the list settles. */
    private static void swipe(RecyclerView cells) {
        cells.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 40, 0));
        cells.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 270, 40, 0));
        cells.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_MOVE, 250, 40, 0));
        cells.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 250, 40, 0));
        // Two seconds of looper time let any scroll started by the drag settle before the next
        // swipe or check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aRebuiltShopListSwipesFromItsStartAndANewArrayIsCounted() {
        // A bare Activity hosts the adapter, so the rows come from the News items built here
        // rather than from the network.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder items = new StringBuilder("[");
        // Eight items with ids 0 to 7 give the shop row enough cells to scroll.
        for (int i = 0; i < 8; i++) items.append("{\"itemID1\":\"").append(i).append("\",\"itemDetail1\":\"Item ").append(i).append("\"},");
        News shop = new News();
        shop.setTypeNum(1);
        // Cutting the trailing comma before adding the closing bracket leaves a valid JSON array.
        shop.setItemDetail1(items.substring(0, items.length() - 1) + "]");
        shop.setItemDetail2("Shop");
        News end = new News();
        // A second row of type 5 with an empty JSON object is added, so the list starts with two
        // rows.
        end.setTypeNum(5);
        end.setItemDetail2("{}");
        homeView2Adapter adapter = new homeView2Adapter(activity, R.layout.row_home2_1, new ArrayList<>(Arrays.asList(shop, end)));
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        waitFor(() -> list.getChildCount() == 2);
        RecyclerView cells = list.getChildAt(0).findViewById(R.id.rvAnimals);
        // Three swipes move the shop row away from its first item before the rebuild.
        for (int i = 0; i < 3; i++) swipe(cells);

        // Rebuilt, the row starts again at its first item, and one swipe moves it one item on.
        adapter.notifyDataSetChanged();
        // The wait ends only when the row holds a different RecyclerView, so the checks below run
        // on the rebuilt row.
        waitFor(() -> list.getChildAt(0).findViewById(R.id.rvAnimals) != cells);
        RecyclerView rebuilt = list.getChildAt(0).findViewById(R.id.rvAnimals);
        swipe(rebuilt);
        // Position 0 is still first visible after one short swipe only if the rebuilt row began at
        // its start.
        assertEquals(0, ((LinearLayoutManager) rebuilt.getLayoutManager()).findFirstVisibleItemPosition());

        // setNewArray with one row, followed by a data-change notice, must shrink the list to one
        // child.
        adapter.setNewArray(new ArrayList<>(Arrays.asList(shop)));
        adapter.notifyDataSetChanged();
        waitFor(() -> list.getChildCount() == 1);
    }

    @Test
    public void topColourReplacesThePicture() {
        // varVar1 to varVar3 give red, green and blue, here 1, 2 and 3 as the Color.rgb check
        // shows, with varVar4 set to "yes".
        prefs().edit().putString("home2TopUseColor", "{\"varVar1\":\"1\",\"varVar2\":\"2\",\"varVar3\":\"3\",\"varVar4\":\"yes\"}").commit();
        ImageView top = (ImageView) view(open(), 0, R.id.imageView50);
        // With the colour in use, the header has no drawable, only a ColorDrawable background.
        assertNull(top.getDrawable());
        assertEquals(Color.rgb(1, 2, 3), ((ColorDrawable) top.getBackground()).getColor());
    }

    @Test
    public void noServerShowsTheNoNetworkAlert() {
        // Stopping the server makes the home request fail, which must end in the no-network alert.
        server.stop();
        homeView2 home = Robolectric.buildActivity(homeView2.class).setup().get();
        assertEquals(home.getString(R.string.nonetwork_title), title(waitForAlert(null)));
    }
}
