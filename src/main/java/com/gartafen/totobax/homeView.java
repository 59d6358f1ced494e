/*
 * Builds the home menu from the R.array.home_menu string array, with one News row per title. Only
 * itemDetail1 is set, and menuAdapter shows the rows. A tap opens the activity at the same index
 * in screens, so that array must have at least as many entries as the string array has titles.
 * Otherwise a tap on a later row throws.
 */
package com.gartafen.totobax;

import android.content.Intent;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Home menu: one row a screen, a tap opens it.
 */
public class homeView extends AppCompatActivity {

    // In the order of the home_menu string array.
    static final Class<?>[] screens = {marketList.class, memberReferList.class, qr_code_gen.class, about_us.class, profile_TermsView.class};
    ListView list;
    ArrayList<News> newsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_view);

        newsList = new ArrayList<>();
        // Rows follow the order of the string array, and that order is what lets the tap index
        // into screens.
        for (String title : getResources().getStringArray(R.array.home_menu)) {
            News news = new News();
            news.setItemDetail1(title);
            newsList.add(news);
        }
        list = (ListView) findViewById(R.id.homeListView);
        list.setAdapter(new menuAdapter(this, R.layout.row_smsplace, newsList));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                // The row position is used directly as the index into screens.
                startActivity(new Intent(homeView.this, screens[position]));
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }
}
