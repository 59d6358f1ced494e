/*
 * Robolectric tests of the about_us screen, run against the data served for ShopTestBase. They
 * check the shown fields, the map marker, the language switch, the contact actions and the
 * stopped-server case. open returns once the first field has text, so later checks run after the
 * load. touch sends raw touch events, and idleFor advances the main looper by a set time for the
 * map.
 */
package com.gartafen.totobax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest extends ShopTestBase {

    /**
     * Returns only after waitFor sees text in textfield1, which is how each test knows the loaded
     * data has reached the screen.
     */
    private static about_us open() {
        about_us about = Robolectric.buildActivity(about_us.class).setup().get();
        EditText tf1 = about.findViewById(R.id.textfield1);
        waitFor(() -> tf1.getText().length() > 0);
        return about;
    }

    /** One tap: the finger goes down, moves a little and lifts. */
    private static void touch(about_us about, int id) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Every event has times 0 and position (0,0), so the three together make a tap with no
            // distance moved.
            about.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        }
    }

    private static void idleFor(long millis) {
        // Runs the main-looper work due within the given time, which lets the map fragment's
        // asynchronous setup and callbacks happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String field(about_us about, int id) {
        return ((EditText) about.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFieldsAndMarksTheShopOnTheMap() {
        about_us about = open();
        assertEquals("Totobax Market", field(about, R.id.textfield1));
        assertEquals("Open daily 09:00 - 21:00", field(about, R.id.textfield3));
        assertEquals("shop@totobax.example", field(about, R.id.textfield6));

        // The data came before the map was ready; the marker is placed once it is.
        idleFor(1000);
        SupportMapFragment fragment = (SupportMapFragment) about.getSupportFragmentManager().findFragmentById(R.id.map2);
        // A one-element array lets the lambda hand the map out, since a lambda can only capture
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(googleMap -> map[0] = googleMap);
        // The second idle lets getMapAsync deliver its callback before map[0] is read.
        idleFor(1000);
        // Exactly one marker is expected, with the camera centred on it at zoom 15.
        assertEquals(1, map[0].markers.size());
        assertEquals(22.2988, map[0].markers.get(0).getPosition().latitude, 1e-4);
        assertEquals(114.1722, map[0].cameraTarget.longitude, 1e-4);
        assertEquals(15f, map[0].cameraZoom, 0);
    }

    @Test
    public void chineseIsStoredAndShownOnTheNextLoad() {
        about_us about = open();
        // chineseClick needs no View here, so null is passed; the choice is already stored under
        // "lang" before the alert is answered.
        about.chineseClick(null);
        assertEquals("zh", prefs().getString("lang", ""));
        androidx.appcompat.app.AlertDialog alert = waitForAlert(null);
        assertEquals(about.getString(R.string.Language_Updated), title(alert));
        // The alert's positive button starts homeView; the looper is idled so that start is
        // recorded.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(homeView.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // A newly opened screen reads "zh" from the same preferences and shows the Chinese shop
        // name.
        assertEquals("多多百市場", field(open(), R.id.textfield1));
    }

    @Test
    public void contactFieldsCallChatAndMail() {
        about_us about = open();
        // Without CALL_PHONE the phone field opens the dialer with the number, and no second
        // activity is started.
        touch(about, R.id.textfield4);
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+85221234567", dial.getDataString());
        assertNull(shadowOf(about).getNextStartedActivity());

        // Once the permission is granted, the same touch places a direct call instead.
        shadowOf(about.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        touch(about, R.id.textfield4);
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+85221234567", call.getDataString());

        // With no app to handle the chat field, it shows the "No App installed." alert.
        touch(about, R.id.textfield5);
        assertEquals("No App installed.", title(waitForAlert(null)));

        touch(about, R.id.textfield6);
        // The mail field wraps a mailto intent with subject and text in a chooser; the inner
        // intent is read from EXTRA_INTENT.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("shop@totobax.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Question about my order", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello Totobax,", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void noServerShowsTheNoNetworkAlert() {
        // With the test server stopped, the screen's first request fails, and that must end in the
        // no-network alert.
        server.stop();
        about_us about = Robolectric.buildActivity(about_us.class).setup().get();
        assertEquals(about.getString(R.string.nonetwork_title), title(waitForAlert(null)));
    }
}
