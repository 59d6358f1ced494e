/*
 * Shows each News item's key1 in a row with an image button and tracks one selected word. Button
 * alpha marks the rows: invisible on row 0, opaque where key1 equals selectedWord, and faded
 * elsewhere. Clicking the button on any row but the first stores that row's key1 as selectedWord,
 * makes the button opaque and, if a listener is set, reports the position, the word, the fixed tag
 * "searchShow" and the clicked view.
 */
package com.gartafen.totobax;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Objects;

public class searchOptionAdapter extends ArrayAdapter<News> {

    customButtonListener customListner;

    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }
    public interface customButtonListener {
        /**
         * "here" always receives "searchShow" from this adapter.
         */
        void onButtonClickListner(int position, String value, String here, View view);
    }

    public searchOptionAdapter(Context context, int resource, ArrayList<News> myList) {
        super(context, resource, myList);
        ArryListNews = myList;
        Resource = resource;
        this.context = context;

        vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    Context context;
    int Resource;
    LayoutInflater vi;
    private static final String TAG = "seachOptionAdapter";
    ArrayList<News> ArryListNews;
    /**
     * Null until the first button click, so no row is highlighted at first. Objects.equals
     * compares by value and handles null.
     */
    String selectedWord;

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Get the data item for this position

        final ViewHolder holder;

        if (view == null) {
            // The row is inflated without a parent, and its label and button are cached in the tag
            // so recycled rows skip the lookups.
            view = vi.inflate(Resource, null);
            holder = new ViewHolder();
            holder.LB1 = (TextView) view.findViewById(R.id.searchOption);
            holder.button2 = view.findViewById(R.id.imageButton9);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //===========================

        String mStr = ArryListNews.get(position).getKey1();
        holder.LB1.setText(mStr);

        //======設定按鈕透明度=====
        if (position== 0) {
            holder.button2.setAlpha(0);
        } else  {
            if (Objects.equals(selectedWord, mStr)) {
                holder.button2.setAlpha(1);
            }else{
                holder.button2.setAlpha(0.3f);
            }
        }
        //=======偵聽按鈕====================================================
        holder.button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first row's button is hidden, so it picks nothing.
                if (position == 0) { return; }
                selectedWord = ArryListNews.get(position).getKey1();
                // Only this button changes at once. A previously opaque button in another visible
                // row keeps alpha 1 until that row is bound again.
                holder.button2.setAlpha(1);
                //如果按鈕有被賦予方法
                if (customListner != null) {
                    customListner.onButtonClickListner(position,ArryListNews.get(position).getKey1(),"searchShow",v);
                }

            }
        });

        return view;
    }

    static class ViewHolder {
        public TextView LB1;
        public TextView LB2;
        public TextView LB3;
        public TextView LB4;
        public Button button1;
        public ImageView imageview1;
        public ImageView imageview2;
        public ImageView imageview3;
        public ImageView imageview4;
        public ImageButton button2;
    }

}
