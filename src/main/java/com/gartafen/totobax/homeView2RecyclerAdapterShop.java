/*
 * Shows a list of JSON object strings, one cell each, and reads the field named by textKey from
 * each object. Cells are inflated from layoutID, which is public and starts at 0, so the owner
 * must set it before the RecyclerView asks for views. Every cell registers its ViewHolder as its
 * click handler. The handler reports the cell's position and the item's "cellpostiion" to the
 * listener given through setClickListener.
 */
package com.gartafen.totobax;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Horizontal list of a home page 2 section: each cell shows the "itemDetail1" of one JSON item,
 * and a tap reports the cell's position and the item's "cellpostiion" (its section row).
 */
public class homeView2RecyclerAdapterShop extends RecyclerView.Adapter<homeView2RecyclerAdapterShop.ViewHolder> {

    private ArrayList<String> mItems;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * The key can be set by the owner or by a subclass to show another field of each item.
     */
    String textKey = "itemDetail1";
    public int layoutID;

    public homeView2RecyclerAdapterShop(Context context, ArrayList<Integer> colors, ArrayList<String> items) {
        this.mInflater = LayoutInflater.from(context);
        this.mItems = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(layoutID, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // When an item's JSON is bad, only a stack trace is printed, and the cell keeps
            // whatever text it had.
            holder.myTextView.setText(new JSONObject(mItems.get(position)).getString(textKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView myTextView;

        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.tvAnimalName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // The position is read when the tap happens, so it matches the item bound at that
                // moment.
                int position = getAdapterPosition();
                try {
                    // A missing "cellpostiion" key throws JSONException, and the tap is then
                    // dropped.
                    mClickListener.onItemClick(view, position, new JSONObject(mItems.get(position)).getInt("cellpostiion"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Passing null turns taps off, because onClick checks for a listener first.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, int cellPostiion);
    }
}
