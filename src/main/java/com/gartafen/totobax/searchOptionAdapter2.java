/*
 * Text-only variant of the search option list: each row shows the item's key1 in the searchOption
 * view, with no button, alpha or selection handling. A listener can be registered through
 * setCustomButtonListner, but getView binds only the label.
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

public class searchOptionAdapter2 extends ArrayAdapter<News> {

    customButtonListener customListner;

    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }
    public interface customButtonListener {
        public void onButtonClickListner(int position, String value);
    }

    public searchOptionAdapter2(Context context, int resource, ArrayList<News> myList) {
        super(context, resource, myList);
        // ArryListNews holds the same list object passed to super, which getView reads by
        // position.
        ArryListNews = myList;
        Resource = resource;
        this.context = context;

        vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    Context context;
    int Resource;
    LayoutInflater vi;
    private static final String TAG = "seachOptionAdapter2";
    ArrayList<News> ArryListNews;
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
            // The row is inflated without a parent and its label is cached in the tag, so recycled
            // rows skip findViewById.
            view = vi.inflate(Resource, null);
            holder = new ViewHolder();
            holder.LB1 = (TextView) view.findViewById(R.id.searchOption);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //===========================

        String mStr = ArryListNews.get(position).getKey1();
        // key1 is shown as is; position must be inside ArryListNews.
        holder.LB1.setText(mStr);

        return view;
    }

    /**
     * Only LB1 is filled by getView in this adapter.
     */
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
