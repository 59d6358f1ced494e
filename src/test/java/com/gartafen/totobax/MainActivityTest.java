/*
 * Robolectric tests of MainActivity as a launcher that stores the server setting and forwards to a
 * home screen. They also test homeView's menu rows and MainActivity.checklogIn. The class calls
 * ShopTestBase's prefs and login statically instead of extending it.
 */
package com.gartafen.totobax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * MainActivity must finish itself during setup; the returned intent is the screen it started.
     */
    private static Intent start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void storesTheServerSettingAndOpensHome() {
        Intent home = start();
        // A first start stores the default server link, and with no homeViewType set, the plain
        // homeView opens.
        assertEquals("http://127.0.0.1:8080/", ShopTestBase.prefs().getString("severLink", ""));
        assertEquals(homeView.class.getName(), home.getComponent().getClassName());

        // With homeViewType "2", homeView2 opens, and a link already in preferences is kept, not
        // overwritten.
        ShopTestBase.prefs().edit().putString("severLink", "http://127.0.0.1:9/").putString("homeViewType", "2").commit();
        assertEquals(homeView2.class.getName(), start().getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/", ShopTestBase.prefs().getString("severLink", ""));
    }

    @Test
    public void eachHomeRowOpensItsScreen() {
        homeView home = Robolectric.buildActivity(homeView.class).setup().get();
        ListView list = home.findViewById(R.id.homeListView);
        String[] titles = home.getResources().getStringArray(R.array.home_menu);
        // These screens follow the order of the home_menu titles; row i must open screens[i].
        Class<?>[] screens = {marketList.class, memberReferList.class, qr_code_gen.class, about_us.class, profile_TermsView.class};
        assertEquals(titles.length, list.getCount());
        for (int i = 0; i < titles.length; i++) {
            android.widget.TextView row = list.getChildAt(i).findViewById(R.id.smsplaceLB);
            assertEquals(titles[i], row.getText().toString());
            list.performItemClick(list.getChildAt(i), i, i);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void checklogInOpensTermsWhenLoggedOut() {
        homeView home = Robolectric.buildActivity(homeView.class).setup().get();
        // Logged out, checklogIn returns false and opens the terms screen; after a login it
        // returns true and starts nothing.
        assertFalse(MainActivity.checklogIn(home));
        assertEquals(profile_TermsView.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ShopTestBase.login("amy", "amy123");
        assertTrue(MainActivity.checklogIn(home));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
