package com.gartafen.totobax;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * Category strip of the market list: each cell shows the "itemType" of one JSON item; taps are
 * reported as in the home page 2 sections.
 */
public class marketlistTypeRecycler extends homeView2RecyclerAdapterShop {

    public marketlistTypeRecycler(Context context, ArrayList<Integer> colors, ArrayList<String> items) {
        super(context, colors, items);
        // Set after super(), so cells read each JSON item's "itemType" value, whatever key the
        // parent constructor leaves in textKey.
        textKey = "itemType";
    }

    /**
     * Extends the parent's listener, so one listener can be used with this strip and the home page
     * sections.
     */
    public interface ItemClickListener extends homeView2RecyclerAdapterShop.ItemClickListener {
    }
}
