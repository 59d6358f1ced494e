/*
 * Shows a contact page filled from a JSON array fetched from the server, with a map marker at the
 * coordinates the array carries. onCreate makes the six text fields read-only, asks for the map
 * and calls loadTableView. The success handler of loadTableView, or processFinish for a response
 * delivered through AsyncResponse, fills the fields, attaches tap actions for calling, messaging
 * and email, and places the marker. Map readiness and the response can arrive in either order, so
 * both paths read or store mMap and dataLatLng. The "lang" entry in the "Login" preferences,
 * written by setLocale, picks which text key later loads show.
 */
package com.gartafen.totobax;

import android.Manifest;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class about_us extends AppCompatActivity  implements OnMapReadyCallback, AsyncResponse{

    public static final String EXTRA_MESSAGE = "com.newthinktank.myfristapp.message";
    private static final String TAG = "profile setting";
    public static final String EXTRA_name1 = "com.newthinktank.myfristapp.message";
    public static final String EXTRA_name2 = "com.newthinktank.myfristapp.message";
    private BottomNavigationView bottomNavigationView;
    SearchView user_search;
    public static final String EXTRA_picture = "com.newthinktank.myfristapp.message";
    float height;
    float width;
    EditText tf1;
    EditText tf2;
    EditText tf3;
    EditText tf4;
    EditText tf5;
    EditText tf6;
    ImageView headIcon;
    String pass;
    ImageButton langEng;
    ImageButton langChi;
    ArrayList<News> newsList;
    ListView list;
    int joinCount=0;
    Button goButton;
    TextView textCartItemCount;
    int mCartItemCount = 0;
    int pageNum=1;
    String comeInString;
    String selectedStaffID;
    Array selectedStaff;
    TextView headText1;
    TextView headText2;
    Button updatebutton;
    String unm;
    /**
     * Last parsed response. The tap listeners read it when tapped, not when attached, so a later
     * load changes what they open. Expected layout: elements 0 and 1 hold latitude and longitude,
     * and elements 2 to 7 hold the texts of tf1 to tf6 under stringEng and stringChi keys, some
     * with var1 and var2 extras.
     */
    JSONArray jArray;
    TextView topic;
    RelativeLayout searchOptionView;
    MenuItem searchItem;

    /**
     * Null until onMapReady runs; each use in the response handlers checks it first.
     */
    private GoogleMap mMap;
    /**
     * Coordinates from the last parse, kept so onMapReady can place the marker when the data
     * arrived before the map.
     */
    private LatLng dataLatLng;
    /**
     * Spinner that loadTableView creates and shows, and that the response callbacks dismiss.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window size in pixels, read into height and width before the content view is set.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        langEng = (ImageButton) findViewById(R.id.imageButton5);
        langChi = (ImageButton) findViewById(R.id.imageButton6);
        tf1 = findViewById(R.id.textfield1);
        tf2 = findViewById(R.id.textfield2);
        tf3 = findViewById(R.id.textfield3);
        tf4 = findViewById(R.id.textfield4);
        tf5 = findViewById(R.id.textfield5);
        tf6 = findViewById(R.id.textfield6);
        headIcon = findViewById(R.id.headiconimage);
        updatebutton = findViewById(R.id.updatebuton);
        // Hidden, so the screen only displays the data.
        updatebutton.setVisibility(View.GONE);

        // Not focusable, so tapping a field never opens the keyboard or lets its text be edited;
        // the fields act as labels that carry tap actions.
        tf1. setFocusable(false);
        tf2. setFocusable(false);
        tf3. setFocusable(false);
        tf4. setFocusable(false);
        tf5. setFocusable(false);
        tf6. setFocusable(false);

        // Returning false passes the touch on to the field's default handling, so tf1 has no
        // action of its own.
        tf1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                return false;
            }
        });

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map2);
        // The callback is onMapReady, which may run before or after the page data arrives.
        mapFragment.getMapAsync(this);
        getSupportActionBar().hide();

        // Starts the fetch right after the views are looked up, since the response handlers write
        // into them.
        loadTableView("");

    }


    /**
     * Callback for results delivered through AsyncResponse. A null output shows the no-network
     * alert; type "1" carries the same page data that loadTableView parses, and type "2" an update
     * status. Any other type only closes the spinner.
     */
    @Override
    public void processFinish(StringBuilder output,String type) {
        // here you will receive the result fired from async class
        // of onPostExecute(result) method.

        this.dialog.dismiss();

        if(output==null){
            nonetwork();
        }
        else {
            //有Network
            if(type.equals("1")) {

                // Text key chosen by the saved language: "zh" selects stringChi, and anything
                // else, including no saved value, selects stringEng.
                String langtype  = "stringEng";
                SharedPreferences pref = this.getSharedPreferences("Login", MODE_PRIVATE);
                String lang_push = pref.getString("lang", "");
                if(lang_push.equals("zh")){
                    langtype = "stringChi";
                }

                try {

                    // Any JSONException from here on, such as an array shorter than eight
                    // elements, is caught below. Fields filled before the failure keep their text,
                    // while later fields, the tap listeners and the marker are skipped; with five
                    // elements, tf1 to tf3 are set and reading element 5 throws.
                    jArray = new JSONArray(output.toString() );


                    // Zero stays when a coordinate cannot be parsed, so a bad value moves the
                    // marker to 0,0 instead of stopping the load.
                    float lat = 0;
                    float lng = 0;
                    JSONObject mjsonObject;
                    mjsonObject = jArray.getJSONObject(2);
                    tf1.setText(mjsonObject.getString(langtype));
                    mjsonObject = jArray.getJSONObject(3);
                    tf2.setText(mjsonObject.getString(langtype));
                    mjsonObject = jArray.getJSONObject(4);
                    tf3.setText(mjsonObject.getString(langtype));
                    mjsonObject = jArray.getJSONObject(5);
                    tf4.setText(mjsonObject.getString(langtype));
                    mjsonObject = jArray.getJSONObject(6);
                    tf5.setText(mjsonObject.getString(langtype));
                    mjsonObject = jArray.getJSONObject(7);
                    tf6.setText(mjsonObject.getString(langtype));
                    // Coordinates are read with the same language key as the texts, so they must
                    // be present under both stringEng and stringChi; "abc" under the chosen key
                    // leaves the value at zero.
                    mjsonObject = jArray.getJSONObject(0);
                    try {
                        lat = Float.parseFloat(mjsonObject.getString(langtype));
                    } catch (NumberFormatException nfe) {}
                    mjsonObject = jArray.getJSONObject(1);
                    try {
                        lng = Float.parseFloat(mjsonObject.getString(langtype));
                    } catch (NumberFormatException nfe) {}
                    // A view holds one touch listener, so each load replaces the previous one and
                    // actions do not stack.
                    tf5.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(final View v, final MotionEvent event) {
                            // Only the finger lift triggers the action; down and move events are
                            // consumed without effect, so one tap opens one screen.
                            if (event.getAction() != MotionEvent.ACTION_UP) { return true; }
                            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            JSONObject mjsonObject;
                            try {
                                // The number comes from var1 of element 6, not from the text shown
                                // in the field.
                                mjsonObject = jArray.getJSONObject(6);
                                String whatsappno = mjsonObject.getString("var1");
                                mjsonObject.getString("var2");
                                // Checked first so that, without the app, the alert below appears
                                // instead of an intent no installed activity could take.
                                if(whatsappInstalledOrNot("com.whatsapp")) {
                                    Intent whatsappIntent = new Intent(Intent.ACTION_MAIN);
                                    whatsappIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                                    // Separators are stripped before the messaging app's id suffix
                                    // is appended, so "12 34-56" becomes "123456" followed by that
                                    // suffix.
                                    whatsappIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(whatsappno) + "@s.whatsapp.net");
                                    startActivity(whatsappIntent);
                                    overridePendingTransition(R.anim.enter, R.anim.exit);

                                }
                                else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(about_us.this);
                                    builder.setPositiveButton(R.string.Close,new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}
                                    })
                                    .setTitle("No App installed.")
                                    .create();
                                    builder.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    });
                    // Calling action: the number is var1 of element 5, read at tap time, not the
                    // text displayed in tf4.
                    tf4.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(final View v, final MotionEvent event) {
                            if (event.getAction() != MotionEvent.ACTION_UP) { return true; }
                            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            JSONObject mjsonObject;
                            try {
                                mjsonObject = jArray.getJSONObject(5);
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:"+mjsonObject.getString("var1") ));
                                if (ContextCompat.checkSelfPermission(about_us.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) { callIntent.setAction(Intent.ACTION_DIAL); }
                                startActivity(callIntent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            return true;
                        }
                    });
                    // Email action built from element 7 when tapped.
                    tf6.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(final View v, final MotionEvent event) {
                            if (event.getAction() != MotionEvent.ACTION_UP) { return true; }
                            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            JSONObject mjsonObject;
                            try {
                                mjsonObject = jArray.getJSONObject(7);
                                // The address always comes from stringEng whatever the language,
                                // while var1 and var2 supply subject and body; the chooser lets
                                // the user pick among installed mail apps.
                                Intent intent_Email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                        "mailto",mjsonObject.getString("stringEng"), null));
                                intent_Email.putExtra(Intent.EXTRA_SUBJECT, mjsonObject.getString("var1"));
                                intent_Email.putExtra(Intent.EXTRA_TEXT, mjsonObject.getString("var2"));
                                startActivity(Intent.createChooser(intent_Email, "Choose an Email client :"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            return true;
                        }
                    });


                    // Stored even when the map is not ready yet, for onMapReady to use.
                    dataLatLng = new LatLng(lat, lng);
                    // When the map is already ready, its callback has run for this request, so the
                    // marker must be added here.
                    if (mMap != null) {
                        // Add a marker at the received location and move the camera
                        LatLng latlng = new LatLng(lat, lng);
                        mMap.addMarker(new MarkerOptions().position(latlng).title(""));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));
                        mMap.animateCamera(CameraUpdateFactory.zoomTo(15.0f));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if(type.equals("2")) {
                // Runs of two spaces are removed before the compare, so "  done" matches but "
                // done" does not; any other reply shows nothing.
                if( output.toString().replaceAll("  ", "").equals("done")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(about_us.this);
                    // Close opens the home screen named by the saved homeViewType: "2" picks
                    // homeView2, any other value homeView. This activity is not finished, so it
                    // stays underneath.
                    builder.setPositiveButton(R.string.Close,new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
                        String homeViewType = pref.getString("homeViewType", "");
                        if(Objects.equals(homeViewType, "2")){
                            Intent intent = new Intent(about_us.this, homeView2.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        }
                        else {
                            Intent intent = new Intent(about_us.this, homeView.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        }
                        dialog.dismiss();
                    }
                })
                    .setTitle(R.string.Profile_Updated)
                    .create();
                    builder.show();
                }

            }



        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls return the newest one.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Only ACTION_SEARCH intents read the query; other actions are ignored.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            intent.getStringExtra(SearchManager.QUERY);
        }
    }

    /**
     * Fetches the page data with an asynchronous GET and fills the screen in onSuccess, following
     * the same steps as the type "1" branch of processFinish. The spinner shown first is closed on
     * success, failure or retry.
     */
    public void loadTableView(String query){


        this.dialog = new ProgressDialog(this);
        this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.dialog.setMessage("Loading. Please wait...");
        this.dialog.setIndeterminate(true);
        // Touches outside the spinner do not close it while the request runs.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();


        SharedPreferences pref = this.getSharedPreferences("Login", MODE_PRIVATE);
        String severLink  = pref.getString("severLink", "");

        // The stored base is used as given, so it must end with the path separator; a base ending
        // in "api/" gives "api/aboutUs.php?1=1".
        String url = severLink+"aboutUs.php?1=1";

        //Send Request
        AsyncHttpClient client= new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            // Any reply reaching onSuccess is parsed as the eight-element array.
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (dialog != null)
                {
                    dialog.dismiss();
                }


                // Decoded as UTF-8 so the Chinese texts display correctly.
                String result =new String(response, StandardCharsets.UTF_8);

                try {

                    // The language is read on each load, so after setLocale the next load shows
                    // the other key.
                    String langtype = "stringEng";
                    String lang_push = getSharedPreferences("Login", MODE_PRIVATE).getString("lang", "");
                    if(lang_push.equals("zh")){
                        langtype = "stringChi";
                    }

                    // Same parse and failure behavior as processFinish: a short array fills only
                    // the leading fields and skips the listeners and the marker.
                    jArray = new JSONArray(result);
                    float lat = 0;
                    float lng = 0;
                    JSONObject mjsonObject;
                    mjsonObject = jArray.getJSONObject(2);
                    tf1.setText(mjsonObject.getString(langtype));
                    mjsonObject = jArray.getJSONObject(3);
                    tf2.setText(mjsonObject.getString(langtype));
                    mjsonObject = jArray.getJSONObject(4);
                    tf3.setText(mjsonObject.getString(langtype));
                    mjsonObject = jArray.getJSONObject(5);
                    tf4.setText(mjsonObject.getString(langtype));
                    mjsonObject = jArray.getJSONObject(6);
                    tf5.setText(mjsonObject.getString(langtype));
                    mjsonObject = jArray.getJSONObject(7);
                    tf6.setText(mjsonObject.getString(langtype));
                    mjsonObject = jArray.getJSONObject(0);
                    try {
                        lat = Float.parseFloat(mjsonObject.getString(langtype));
                    } catch (NumberFormatException nfe) {}
                    mjsonObject = jArray.getJSONObject(1);
                    try {
                        lng = Float.parseFloat(mjsonObject.getString(langtype));
                    } catch (NumberFormatException nfe) {}
                    tf5.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(final View v, final MotionEvent event) {
                            if (event.getAction() != MotionEvent.ACTION_UP) { return true; }
                            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            JSONObject mjsonObject;
                            try {
                                // Element 6 var1 holds the number; the displayed stringEng or
                                // stringChi text is only a label.
                                mjsonObject = jArray.getJSONObject(6);
                                String whatsappno = mjsonObject.getString("var1");
                                mjsonObject.getString("var2");
                                if(whatsappInstalledOrNot("com.whatsapp")) {
                                    Intent whatsappIntent = new Intent(Intent.ACTION_MAIN);
                                    whatsappIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                                    whatsappIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(whatsappno) + "@s.whatsapp.net");
                                    startActivity(whatsappIntent);
                                    overridePendingTransition(R.anim.enter, R.anim.exit);

                                }
                                else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(about_us.this);
                                    builder.setPositiveButton(R.string.Close,new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}
                                    })
                                            .setTitle("No App installed.")
                                            .create();
                                    builder.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    });
                    // Onto a touch, not a click: the action runs once, when the finger lifts.
                    // Returning true consumes the event, and the field, made unfocusable, never
                    // gets edited.
                    tf4.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(final View v, final MotionEvent event) {
                            if (event.getAction() != MotionEvent.ACTION_UP) { return true; }
                            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            JSONObject mjsonObject;
                            try {
                                // Element 5 var1 holds the number that is dialed.
                                mjsonObject = jArray.getJSONObject(5);
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                // ACTION_CALL dials at once rather than opening the dialer; it
                                // needs the call permission, so without it the dialer opens.
                                callIntent.setData(Uri.parse("tel:"+mjsonObject.getString("var1") ));
                                if (ContextCompat.checkSelfPermission(about_us.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) { callIntent.setAction(Intent.ACTION_DIAL); }
                                startActivity(callIntent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            return true;
                        }
                    });
                    tf6.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(final View v, final MotionEvent event) {
                            if (event.getAction() != MotionEvent.ACTION_UP) { return true; }
                            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            JSONObject mjsonObject;
                            try {
                                // Element 7 supplies the address from stringEng, the subject from
                                // var1 and the body from var2, whatever the language.
                                mjsonObject = jArray.getJSONObject(7);
                                Intent intent_Email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                        "mailto",mjsonObject.getString("stringEng"), null));
                                intent_Email.putExtra(Intent.EXTRA_SUBJECT, mjsonObject.getString("var1"));
                                intent_Email.putExtra(Intent.EXTRA_TEXT, mjsonObject.getString("var2"));
                                startActivity(Intent.createChooser(intent_Email, "Choose an Email client :"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            return true;
                        }
                    });


                    // The map may still be loading when the data arrives. In that case onMapReady
                    // adds the marker from dataLatLng.
                    dataLatLng = new LatLng(lat, lng);
                    if (mMap != null) {
                        // Add a marker at the received location and move the camera
                        LatLng latlng = new LatLng(lat, lng);
                        mMap.addMarker(new MarkerOptions().position(latlng).title(""));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));
                        mMap.animateCamera(CameraUpdateFactory.zoomTo(15.0f));
                    }

                } catch (JSONException e) {
                    // A malformed reply only prints a trace; the fields keep whatever they showed
                    // before.
                    e.printStackTrace();
                }
            }

            // Shows the no-network alert for any failure, covering both error status replies and
            // requests that never connect.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                nonetwork();
                if (dialog != null)
                {
                    dialog.dismiss();
                }
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
            }

            // The spinner closes as soon as the library retries, so the retried request finishes
            // without it.
            @Override
            public void onRetry(int retryNo) {
                if (dialog != null)
                {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverse slide animation for leaving, opposite to the enter and exit used when opening
        // screens.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    /**
     * Modal alert with only a Close button; nothing here repeats the request.
     */
    public void nonetwork(){
        AlertDialog.Builder builder = new AlertDialog.Builder(about_us.this);
        builder.setMessage(R.string.nonetwork_word).setPositiveButton(R.string.Close,new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}
        })
                .setTitle(R.string.nonetwork_title)
                .create();
        builder.show();
    }

    /**
     * Public with a View parameter, the shape used for click handlers; both language handlers
     * route through changelang.
     */
    public void englishClick(View v) {
        changelang("en");
    }

    public void chineseClick(View v) {
        changelang("zh");
    }

    /**
     * Any code other than "en" is treated as Chinese. The chosen button gets cirle_gray_2 and the
     * other cirle_gray_1, marking the selection.
     */
    private void changelang(String lang){

        if(lang.equals("en")){
            langEng.setImageDrawable(getResources().getDrawable(R.drawable.cirle_gray_2));
            langChi.setImageDrawable(getResources().getDrawable(R.drawable.cirle_gray_1));
            setLocale("en","");
        }
        else {
            langChi.setImageDrawable(getResources().getDrawable(R.drawable.cirle_gray_2));
            langEng.setImageDrawable(getResources().getDrawable(R.drawable.cirle_gray_1));
            setLocale("zh","");
        }

    }

    /**
     * Saves the language, applies the matching locale to the app resources, then offers a dialog
     * whose Close opens the home screen.
     */
    public void setLocale(String lang, String country) {

        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lang", lang);
        // commit writes synchronously, so "lang" is stored before the home screen opens and loads
        // its data.
        editor.commit();


        Locale myLocale;
        // An empty country gives a language-only locale, such as Locale("zh").
        if(country.equals("")){
            myLocale = new Locale(lang);
        }
        else {
            myLocale = new Locale(lang, country);
        }

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        // Changes the resource configuration in place; views already on screen keep their text
        // until they are inflated again.
        res.updateConfiguration(conf, dm);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Same home-screen choice as after a profile update: homeViewType "2" opens homeView2,
        // anything else homeView.
        builder.setPositiveButton(R.string.Close,new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {

            SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
            String homeViewType = pref.getString("homeViewType", "");
            if(Objects.equals(homeViewType, "2")){
                Intent intent = new Intent(about_us.this, homeView2.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
            else {
                Intent intent = new Intent(about_us.this, homeView.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }

            dialog.dismiss();}
        })
                .setTitle(R.string.Language_Updated)
                .create();
        builder.show();


    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Center the camera on the default location
        LatLng defaultLocation = new LatLng( 22.307, 114.172);
        // A fixed default view at zoom 10, shown until page data supplies a location.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(defaultLocation));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(10.0f));
        // If the response came first, its coordinates are shown now at zoom 15; otherwise the
        // response handler adds the marker later, so either order yields one marker.
        if (dataLatLng != null) {
            mMap.addMarker(new MarkerOptions().position(dataLatLng).title(""));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(dataLatLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(15.0f));
        }
    }


    public boolean onClose() {
        return false;
    }

    /**
     * Tests installation by asking PackageManager for the named package; the argument is a package
     * name.
     */
    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            // Throws NameNotFoundException when the package is absent, which leaves the result
            // false.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }



}
