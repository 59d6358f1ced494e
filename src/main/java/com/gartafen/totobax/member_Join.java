/*
 * Collects a member name and password plus one checked entry from each of two lists filled from
 * string arrays, posts them to memberJoin.php under the server link kept in the "Login"
 * preferences, and acts on the JSON reply. onCreate builds both lists and checks their first rows.
 * joinBtnAction reads the fields and checked rows, shows a spinner and sends the request. A "done"
 * result stores the name and password in the same preferences and restarts the task at
 * MainActivity. Any other result shows the reply's topic and msg in an alert, and a failed request
 * shows the no-network alert.
 */
package com.gartafen.totobax;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Join form: login type, SMS place, member name and password go to memberJoin.php; a member who
 * joined is stored as logged in and sent home.
 */
public class member_Join extends AppCompatActivity {

    /**
     * Each list view shows the News list of the same name stem: loginTypes feeds loginTypeList and
     * smsPlaces feeds smsPlaceList, so a checked position in a view indexes its matching list.
     */
    ListView loginTypeList, smsPlaceList;
    ArrayList<News> loginTypes, smsPlaces;
    EditText nameTF, passwordTF;
    /**
     * Kept as a field so the HTTP callbacks, which run after joinBtnAction returns, can dismiss
     * the spinner it showed.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_join);
        getSupportActionBar().hide();

        nameTF = (EditText) findViewById(R.id.memberNameInput);
        passwordTF = (EditText) findViewById(R.id.memberPasswordInput);
        // Both lists must exist before the adapters that show them are built, and before
        // joinBtnAction looks entries up by checked position.
        loginTypes = newsOf(R.array.login_types);
        smsPlaces = newsOf(R.array.sms_places);
        loginTypeList = (ListView) findViewById(R.id.loginTypeListView);
        loginTypeList.setAdapter(new member_Join_loginType_Adapter(this, R.layout.row_smsplace, loginTypes));
        smsPlaceList = (ListView) findViewById(R.id.smsPlaceListView);
        smsPlaceList.setAdapter(new member_Join_sms_Adapter(this, R.layout.row_smsplace, smsPlaces));
        // The first entry of each list is picked until another is tapped.
        loginTypeList.setItemChecked(0, true);
        smsPlaceList.setItemChecked(0, true);
    }

    /**
     * Wraps each string of the array resource in a News whose key1 holds it, in the array's order;
     * for example, an array of two words gives two News items. An empty array gives an empty list.
     */
    private ArrayList<News> newsOf(int arrayID) {
        ArrayList<News> list = new ArrayList<>();
        for (String word : getResources().getStringArray(arrayID)) {
            News news = new News();
            news.setKey1(word);
            list.add(news);
        }
        return list;
    }

    public void joinBtnAction(View view) {
        final String unm = nameTF.getText().toString();
        final String psw = passwordTF.getText().toString();
        // Either field empty ends the tap with no request and no dialog.
        if (unm.length() == 0 || psw.length() == 0) {
            return;
        }

        // The spinner ignores touches outside it, so only the success or failure callback below
        // closes it.
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading. Please wait...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The checked row positions index straight into the backing lists, so the list order must
        // stay the order given to the adapters in onCreate.
        String loginType = loginTypes.get(loginTypeList.getCheckedItemPosition()).getKey1();
        String smsPlace = smsPlaces.get(smsPlaceList.getCheckedItemPosition()).getKey1();
        // The link defaults to empty and memberJoin.php is appended to it as is, so the stored
        // link must end where a script name can follow.
        String severLink = getSharedPreferences("Login", MODE_PRIVATE).getString("severLink", "");
        RequestParams params = new RequestParams("memberName", unm, "loginPW", psw, "loginType", loginType, "smsPlace", smsPlace);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(severLink + "memberJoin.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (dialog != null) {dialog.dismiss();}
                try {
                    // The body is decoded as UTF-8 and must be a JSON object. A non-JSON body, or
                    // a missing result, msg or topic key, throws JSONException, which is only
                    // printed, so the user sees nothing beyond the closed spinner.
                    JSONObject objResult = new JSONObject(new String(response, StandardCharsets.UTF_8));
                    // Only the exact result string "done" counts as a join.
                    if (Objects.equals(objResult.getString("result"), "done")) {
                        SharedPreferences.Editor editor = getSharedPreferences("Login", MODE_PRIVATE).edit();
                        editor.putString("Unm", unm);
                        editor.putString("Psw", psw);
                        // commit writes synchronously, so the name and password are stored before
                        // MainActivity is started.
                        editor.commit();
                        Intent intent = new Intent(member_Join.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK removes this form and everything under it from
                        // the back stack, so back from MainActivity can't return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(member_Join.this);
                        builder.setMessage(objResult.getString("msg"))
                                .setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setTitle(objResult.getString("topic"))
                                .create();
                        builder.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // The alert is shown before the spinner is dismissed; the status code and error
                // are not shown to the user.
                nonetwork();
                if (dialog != null) {dialog.dismiss();}
            }
        });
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
