package com.gartafen.totobax;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Titled screen of the item whose id it is handed in name1.
 */
public class marketItemDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.item_detail);
        TextView word = new TextView(this);
        // Without a name1 extra, the text stays empty.
        word.setText(getIntent().getStringExtra("name1"));
        // The single TextView is the whole content.
        setContentView(word);
    }
}
