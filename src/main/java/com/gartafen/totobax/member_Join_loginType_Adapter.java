/*
 * ArrayAdapter that shows each News item as a single text row holding its key1 value. A new row is
 * inflated from the given layout resource, and its label is cached in a ViewHolder stored as the
 * view's tag. Recycled rows reuse that holder instead of looking the label up again. A listener
 * set through setCustomButtonListner is only stored in customListner.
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

public class member_Join_loginType_Adapter extends ArrayAdapter<News> {

    int Resource;
    String selectedWord;
    LayoutInflater vi;
    private static final String TAG = "loginTypeAdapter";

    Context context;
    ArrayList<News> ArryListNews;


    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }

    customButtonListener customListner;

    /**
     * Callback shape: the row position, two string values and the view that was touched.
     */
    public interface customButtonListener {
        public void onButtonClickListner(int position, String stringValue, String stringValue2, View v);
    }


    public member_Join_loginType_Adapter(Context context, int resource, ArrayList<News> objects) {
        super(context, resource, objects);
        this.ArryListNews = objects;
        this.Resource = resource;
        this.context = context;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Returning 0 for every position puts all rows in one view type, so any recycled view can be
     * reused for any row.
     */
    @Override
    public int getItemViewType(int position) {

        return 0;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder ;

        // The layout must contain smsplaceLB; otherwise LB1 stays null and setText below throws.
        if (convertView == null)
        {

            // With a null parent, the layout's root layout_ attributes are not applied from a
            // parent.
            convertView = vi.inflate(Resource,null);
            holder = new ViewHolder();


            holder.LB1 = (TextView) convertView.findViewById(R.id.smsplaceLB);


            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        // Runs for new and recycled rows alike, so a reused view always shows the current item's
        // key1.
        String word = ArryListNews.get(position).getKey1();
        holder.LB1.setText(word);


        return convertView;
    }

    /**
     * Only LB1 is assigned by getView; the other fields stay null.
     */
    static class ViewHolder {

        public  TextView LB1;
        public  TextView LB2;
        public  TextView LB3;
        public  TextView LB4;

        public ImageView imageview1;
        public ImageView imageview2;
        public ImageView imageview3;
        public ImageView imageview4;

        public Button button1;
        public ImageButton button2;

    }

}
