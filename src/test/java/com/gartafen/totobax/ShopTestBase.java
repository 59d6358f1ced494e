/*
 * Shared setup for the tests that talk to the app's server. Before each test it starts a
 * ShopServer on a free loopback port with the default data file and stores that server's address
 * in the "Login" shared preferences under severLink. After each test it stops the server. Static
 * helpers store a login, pump the main looper until a condition holds, read an AppCompat alert's
 * title and message, and wait for a newly shown alert. ReferListTest and TermsJoinTest extend this
 * class, while RowAdaptersTest and StartApp use only its static helpers.
 */
package com.gartafen.totobax;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/** Starts the server stand-in on a free port for each test and points the app's setting at it. */
public abstract class ShopTestBase {
    ShopServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port each time. The server reads the data file again on every start
        // and keeps changes in its own memory, so joins and referrals made in one test don't carry
        // over to the next.
        server = ShopServer.start(0, ShopServer.DATA_FILE);
        // commit writes synchronously, so an activity built later in the test already reads this
        // link.
        prefs().edit().putString("severLink", "http://127.0.0.1:" + server.port() + "/").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    /**
     * Stores the credentials only; nothing checks them until the app sends them to the server.
     */
    static void login(String name, String password) {
        prefs().edit().putString("Unm", name).putString("Psw", password).commit();
    }

    /** Runs the main looper until the condition holds: replies arrive from other threads. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds. Each pass runs all work posted to the main looper, then
        // sleeps 20 ms so that replies from the server's threads can arrive. fail throws, which
        // ends the loop.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static String title(AlertDialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static String message(AlertDialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for a shown AppCompat alert other than the one given. */
    static AlertDialog waitForAlert(Dialog before) {
        // The dialog must be an AppCompat alert, must not be the one given, and must be showing.
        // With null as before, any such alert is accepted.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
