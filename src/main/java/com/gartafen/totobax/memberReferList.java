/*
 * Activity that lists the logged-in member's referral records and lets the member submit a
 * referrer code. onCreate hides the code-entry panel and calls loadTableView. That method posts to
 * the server's referList.php with the member name, language tag and stored password from the
 * "Login" preferences. It turns the first inner JSON array into News rows and binds them through
 * marketReferlistAdapter, with this activity as the row button listener. sendMyReferBtnAction
 * posts the typed code to referAdd.php and shows the server's topic and message in a dialog. The
 * shared ProgressDialog field is replaced on each request and dismissed when the reply, a retry or
 * a failure arrives.
 */
package com.gartafen.totobax;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class memberReferList extends AppCompatActivity implements AsyncResponse, marketReferlistAdapter.customButtonListener {

    public static final String EXTRA_MESSAGE = "com.newthinktank.myfristapp.message";
    /**
     * Holds the same key string as EXTRA_MESSAGE, so an extra put under either name is read back
     * under both.
     */
    public static final String EXTRA_itemID = "com.newthinktank.myfristapp.message";
    ListView seachOptionlist1, seachOptionlist2;
    /**
     * Rebuilt from scratch on every successful list parse and handed to a fresh adapter, so the
     * adapter always holds the latest list object.
     */
    ArrayList<News> newsList;
    ArrayList<News> filteredNewsList = new ArrayList<>();
    marketReferlistAdapter adapter;
    String comeInString;
    RelativeLayout searchOptionView;
    TextView topic, textCartItemCount, subTotalPrice, subTotalCurr;
    /**
     * After parsing, holds the inner row array rather than the outer reply, and
     * onButtonClickListner indexes it by list position, so its order must match newsList.
     */
    JSONArray jArray, jArrayOrg;
    Toolbar toolbar;
    String shopName;
    String removingItem = "No";
    private static final String TAG = "cartList";
    /**
     * Every request overwrites this field before showing its spinner, and the callbacks dismiss
     * whatever the field holds when they run.
     */
    ProgressDialog dialog;
    String pass;
    ListView list;
    int joinCount = 0 ;
    int mCartItemCount = 0;
    String jsonReadyToPass;
    String unm;
    MenuItem searchItem;
    SearchView user_search;
    private BottomNavigationView bottomNavigationView;
    ConstraintLayout entreMyReferParentView;
    EditText referTF;

    /**
     * Returns true without inflating anything, so the options menu exists but has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_refer_list);

        setProgressBarIndeterminateVisibility(true);
        getSupportActionBar().hide();

        // The entry panel starts hidden; entreMyRefBtnAction shows it, and the back key or a
        // "done" reply hides it again.
        entreMyReferParentView = (ConstraintLayout) findViewById(R.id.entreMyReferParentView);
        entreMyReferParentView.setVisibility(View.GONE);

        referTF = (EditText) findViewById(R.id.codeinput777);

        list = (ListView) findViewById(R.id.marketListView );
        // The keyword argument is not put into the request, so the full list is fetched as soon as
        // the screen opens.
        loadTableView("");

        // Tapping a row only gives haptic feedback; opening a QR code or a detail screen goes
        // through the adapter's button callback instead.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

            }
        });
    }

    protected boolean isAlwaysExpanded() {
        return false;
    }

    /**
     * AsyncResponse callback. It dismisses the spinner first, then treats a null output as a
     * failed connection and shows the no-network dialog. Otherwise the type string picks the
     * handling: "1" parses a list reply like loadTableView, "2" is ignored, and "3" handles a
     * referral-add reply.
     */
    public void processFinish(StringBuilder output, String type) {
        dialog.dismiss();
        if(output == null){
            nonetwork();
        }else{

            // The list reply is an outer array whose first element is the row array, e.g.
            // [[{"refID":"7","refFromGet":"5",...}]]; that row shows "+ 5" followed by the short
            // point unit string.
            if (type.equals("1")) {
                try {
                    newsList = new ArrayList<>();
                    jArray = new JSONArray(output.toString());
                    jArray = jArray.getJSONArray(0);
                    for (int i = 0; i < jArray.length(); i++) {
                        News news = new News();
                        JSONObject newsObject = jArray.getJSONObject(i);
                        news.setItemID1(newsObject.getString("refID"));
                        news.setItemDetail1(newsObject.getString("memberNickName"));
                        news.setItemDetail12(newsObject.getString("refTime"));
                        news.setItemDetail13("+ " + newsObject.getString("refFromGet") + getResources().getString(R.string.profile_mem_point_unit_short));
                        newsList.add(news);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter = new marketReferlistAdapter(getApplicationContext(),
                        R.layout.row_refer, newsList);
                adapter.setCustomButtonListner(memberReferList.this);
                list.setAdapter(adapter);

            }else if(type.equals("2")) {

            }else if(type.equals("3")) {

                // The add reply is an object with result, msg and topic. Only "done" and "fail"
                // raise a dialog; any other result shows nothing.
                try {
                    JSONObject objResult = new JSONObject(output.toString());
                    String result = objResult.getString("result");
                    if (Objects.equals(result, "done")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(objResult.getString("msg"))
                                .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Confirming a "done" dialog closes the keyboard and the
                                        // entry panel and clears the field, so the panel reopens
                                        // empty.
                                        MainActivity.hideKeyboard(memberReferList.this);
                                        entreMyReferParentView.setVisibility(View.GONE);
                                        referTF.setText("");

                                    }
                                })
                                .setTitle(objResult.getString("topic"))
                                .create();
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                    if (Objects.equals(result, "fail")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(objResult.getString("msg"))
                                .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setTitle(objResult.getString("topic"))
                                .create();
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }  // connect server >> success

    }

    /**
     * fromWhere selects the action. "qr" opens qr_code_gen with a JSON payload and the row's
     * ordePaidRef as the title. "detail" opens marketRecordDetail with ID as orderID. Any other
     * value only gives the haptic feedback.
     */
    @Override
    public void onButtonClickListner(int position, String ID, String fromWhere, View v) {
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

        if(Objects.equals(fromWhere, "qr")){
            String topic = "";
            JSONObject QRString = new JSONObject();
            JSONArray QRStringArray = new JSONArray();
            try {
                // If the row lacks ordePaidRef, the exception skips every put below, so the screen
                // still opens with an empty title and an empty object in the payload.
                topic = jArray.getJSONObject(position).getString("ordePaidRef");
                QRString.put("var2", "orderrec");
                QRString.put("var3", "0");
                QRString.put("var4", ID);
                QRString.put("var1", getResources().getString(R.string.appID));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The payload is an array holding one object with keys var1 to var4, where var4 is the
            // row ID and var1 is the appID string resource.
            QRStringArray.put(QRString);
            String jsonQR= QRStringArray.toString();
            Intent intent = new Intent(this, qr_code_gen.class);
            intent.putExtra("qrcodeword", jsonQR);
            intent.putExtra("topic", topic);
            startActivity(intent);
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }

        if(Objects.equals(fromWhere, "detail")){
            Intent intent = new Intent(this, marketRecordDetail.class);
            intent.putExtra("orderID", ID);
            startActivity(intent);
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }



    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so that later getIntent calls return this newer one rather
        // than the launch intent.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            intent.getStringExtra(SearchManager.QUERY);
        }
    }


    /**
     * Shows a blocking spinner, then reads the name, password and language from the "Login"
     * preferences. It builds the request URL from the stored severLink base and posts
     * asynchronously; the reply is handled in the callbacks below.
     */
    public void loadTableView(String keyword){

        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading. Please wait...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


        SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
        String unm = pref.getString("Unm", "");
        String psw = pref.getString("Psw", "");
        String lang = pref.getString("lang", "");
        String curLang = "stringEng";

        // Only "zh" selects the Chinese tag; any other value, including a missing one, sends
        // "stringEng".
        if(Objects.equals(lang, "zh")){
            curLang = "stringChi";
        }else{
            curLang= "stringEng";
        }

        // The member name is form-encoded by encodeParam, so "a b&c" is sent as "a+b%26c" and
        // cannot break the query string.
        String url = getSharedPreferences("Login", MODE_PRIVATE).getString("severLink", "")+"referList.php?&memberName="+encodeParam(unm)+"&languge="+curLang;

        AsyncHttpClient client = new AsyncHttpClient();
        // The password travels in the POST body as the loginPW field, not in the URL.
        client.post(url, new RequestParams("loginPW", psw), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                if (dialog != null){
                    dialog.dismiss();
                }

                // The reply bytes are decoded as UTF-8 before JSON parsing.
                String aString = new String(response, StandardCharsets.UTF_8);


                // Same parsing and binding as type "1" in processFinish, including keeping the
                // rows parsed before a failure.
                try {
                    newsList = new ArrayList<>();
                    jArray = new JSONArray(aString);
                    jArray = jArray.getJSONArray(0);
                    for (int i = 0; i < jArray.length(); i++) {
                        News news = new News();
                        JSONObject newsObject = jArray.getJSONObject(i);
                        news.setItemID1(newsObject.getString("refID"));
                        news.setItemDetail1(newsObject.getString("memberNickName"));
                        news.setItemDetail12(newsObject.getString("refTime"));
                        news.setItemDetail13("+ " + newsObject.getString("refFromGet") + getResources().getString(R.string.profile_mem_point_unit_short));
                        newsList.add(news);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter = new marketReferlistAdapter(getApplicationContext(),
                        R.layout.row_refer, newsList);
                adapter.setCustomButtonListner(memberReferList.this);
                list.setAdapter(adapter);



            }

            // The spinner is dismissed on the first retry, so a retrying request carries on with
            // no progress indicator.
            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
                if (dialog != null){
                    dialog.dismiss();
                }
            }

            // AsyncHttpResponseHandler also routes non-2xx HTTP statuses here, so a server error
            // shows the same no-network dialog as a lost connection.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when the request fails
                nonetwork();
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });
    }


    public boolean onClose() {

        return false;
    }

    /**
     * Form-encodes with UTF-8, e.g. "x y" becomes "x+y". UTF-8 is a charset every Java platform
     * must support, so the raw-value fallback is not reached in practice.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }



    @Override
    public void onBackPressed() {

        // Back first closes the entry panel when it is VISIBLE or INVISIBLE; only when it is GONE
        // does the activity finish, with the reverse slide animation.
        if(entreMyReferParentView.getVisibility() != View.GONE) {
            MainActivity.hideKeyboard(memberReferList.this);
            entreMyReferParentView.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }


    /**
     * Shared by every failure path to show one dialog with only a Close button.
     */
    public void nonetwork(){

        //no NW AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.nonetwork_word)
                .setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setTitle(R.string.nonetwork_title)
                .create();
        AlertDialog dialog = builder.create();
        dialog.show();
        //no NW AlertDialog >> END

    }

    /**
     * The View parameter matches the signature Android requires of XML onClick handlers.
     */
    public void entreMyRefBtnAction(View view) {
        entreMyReferParentView.setVisibility(View.VISIBLE);
    }

    public void sendMyReferBtnAction(View view) {

        // An empty field sends nothing and shows no message; whitespace-only input counts as
        // non-empty and is sent.
        if(referTF.getText().length()>0) {

            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("Loading. Please wait...");
            dialog.setIndeterminate(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();


            SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
            String unm = pref.getString("Unm", "");
            String psw = pref.getString("Psw", "");
            String lang = pref.getString("lang", "");
            String curLang = "stringEng";

            if (Objects.equals(lang, "zh")) {
                curLang = "stringChi";
            } else {
                curLang = "stringEng";
            }

            // The typed code is added as referFrom, encoded the same way as the member name.
            String url = getSharedPreferences("Login", MODE_PRIVATE).getString("severLink", "") + "referAdd.php?&memberName=" + encodeParam(unm) + "&languge=" + curLang + "&referFrom=" + encodeParam(referTF.getText().toString());

            AsyncHttpClient client = new AsyncHttpClient();
            client.post(url, new RequestParams("loginPW", psw), new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    // called before request is started
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    String aString = new String(response, StandardCharsets.UTF_8);

                    // Handles the reply the same way as type "3" in processFinish.
                    try {
                        JSONObject objResult = new JSONObject(aString);
                        String result = objResult.getString("result");
                        if (Objects.equals(result, "done")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(memberReferList.this);
                            builder.setMessage(objResult.getString("msg"))
                                    .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            MainActivity.hideKeyboard(memberReferList.this);
                                            entreMyReferParentView.setVisibility(View.GONE);
                                            referTF.setText("");

                                        }
                                    })
                                    .setTitle(objResult.getString("topic"))
                                    .create();
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                        // Dismissing a "fail" dialog leaves the panel open and the typed code in
                        // place.
                        if (Objects.equals(result, "fail")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(memberReferList.this);
                            builder.setMessage(objResult.getString("msg"))
                                    .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setTitle(objResult.getString("topic"))
                                    .create();
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onRetry(int retryNo) {
                    // called when request is retried
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                // Any failure shows the no-network dialog and then removes the spinner.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // called when the request fails
                    nonetwork();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }



    }
}
