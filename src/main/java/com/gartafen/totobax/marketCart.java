/*
 * Activity that only sets its title from R.string.cart and adds no content of its own.
 */
package com.gartafen.totobax;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Titled screen of the member's cart.
 */
public class marketCart extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cart);
    }
}
