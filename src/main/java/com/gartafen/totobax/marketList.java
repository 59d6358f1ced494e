/*
 * Displays a shop's product list that the user can browse by a two-level category filter and a
 * free-text search, and from which items can be added to a cart or shared. Every load goes through
 * loadTableView, which posts the login values, the typed query and the two selected category names
 * (searchIndexClick1 and searchIndexClick2) to the server. It then parses one positional JSON
 * array into the product rows, the shop settings, both category levels and a horizontal strip of
 * category cells. Category taps, the search box, the strip and the back key all change those two
 * selections and then call afterSearchPicked, which updates the title and reloads. Cart additions
 * post separately and report the outcome through the badge and alert dialogs.
 */
package com.gartafen.totobax;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that serves as its own callback for the product adapter's row buttons, the first-level
 * category adapter and the horizontal strip of category cells, so every tap comes back into this
 * class.
 */
public class marketList extends AppCompatActivity implements AsyncResponse, SearchView.OnQueryTextListener,marketAdapter.customButtonListener, searchOptionAdapter.customButtonListener,marketlistTypeRecycler.ItemClickListener {
    ListView list;
    ListView seachOptionlist1;
    ListView seachOptionlist2;
    /**
     * Product rows, each holding two items; loadTableView replaces this list on each load and its
     * response handler fills it.
     */
    ArrayList<News> newsList;
    ArrayList<News> newsListSearchOption1;
    ArrayList<News> newsListSearchOption2;
    private static final String TAG = "marketList";
    public static final String EXTRA_MESSAGE = "com.newthinktank.myfristapp.message";
    public static final String EXTRA_itemID = "com.newthinktank.myfristapp.message";
    /**
     * Holds the subset of newsList that matches filterProductArray's text; it is cleared before
     * each refill.
     */
    ArrayList<News> filteredNewsList = new ArrayList<>();
    /**
     * Spinner shared by loadTableView and addToCart; each request replaces it, and processFinish
     * dismisses whichever one is current.
     */
    ProgressDialog dialog;
    SearchView user_search;
    String unm;
    String pass;
    int joinCount=0;
    TextView topic;
    RelativeLayout searchOptionView;
    MenuItem carItem;
    MenuItem searchItem;
    String comeInString;
    TextView textCartItemCount;
    /**
     * Cart size that setupBadge shows; it is set from the server's cartTotal value or from a
     * successful add-to-cart reply.
     */
    int mCartItemCount = 0;
    /**
     * Name of the chosen first-level category, or empty for all; it is sent as searchWord2 and
     * also serves as the key into jsonSearchCollection2.
     */
    String searchIndexClick1="";
    /**
     * Name of the chosen second-level category, or empty; it is sent as searchWord3 and only has
     * meaning while a first level is chosen.
     */
    String searchIndexClick2="";
    String shopName;
    int pageNum=1;
    /**
     * Row layout for the product list; a load switches it to row3_2 when the shop reports
     * shopStyle "1", and nothing switches it back.
     */
    int shopStyle=R.layout.row3;
    JSONArray jArray;
    /**
     * Whole parsed response: index 0 holds product rows, 1 holds shop settings, 3 the first-level
     * names, 4 the second-level lookup, 5 the top strip cells and 6 the per-category strip cells.
     */
    JSONArray jArrayOrg;
    /**
     * First-level category names; they are loaded only while this array is empty, so later reloads
     * keep the first list that was received.
     */
    JSONArray jArraySearchOption1;
    JSONArray jArraySearchOption2;
    /**
     * Second-level names for the most recently expanded first-level category; the row click
     * listener in searchOption2 indexes into it by position.
     */
    JSONArray jArraySearchOptionTempHoldOption2;
    JSONArray jsonSearchCollection;
    /**
     * Maps each first-level name to an array of strip cells whose itemType2 gives the second-level
     * name.
     */
    JSONObject jsonSearchCollection2;
    RecyclerView recyclerView;
    private BottomNavigationView bottomNavigationView;
    private marketlistTypeRecycler horiAdapter;
    Toolbar toolbar;
    View view;
    searchOptionAdapter adapterSearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created empty before anything else so that the length()==0 test in the response handlers
        // loads the first-level categories on the first reply.
        jArraySearchOption1 = new JSONArray();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_list);
        //Initialize Views
        recyclerView = (RecyclerView) findViewById(R.id.typelist);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // These saved credentials come from the "Login" preferences; each request below reads them
        // again rather than using these fields.
        SharedPreferences loginPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        unm= loginPreferences.getString("Unm", "");
        pass= loginPreferences.getString("Psw", "");

        setProgressBarIndeterminateVisibility(true);
        toolbar = findViewById(R.id.toolbar2);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(R.color.Gray_button));
        toolbar.inflateMenu(R.menu.menu_news_list);
        searchItem = toolbar.getMenu().findItem(R.id.search_id);
        user_search = (SearchView) searchItem.getActionView();
        // The SearchView's inner text field is found through the platform id
        // "android:id/search_src_text", so its text and hint colours can be set, and later its
        // hint text.
        int searchSrcTextId = user_search.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchEditText = (TextView) user_search.findViewById(searchSrcTextId);
        searchEditText.setTextColor(getResources().getColor(R.color.Gray95));
        searchEditText.setHintTextColor(getResources().getColor(R.color.Gray25));
        user_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting a query reloads the list with that text, still scoped to the chosen
                // categories.
                afterSearchPicked(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search field also hides the category panel, so the panel is never
                // left open without the search box.
                searchOptionView.setVisibility(View.GONE);
                user_search.clearFocus();
                return true;
            }
        });



        carItem = toolbar.getMenu().findItem(R.id.action_cart);
        View notifCount = MenuItemCompat.getActionView(carItem);
        textCartItemCount = (TextView) notifCount.findViewById(R.id.cart_badge);
        setupBadge();
        notifCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart opens only when MainActivity.checklogIn accepts the current state; if
                // it does not, the tap does nothing here.
                if(MainActivity.checklogIn(marketList.this)){
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                Intent intent = new Intent(marketList.this, marketCart.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }}
        });


        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Tapping the search item toggles the category panel; returning false lets the
                // toolbar go on to expand the search action view.
                toolbar.getRootView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                if (item.getItemId() == R.id.search_id) {
                    if(searchOptionView.getVisibility()==View.VISIBLE){searchOptionView.setVisibility(View.GONE);}else{searchOptionView.setVisibility(View.VISIBLE);}
                }
                return false;
            }
        });

        // The toolbar is used as a standalone bar with its own inflated menu, so the theme's
        // action bar is hidden.
        getSupportActionBar().hide();

        searchOptionView=(RelativeLayout)findViewById(R.id.searchOptionView);
        // Views are looked up before loadTableView runs, because that method and its response
        // handler write to them.
        searchOptionView.setVisibility(View.GONE);

        list = (ListView) findViewById(R.id.marketListView);
        seachOptionlist1 = (ListView) findViewById(R.id.searchOptionListView1);
        seachOptionlist2 = (ListView) findViewById(R.id.searchOptionListView2);
        // The first load uses an empty query, which returns every product in the current category
        // selection.
        loadTableView("");

        final SwipeRefreshLayout mSwipeRefreshLayout =
                (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull-to-refresh reloads with an empty query, which drops any typed
                        // search but keeps both category selections.
                        loadTableView("");
                        // The refresh indicator is stopped at once, because loadTableView shows
                        // its own progress dialog.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );


    }
    @Override
    public void onButtonClickListner(int position, String value, String fromWhere, View v) {
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // Adding to the cart needs a passing login check; value is the item ID that is posted to
        // the server.
        if(Objects.equals(fromWhere, "addcart")){if(MainActivity.checklogIn(this)){
            addToCart(value);
        }}
        if(Objects.equals(fromWhere, "shareimage1")){
            shareImage(position,"left");
        }
        if(Objects.equals(fromWhere, "shareimage2")){
            shareImage(position,"right");
        }
        // The detail screen receives the item value under the extra key "name1".
        if(Objects.equals(fromWhere, "godetail")){
            Intent intent = new Intent(this, marketItemDetail.class);
            intent.putExtra("name1", value);
            startActivity(intent);
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }
        if(Objects.equals(fromWhere, "searchShow")){
            // Marks the tapped first-level category and refreshes its list, then fills the
            // second-level list from that category's entries, all without reloading the products.
            try {
                searchIndexClick1=jArraySearchOption1.getString(position);
                adapterSearch.notifyDataSetChanged();
                searchOption2(jArraySearchOption1.getString(position),jArraySearchOption2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }



    /**
     * Returns the row view at an adapter position. For example, if the first visible position is 5
     * and there are 4 children, positions 5 to 8 are visible, so position 7 gives child 2; outside
     * that range the adapter builds a new, unattached view.
     */
    public View getViewByPosition(int pos, ListView lview) {
        final int firstListItemPosition = lview.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + lview.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return lview.getAdapter().getView(pos, null, lview);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return lview.getChildAt(childIndex);
        }
    }

    private void shareImage(int position, String side){


        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The product list holds two items per row, so side picks the left image (itemImage1) or
        // the right image (itemImage1_2) from the same row.
        View itemView= getViewByPosition(position, list);
        ImageView image;
        if(Objects.equals(side, "left")){
            image = itemView.findViewById(R.id.itemImage1);
        }else{
            image = itemView.findViewById(R.id.itemImage1_2);
        }
        image.buildDrawingCache();
        // Reads the image's cached drawing as a bitmap, which is then compressed to JPEG at
        // quality 100 into memory.
        Bitmap bitmap = image.getDrawingCache();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Writes the JPEG to a fixed file name in external storage, so each share overwrites the
        // last. If writing fails, the method returns without sharing.
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The shared Uri is a hard-coded /sdcard path rather than one built from f, so it must
        // name the same file that was just written.
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/temporary_file.jpg"));
        startActivity(Intent.createChooser(share, "Share Image"));
    }

    /**
     * Posts an item ID together with the saved credentials and sub-shop to marketAddCart.php, then
     * reports the outcome. This mirrors the type "3" branch of processFinish.
     */
    private void addToCart(String value){

        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading. Please wait...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        SharedPreferences loginPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        String usernameTemp= loginPreferences.getString("Unm", "");
        String passwordTemp= loginPreferences.getString("Psw", "");
        // The server base URL is the "severLink" preference, and the script name is appended
        // directly, so the stored value must end with a separator.
        String url = getSharedPreferences("Login",MODE_PRIVATE).getString("severLink","")+"marketAddCart.php";
        RequestParams params = new RequestParams("itemID", value, "memberName", usernameTemp, "loginPW", passwordTemp, "subShop", loginPreferences.getString("shopSubType",""));
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (dialog != null) {dialog.dismiss();}

                String result = new String(response, StandardCharsets.UTF_8);
                // Removes every pair of adjacent spaces before the reply is parsed; for example "
                // 5" becomes "5". A single leftover space would make the reply non-numeric.
                String emp=result.replaceAll("  ","");

                try {
                    // A numeric reply is the new cart size. A positive value updates the badge and
                    // offers to open the cart, while zero or a negative value shows nothing.
                    int numberOfItemsInCart = Integer.parseInt(emp);
                    if(numberOfItemsInCart>0){
                        mCartItemCount = numberOfItemsInCart;
                        setupBadge();
                        AlertDialog.Builder builder = new AlertDialog.Builder(marketList.this);
                        builder.setMessage(R.string.add_cart_complete_msg)
                                .setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.go_cart_button, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(marketList.this, marketCart.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.enter, R.anim.exit);
                                        dialog.dismiss();
                                    }
                                })
                                .setTitle(R.string.add_cart_complete_topic_done)
                                .create();
                        builder.show();
                    }
                } catch (NumberFormatException nfe) {
                    // Non-numeric replies are codes: "had" means the item is already in the cart,
                    // "outofstock" shows the out-of-stock message, and anything else is reported
                    // as a failure.
                    if(Objects.equals(emp, "had")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(marketList.this);
                        builder.setMessage(R.string.add_cart_complete_msg_added)
                                .setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.go_cart_button, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(marketList.this, marketCart.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.enter, R.anim.exit);
                                        dialog.dismiss();
                                    }
                                })
                                .setTitle(R.string.add_cart_complete_topic_done)
                                .create();
                        builder.show();
                    }else if(Objects.equals(emp, "outofstock")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(marketList.this);
                        builder.setMessage(R.string.add_cart_complete_msg_outofstock)
                                .setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .setTitle(R.string.add_cart_complete_topic_fail)
                                .create();
                        builder.show();
                    } else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(marketList.this);
                        builder.setMessage(R.string.add_cart_complete_msg_fail)
                                .setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .setTitle(R.string.add_cart_complete_topic_fail)
                                .create();
                        builder.show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // A transport failure shows the no-network dialog and removes the spinner.
                nonetwork();
                if (dialog != null) {dialog.dismiss();}

            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
                if (dialog != null) {dialog.dismiss();}
            }
        });

    }

    /**
     * Shows the cart count on the badge, capped at 99, so 150 displays as "99"; a count of 0 hides
     * the badge. The badge view is found in onCreate, and before that this does nothing.
     */
    private void setupBadge() {

        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                // Visibility is changed only when it differs, which avoids needless layout passes.
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }



    @Override
    public boolean onQueryTextSubmit(String query) {
        afterSearchPicked(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    protected boolean isAlwaysExpanded() {
        return false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, because the menu is inflated into the toolbar
        // in onCreate.
        return true;
    }
    public boolean onClose() {
        return false;
    }

    /**
     * Filters the already loaded rows on the client: a row matches when its location contains the
     * text ignoring case, or its short time contains the text exactly. Empty text restores the
     * full list.
     */
    public void filterProductArray(String text) {

        if (text.length() > 0) {
            filteredNewsList.clear();
            for (int i = 0; i < newsList.size(); i++) {
                if (newsList.get(i).getLocation().toLowerCase().contains(text.toLowerCase()) || newsList.get(i).getShortTime().contains(text)) {
                    filteredNewsList.add(newsList.get(i)); }
            }
            // A new adapter is built for each filter pass instead of changing the existing one.
            marketAdapter adapter = new marketAdapter(getApplicationContext(), shopStyle,filteredNewsList);
            list.setAdapter(adapter);
        } else {
            marketAdapter adapter = new marketAdapter(getApplicationContext(), shopStyle,newsList);
            filteredNewsList.clear();
            list.setAdapter(adapter);
        }
    }

    @Override
    public void processFinish(StringBuilder output, String type){
        // Dismisses without a null check, so a spinner from loadTableView or addToCart must
        // already exist before this callback runs.
        dialog.dismiss();
        if(output==null){nonetwork();}else{
            if(type.equals("1")){
                try {
                    jArrayOrg = new JSONArray(output.toString());
                    try {
                        // The shop settings object at index 1 is read first, because shopStyle
                        // picks the row layout that the adapter below uses.
                        if(Objects.equals(jArrayOrg.getJSONObject(1).getString("shopStyle"), "1")){shopStyle=R.layout.row3_2;}
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                        jArray = jArrayOrg.getJSONArray(0);

                        // Each JSON row carries two items with suffixes 1 and 2; both are copied
                        // into one News object, and each image URL is built as server base +
                        // "image/" + app ID + "_shopitem_" + item ID + "_1.png".
                        for (int i = 0; i < jArray.length(); i++) {
                            News news = new News();
                            JSONObject jsonObject = jArray.getJSONObject(i);
                            news.setItemID1(jsonObject.getString("itemID1"));
                            news.setItemDetail1(jsonObject.getString("itemDetail1"));
                            news.setItemDetail12(jsonObject.getString("itemDetail12"));
                            news.setItemDetail13(jsonObject.getString("itemPriceCurr1"));
                            news.setItemPrice1(jsonObject.getString("itemPrice1"));
                            news.setItemPriceOrg1(jsonObject.getString("itemPriceOrg1"));
                            news.setItemImage1(  getSharedPreferences("Login",MODE_PRIVATE).getString("severLink","") + "image/"+getString(R.string.appID)+"_shopitem_"+jsonObject.getString("itemID1")+"_1.png");

                            news.setItemID2(jsonObject.getString("itemID2"));
                            news.setItemDetail2(jsonObject.getString("itemDetail2"));
                            news.setItemDetail22(jsonObject.getString("itemDetail22"));
                            news.setItemDetail23(jsonObject.getString("itemPriceCurr2"));
                            news.setItemPrice2(jsonObject.getString("itemPrice2"));
                            news.setItemPriceOrg2(jsonObject.getString("itemPriceOrg2"));
                            news.setItemImage2(  getSharedPreferences("Login",MODE_PRIVATE).getString("severLink","") + "image/"+getString(R.string.appID)+"_shopitem_"+jsonObject.getString("itemID2")+"_1.png");
                            // Appends to the current newsList without clearing it, so this branch
                            // relies on the list that loadTableView last created.
                            newsList.add(news);
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                marketAdapter adapter = new marketAdapter(getApplicationContext(),shopStyle, newsList);
                adapter.setCustomButtonListner(marketList.this);
                list.setAdapter(adapter);
                try {
                        JSONObject jsonObject = jArrayOrg.getJSONObject(1);
                        shopName = jsonObject.getString("shopTitle");
                        // The shop name becomes the title only while the title is empty, so a
                        // category or search title is not overwritten.
                        if (toolbar.getTitle().length() == 0) {
                            toolbar.setTitle(shopName);
                        }
                    // An empty cartTotal leaves the badge unchanged; a non-numeric value would
                    // throw NumberFormatException, which this block does not catch.
                    if(jsonObject.getString("cartTotal").length()>0) {
                        mCartItemCount = Integer.parseInt(jsonObject.getString("cartTotal"));
                        setupBadge();
                    }
                        if (jArraySearchOption1.length() == 0) {
                            jArraySearchOption1 = jArrayOrg.getJSONArray(3);
                            adapterSearch = new searchOptionAdapter(getApplicationContext(), R.layout.row4, newsListSearchOption1);
                            seachOptionlist1.setAdapter(adapterSearch);
                            adapterSearch.setCustomButtonListner(marketList.this);
                        }


                    // The reply is parsed a second time just to take index 4, the object that maps
                    // first-level names to their second-level lists.
                    jArraySearchOption2 = new JSONArray(output.toString());
                    jArraySearchOption2 = jArraySearchOption2.getJSONArray(4);

                    //adding objects to list 1
                    for (int i = 0; i < jArraySearchOption1.length(); i++) {
                        News news = new News();
                        news.setKey1(jArraySearchOption1.getString(i));
                        newsListSearchOption1.add(news);
                    }

                    jsonSearchCollection = jArrayOrg.getJSONArray(5);

                    jsonSearchCollection2 = new JSONObject();
                    jsonSearchCollection2 = jArrayOrg.getJSONObject(6);

                    // With no first-level category chosen, the strip shows the cells from index 5.
                    // Each cell's JSON gets its list index under "cellpostiion" before it is
                    // passed on as a string.
                    if(searchIndexClick1.length()==0) {
                        ArrayList<String> listTemp = new ArrayList<String>();
                        for (int i = 0; i < jsonSearchCollection.length(); i++) {
                            JSONObject jsonObjectCollectionTemp = jsonSearchCollection.getJSONObject(i);
                            jsonObjectCollectionTemp.put("cellpostiion", i);
                            listTemp.add(jsonObjectCollectionTemp.toString());
                        }

                        ArrayList<Integer> imageArray = new ArrayList<>();
                        horiAdapter = new marketlistTypeRecycler(this, imageArray, listTemp);
                        horiAdapter.layoutID = R.layout.recyclerview_marketlist_toptype;
                        horiAdapter.setClickListener(this);
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setAdapter(horiAdapter);}
                    else{
                        // With a first-level category chosen, the strip shows that category's
                        // cells from index 6, and each cell's itemType2 is copied into itemType.
                        JSONArray j1=jsonSearchCollection2.getJSONArray(searchIndexClick1);

                        ArrayList<String> listTemp = new ArrayList<String>();
                        for (int i = 0; i < j1.length(); i++) {

                            JSONObject jsonObjectCollectionTemp1 = j1.getJSONObject(i);
                            jsonObjectCollectionTemp1.put("cellpostiion", i);
                            jsonObjectCollectionTemp1.put("itemType", j1.getJSONObject(i).getString("itemType2"));
                            listTemp.add(jsonObjectCollectionTemp1.toString());
                        }
                        ArrayList<Integer> imageArray = new ArrayList<>();
                        horiAdapter = new marketlistTypeRecycler(this, imageArray, listTemp);
                        horiAdapter.layoutID = R.layout.recyclerview_marketlist_toptype;
                        horiAdapter.setClickListener(this);
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setAdapter(horiAdapter);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Row 0 of the first-level list clears the category, and any other row selects it.
                // Either way the second level is reset, the list reloads and the second-level list
                // is emptied.
                seachOptionlist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            if(position==0){searchIndexClick1 ="";}else{searchIndexClick1 = jArraySearchOption1.getString(position);}
                            searchIndexClick2="";
                            afterSearchPicked("");
                            adapterSearch.notifyDataSetChanged();
                            searchOption2("",jArraySearchOption2);
                            toolbar.setTitle(searchIndexClick1+" "+searchIndexClick2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


            } else if(type.equals("2")){


            }else if(type.equals("3")){
                //add to cart

                String emp=output.toString().replaceAll("  ","");

                try {
                    int numberOfItemsInCart = Integer.parseInt(emp);
                    if(numberOfItemsInCart>0){
                        mCartItemCount = numberOfItemsInCart;
                        setupBadge();
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(R.string.add_cart_complete_msg)
                                .setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.go_cart_button, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(marketList.this, marketCart.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.enter, R.anim.exit);
                                        dialog.dismiss();
                                    }
                                })
                                .setTitle(R.string.add_cart_complete_topic_done)
                                .create();
                        builder.show();
                    }
                } catch (NumberFormatException nfe) {
                    if(Objects.equals(emp, "had")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(R.string.add_cart_complete_msg_added)
                                .setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.go_cart_button, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(marketList.this, marketCart.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.enter, R.anim.exit);
                                        dialog.dismiss();
                                    }
                                })
                                .setTitle(R.string.add_cart_complete_topic_done)
                                .create();
                        builder.show();
                    }else if(Objects.equals(emp, "outofstock")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(R.string.add_cart_complete_msg_outofstock)
                                .setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .setTitle(R.string.add_cart_complete_topic_fail)
                                .create();
                        builder.show();
                    } else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(R.string.add_cart_complete_msg_fail)
                                .setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .setTitle(R.string.add_cart_complete_topic_fail)
                                .create();
                        builder.show();
                    }
                }




            }}}


    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            intent.getStringExtra(SearchManager.QUERY);
        }
    }


    /**
     * Fills the second-level list for a first-level name by taking element 0 of the
     * jArraySearchOption2 field and reading the name's value, a string that holds a JSON array. An
     * empty name, or one that is not present, leaves the list empty.
     */
    private void searchOption2(String searchWord, JSONArray jArraySearch2) {
        newsListSearchOption2.clear();

        if (searchWord.length() > 0) {

            try {
               JSONObject jsonObj = jArraySearchOption2.getJSONObject(0);
               jArraySearchOptionTempHoldOption2=new JSONArray(jsonObj.getString(searchWord));

                for (int i = 0; i < jArraySearchOptionTempHoldOption2.length(); i++) {
                    News news = new News();
                    news.setKey1(jArraySearchOptionTempHoldOption2.getString(i));
                    newsListSearchOption2.add(news);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // An adapter is set even when the list is empty, which clears the second-level view after
        // a first-level change.
        searchOptionAdapter2 adapter2 = new searchOptionAdapter2(getApplicationContext(), R.layout.row6, newsListSearchOption2);
        seachOptionlist2.setAdapter(adapter2);

        seachOptionlist2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Positions in the second-level list match the indexes of the array just
                    // parsed, so the tapped row's name is read from that array and the list
                    // reloads.
                    searchIndexClick2 = jArraySearchOptionTempHoldOption2.getString(position);
                    afterSearchPicked("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });



    }


    /**
     * Updates the title, hint and panel state for the current selections and then reloads. For
     * example, with "Shoes" and "Boots" selected, the query "red" gives the title "red in Shoes
     * Boots" and an empty query gives "Shoes Boots".
     */
    private void afterSearchPicked(String query){
        if(query.length()==0){toolbar.setTitle(searchIndexClick1+" "+searchIndexClick2);}else{toolbar.setTitle(query+" in "+searchIndexClick1+" "+searchIndexClick2);}


        int searchSrcTextId = user_search.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchEditText = (TextView) user_search.findViewById(searchSrcTextId);
        // The hint shows the category scope that will apply to the next typed query.
        searchEditText.setHint(" in "+searchIndexClick1+" "+searchIndexClick2);

        searchOptionView.setVisibility(View.GONE);
        user_search.clearFocus();
        // Collapsing the search item triggers the collapse listener, which also hides the category
        // panel.
        searchItem.collapseActionView();
        loadTableView(query);
    }


    /**
     * Posts the language, the query, both category selections, the credentials and the sub-shop to
     * marketList.php, and rebuilds every list from the JSON reply.
     */
    public void loadTableView(String searchWord1){

        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading. Please wait...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        SharedPreferences loginPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        String usernameTemp= loginPreferences.getString("Unm", "");
        String passwordTemp= loginPreferences.getString("Psw", "");
        String Lan=getSharedPreferences("Login",MODE_PRIVATE).getString("lang","");
        // A saved language of "zh" is sent as "stringChi", and any other value, including an empty
        // one, is sent as "stringEng".
        if(Lan.equals("zh")){Lan="stringChi";}
        else{Lan="stringEng";}
        String url = getSharedPreferences("Login",MODE_PRIVATE).getString("severLink","")+"marketList.php";
        RequestParams params = new RequestParams("languge", Lan, "searchWord", searchWord1, "searchWord2", searchIndexClick1, "searchWord3", searchIndexClick2, "memberName", usernameTemp, "loginPW", passwordTemp, "subShop", loginPreferences.getString("shopSubType",""));
        // Fresh lists are created and an empty adapter is attached before the request, so the old
        // rows disappear while the spinner shows.
        newsList = new ArrayList<>();
        newsListSearchOption1 = new ArrayList<>();
        newsListSearchOption2 = new ArrayList<>();
        marketAdapter adapter = new marketAdapter(getApplicationContext(), shopStyle,newsList);
        list.setAdapter(adapter);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (dialog != null) {dialog.dismiss();}
                String result = new String(response, StandardCharsets.UTF_8);
                try {
                    // The reply must be a JSON array; if parsing fails, the catch below leaves
                    // newsList empty and jArrayOrg as it was.
                    jArrayOrg = new JSONArray(result);
                    try {
                    if(Objects.equals(jArrayOrg.getJSONObject(1).getString("shopStyle"), "1")){shopStyle=R.layout.row3_2;}
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jArray = jArrayOrg.getJSONArray(0);
                    for (int i = 0; i < jArray.length(); i++) {
                        News news = new News();
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        news.setItemID1(jsonObject.getString("itemID1"));
                        news.setItemDetail1(jsonObject.getString("itemDetail1"));
                        news.setItemDetail12(jsonObject.getString("itemDetail12"));
                        news.setItemDetail13(jsonObject.getString("itemPriceCurr1"));
                        news.setItemPrice1(jsonObject.getString("itemPrice1"));
                        news.setItemPriceOrg1(jsonObject.getString("itemPriceOrg1"));
                        news.setItemImage1(  getSharedPreferences("Login",MODE_PRIVATE).getString("severLink","") + "image/"+getString(R.string.appID)+"_shopitem_"+jsonObject.getString("itemID1")+"_1.png");

                        news.setItemID2(jsonObject.getString("itemID2"));
                        news.setItemDetail2(jsonObject.getString("itemDetail2"));
                        news.setItemDetail22(jsonObject.getString("itemDetail22"));
                        news.setItemDetail23(jsonObject.getString("itemPriceCurr2"));
                        news.setItemPrice2(jsonObject.getString("itemPrice2"));
                        news.setItemPriceOrg2(jsonObject.getString("itemPriceOrg2"));
                        news.setItemImage2(  getSharedPreferences("Login",MODE_PRIVATE).getString("severLink","") + "image/"+getString(R.string.appID)+"_shopitem_"+jsonObject.getString("itemID2")+"_1.png");
                        newsList.add(news);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                marketAdapter adapter = new marketAdapter(getApplicationContext(),shopStyle, newsList);
                adapter.setCustomButtonListner(marketList.this);
                list.setAdapter(adapter);
                try {
                    JSONObject jsonObject = jArrayOrg.getJSONObject(1);
                    shopName = jsonObject.getString("shopTitle");
                    // The shop title becomes the toolbar title only when no title has been set
                    // yet.
                    if(toolbar.getTitle().length()==0){toolbar.setTitle(shopName);}
                    if(jsonObject.getString("cartTotal").length()>0) {
                        mCartItemCount = Integer.parseInt(jsonObject.getString("cartTotal"));
                        setupBadge();
                    }
                    // First-level names and their adapter are set up only on the first reply.
                    // Later replies refill newsListSearchOption1, which this method has just
                    // replaced.
                    if (jArraySearchOption1.length() == 0) {
                        jArraySearchOption1 = jArrayOrg.getJSONArray(3);
                        adapterSearch = new searchOptionAdapter(getApplicationContext(), R.layout.row4, newsListSearchOption1);
                        seachOptionlist1.setAdapter(adapterSearch);
                        adapterSearch.setCustomButtonListner(marketList.this);
                    }

                    jArraySearchOption2 = new JSONArray(result);
                    jArraySearchOption2 = jArraySearchOption2.getJSONArray(4);

                    //adding objects to list 1
                    for (int i = 0; i < jArraySearchOption1.length(); i++) {
                        News news = new News();
                        news.setKey1(jArraySearchOption1.getString(i));
                        newsListSearchOption1.add(news);
                    }

                    jsonSearchCollection = jArrayOrg.getJSONArray(5);

                    jsonSearchCollection2 = new JSONObject();
                    jsonSearchCollection2 = jArrayOrg.getJSONObject(6);


                    // The strip's content depends on the first-level selection: top cells from
                    // index 5 when none is chosen, otherwise that category's cells from index 6.
                    if(searchIndexClick1.length()==0) {
                        ArrayList<String> listTemp = new ArrayList<String>();
                        for (int i = 0; i < jsonSearchCollection.length(); i++) {
                            JSONObject jsonObjectCollectionTemp = jsonSearchCollection.getJSONObject(i);
                            jsonObjectCollectionTemp.put("cellpostiion", i);
                            listTemp.add(jsonObjectCollectionTemp.toString());
                        }
                        ArrayList<Integer> imageArray = new ArrayList<>();
                        horiAdapter = new marketlistTypeRecycler(marketList.this, imageArray, listTemp);
                        horiAdapter.layoutID = R.layout.recyclerview_marketlist_toptype;
                        horiAdapter.setClickListener(marketList.this);
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setAdapter(horiAdapter);}
                    else{
                        // Fails with a JSONException if the chosen name is not a key at index 6;
                        // the strip then keeps its previous adapter.
                        JSONArray j1=jsonSearchCollection2.getJSONArray(searchIndexClick1);

                        ArrayList<String> listTemp = new ArrayList<String>();
                        for (int i = 0; i < j1.length(); i++) {

                                JSONObject jsonObjectCollectionTemp1 = j1.getJSONObject(i);
                                jsonObjectCollectionTemp1.put("cellpostiion", i);
                                jsonObjectCollectionTemp1.put("itemType", j1.getJSONObject(i).getString("itemType2"));
                                listTemp.add(jsonObjectCollectionTemp1.toString());
                        }
                        ArrayList<Integer> imageArray = new ArrayList<>();
                        horiAdapter = new marketlistTypeRecycler(marketList.this, imageArray, listTemp);
                        horiAdapter.layoutID = R.layout.recyclerview_marketlist_toptype;
                        horiAdapter.setClickListener(marketList.this);
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setAdapter(horiAdapter);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Row 0 stands for all categories. Tapping a row resets the second level, reloads
                // the list and empties the second-level list.
                seachOptionlist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            if(position==0){searchIndexClick1 ="";}else{searchIndexClick1 = jArraySearchOption1.getString(position);}
                            searchIndexClick2="";
                            afterSearchPicked("");
                            adapterSearch.notifyDataSetChanged();
                            searchOption2("",jArraySearchOption2);
                            toolbar.setTitle(searchIndexClick1+" "+searchIndexClick2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // On failure the no-network dialog appears and the empty list set up before the
                // request stays on screen.
                nonetwork();
                if (dialog != null) {dialog.dismiss();}

            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
                if (dialog != null) {dialog.dismiss();}
            }
        });
    }

    @Override
    public void onBackPressed() {
        if(searchOptionView.getVisibility()==View.VISIBLE){
            searchOptionView.setVisibility(View.GONE);
            user_search.clearFocus();
            searchItem.collapseActionView();
        }else if(searchIndexClick2.length()>0 && searchIndexClick1.length()>0){
            searchIndexClick2="";
            afterSearchPicked("");
            adapterSearch.notifyDataSetChanged();
            searchOption2("",jArraySearchOption2);
            toolbar.setTitle(searchIndexClick1+" "+searchIndexClick2);
        }else if(searchIndexClick1.length()>0){
            // Simulates a tap on row 0 of the first-level list, whose listener clears the
            // first-level category and reloads.
            seachOptionlist1.performItemClick(seachOptionlist1.getAdapter().getView(0,null,null),0,0);


        }else {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }

    public void nonetwork(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.nonetwork_word)
                .setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setTitle(R.string.nonetwork_title)
                .create();
        builder.show();
    }

    @Override
    public void onItemClick(View view, int position, int positionID) {
        if(searchIndexClick1.length()==0){
            seachOptionlist1.performItemClick(seachOptionlist1.getAdapter().getView(position,null,null),position,position);
        }else{
            try {
                // Reads the cell from the chosen category's array at index 6, the same array the
                // strip was built from, so positions match.
                searchIndexClick2 = jsonSearchCollection2.getJSONArray(searchIndexClick1).getJSONObject(position).getString("itemType2");
                afterSearchPicked("");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
