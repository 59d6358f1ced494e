package com.gartafen.totobax;

import android.content.Context;

import java.util.ArrayList;

/**
 * Horizontal list of the blog section of home page 2: shown and tapped like the shop one.
 */
public class homeView2RecyclerAdapterBlog extends homeView2RecyclerAdapterShop {

    public homeView2RecyclerAdapterBlog(Context context, ArrayList<Integer> colors, ArrayList<String> items) {
        // Built, shown and tapped exactly as the shop list.
        super(context, colors, items);
    }

    /**
     * Adds nothing, so a listener for any of the section lists fits setClickListener.
     */
    public interface ItemClickListener extends homeView2RecyclerAdapterShop.ItemClickListener {
    }
}
