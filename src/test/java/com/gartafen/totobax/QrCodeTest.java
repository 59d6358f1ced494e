/*
 * Robolectric tests of qr_code_gen under native graphics, so the drawn QR bitmap can be read back
 * with ZXing's QRCodeReader and compared with the payload. The tests cover a payload and texts
 * given as extras, and the default payload built from the logged-in member with the card colour
 * from preferences. They also cover a local broadcast that shows an alert only while the screen is
 * resumed. Every controller opened is recorded so pauseScreens can pause any still resumed after
 * each test.
 */
package com.gartafen.totobax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {

    /**
     * Filled by open and walked by pauseScreens after each test.
     */
    private final List<ActivityController<qr_code_gen>> opened = new ArrayList<>();

    // LocalBroadcastManager outlives a test: a screen left resumed would take the next test's broadcasts.
    @After
    public void pauseScreens() {
        for (ActivityController<qr_code_gen> controller : opened) {
            // Only screens still resumed are paused; any a test already paused are skipped.
            if (controller.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) controller.pause();
        }
    }

    private ActivityController<qr_code_gen> open(Intent intent) {
        ActivityController<qr_code_gen> controller = Robolectric.buildActivity(qr_code_gen.class, intent).setup();
        opened.add(controller);
        // 200 ms of looper time let the screen finish its pending work before a test reads the
        // codes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return controller;
    }

    private static String decodeQr(qr_code_gen qr) throws Exception {
        // Reads the ARGB pixels of the QR image's bitmap and decodes them; decode throws when no
        // code is found, failing the test.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_image_view)).getDrawable()).getBitmap();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
    }

    private static String text(qr_code_gen qr, int id) {
        return ((TextView) qr.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGivenPayloadAsQrAndBarcodeWithItsTexts() throws Exception {
        // With qrcodeword, topic and msg extras, the QR holds the word unchanged and the two text
        // views show topic and msg.
        Intent intent = new Intent().putExtra("qrcodeword", "[{\"var4\":\"7\"}]").putExtra("topic", "REF-7").putExtra("msg", "Show me");
        qr_code_gen qr = open(intent).get();
        assertEquals("[{\"var4\":\"7\"}]", decodeQr(qr));
        assertNotNull(((ImageView) qr.findViewById(R.id.barcode_image_view)).getDrawable());
        assertEquals("REF-7", text(qr, R.id.midTF));
        assertEquals("Show me", text(qr, R.id.midTF4));
    }

    @Test
    public void defaultPayloadHoldsTheMemberAndTheCardColour() throws Exception {
        ShopTestBase.login("amy", "amy123");
        // The card colour setting gives red, green and blue as 10, 20 and 30, with varVar4 set to
        // "yes".
        ShopTestBase.prefs().edit().putString("mamberCardBackColor", "{\"varVar1\":\"10\",\"varVar2\":\"20\",\"varVar3\":\"30\",\"varVar4\":\"yes\"}").commit();
        qr_code_gen qr = open(new Intent()).get();
        // The default payload is a JSON array whose first object holds the app ID, "myqr", "0" and
        // the member name.
        JSONObject payload = new org.json.JSONArray(decodeQr(qr)).getJSONObject(0);
        assertEquals("myqr", payload.getString("var2"));
        assertEquals("0", payload.getString("var3"));
        assertEquals("amy", payload.getString("var4"));
        assertEquals(qr.getString(R.string.appID), payload.getString("var1"));
        assertEquals(qr.getString(R.string.qr_topic), text(qr, R.id.midTF));
        assertEquals(Color.rgb(10, 20, 30), ((ColorDrawable) qr.findViewById(R.id.imageView83).getBackground()).getColor());
    }

    @Test
    public void aBroadcastShowsAnAlertWhoseCloseLeaves() {
        // The screen is paused before the first broadcast, so that broadcast must show no alert.
        ActivityController<qr_code_gen> controller = open(new Intent()).pause();
        qr_code_gen qr = controller.get();
        LocalBroadcastManager.getInstance(qr).sendBroadcast(new Intent("myFunction").putExtra("value1", "Late"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // After resume, the broadcast's value1 becomes the alert title, and the alert's positive
        // button finishes the screen.
        controller.resume();
        LocalBroadcastManager.getInstance(qr).sendBroadcast(new Intent("myFunction").putExtra("value1", "Paid"));
        AlertDialog alert = ShopTestBase.waitForAlert(null);
        assertEquals("Paid", ShopTestBase.title(alert));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(qr.isFinishing());
    }
}
