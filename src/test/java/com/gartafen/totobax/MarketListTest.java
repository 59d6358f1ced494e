/*
 * Robolectric tests of marketList against the served product data. They cover products shown two
 * to a row, add-to-cart replies and the cart badge, the logged-out path, category filtering with
 * back steps, the search options and the typed search. products flattens the adapter's News items
 * into name pairs, so a whole listing can be compared as one string. open waits until that string
 * matches an expected listing before returning.
 */
package com.gartafen.totobax;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MarketListTest extends ShopTestBase {

    /** The product names of the list's rows, two a row. */
    private static String products(marketList market) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < market.list.getAdapter().getCount(); i++) {
            News news = (News) market.list.getAdapter().getItem(i);
            // Each News holds one row: itemDetail1 is the left name and itemDetail2 the right,
            // empty when the row has one product. For example, seven products give four rows, the
            // last being "Roasted Nuts|".
            names.append(news.getItemDetail1()).append("|").append(news.getItemDetail2()).append(";");
        }
        return names.toString();
    }

    private static marketList open(String expected) {
        marketList market = Robolectric.buildActivity(marketList.class).setup().get();
        waitFor(() -> products(market).equals(expected));
        return market;
    }

    /**
     * Seven products in four rows; the right side of the last row is empty.
     */
    private static final String ALL = "Red Apple|Green Apple;Navel Orange|Lemon Tea;Orange Juice|Potato Chips;Roasted Nuts|;";

    private static View row(marketList market, int row, int id) {
        return market.list.getChildAt(row).findViewById(id);
    }

    /**
     * The alert from the previous tap is passed on as before, so consecutive taps in one test each
     * get their own reply alert.
     */
    private static AlertDialog addToCart(marketList market, int row, int id, AlertDialog before) {
        row(market, row, id).performClick();
        return waitForAlert(before);
    }

    @Test
    public void showsTheProductsTwoARowWithTheShopTitle() {
        marketList market = open(ALL);
        waitFor(() -> market.list.getChildCount() == 4);
        assertEquals("Totobax Market", market.toolbar.getTitle().toString());
        assertEquals("Green Apple", ((TextView) row(market, 0, R.id.itemName1_2)).getText().toString());
        assertEquals("HK$ 12", ((TextView) row(market, 0, R.id.itemPrice1)).getText().toString());
        // The last row's right cell is hidden but keeps its space, since it has no product.
        assertEquals(View.INVISIBLE, row(market, 3, R.id.itemView1_2).getVisibility());
        // The category strip's adapter holds four entries at the top level.
        assertEquals(4, market.recyclerView.getAdapter().getItemCount());
        row(market, 0, R.id.itemImage1).performClick();
        assertEquals("1", shadowOf(market).getNextStartedActivity().getStringExtra("name1"));
        row(market, 0, R.id.share1_2).performClick();
        // Sharing goes through a chooser; the JPEG send intent sits inside EXTRA_INTENT.
        Intent share = shadowOf(market).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
    }

    @Test
    public void addToCartCountsOnTheBadgeAndTellsHadOutOfStockAndFail() {
        login("cat", "cat%&123");
        marketList market = open(ALL);
        // The first add succeeds, after which the badge shows 1 and is visible.
        AlertDialog done = addToCart(market, 0, R.id.addCart1, null);
        assertEquals(market.getString(R.string.add_cart_complete_topic_done), title(done));
        assertEquals(market.getString(R.string.add_cart_complete_msg), message(done));
        assertEquals("1", market.textCartItemCount.getText().toString());
        assertEquals(View.VISIBLE, market.textCartItemCount.getVisibility());

        // A repeat add and an out-of-stock add each get their own message without raising the
        // badge. Adding the new right-hand product of row 0 then takes it to 2.
        AlertDialog had = addToCart(market, 0, R.id.addCart1, done);
        assertEquals(market.getString(R.string.add_cart_complete_msg_added), message(had));
        AlertDialog outOfStock = addToCart(market, 1, R.id.addCart1, had);
        assertEquals(market.getString(R.string.add_cart_complete_msg_outofstock), message(outOfStock));
        AlertDialog two = addToCart(market, 0, R.id.addCart1_2, outOfStock);
        assertEquals(market.getString(R.string.add_cart_complete_msg), message(two));
        assertEquals("2", market.textCartItemCount.getText().toString());

        ((View) market.textCartItemCount.getParent()).performClick();
        assertEquals(marketCart.class.getName(), shadowOf(market).getNextStartedActivity().getComponent().getClassName());

        // Changing the stored password makes the next add fail with the fail topic and message.
        login("cat", "wrong");
        AlertDialog fail = addToCart(market, 1, R.id.addCart1_2, two);
        assertEquals(market.getString(R.string.add_cart_complete_topic_fail), title(fail));
        assertEquals(market.getString(R.string.add_cart_complete_msg_fail), message(fail));
    }

    @Test
    public void loggedOutAddToCartSendsNothingAndOpensTheTerms() {
        marketList market = open(ALL);
        // Counting shown dialogs before the tap proves the tap adds none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        row(market, 0, R.id.addCart1).performClick();
        assertEquals(profile_TermsView.class.getName(), shadowOf(market).getNextStartedActivity().getComponent().getClassName());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void categoriesFilterAndBackStepsOut() {
        login("amy", "amy123");
        marketList market = open(ALL);
        // Picking category position 1 filters the list to three products and sets the title to its
        // name with a trailing space.
        market.seachOptionlist1.performItemClick(null, 1, 1);
        waitFor(() -> products(market).equals("Red Apple|Green Apple;Navel Orange|;"));
        assertEquals("Fruit ", market.toolbar.getTitle().toString());
        // The strip now holds the picked category's level 2.
        waitFor(() -> market.recyclerView.getChildCount() == 2);
        assertEquals("Orange", ((TextView) market.recyclerView.getChildAt(1).findViewById(R.id.tvAnimalName)).getText().toString());

        // Tapping the second strip entry narrows the list to that sub-category and appends its
        // name to the title.
        market.recyclerView.getChildAt(1).performClick();
        waitFor(() -> products(market).equals("Navel Orange|;"));
        assertEquals("Fruit Orange", market.toolbar.getTitle().toString());

        // Each back press undoes one level: first the sub-category, then the category.
        market.onBackPressed();
        waitFor(() -> products(market).equals("Red Apple|Green Apple;Navel Orange|;"));
        market.onBackPressed();
        waitFor(() -> products(market).equals(ALL));
    }

    @Test
    public void searchOptionsShowLevelTwoAndPickIt() {
        marketList market = open(ALL);
        // The search menu action shows the option panel, whose first list then lays out four rows.
        market.toolbar.getMenu().performIdentifierAction(R.id.search_id, 0);
        assertEquals(View.VISIBLE, market.searchOptionView.getVisibility());
        waitFor(() -> market.seachOptionlist1.getChildCount() == 4);
        // The button in row 1 loads that category's level 2 into the second list, which then has
        // two entries.
        market.seachOptionlist1.getChildAt(1).findViewById(R.id.imageButton9).performClick();
        assertEquals(2, market.seachOptionlist2.getAdapter().getCount());
        // The first row's button is hidden: a tap on its place picks nothing.
        market.seachOptionlist1.getChildAt(0).findViewById(R.id.imageButton9).performClick();
        assertEquals(2, market.seachOptionlist2.getAdapter().getCount());
        waitFor(() -> market.seachOptionlist2.getChildCount() == 2);
        // Picking the second level-two entry filters the list to it and hides the option panel.
        market.seachOptionlist2.performItemClick(market.seachOptionlist2.getChildAt(1), 1, 1);
        waitFor(() -> products(market).equals("Navel Orange|;"));
        assertEquals(View.GONE, market.searchOptionView.getVisibility());
    }

    @Test
    public void typedSearchSendsTheWordAndSetsTheTitle() {
        marketList market = open(ALL);
        ((SearchView) market.searchItem.getActionView()).setQuery("chips", true);
        waitFor(() -> products(market).equals("Potato Chips|;"));
        // The title is the word, then " in " and a space, with no category picked.
        assertEquals("chips in  ", market.toolbar.getTitle().toString());
    }
}
