/*
 * Robolectric tests for profile_TermsView and member_Join against the ShopServer from
 * ShopTestBase. The terms test waits for the terms text from the server, toggles agreement with
 * clickAgreeBtn, and checks that the seeTOC preference and the continue button follow that state.
 * It also checks that only the agreed state opens member_Join. The join tests fill in name and
 * password and call joinBtnAction. They check that a join opens MainActivity with the credentials
 * stored, that a taken name gives the server's failure alert, that an empty field shows no alert,
 * and that a stopped server gives the no-network alert.
 */
package com.gartafen.totobax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TermsJoinTest extends ShopTestBase {

    @Test
    public void termsShowAndAgreementGatesContinue() {
        profile_TermsView terms = Robolectric.buildActivity(profile_TermsView.class).setup().get();
        TextView word = terms.findViewById(R.id.textView18);
        // The terms text comes from the server, so the test waits until the reply has been put
        // into the view.
        waitFor(() -> word.getText().toString().startsWith("Terms of membership"));
        Button go = terms.findViewById(R.id.button29);
        assertFalse(go.isEnabled());
        // The handler is called directly while the button is disabled. It still starts nothing, so
        // the handler itself checks agreement rather than relying on the button being disabled.
        terms.goHomeView(go);
        assertNull(shadowOf(terms).getNextStartedActivity());

        // Each call toggles agreement: the first stores "Yes" and enables the button, and the
        // second stores an empty string and disables it again.
        terms.clickAgreeBtn(null);
        assertEquals("Yes", prefs().getString("seeTOC", ""));
        assertTrue(go.isEnabled());
        terms.clickAgreeBtn(null);
        assertEquals("", prefs().getString("seeTOC", ""));
        assertFalse(go.isEnabled());

        terms.clickAgreeBtn(null);
        terms.goHomeView(go);
        assertEquals(member_Join.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }

    private static member_Join join(String name, String password) {
        member_Join join = Robolectric.buildActivity(member_Join.class).setup().get();
        join.nameTF.setText(name);
        join.passwordTF.setText(password);
        join.joinBtnAction(null);
        return join;
    }

    @Test
    public void aJoinStoresTheMemberAndOpensHome() {
        member_Join join = Robolectric.buildActivity(member_Join.class).setup().get();
        // The join screen lists four SMS places. An item click marks that position as checked in
        // the list.
        assertEquals(4, join.smsPlaceList.getCount());
        assertEquals("+852 Hong Kong", ((TextView) join.smsPlaceList.getChildAt(0).findViewById(R.id.smsplaceLB)).getText().toString());
        join.smsPlaceList.performItemClick(join.smsPlaceList.getChildAt(2), 2, 2);
        assertEquals(2, join.smsPlaceList.getCheckedItemPosition());
        join.nameTF.setText("dan");
        join.passwordTF.setText("dan123");
        join.joinBtnAction(null);
        // A one-element array holds the intent because the lambda can only capture an effectively
        // final local. The assignment inside the condition keeps the first intent that appears.
        Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = shadowOf(join).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), home[0].getComponent().getClassName());
        assertEquals("dan", prefs().getString("Unm", ""));
        assertEquals("dan123", prefs().getString("Psw", ""));
    }

    @Test
    public void aTakenNameFailsAndAnEmptyOneSendsNothing() {
        join("amy", "x");
        AlertDialog fail = waitForAlert(null);
        assertEquals("Failed", title(fail));
        assertEquals("This member name is taken.", message(fail));
        // A failed join leaves the stored name empty, because login was never called in this test.
        assertEquals("", prefs().getString("Unm", ""));

        // Both joins with an empty field are checked right away, without waiting, so they must be
        // rejected before any alert would be shown.
        int dialogs = ShadowDialog.getShownDialogs().size();
        join("", "secret");
        join("eve", "");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noServerShowsTheNoNetworkAlertOnTheTerms() {
        // The server is stopped before the screen is created, so the terms request cannot connect.
        server.stop();
        profile_TermsView terms = Robolectric.buildActivity(profile_TermsView.class).setup().get();
        assertEquals(terms.getString(R.string.nonetwork_title), title(waitForAlert(null)));
    }
}
