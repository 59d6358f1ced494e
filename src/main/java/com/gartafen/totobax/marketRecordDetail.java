package com.gartafen.totobax;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Titled screen of the record whose id it is handed in orderID.
 */
public class marketRecordDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.record_detail);
        TextView word = new TextView(this);
        // Without an orderID extra, the text stays empty.
        word.setText(getIntent().getStringExtra("orderID"));
        // The single TextView is the whole content.
        setContentView(word);
    }
}
