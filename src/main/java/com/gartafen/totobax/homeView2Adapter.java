/*
 * Builds the rows of a scrolling home screen from a list of News items and sends every tap on
 * those rows to one listener. Each item's type number picks its row: 0 is a header with a top
 * image, an optional logo and two text lines; 1, 2, 3, 4 and 6 are titled sections that hold a
 * horizontal RecyclerView of cards; 5 is a footer with contact and QR buttons. Colours and layout
 * tweaks are read on each getView call from JSON strings in the "Login" SharedPreferences. Card
 * taps come back through onItemClick, and button taps go out through customListner, so that
 * listener must be set before the rows can be tapped.
 */
package com.gartafen.totobax;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the ItemClickListener of five horizontal card adapters with the single onItemClick
 * below, so taps from shop, book, blog, coupon and stamp cards all take the same path out to
 * customListner.
 */
public class homeView2Adapter extends ArrayAdapter<News> implements homeView2RecyclerAdapterShop.ItemClickListener, homeView2RecyclerAdapterBook.ItemClickListener, homeView2RecyclerAdapterBlog.ItemClickListener, homeView2RecyclerAdapterCoupon.ItemClickListener, homeView2RecyclerAdapterStamp.ItemClickListener {
    /**
     * Receives every tap from the rows and cards; it stays null until setCustomButtonListner is
     * called.
     */
    customButtonListener customListner;

    public interface customButtonListener {
        /**
         * position is the outer row index (or the card index when the tap comes from a card),
         * value names the button pressed, sectionName names the row kind, and index carries a
         * second position (the outer row for card taps, otherwise the row or 0).
         */
        public void onButtonClickListner(int position,String value,String sectionName,View vObject,int index);
    }

    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }

    Context context;
    LayoutInflater vi;
    int Resource;
    /**
     * Backing list read by getView, getCount and getItemViewType; setNewArray can replace it after
     * construction.
     */
    ArrayList<News> ArryListNews;
    private static final String TAG = "marketCartAdapter";

    /**
     * The type number of each News item picks its layout in getView, and it must lie in 0..6
     * because getViewTypeCount reports 7.
     */
    @Override
    public int getItemViewType(int position) {
        return ArryListNews.get(position).getTypeNum();
    }

    /**
     * Reassigned each time a shop row is built, so it holds the adapter of the most recently built
     * shop row, not one per row.
     */
    public homeView2RecyclerAdapterShop horiAdapter;

    /**
     * Called by the horizontal card adapters; it gives a long-press haptic pulse before forwarding
     * the tap.
     */
    @Override
    public void onItemClick(View view, int position,int cellPosition) {
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // The two positions are swapped here relative to their names: cellPosition goes into the
        // listener's position slot and the adapter's position goes into index, with empty value
        // and section strings. customListner is called without a null check, so it must be set
        // before any card is tapped.
        customListner.onButtonClickListner(cellPosition,"","",view,position);
    }

    /**
     * Like horiAdapter, each of these is overwritten by the latest row of its kind built in
     * getView.
     */
    public homeView2RecyclerAdapterBook horiAdapterbook;
    public homeView2RecyclerAdapterBlog horiAdapterblog;
    public homeView2RecyclerAdapterCoupon horiAdaptercoupon;
    public homeView2RecyclerAdapterStamp horiAdapterstamp;

    /**
     * Holds the views looked up for one row; getView fills only the fields its row type uses and
     * leaves the rest null.
     */
    static class ViewHolder{
        public TextView LB1,LB2,LB3,LB4,LB5,LB6;
        public TextView LB1_2,LB2_2,LB3_2,LB4_2,LB5_2,LB6_2;
        public ImageView imageview1,imageview2,imageview3,imageview4;
        public RecyclerView recyclerView;
        public ConstraintLayout topImageParentView;
        public ImageButton button1,button2,button3,button12,button4;
        public Button button13,button23;
    }

    /**
     * The same list is passed to the ArrayAdapter superclass and kept in ArryListNews; the layout
     * resource is stored but getView inflates its own layouts by type.
     */
    public homeView2Adapter(Context context, int resource, ArrayList<News> objects) {
        super(context, resource, objects);
        ArryListNews = objects;
        Resource = resource;
        this.context = context;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Reads the shared colour settings, then inflates and binds the layout for this row's type. It
     * inflates a new view on every call rather than reusing convertView, so no state from an
     * earlier row carries over, at the cost of new views and a new scroll listener each time.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        final ViewHolder holder;
        // Every colour and layout setting below is a JSON string in these preferences; a missing
        // key reads as the empty string, which the JSONObject constructor rejects with
        // JSONException, and the catch keeps the default.
        final SharedPreferences pref = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);

        // Section title colors
        int Text1Color = getContext().getResources().getColor(R.color.Gray95);
        int Text2Color = getContext().getResources().getColor(R.color.Gray50);
        try {
            // varVar1, varVar2 and varVar3 hold the red, green and blue parts as decimal strings,
            // for example "255", "128", "0" gives orange.
            JSONObject colorSection = new JSONObject(pref.getString("home2sectiontextcolor1", ""));
            // An empty JSON object "{}" parses without error but has length 0, so the resource
            // default stays.
            if(colorSection.length()>0){
                Text1Color = Color.rgb(Integer.parseInt(colorSection.getString("varVar1")),Integer.parseInt(colorSection.getString("varVar2")), Integer.parseInt(colorSection.getString("varVar3")));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject colorSection = new JSONObject(pref.getString("home2sectiontextcolor2", ""));
            if(colorSection.length()>0){
                Text2Color = Color.rgb(Integer.parseInt(colorSection.getString("varVar1")),Integer.parseInt(colorSection.getString("varVar2")), Integer.parseInt(colorSection.getString("varVar3")));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Bottom image color
        Boolean useBottomColor = false; int BottomColor=0;
        // Unlike the title colours, the bottom colour only applies when varVar4 is "yes"; any
        // other value leaves useBottomColor false even if RGB values are present.
        try {
            JSONObject colorSection = new JSONObject(pref.getString("home2botImageColor", ""));
            if(colorSection.length()>0){
                if(colorSection.getString("varVar4").equals("yes")){
                    useBottomColor = true;
                    BottomColor = Color.rgb(Integer.parseInt(colorSection.getString("varVar1")),Integer.parseInt(colorSection.getString("varVar2")), Integer.parseInt(colorSection.getString("varVar3")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Background color
        Boolean useBGColor = false; int BGColor=0;
        // The background and QR button colours have no yes gate: any non-empty object turns them
        // on.
        try {
            JSONObject colorSection = new JSONObject(pref.getString("home2backcolor", ""));
            if(colorSection.length()>0){
                useBGColor = true;
                BGColor = Color.rgb(Integer.parseInt(colorSection.getString("varVar1")),Integer.parseInt(colorSection.getString("varVar2")), Integer.parseInt(colorSection.getString("varVar3")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // QR button color
        Boolean useQRBTNColor = false; int QrBtnColor=0;
        try {
            JSONObject colorSection = new JSONObject(pref.getString("home2botshowqrbtncolor", ""));
            if(colorSection.length()>0){
                useQRBTNColor = true;
                QrBtnColor = Color.rgb(Integer.parseInt(colorSection.getString("varVar1")),Integer.parseInt(colorSection.getString("varVar2")), Integer.parseInt(colorSection.getString("varVar3")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new holder is made on every call, matching the fresh inflation below.
        holder = new ViewHolder();

        // Header row: two text lines, a top image that is either a downloaded picture or a flat
        // colour, and an optional logo laid over it.
        if(type == 0) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.row_home2_1, null);
            holder.LB1 = (TextView)convertView.findViewById(R.id.itemDetail1);
            holder.LB2 = (TextView)convertView.findViewById(R.id.itemDetail2);
            holder.imageview1 = (ImageView)convertView.findViewById(R.id.imageView50);


            // The default text style comes from a string resource that must hold an integer; the
            // home2style preference overrides it with its varVar1.
            int textColor = Integer.parseInt(this.context.getResources().getString(R.string.home2TextColoe));
            try {
                JSONObject textObject = new JSONObject(pref.getString("home2style", ""));
                if(textObject.length()>0){
                    textColor = Integer.parseInt(textObject.getString("varVar1"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int shownTextColor = 0;
            // Style 1 gives dark grey text; any other number gives white text.
            if(textColor == 1){
                shownTextColor = this.context.getResources().getColor(R.color.Gray95);
            }else{
                shownTextColor = this.context.getResources().getColor(R.color.White);
            }
            try {
                // An explicit RGB text colour, when present, wins over the style choice above.
                JSONObject outerTextColor = new JSONObject(pref.getString("home2styleTextColor", ""));
                if(outerTextColor.length()>0){
                    shownTextColor = Color.rgb(Integer.parseInt(outerTextColor.getString("varVar1")),Integer.parseInt(outerTextColor.getString("varVar2")), Integer.parseInt(outerTextColor.getString("varVar3")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Optional logo placed over the top image, sized relative to the screen
            try {
                JSONObject logoObj = new JSONObject(pref.getString("home2logobeforetopimage", ""));
                if(logoObj.length()>0){
                    // The logo is added only when varVar1 is "yes"; varVar2..varVar5 are fractions
                    // that place and size it.
                    if(logoObj.getString("varVar1").equals("yes")) {
                        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
                        // Dividing by density and multiplying back gives the screen width in
                        // pixels as a float, for example 1080 / 2.0 * 2.0 = 1080.
                        float widthDivice = (metrics.widthPixels/metrics.density)*this.context.getResources().getDisplayMetrics().density;
                        // The logo area is taken as 215 dp tall, converted to pixels: at density 2
                        // this is 430 px.
                        float heightDivice = 215*(this.context.getResources().getDisplayMetrics().density);
                        float logoX = Float.parseFloat(logoObj.getString("varVar2"));
                        float logoY = Float.parseFloat(logoObj.getString("varVar3"));
                        float logoWidthShow = Float.parseFloat(logoObj.getString("varVar4"));
                        float logoHeightShow = Float.parseFloat(logoObj.getString("varVar5"));
                        ImageView biggerLogo = new ImageView(this.context);
                        biggerLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        biggerLogo.setImageDrawable(this.context.getResources().getDrawable(R.drawable.openicon_500));
                        float logoMarginTop = 85*this.context.getResources().getDisplayMetrics().density;
                        // X and Y are fractions of that area, with Y starting 85 dp down. At
                        // density 2 on a 1080 px wide screen, logoX 0.25 gives x = 270, and logoY
                        // 0.1 gives y = 170 + 43 = 213.
                        biggerLogo.setX(widthDivice*logoX);
                        biggerLogo.setY(logoMarginTop+heightDivice*logoY);
                        // Width and height scale the same way: varVar4 0.5 gives 540 px and
                        // varVar5 0.4 gives 172 px on that screen, cut to int.
                        biggerLogo.setLayoutParams(new LinearLayout.LayoutParams((int)(widthDivice*logoWidthShow), (int)(heightDivice*logoHeightShow)));
                        // The logo is added as a child of the ConstraintLayout that holds the top
                        // image, so it draws over that image.
                        holder.topImageParentView = ((ConstraintLayout)convertView.findViewById(R.id.constarTopImgeView));
                        holder.topImageParentView.addView(biggerLogo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int useColor=0;Boolean hasUseColor = false;
            // Plain color instead of the top picture
            try {
                JSONObject logoObj = new JSONObject(pref.getString("home2TopUseColor", ""));
                if(logoObj.length()>0){
                    // As with the bottom colour, the flat top colour needs varVar4 set to "yes".
                    if(logoObj.getString("varVar4").equals("yes")) {
                        hasUseColor = true;
                        useColor = Color.rgb(Integer.parseInt(logoObj.getString("varVar1")),Integer.parseInt(logoObj.getString("varVar2")), Integer.parseInt(logoObj.getString("varVar3")));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            holder.LB1.setTextColor(shownTextColor);
            holder.LB2.setTextColor(shownTextColor);

            holder.LB1.setText(ArryListNews.get(position).getItemDetail1());
            holder.LB2.setText(ArryListNews.get(position).getItemDetail2());
            // A flat colour takes precedence: the drawable is cleared so only the background
            // colour shows, and no picture is downloaded.
            if(hasUseColor){
                holder.imageview1.setImageDrawable(null);
                holder.imageview1.setBackgroundColor(useColor);
            }else {
                // The picture is only fetched for items whose detail 13 is "yes"; otherwise the
                // image view keeps whatever the layout gives it.
                if(ArryListNews.get(position).getItemDetail13().equals("yes")) {
                    // maxMemory is in bytes and 1048576 is one mebibyte, so the picture loads only
                    // when the heap limit is over 30 MB; a 64 MB limit gives 64 > 30 and loads it.
                    if (Runtime.getRuntime().maxMemory() / 1048576 > 30) {
                        SharedPreferences sh = this.context.getSharedPreferences("Login",Context.MODE_PRIVATE);
                        String picName = this.context.getResources().getString(R.string.appID)+"_homepic_1.png";
                        // The URL is the stored server base, then "image/", then the app ID
                        // followed by "_homepic_1.png".
                        String homepic = sh.getString("severLink","")+"image/"+picName;
                        // LoadPhoto is handed the target ImageView and started with execute, so
                        // the image arrives after getView has returned.
                        new LoadPhoto(holder.imageview1).execute(homepic);
                    }
                }
            }

        }
        else if(type == 1){
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.row_home2_shop, null);
            try {
                // The array is parsed before any view is bound, so malformed JSON leaves the
                // inflated layout without a title, button listener or list.
                JSONArray jsonArray = new JSONArray(ArryListNews.get(position).getItemDetail1());
                holder.LB1 = (TextView)convertView.findViewById(R.id.sectionTitle);
                holder.LB1.setText(ArryListNews.get(position).getItemDetail2());
                holder.LB1.setTextColor(Text1Color);
                holder.LB2 = (TextView) convertView.findViewById(R.id.sectionTitle2);
                holder.LB2.setTextColor(Text2Color);
                holder.button13 = (Button) convertView.findViewById(R.id.button14);

                // Shop's "more" button passes the row position as both position and index, where
                // the other sections pass 0 as index.
                holder.button13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (customListner != null) {
                            customListner.onButtonClickListner(position,"","shop",view,position);
                        }
                    }
                });

                holder.recyclerView = (RecyclerView)convertView.findViewById(R.id.rvAnimals);

                // A horizontal LinearLayoutManager lays the cards out side by side; the scroll
                // listener below reads its item count.
                LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
                holder.recyclerView.setLayoutManager(layoutManager);
                ArrayList<String> arrayForHoriAdapter = new ArrayList<>();
                ArrayList<Integer> imageArray = new ArrayList<>();
                // Each card's JSON gets the outer row index under the key "cellpostiion" before
                // being turned back into a string for the card adapter. A non-object element makes
                // getJSONObject throw, and then no adapter is set.
                for(int i=0;i<jsonArray.length();i++) {
                    JSONObject supply = jsonArray.getJSONObject(i);
                    supply.put("cellpostiion",position);
                    arrayForHoriAdapter.add(supply.toString());
                }
                // The image list is passed empty; only the JSON strings carry the card data.
                horiAdapter = new homeView2RecyclerAdapterShop(this.context, imageArray, arrayForHoriAdapter);
                horiAdapter.layoutID = R.layout.recyclerview_home2_shop;
                // Card taps come back to this adapter's onItemClick.
                horiAdapter.setClickListener(this);
                // Turns off nested scrolling so the horizontal list does not take part in nested
                // scrolling with the list that contains it.
                holder.recyclerView.setNestedScrollingEnabled(false);
                holder.recyclerView.setAdapter(horiAdapter);
                // Snaps the list one card per swipe: a drag arms the flags, the first horizontal
                // movement picks the next or previous card, and when the drag ends the list
                // smooth-scrolls to that card.
                holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    // Snap-scrolling state of this list alone
                    int scrollingNumGoing = 0;
                    boolean scrollingOpen = false;
                    boolean scrollingOpen2 = false;
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Runs when the drag ends (settling or idle) after a step was chosen;
                        // clearing scrollingOpen2 first makes the snap fire once, since the smooth
                        // scroll itself passes through these states again.
                        if((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) && scrollingOpen2 == true){
                            if(scrollingOpen == false){
                                scrollingOpen2 = false;
                                recyclerView.smoothScrollToPosition(scrollingNumGoing);
                            }
                        }
                        // A new drag arms both flags, so each drag can move the target by at most
                        // one card.
                        if(newState==RecyclerView.SCROLL_STATE_DRAGGING){
                            scrollingOpen = true;
                            scrollingOpen2 = true;
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        // Both flags must be set, and the first onScrolled with a non-zero dx
                        // clears scrollingOpen, so later movement in the same drag does not move
                        // the target again. If every dx is zero, scrollingOpen stays set and no
                        // snap follows.
                        if(scrollingOpen == true && scrollingOpen2 == true) {
                            // With an empty list the count is 0, so totalItemCount - 1 is -1.
                            int totalItemCount = layoutManager.getItemCount();
                            if(dx>0){
                                // For example, with a target of 3 and 10 items, a leftward swipe
                                // (dx > 0) sets the target to 4. The upper bound clamps to
                                // the last item, totalItemCount - 1.
                                int next = scrollingNumGoing+1;
                                if(next> totalItemCount - 1){
                                    scrollingOpen = false;
                                    scrollingNumGoing = totalItemCount - 1;
                                }else{
                                    scrollingOpen = false;
                                    scrollingNumGoing = next;
                                }
                            }
                            // A rightward swipe (dx < 0) moves the target back one card; from 0
                            // the target stays at 0.
                            if(dx<0){
                                int next = scrollingNumGoing-1;
                                if(next<0){
                                    scrollingNumGoing = 0;
                                    scrollingOpen = false;
                                }else{
                                    scrollingOpen = false;
                                    scrollingNumGoing = next;
                                }
                            }
                        }
                    }


                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(type == 2){
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.row_home2_shop, null);
            try {
                JSONArray jsonArray = new JSONArray(ArryListNews.get(position).getItemDetail1());

                holder.LB1 = (TextView)convertView.findViewById(R.id.sectionTitle);
                holder.LB1.setText(ArryListNews.get(position).getItemDetail2());
                holder.LB1.setTextColor(Text1Color);
                holder.LB2 = (TextView) convertView.findViewById(R.id.sectionTitle2);
                holder.LB2.setTextColor(Text2Color);

                holder.button13 = (Button) convertView.findViewById(R.id.button14);

                holder.button13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (customListner != null) {
                            // Book, blog and coupon "more" buttons send their section name with
                            // index 0.
                            customListner.onButtonClickListner(position,"","book",view,0);
                        }
                    }
                });

                holder.recyclerView = (RecyclerView)convertView.findViewById(R.id.rvAnimals);

                LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
                holder.recyclerView.setLayoutManager(layoutManager);

                ArrayList<String> arrayForHoriAdapter = new ArrayList<>();
                ArrayList<Integer> imageArray = new ArrayList<>();
                for(int i=0;i<jsonArray.length();i++) {
                    JSONObject supply = jsonArray.getJSONObject(i);
                    supply.put("cellpostiion",position);
                    arrayForHoriAdapter.add(supply.toString());
                }
                // The book list gets its own card adapter and card layout; taps come back to
                // onItemClick like the other sections.
                horiAdapterbook = new homeView2RecyclerAdapterBook(this.context, imageArray, arrayForHoriAdapter);
                horiAdapterbook.layoutID = R.layout.recyclerview_home2_book;
                horiAdapterbook.setClickListener(this);
                holder.recyclerView.setNestedScrollingEnabled(false);
                holder.recyclerView.setAdapter(horiAdapterbook);
                // Same snap logic as the shop list.
                holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    // Snap-scrolling state of this list alone
                    int scrollingNumGoing = 0;
                    boolean scrollingOpen = false;
                    boolean scrollingOpen2 = false;
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Same snap rule as the shop list; these flags are fields of this listener
                        // object, so each list keeps its own state.
                        if((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) && scrollingOpen2 == true){
                            if(scrollingOpen == false){
                                scrollingOpen2 = false;
                                recyclerView.smoothScrollToPosition(scrollingNumGoing);
                            }
                        }
                        if(newState==RecyclerView.SCROLL_STATE_DRAGGING){
                            scrollingOpen = true;
                            scrollingOpen2 = true;
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        if(scrollingOpen == true && scrollingOpen2 == true) {
                            int totalItemCount = layoutManager.getItemCount();
                            if(dx>0){
                                // A leftward swipe (dx > 0) moves the target forward one card,
                                // clamped to the last one.
                                int next = scrollingNumGoing+1;
                                if(next> totalItemCount - 1){
                                    scrollingOpen = false;
                                    scrollingNumGoing = totalItemCount - 1;
                                }else{
                                    scrollingOpen = false;
                                    scrollingNumGoing = next;
                                }
                            }
                            if(dx<0){
                                int next = scrollingNumGoing-1;
                                if(next<0){
                                    scrollingNumGoing = 0;
                                    scrollingOpen = false;
                                }else{
                                    scrollingOpen = false;
                                    scrollingNumGoing = next;
                                }
                            }
                        }
                    }


                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(type == 3){
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.row_home2_shop, null);
            try {
                JSONArray jsonArray = new JSONArray(ArryListNews.get(position).getItemDetail1());

                holder.LB1 = (TextView)convertView.findViewById(R.id.sectionTitle);
                holder.LB1.setText(ArryListNews.get(position).getItemDetail2());
                holder.LB1.setTextColor(Text1Color);
                holder.LB2 = (TextView) convertView.findViewById(R.id.sectionTitle2);
                holder.LB2.setTextColor(Text2Color);

                holder.button13 = (Button) convertView.findViewById(R.id.button14);

                holder.button13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (customListner != null) {
                            customListner.onButtonClickListner(position,"","blog",view,0);
                        }
                    }
                });

                holder.recyclerView = (RecyclerView)convertView.findViewById(R.id.rvAnimals);

                LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
                holder.recyclerView.setLayoutManager(layoutManager);

                ArrayList<String> arrayForHoriAdapter = new ArrayList<>();
                ArrayList<Integer> imageArray = new ArrayList<>();
                for(int i=0;i<jsonArray.length();i++) {
                    JSONObject supply = jsonArray.getJSONObject(i);
                    supply.put("cellpostiion",position);
                    arrayForHoriAdapter.add(supply.toString());
                }
                horiAdapterblog = new homeView2RecyclerAdapterBlog(this.context, imageArray, arrayForHoriAdapter);
                horiAdapterblog.layoutID = R.layout.recyclerview_home2_blog;
                horiAdapterblog.setClickListener(this);
                holder.recyclerView.setNestedScrollingEnabled(false);
                holder.recyclerView.setAdapter(horiAdapterblog);
                // Same snap logic as the shop list.
                holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    // Snap-scrolling state of this list alone
                    int scrollingNumGoing = 0;
                    boolean scrollingOpen = false;
                    boolean scrollingOpen2 = false;
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Same snap rule as the shop and book lists, with its own flags.
                        if((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) && scrollingOpen2 == true){
                            if(scrollingOpen == false){
                                scrollingOpen2 = false;
                                recyclerView.smoothScrollToPosition(scrollingNumGoing);
                            }
                        }
                        if(newState==RecyclerView.SCROLL_STATE_DRAGGING){
                            scrollingOpen = true;
                            scrollingOpen2 = true;
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        if(scrollingOpen == true && scrollingOpen2 == true) {
                            int totalItemCount = layoutManager.getItemCount();
                            if(dx>0){
                                // A leftward swipe moves the target forward one card, clamped to
                                // the last one.
                                int next = scrollingNumGoing+1;
                                if(next> totalItemCount - 1){
                                    scrollingOpen = false;
                                    scrollingNumGoing = totalItemCount - 1;
                                }else{
                                    scrollingOpen = false;
                                    scrollingNumGoing = next;
                                }
                            }
                            if(dx<0){
                                // A rightward swipe moves the target back one card; from 0 it
                                // stays at 0.
                                int next = scrollingNumGoing-1;
                                if(next<0){
                                    scrollingNumGoing = 0;
                                    scrollingOpen = false;
                                }else{
                                    scrollingOpen = false;
                                    scrollingNumGoing = next;
                                }
                            }
                        }
                    }


                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(type == 4){
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.row_home2_shop, null);
            try {
                JSONArray jsonArray = new JSONArray(ArryListNews.get(position).getItemDetail1());
                holder.LB1 = (TextView)convertView.findViewById(R.id.sectionTitle);
                holder.LB1.setText(ArryListNews.get(position).getItemDetail2());
                holder.LB1.setTextColor(Text1Color);
                holder.LB2 = (TextView) convertView.findViewById(R.id.sectionTitle2);
                holder.LB2.setTextColor(Text2Color);

                holder.button13 = (Button) convertView.findViewById(R.id.button14);

                holder.button13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (customListner != null) {
                            customListner.onButtonClickListner(position,"","coupon",view,0);
                        }
                    }
                });

                holder.recyclerView = (RecyclerView)convertView.findViewById(R.id.rvAnimals);

                LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
                holder.recyclerView.setLayoutManager(layoutManager);

                ArrayList<String> arrayForHoriAdapter = new ArrayList<>();
                ArrayList<Integer> imageArray = new ArrayList<>();
                for(int i=0;i<jsonArray.length();i++) {
                    JSONObject supply = jsonArray.getJSONObject(i);
                    supply.put("cellpostiion",position);
                    arrayForHoriAdapter.add(supply.toString());
                }
                // The coupon list uses its own card adapter and card layout, with taps routed to
                // onItemClick.
                horiAdaptercoupon = new homeView2RecyclerAdapterCoupon(this.context, imageArray, arrayForHoriAdapter);
                horiAdaptercoupon.layoutID = R.layout.recyclerview_home2_coupon;
                horiAdaptercoupon.setClickListener(this);
                holder.recyclerView.setNestedScrollingEnabled(false);
                holder.recyclerView.setAdapter(horiAdaptercoupon);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(type == 6){
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.row_home2_shop, null);
            try {
                JSONArray jsonArray = new JSONArray(ArryListNews.get(position).getItemDetail1());

                holder.LB1 = (TextView)convertView.findViewById(R.id.sectionTitle);
                holder.LB1.setText(ArryListNews.get(position).getItemDetail2());
                holder.LB1.setTextColor(Text1Color);
                holder.LB2 = (TextView) convertView.findViewById(R.id.sectionTitle2);
                holder.LB2.setTextColor(Text2Color);

                holder.button13 = (Button) convertView.findViewById(R.id.button14);

                // LB3 looks up the same sectionTitle2 view as LB2, so this clears the text of the
                // subtitle that was coloured just above.
                holder.LB3 = (TextView)convertView.findViewById(R.id.sectionTitle2);
                holder.LB3.setText("");

                holder.recyclerView = (RecyclerView)convertView.findViewById(R.id.rvAnimals);

                LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
                holder.recyclerView.setLayoutManager(layoutManager);

                ArrayList<String> arrayForHoriAdapter = new ArrayList<>();
                ArrayList<Integer> imageArray = new ArrayList<>();
                for(int i=0;i<jsonArray.length();i++) {
                    JSONObject supply = jsonArray.getJSONObject(i);
                    supply.put("cellpostiion",position);
                    arrayForHoriAdapter.add(supply.toString());
                }
                // The stamp list uses its own card adapter and card layout, with taps routed to
                // onItemClick.
                horiAdapterstamp = new homeView2RecyclerAdapterStamp(this.context, imageArray, arrayForHoriAdapter);
                horiAdapterstamp.layoutID = R.layout.recyclerview_home2_stamp;
                horiAdapterstamp.setClickListener(this);
                holder.recyclerView.setNestedScrollingEnabled(false);
                holder.recyclerView.setAdapter(horiAdapterstamp);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(type == 5){
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.row_home2_end, null);
            try {
                // Parsing comes first, so malformed JSON leaves the footer unbound with no click
                // listeners.
                JSONObject stringJSON = new JSONObject(ArryListNews.get(position).getItemDetail2());
                holder.LB1 = (TextView)convertView.findViewById(R.id.textView2);
                holder.LB2 = (TextView)convertView.findViewById(R.id.textView3);
                holder.button1 = (ImageButton) convertView.findViewById(R.id.imageButton11);
                holder.button2 = (ImageButton) convertView.findViewById(R.id.imageButton10);
                holder.button3 = (ImageButton) convertView.findViewById(R.id.imageButton12);

                holder.button13 = (Button) convertView.findViewById(R.id.button15);
                holder.button23 = (Button) convertView.findViewById(R.id.button16);

                // The three optional colours from the top of getView are applied before the texts;
                // a missing text key then throws, leaving the colours set but the later texts and
                // every listener unset.
                if(useBottomColor){
                    ImageView imageView84 = (ImageView)convertView.findViewById(R.id.imageView84);
                    imageView84.setBackgroundColor(BottomColor);
                }
                if(useBGColor){
                    ImageView imageView56 = (ImageView)convertView.findViewById(R.id.imageView56);
                    imageView56.setBackgroundColor(BGColor);
                }
                if(useQRBTNColor){
                    holder.button13.setBackgroundColor(QrBtnColor);
                }
                // Each text key must be present in the JSON, because getString throws when a key
                // is missing.
                holder.LB1.setText(stringJSON.getString("myqrWord"));
                holder.LB2.setText(stringJSON.getString("contactWord"));
                holder.button13.setText(stringJSON.getString("btnWord"));

                // Every footer button sends the section name "end" and index 0, with value goqr,
                // morefunction, phone, email or whatsapp to tell them apart.
                holder.button13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (customListner != null) {
                            customListner.onButtonClickListner(position, "goqr","end",view,0);
                        }
                    }
                });

                holder.button23.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (customListner != null) {
                            customListner.onButtonClickListner(position,"morefunction","end",view,0);
                        }
                    }
                });
                holder.button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (customListner != null) {
                            customListner.onButtonClickListner(position, "phone","end",view,0);
                        }
                    }
                });
                holder.button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (customListner != null) {
                            customListner.onButtonClickListner(position, "email","end",view,0);
                        }
                    }
                });
                holder.button3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (customListner != null) {
                            customListner.onButtonClickListner(position,"whatsapp","end",view,0);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else{
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.row_home2_1, null);
        }

        // The holder is stored as the row's tag even though getView never reads convertView back.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Only this field is replaced; getCount, getView and getItemViewType read it.
     */
    public void setNewArray(ArrayList<News> array){
        // The ArrayAdapter superclass keeps the list from the constructor, so getItem still reads
        // that list. Nothing here notifies the list view, so the caller must call
        // notifyDataSetChanged for the rows to redraw.
        this.ArryListNews = array;
    }

    /**
     * Overridden so the row count follows ArryListNews after setNewArray, not the list held by the
     * superclass.
     */
    @Override
    public int getCount() {
        return ArryListNews.size();
    }

    @Override
    public int getViewTypeCount() {
        // Seven view types cover the type numbers 0 to 6; getItemViewType must stay inside this
        // range.
        return 7;
    }
}
