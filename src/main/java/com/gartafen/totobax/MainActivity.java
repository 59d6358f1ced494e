package com.gartafen.totobax;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

/**
 * Launcher: stores the server address setting when none is stored, opens the home screen chosen
 * by homeViewType and finishes.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored address wins, so another server can be set without a new build.
        SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
        // An empty stored value counts as none. The key is spelled "severLink" here and in
        // homeView2, and both spellings must match.
        if (pref.getString("severLink", "").length() == 0) {
            pref.edit().putString("severLink", getString(R.string.severLink)).commit();
        }

        String homeViewType = pref.getString("homeViewType", "");
        // Only the value "2" opens homeView2; a missing or any other value opens homeView.
        if (Objects.equals(homeViewType, "2")) {
            startActivity(new Intent(this, homeView2.class));
        } else {
            startActivity(new Intent(this, homeView.class));
        }
        overridePendingTransition(R.anim.enter, R.anim.exit);
        // Finishing keeps the launcher out of the back stack.
        finish();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, a new View stands in so a window token can still be asked for.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True when a member name is stored; otherwise opens the terms screen, the way to joining.
     */
    public static boolean checklogIn(Context context) {
        SharedPreferences pref = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Any non-empty "Unm" counts as logged in.
        if (pref.getString("Unm", "").length() > 0) {
            return true;
        }
        // Starts the terms screen from the given context and reports false.
        context.startActivity(new Intent(context, profile_TermsView.class));
        return false;
    }
}
