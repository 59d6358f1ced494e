/*
 * Shows one text payload as both a QR code and a Code 128 barcode, with an optional title and
 * message passed in by the launching intent. onCreate records the screen size, tints a header
 * image from stored preferences and reads the intent extras. About 100 ms after each onStart, the
 * payload is built from the "qrcodeword" extra or, if that extra is absent, from a one-element
 * JSON array made from the stored user name and the app ID. Both images are then rendered from
 * that payload. While the activity is resumed, a local "myFunction" broadcast opens a dialog whose
 * Close button also leaves the screen.
 */
package com.gartafen.totobax;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class qr_code_gen extends AppCompatActivity {

    /**
     * Fully opaque ARGB colour ints, used for set and unset modules in both generated bitmaps.
     */
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;

    /**
     * Screen size in pixels, taken in onCreate; width drives the half-screen offset of both
     * goButton animations.
     */
    float height;
    float width;
    TextView topic;
    TextView toptopic;
    TextView botMsg;
    Button goButton;
    ImageView headIcon;

    JSONArray jArray;
    String pass;
    String unm;
    String comeInString;
    String qrcodeWord;
    String topicWord;
    String msgWord;

    public static final String EXTRA_MESSAGE = "com.newthinktank.myfristapp.message";
    public static final String EXTRA_picture = "com.newthinktank.myfristapp.message";
    public static final String EXTRA_name1 = "com.newthinktank.myfristapp.message";
    public static final String EXTRA_name2 = "com.newthinktank.myfristapp.message";
    ListView list;
    int joinCount =0;
    int mCartItemCount =0;
    int pageNum=1;
    Array selectedStaff;
    String selectedStaffID;

    MenuItem searchItem;
    SearchView user_search;
    private BottomNavigationView bottomNavigationView;
    TextView textCartItemCount;
    RelativeLayout searchOptionView;
    private static final String TAG = "qr code gen";
    ProgressDialog dialog;
    ArrayList<News> newsList;

    /**
     * Listens only between onResume and onPause, where it is registered and unregistered for the
     * "myFunction" action. Its dialog is titled with the broadcast's "value1" extra, and Close
     * dismisses it and then calls onBackPressed, so the screen closes with the slide transition.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getStringExtra("value1");
            AlertDialog.Builder builder = new AlertDialog.Builder(qr_code_gen.this);
            builder.setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    onBackPressed();
                }
            }).setTitle(title)
                    .create();
            builder.show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //傳来長闊
        Display display = getWindowManager().getDefaultDisplay();
        // Metrics need only the window manager, so they are read before super.onCreate and before
        // any layout exists.
        final DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        height = outMetrics.heightPixels;
        width = outMetrics.widthPixels;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_gen);
        toptopic = (TextView) findViewById(R.id.midTF);
        botMsg = (TextView) findViewById(R.id.midTF4);

        // Must run after setContentView because it looks up imageView83 in the inflated layout.
        makeAppVeraible();

        getSupportActionBar().hide();


        // Any of the three extras may be missing. A missing topic or msg keeps the layout's own
        // text, and a missing qrcodeword makes onStart build the default JSON payload.
        Intent intent = getIntent();
        qrcodeWord = intent.getStringExtra("qrcodeword");
        topicWord = intent.getStringExtra("topic");
        msgWord = intent.getStringExtra("msg");

        if (topicWord != null){
            toptopic.setText(topicWord);
        }
        if (msgWord != null){
            botMsg.setText(msgWord);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences pref1 = getSharedPreferences("Login",MODE_PRIVATE);
        // This local shadows the unm field and is what the Runnable captures; it is "" when no
        // "Unm" value is stored.
        String unm = pref1.getString("Unm","");

        // The Handler is created on the main thread, so run() executes there 100 ms later, where
        // view lookups and setImageBitmap are allowed. Both codes are rebuilt on every onStart.
        Handler handler = new Handler();
        // 在Handler的post()方法中傳入Runnable物件實作run()
        handler.postDelayed(new Runnable() {
            public void run() {

                String codeContent;
                if (qrcodeWord != null) {
                    codeContent = qrcodeWord;
                } else {
                    // The default payload is a JSON array holding one object with four keys: var1
                    // is the appID resource, var2 is the fixed "myqr", var3 is the fixed "0", and
                    // var4 is the stored user name.
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("var2","myqr");
                        jObject.put("var3","0");
                        jObject.put("var4",unm);
                        jObject.put("var1",getResources().getString(R.string.appID));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray a = new JSONArray();
                    a.put(jObject);
                    codeContent = a.toString();
                }

                ImageView imageView = (ImageView) findViewById(R.id.qr_image_view);
                // The bitmap is null if QR encoding threw WriterException.
                Bitmap bitmap = generateQRBitMap(codeContent);
                imageView.setImageBitmap(bitmap);
                // The same content also goes into a second view as a Code 128 barcode.
                barcodeGen(codeContent);

            }
        },100);
    }

    /**
     * Encodes at error correction level H, the highest level, which restores roughly 30% of
     * damaged codewords. ZXing scales the modules into the requested 1024×1024 and adds a quiet
     * zone, so the matrix is at least that size. The method returns null when ZXing throws
     * WriterException. RGB_565 is used because the image needs no alpha.
     */
    private Bitmap generateQRBitMap(String qrCodeContent) {
        Bitmap bitMap = null;
        // Generate qr code.

        Map<EncodeHintType, Object> hintMap = new HashMap<EncodeHintType, Object>();
        // Set error correction level as high level.
        hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

        QRCodeWriter writer = new QRCodeWriter();
        try {
            BitMatrix bitMatrix = writer.encode(qrCodeContent, BarcodeFormat.QR_CODE, 1024, 1024, hintMap);

            // These locals shadow the screen-size fields of the same names.
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            bitMap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            // This copies one pixel per call, about 1,048,576 setPixel calls at 1024×1024.
            // encodeAsBitmap fills a whole array instead.
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    bitMap.setPixel(i, j, bitMatrix.get(i, j) ? BLACK : WHITE);
                }
            }
        } catch (WriterException e){
            e.printStackTrace();
        }

        return bitMap;
    }

    //=============================Barcode====================================
    private void barcodeGen(String contentsToEncode) {
        ImageView digital = (ImageView) findViewById(R.id.barcode_image_view);
        Bitmap bitmap;

        try {
            bitmap = encodeAsBitmap(contentsToEncode, BarcodeFormat.CODE_128, 600, 300);
            digital.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for null content, or when the writer rejects the content with
     * IllegalArgumentException. A CHARACTER_SET hint is passed only when guessAppropriateEncoding
     * finds a character above 0xFF. Otherwise hints stays null and the writer uses its default
     * charset.
     */
    Bitmap encodeAsBitmap(String contentsToEncode, BarcodeFormat format, int img_width, int img_height) throws WriterException {
        if (contentsToEncode == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(contentsToEncode);
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contentsToEncode, format, img_width, img_height, hints);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        // The array is row-major, with index y*width + x. For example, at width 600 the pixel
        // (x=5, y=2) lands at 1205, which matches the stride passed to setPixels below.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Scans UTF-16 char units and returns "UTF-8" at the first one above 0xFF, that is, outside
     * ISO-8859-1. Examples: "abc" returns null, "é" (0xE9) returns null, and "中" returns "UTF-8".
     * A surrogate pair also returns UTF-8 because surrogates start at 0xD800. Content with no such
     * char, including an empty string, returns null.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        // Very crude at the moment
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    //執行goButton動畫
    private void Hidebuttom(){
        TranslateAnimation translateAnimationA = new TranslateAnimation(width / 2, width / 2, 0, 0);
        translateAnimationA.setDuration(0);
        translateAnimationA.setFillAfter(true);
        translateAnimationA.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        goButton.startAnimation(translateAnimationA);

    }

    /**
     * Slides goButton from the width/2 offset back to its laid-out position over 500 ms, undoing
     * the shift left by Hidebuttom. fillAfter keeps it at the end position.
     */
    private void buttomUpAndDown(){
        TranslateAnimation translateAnimationA = new TranslateAnimation(width /2, 0, 0,0);
        translateAnimationA.setDuration(500);
        translateAnimationA.setFillAfter(true);
        translateAnimationA.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        goButton.startAnimation(translateAnimationA);
    }

    //=============================搜尋用方法======================================
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            intent.getStringExtra(SearchManager.QUERY);
        }
    }

    @Override
    public void onBackPressed() {
        // The slide animations are applied to the transition that follows the finish.
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
    }

    /**
     * The Close button here only dismisses the dialog, unlike the broadcast dialog, which also
     * leaves the screen.
     */
    public void nonetwork(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.nonetwork_word)
                .setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setTitle(R.string.nonetwork_title)
                .create();
        builder.show();
    }

    protected boolean isAlwaysExpanded() {
        return false;
    }

    public boolean onClose() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver never stays registered while the
        // activity is in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("myFunction"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Reads a JSON string stored under "mamberCardBackColor" in the "Login" preferences. When its
     * "varVar4" is exactly "yes", imageView83's background is set to Color.rgb of the decimal
     * strings varVar1 to varVar3; for example "255", "0", "0" gives red. An empty object leaves
     * canChange false. A missing or unparsable stored value, or a missing key, raises
     * JSONException, which is logged, and the background stays as laid out.
     */
    private void makeAppVeraible(){
        SharedPreferences pref1 = getSharedPreferences("Login",MODE_PRIVATE);
        String appVolData=pref1.getString("mamberCardBackColor","");
        JSONObject jObject;
        Boolean canChange = false;
        try {
            jObject = new JSONObject(appVolData);
            if (jObject.length()>0){
                if (jObject.getString("varVar4").equals("yes")){
                    canChange = true;
                }else{
                    canChange = false;
                }
            }
            if (canChange){
                ((ImageView) findViewById(R.id.imageView83)).setBackgroundColor(Color.rgb(Integer.parseInt(jObject.getString("varVar1")),Integer.parseInt(jObject.getString("varVar2")),Integer.parseInt(jObject.getString("varVar3"))));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
