/*
 * Fetches the sections of home page 2 from home2.php at the stored server address, with the
 * language chosen by the "lang" setting. It parses the JSON array into News rows and shows them
 * with homeView2Adapter. The activity registers itself as that adapter's listener, so every tap
 * comes back to onButtonClickListner, which maps the section name and value to a screen. A spinner
 * dialog covers the load, and a network failure shows the nonetwork dialog.
 */
package com.gartafen.totobax;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page 2: the sections from home2.php shown by homeView2Adapter, whose taps open the screens.
 */
public class homeView2 extends AppCompatActivity implements homeView2Adapter.customButtonListener {
    ListView list;
    ArrayList<News> newsList;
    /**
     * Shown when a load starts and dismissed in both callbacks.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_view);
        getSupportActionBar().hide();
        list = (ListView) findViewById(R.id.homeListView);
        loadTableView();
    }

    public void loadTableView() {
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading. Please wait...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
        // "stringEng" is used unless the stored language is "zh", which gives "stringChi".
        String Lan = "stringEng";
        if (pref.getString("lang", "").equals("zh")) {
            Lan = "stringChi";
        }
        // The stored address is used as a plain prefix, so it must end with the path separator for
        // home2.php to be joined correctly.
        String url = pref.getString("severLink", "") + "home2.php?languge=" + Lan;
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (dialog != null) {dialog.dismiss();}
                // On a JSONException the rows parsed before it stay, and the adapter is still set.
                // A bad third element, for example, leaves two rows.
                newsList = new ArrayList<>();
                try {
                    JSONArray jArray = new JSONArray(new String(response, StandardCharsets.UTF_8));
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        News news = new News();
                        // A missing key throws JSONException, and the row being parsed is then
                        // lost.
                        news.setTypeNum(jsonObject.getInt("typeNum"));
                        news.setItemDetail1(jsonObject.getString("itemDetail1"));
                        news.setItemDetail2(jsonObject.getString("itemDetail2"));
                        news.setItemDetail13(jsonObject.getString("itemDetail13"));
                        newsList.add(news);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                homeView2Adapter adapter = new homeView2Adapter(homeView2.this, R.layout.row_home2_1, newsList);
                // The listener is set before the list gets the adapter, so the first taps already
                // reach this activity.
                adapter.setCustomButtonListner(homeView2.this);
                list.setAdapter(adapter);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                nonetwork();
                if (dialog != null) {dialog.dismiss();}
            }
        });
    }

    @Override
    public void onButtonClickListner(int position, String value, String sectionName, View vObject, int index) {
        // A null intent at the end means the tap opens nothing, for example on an unknown section
        // name.
        Intent intent = null;
        if (Objects.equals(sectionName, "shop")) {
            intent = new Intent(this, marketList.class);
        } else if (Objects.equals(sectionName, "end")) {
            if (Objects.equals(value, "goqr")) {
                intent = new Intent(this, qr_code_gen.class);
            } else if (Objects.equals(value, "morefunction")) {
                intent = new Intent(this, homeView.class);
            } else {
                // phone, email and whatsapp: the contact actions live on the about us screen.
                intent = new Intent(this, about_us.class);
            }
        } else if (sectionName.length() == 0 && newsList.get(position).getTypeNum() == 1) {
            // A tap on a shop item: position is the section row, index the item in it.
            try {
                // position picks the section row and index picks the object in that row's
                // itemDetail1 array. For position 2 and index 0, the first object of row 2 gives
                // the itemID1 that is passed as "name1".
                intent = new Intent(this, marketItemDetail.class);
                intent.putExtra("name1", new JSONArray(newsList.get(position).getItemDetail1()).getJSONObject(index).getString("itemID1"));
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed array or a missing itemID1 leaves intent null, so nothing opens.
                intent = null;
            }
        }
        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }
    }

    public void nonetwork() {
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
}
