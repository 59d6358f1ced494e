/*
 * Activity that shows terms text fetched from the server and only lets the user move on to
 * member_Join after agreeing. The "seeTOC" entry of the "Login" preferences holds the shared
 * state: onCreate reads it to set up the agree controls, clickAgreeBtn flips it between "" and
 * "Yes", and goHomeView acts only when it is "Yes". onCreate ends by calling loadTableView, which
 * shows a spinner and GETs deClare.php under the stored "severLink" base. That response, or one
 * passed to processFinish, replaces the text of the word view after double spaces are removed.
 */
package com.gartafen.totobax;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;

public class profile_TermsView extends AppCompatActivity implements AsyncResponse {
    float height,width;
    ListView list;
    private static final String TAG = "profile setting";
    JSONArray jArray;
    ArrayList<News> newsList;
    /**
     * Created and shown by loadTableView, then dismissed by its HTTP callbacks and by
     * processFinish.
     */
    ProgressDialog dialog;

    TextView word;
    ImageView tickImage;
    ConstraintLayout toc1,toc2;
    Button gohomeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        height = metrics.heightPixels;//device height pixels
        width = metrics.widthPixels;//device width pixels
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_rule);
        word = (TextView)findViewById(R.id.textView18);
        toc1 = (ConstraintLayout)findViewById(R.id.conview123_1);
        toc2 = (ConstraintLayout)findViewById(R.id.conview123_2);
        tickImage = (ImageView)findViewById(R.id.imageView73);
        gohomeBtn = (Button)findViewById(R.id.button29);

        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        String TOC = sharedPreferences.getString("seeTOC", "");
        // Only the exact value "Yes" counts as agreed: both terms containers are hidden and the
        // home button keeps its enabled state. Any other value, including the "" default, disables
        // and greys the button and shows tick2, the same image clickAgreeBtn uses when agreement
        // is removed.
        if(TOC.equals("Yes") == true)
        {
            toc1.setVisibility(View.GONE);
            toc2.setVisibility(View.GONE);
        }
        else {
            gohomeBtn.setEnabled(false);
            gohomeBtn.setTextColor(getResources().getColor(R.color.Gray));
            tickImage.setImageDrawable(getResources().getDrawable(R.drawable.tick2));
        }

        getSupportActionBar().hide();

        // Runs after the views are bound because the request callbacks write to word.
        loadTableView("");

    }
    @Override
    public void processFinish(StringBuilder totalContext,String sourceUrl)
    {
        // dismiss is called without a null check, so loadTableView must have run first. A null
        // result shows only the no-network alert.
        dialog.dismiss();
        if(totalContext == null)
        {
            nonetwork();
            return;
        }

        // Only source tag "1" updates the text. An empty result after space removal leaves the
        // current text in place.
        if (sourceUrl.equals("1")) {
            String get1 = totalContext.toString();
            String get1_1 = get1.replaceAll("  ", "");
            if(get1_1.length() > 0)
            {
                word.setText(get1_1);
            }
        }

    }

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

    /**
     * The spinner cannot be closed by an outside touch, and the request runs asynchronously, so
     * the callbacks update the screen later. If "severLink" is unset, the URL is just the relative
     * "deClare.php?1=1".
     */
    public void loadTableView(String outputString)
    {
        dialog = new ProgressDialog(profile_TermsView.this);

        /* Set a little progress indicator */
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading. Please wait...");

        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        String severLink = sharedPreferences.getString("severLink", "");
        String url = severLink  + "deClare.php?1=1";
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if(dialog != null) dialog.dismiss();
                String result = new String(response, StandardCharsets.UTF_8);

                // replaceAll treats "  " as a regex for two spaces, so four spaces between words
                // vanish entirely while three spaces leave one.
                String get1 = result.replaceAll("  ", "");
                if(get1.length() > 0)
                {
                    word.setText(get1);
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when the request fails
                nonetwork();
                if(dialog != null) dialog.dismiss();
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
                if(dialog != null) dialog.dismiss();
            }

        });

    }
    public void nonetwork()
    {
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
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that closing this screen uses the custom slide animations.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
    /**
     * Toggles agreement: "" becomes "Yes" and turns the home button on in red with tick1. Any
     * other stored value, not only "Yes", resets to "" and restores the disabled grey state.
     * commit writes synchronously, so goHomeView sees the new value at once.
     */
    public void clickAgreeBtn(View view)
    {
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String TOC = sharedPreferences.getString("seeTOC", "");
        if(TOC.equals("") == true)
        {
            editor.putString("seeTOC", "Yes");
            editor.commit();
            gohomeBtn.setEnabled(true);
            gohomeBtn.setTextColor(getResources().getColor(R.color.red_50));
            tickImage.setImageDrawable(getResources().getDrawable(R.drawable.tick1));
        }
        else
        {
            editor.putString("seeTOC", "");
            editor.commit();
            gohomeBtn.setEnabled(false);
            gohomeBtn.setTextColor(getResources().getColor(R.color.Gray));
            tickImage.setImageDrawable(getResources().getDrawable(R.drawable.tick2));
        }
    }
    public void goHomeView(View view)
    {
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        String TOC = sharedPreferences.getString("seeTOC", "");
        // Checks the stored flag rather than the button state. finish removes this screen, so
        // going back from member_Join does not return here.
        if(TOC.equals("Yes") == true)
        {
            Intent it = new Intent(this, member_Join.class);
            startActivity(it);
            finish();
        }
    }
    public boolean onClose() {
        return false;
    }
}
