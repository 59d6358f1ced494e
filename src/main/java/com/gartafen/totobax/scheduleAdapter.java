/*
 * Binds News items to schedule rows, each showing a time label and a coloured marker. itemDetail1
 * is split into hour and minute digits: whole hours get a large dark label and a thick divider,
 * and other times a small grey label with a thin divider. The marker colour comes from
 * itemDetail2, unless the row's time appears among the picked entries for the row's date
 * (itemPrice1). Picked entries arrive through getPicked and are filtered by makethisDay on every
 * bind. getCheckedItems returns the items whose positions are flagged in mSparseBooleanArray.
 */
package com.gartafen.totobax;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class scheduleAdapter extends ArrayAdapter<News> {

    customButtonListener customListner;

    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }

    Context context;
    int Resource;
    LayoutInflater vi;
    private static final String TAG = "serviceAdapter";

    public interface customButtonListener {
        public void onButtonClickListner(int position, String value);
    }

    /**
     * Maps a row position to a checked flag. get(i) returns false for any position never stored.
     */
    SparseBooleanArray mSparseBooleanArray;
    ArrayList<News> ArryListNews;
    /**
     * Raw picked entries. Each one is turned into a string with String.valueOf and parsed as JSON
     * in makethisDay, and the whole list is replaced by getPicked.
     */
    ArrayList pickedItem;

    public scheduleAdapter(Context context, int resource, ArrayList<News> myList) {
        super(context, resource, myList);
        ArryListNews = myList;
        Resource = resource;
        this.context = context;
        mSparseBooleanArray = new SparseBooleanArray();

        vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pickedItem = new ArrayList();
    }

    /**
     * Walks every position of the backing list, so results keep list order, and only flags inside
     * the list's range are read.
     */
    public ArrayList<News> getCheckedItems() {
        ArrayList<News> mTempArry = new ArrayList<News>();

        for (int i = 0; i < ArryListNews.size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                mTempArry.add(ArryListNews.get(i));
            }
        }

        return mTempArry;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Get the data item for this position

        final ViewHolder holder;

        if (view == null) {
            // On first use a row is inflated without a parent and its child views are cached in a
            // ViewHolder tag. Recycled rows skip the lookups.
            view = vi.inflate(Resource, null);
            holder = new ViewHolder();
            holder.imageview1 = (ImageView) view.findViewById(R.id.ivImage);
            holder.imageview2 = (ImageView) view.findViewById(R.id.bottonline);
            holder.imageview3 = (ImageView) view.findViewById(R.id.notView);
            holder.LB1 = (TextView) view.findViewById(R.id.smsplaceLB);
            holder.LB2 = (TextView) view.findViewById(R.id.tvName2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //顯示內容
        String itemDetail1 = ArryListNews.get(position).getItemDetail1();
        // itemDetail1 must be at least two characters long. The last two are minutes and the rest
        // is the hour. For example, "930" gives HH "9" and MM "30", shown as "9:30"; "1400" gives
        // MM "00", shown as just "14".
        String MM = itemDetail1.substring(itemDetail1.length()-2); // MM
        String HH = itemDetail1.substring(0,itemDetail1.length()-2); // HH
        if (MM.equals("00")){
            holder.LB1.setTextColor(Color.DKGRAY);
            holder.LB1.setTextSize(22);
            holder.imageview2.setBackgroundColor(Color.DKGRAY);
            ViewGroup.LayoutParams params = holder.imageview2.getLayoutParams();
            // Converts dp to pixels with the display density; for example, 3 dp at density 2.0
            // gives 6 px. Both branches set colour, size and divider height, so a recycled row
            // keeps no styling from its previous item.
            params.height = (int) (3 * context.getResources().getDisplayMetrics().density); // 將 n dp 轉換為畫素
            holder.imageview2.setLayoutParams(params);
        }else{
            holder.LB1.setTextSize(10);
            HH=HH+":"+MM;
            holder.LB1.setTextColor(Color.GRAY);
            holder.imageview2.setBackgroundColor(Color.GRAY);
            ViewGroup.LayoutParams params = holder.imageview2.getLayoutParams();
            params.height = (int) (1 * context.getResources().getDisplayMetrics().density); // 將 n dp 轉換為畫素
            holder.imageview2.setLayoutParams(params);
        }
        holder.LB1.setText(HH);

        final String itemDetail2 = ArryListNews.get(position).getItemDetail2();

        // Marker precedence: a picked time on this item's date gives red_50, then "Yes" gives
        // transparent, "My" gives greenFun, and anything else gives light grey. ArrayList.contains
        // uses equals, so "0930" does not match "930". itemDetail2 must not be null because equals
        // is called on it.
        if (makethisDay(ArryListNews.get(position).getItemPrice1()).contains(itemDetail1)) {
            holder.imageview3.setBackgroundColor(context.getResources().getColor(R.color.red_50));
        }else if (itemDetail2.equals("Yes")) {
            holder.imageview3.setBackgroundColor(Color.TRANSPARENT);
        }else if (itemDetail2.equals("My")) {
            holder.imageview3.setBackgroundColor(context.getResources().getColor(R.color.greenFun));
        } else {
            holder.imageview3.setBackgroundColor(Color.LTGRAY);
        }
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
    }

    /**
     * Stores the caller's list itself; rows pick up the new entries the next time getView runs.
     */
    public void getPicked(ArrayList picked){
        pickedItem = picked;
    }

    /**
     * Collects the "time" values of picked items whose "date" equals day; items that fail to parse
     * or lack a key are skipped silently.
     */
    public ArrayList makethisDay(String day){
        // Example: with entries {"date":"d1","time":"0930"} and {"date":"d2","time":"1000"}, the
        // day "d1" yields ["0930"]. Duplicate matches are all kept, and a null day matches
        // nothing, so an empty list comes back.
        ArrayList times = new ArrayList();
        JSONObject jObject = null;
        String date;
        for (int i = 0;i<pickedItem.size();i++){
            try {
                jObject = new JSONObject(String.valueOf(pickedItem.get(i)));
                date= jObject.getString("date");
                if (date.equals(day)){
                    times.add(jObject.getString("time"));
                }
            }   catch (JSONException e) {
            }
        }
        return times;
    }
}
