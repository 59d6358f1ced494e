/*
 * Robolectric tests of the memberReferList screen against the ShopServer that ShopTestBase starts
 * for each test. Each test logs a member in through the shared preferences and opens the screen.
 * It waits until the list shows the expected rows, then drives the referral-code entry through
 * send and reads the alert that the server's reply produces. Together they check the row texts and
 * the intents that a row's QR and detail buttons start. They also check that a member can enter a
 * code only once, that the entry then shows in the referrer's list, and that an empty code shows
 * no alert.
 */
package com.gartafen.totobax;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReferListTest extends ShopTestBase {

    /**
     * Opens the screen and pumps the main looper until the list holds exactly rows items. The
     * laid-out child count must match too, because text() and the click steps read rows through
     * getChildAt, which returns only views that exist.
     */
    private static memberReferList open(int rows) {
        memberReferList refer = Robolectric.buildActivity(memberReferList.class).setup().get();
        waitFor(() -> refer.list.getAdapter() != null && refer.list.getAdapter().getCount() == rows && refer.list.getChildCount() == rows);
        return refer;
    }

    private static String text(memberReferList refer, int row, int id) {
        return ((TextView) refer.list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Opens the code entry, types the code and sends it. The previous alert is passed as before so
     * that waitForAlert skips it and returns the alert for this reply.
     */
    private static AlertDialog send(memberReferList refer, String code, AlertDialog before) {
        refer.entreMyRefBtnAction(null);
        refer.referTF.setText(code);
        refer.sendMyReferBtnAction(null);
        return waitForAlert(before);
    }

    @Test
    public void listsTheMembersReferralsAndOpensTheirQr() throws Exception {
        login("amy", "amy123");
        memberReferList refer = open(1);
        assertEquals("ben", text(refer, 0, R.id.referName));
        assertEquals("2026-11-02 10:15", text(refer, 0, R.id.referTime));
        assertEquals("+ 50 pts", text(refer, 0, R.id.referPoint));

        refer.list.getChildAt(0).findViewById(R.id.referQR).performClick();
        Intent qr = shadowOf(refer).getNextStartedActivity();
        assertEquals(qr_code_gen.class.getName(), qr.getComponent().getClassName());
        // The QR intent carries a JSON array whose first object's var4 is the refID "1". The topic
        // is the server's ordePaidRef, which is "REF-" followed by the refID.
        assertEquals("1", new JSONArray(qr.getStringExtra("qrcodeword")).getJSONObject(0).getString("var4"));
        assertEquals("REF-1", qr.getStringExtra("topic"));

        refer.list.getChildAt(0).findViewById(R.id.referDetail).performClick();
        // The detail button passes the same refID on as orderID.
        assertEquals("1", shadowOf(refer).getNextStartedActivity().getStringExtra("orderID"));
    }

    @Test
    public void aSentCodeIsDoneOnceAndShowsInTheReferrersList() {
        login("cat", "cat%&123");
        memberReferList refer = open(0);
        AlertDialog done = send(refer, "amy", null);
        assertEquals("Done", title(done));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button's handler posted, so that the entry view is
        // hidden and the field is cleared before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, refer.entreMyReferParentView.getVisibility());
        assertEquals("", refer.referTF.getText().toString());

        // The server refuses a second code from a member who already has a referral entry, so any
        // code fails now, even one that names a real member.
        assertEquals("Failed", title(send(refer, "ben", done)));

        login("amy", "amy123");
        // The new referral is appended after amy's existing one, so for amy it is the second of
        // two rows.
        assertEquals("cat", text(open(2), 1, R.id.referName));
    }

    @Test
    public void unknownCodeFailsAndEmptyCodeSendsNothing() {
        login("cat", "cat%&123");
        memberReferList refer = open(0);
        AlertDialog fail = send(refer, "nobody", null);
        assertEquals("Failed", title(fail));
        assertEquals("No member has this code.", message(fail));

        // The count is compared right after the send, without waiting, so an empty code must be
        // rejected before any alert would be shown.
        int dialogs = ShadowDialog.getShownDialogs().size();
        refer.referTF.setText("");
        refer.sendMyReferBtnAction(null);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
