/*
 * Shows referral rows as an ArrayAdapter over News. Each row shows itemDetail1, itemDetail12 and
 * itemDetail13 as the name, time and points. Recycled views reuse a ViewHolder kept in their tag.
 * On every bind the row's two buttons get new listeners, which report the row position, the row's
 * itemID1 and "qr" or "detail" to customListner.
 */
package com.gartafen.totobax;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Referral rows: who, when and the points, with a QR control ("qr") and a detail control
 * ("detail") that report the row's id.
 */
public class marketReferlistAdapter extends ArrayAdapter<News> {

    /**
     * May stay null, and both buttons check it before reporting.
     */
    customButtonListener customListner;

    public interface customButtonListener {
        public void onButtonClickListner(int position, String ID, String fromWhere, View v);
    }

    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }

    Context context;
    int Resource;
    LayoutInflater vi;
    private static final String TAG = "referListAdapter";
    ArrayList<News> ArryListNews;

    public marketReferlistAdapter(Context context, int resource, ArrayList<News> myList) {
        super(context, resource, myList);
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
            holder.LB1 = (TextView) view.findViewById(R.id.referName);
            holder.LB2 = (TextView) view.findViewById(R.id.referTime);
            holder.LB3 = (TextView) view.findViewById(R.id.referPoint);
            holder.button1 = (Button) view.findViewById(R.id.referQR);
            holder.button2 = (Button) view.findViewById(R.id.referDetail);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Read on each bind and captured by the listeners below, so a recycled view reports the id
        // of the row it now shows.
        final String ID = ArryListNews.get(position).getItemID1();
        holder.LB1.setText(ArryListNews.get(position).getItemDetail1());
        holder.LB2.setText(ArryListNews.get(position).getItemDetail12());
        holder.LB3.setText(ArryListNews.get(position).getItemDetail13());
        // The listeners are replaced on every bind, because a view holds only one click listener.
        holder.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    customListner.onButtonClickListner(position, ID, "qr", v);
                }
            }
        });
        holder.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    customListner.onButtonClickListner(position, ID, "detail", v);
                }
            }
        });
        return view;
    }

    static class ViewHolder {
        public TextView LB1, LB2, LB3;
        public Button button1, button2;
    }
}
