/*
 * Shows market products in rows of two. Each row is one News, with the left product in the fields
 * ending in 1 and the right in those ending in 2. getView reuses recycled views through a
 * ViewHolder kept in the view's tag. On every bind it fills the texts, starts LoadPhoto downloads,
 * and rebinds the picture, cart and share listeners through setButtons. Each listener reports the
 * row position, the product id and an action name to customListner: "godetail", "addcart",
 * "shareimage1" or "shareimage2".
 */
package com.gartafen.totobax;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Market products two to a row: each half shows a product's picture, name and prices, and
 * reports "godetail", "addcart" and "shareimage1" / "shareimage2" to the listener.
 */
public class marketAdapter extends ArrayAdapter<News> {

    /**
     * May stay null, and every click handler checks it before reporting.
     */
    customButtonListener customListner;

    public interface customButtonListener {
        public void onButtonClickListner(int position, String value, String view, View v);
    }

    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }

    Context context;
    int Resource;
    LayoutInflater vi;
    private static final String TAG = "marketAdapter";
    ArrayList<News> ArryListNews;

    public marketAdapter(Context context, int resource, ArrayList<News> myList) {
        super(context, resource, myList);
        // The same list is handed to the superclass and kept here, so getView reads the rows that
        // the superclass counts.
        ArryListNews = myList;
        Resource = resource;
        this.context = context;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated only for a new row, and a recycled row reuses the holder stored in
        // its tag.
        if (view == null) {
            view = vi.inflate(Resource, null);
            holder = new ViewHolder();
            holder.imageview1 = (ImageView) view.findViewById(R.id.itemImage1);
            holder.LB1 = (TextView) view.findViewById(R.id.itemName1);
            holder.LB2 = (TextView) view.findViewById(R.id.itemPrice1);
            holder.LB3 = (TextView) view.findViewById(R.id.itemPriceOrg1);
            holder.button1 = (Button) view.findViewById(R.id.addCart1);
            holder.button2 = (Button) view.findViewById(R.id.share1);
            holder.imageview2 = (ImageView) view.findViewById(R.id.itemImage1_2);
            holder.LB1_2 = (TextView) view.findViewById(R.id.itemName1_2);
            holder.LB2_2 = (TextView) view.findViewById(R.id.itemPrice1_2);
            holder.LB3_2 = (TextView) view.findViewById(R.id.itemPriceOrg1_2);
            holder.button1_2 = (Button) view.findViewById(R.id.addCart1_2);
            holder.button2_2 = (Button) view.findViewById(R.id.share1_2);
            holder.secondView = (LinearLayout) view.findViewById(R.id.itemView1_2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final News news = ArryListNews.get(position);
        holder.LB1.setText(news.getItemDetail1());
        // The prefix and the price are joined with a space, so "A" and "10" show as "A 10".
        holder.LB2.setText(news.getItemDetail13() + " " + news.getItemPrice1());
        holder.LB3.setText(news.getItemDetail13() + " " + news.getItemPriceOrg1());
        // Cleared first so that a recycled view does not show the previous product's picture while
        // the download runs.
        holder.imageview1.setImageDrawable(null);
        new LoadPhoto(holder.imageview1).execute(news.getItemImage1());
        // The listeners are set on every bind, so a recycled view reports its current row and
        // product.
        setButtons(position, news.getItemID1(), holder.imageview1, holder.button1, holder.button2, "shareimage1");

        // A row whose second product is empty shows only the first.
        if (news.getItemID2().length() == 0) {
            // INVISIBLE keeps the half's space in the layout, so the first half does not stretch
            // over the row.
            holder.secondView.setVisibility(View.INVISIBLE);
        } else {
            holder.secondView.setVisibility(View.VISIBLE);
            holder.LB1_2.setText(news.getItemDetail2());
            holder.LB2_2.setText(news.getItemDetail23() + " " + news.getItemPrice2());
            holder.LB3_2.setText(news.getItemDetail23() + " " + news.getItemPriceOrg2());
            holder.imageview2.setImageDrawable(null);
            new LoadPhoto(holder.imageview2).execute(news.getItemImage2());
            // Both halves report the same row position, so the product id is what tells them
            // apart.
            setButtons(position, news.getItemID2(), holder.imageview2, holder.button1_2, holder.button2_2, "shareimage2");
        }
        return view;
    }

    /**
     * Each call replaces the listeners on the three views, because a view holds only one click
     * listener.
     */
    private void setButtons(final int position, final String itemID, ImageView image, Button cart, Button share, final String shareName) {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    customListner.onButtonClickListner(position, itemID, "godetail", v);
                }
            }
        });
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    customListner.onButtonClickListner(position, itemID, "addcart", v);
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    // shareName tells the listener which half's picture to share.
                    customListner.onButtonClickListner(position, itemID, shareName, v);
                }
            }
        });
    }

    /**
     * Fields ending in _2 belong to the right half of the row, and secondView wraps that half.
     */
    static class ViewHolder {
        public TextView LB1, LB2, LB3;
        public TextView LB1_2, LB2_2, LB3_2;
        public ImageView imageview1, imageview2;
        public Button button1, button2, button1_2, button2_2;
        public LinearLayout secondView;
    }
}
