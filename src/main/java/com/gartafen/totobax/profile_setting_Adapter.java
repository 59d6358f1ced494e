/*
 * List adapter for an editable form in which each row is either a two-choice picker or a text
 * field; a row is a picker when getItemDetail13 equals "picker". Answers live in ansArryList,
 * indexed like the row list and seeded from getItemDetail2 by the constructor or setNewArray.
 * getView binds a recycled row view to its answer and installs listeners that write edits back
 * there. Changes go to the owner through customButtonListener, tagged "shareimage1" for picker
 * clicks and "godetail" when a text field loses focus or gets Done.
 */
package com.gartafen.totobax;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public class profile_setting_Adapter extends ArrayAdapter<News> {
    private static final String TAG = "marketCartAdapter";


    Context context;
    int Resource;
    ArrayList<News> ArryListNews;
    LayoutInflater vi;
    // current answer of each row
    ArrayList ansArryList;
    /**
     * May be null. In that case picker clicks change nothing, while text edits are still recorded
     * by the watcher and the focus and Done handlers.
     */
    customButtonListener customListner;
    public interface customButtonListener {
        /**
         * value is the row's getItemID1 for picker clicks or its getItemDetail12 for text rows.
         * sourcing names which of the two it is, and v is the clicked button, or null for text
         * rows.
         */
        public void onButtonClickListner(int position, String value,String sourcing,View v);

    }

    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }

    /**
     * Keeps the caller's list object for getCount. Each row gets one initial answer, its
     * getItemDetail2, so answer positions line up with rows.
     */
    public profile_setting_Adapter(Context context, int resource, ArrayList<News> objects) {
        super(context, resource, objects);
        ArryListNews = objects;
        Resource = resource;
        this.context = context;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ansArryList = new ArrayList();
        for (int i = 0; i<ArryListNews.size(); i++) {
            ansArryList.add(ArryListNews.get(i).getItemDetail2());
        }


    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;

        // A recycled convertView may have shown either kind of row, because getItemViewType gives
        // all rows one type.
        if (convertView == null) {
            convertView = vi.inflate(Resource, null);
            holder = new ViewHolder();
            holder.LB1 = (TextView) convertView.findViewById(R.id.shipDetail1);
            holder.INputtext1 = (EditText) convertView.findViewById(R.id.shipInput);
            holder.tfView = (ConstraintLayout)convertView.findViewById(R.id.tfViewPro);
            holder.pickerView = (ConstraintLayout)convertView.findViewById(R.id.pickerViewPro);
            holder.LB2 = (TextView) convertView.findViewById(R.id.textView25_pro);
            holder.LB3 = (TextView) convertView.findViewById(R.id.textView26_pro);
            holder.button1 = (ImageButton) convertView.findViewById(R.id.imageButton5_pro);
            holder.button12 = (ImageButton) convertView.findViewById(R.id.imageButton6_pro);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled field drops the watcher of the row it showed before, so that row's answer
        // is not overwritten when this row sets its text.
        holder.INputtext1.removeTextChangedListener(holder.watcher);

        // The picker branch hides the text container and fills the hidden field with the answer
        // without attaching a watcher.
        if(ArryListNews.get(position).getItemDetail13().equals("picker") == true)
        {
            holder.tfView.setVisibility(View.GONE);
            holder.pickerView.setVisibility(View.VISIBLE);

            holder.LB2.setText(ArryListNews.get(position).getItemDetail22());
            holder.LB3.setText(ArryListNews.get(position).getItemDetail23());
            holder.INputtext1.setText(ansArryList.get(position).toString());

            // The highlight follows the stored answer. If it equals getItemPrice1, button1 gets
            // cirle_gray_2 and button12 gets cirle_gray_1; any other answer gives the reverse.
            // With prices "A" and "B" and answer "B", button12 gets cirle_gray_2.
            if(ansArryList.get(position).toString().equals(ArryListNews.get(position).getItemPrice1()) == true)
            {
                holder.button1.setImageDrawable(context.getDrawable(R.drawable.cirle_gray_2));
                holder.button12.setImageDrawable(context.getDrawable(R.drawable.cirle_gray_1));
            }
            else
            {
                holder.button1.setImageDrawable(context.getDrawable(R.drawable.cirle_gray_1));
                holder.button12.setImageDrawable(context.getDrawable(R.drawable.cirle_gray_2));
            }

            // Detect user button click event
            if (holder.button1 != null) {
                // Listeners are replaced on every bind, so the captured position and holder always
                // match the row now shown.
                holder.button1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (customListner != null) {
                            // The answer is stored first, then the highlight is recomputed with
                            // the same rule as the bind. The owner is told last, with the row's
                            // getItemID1.
                            ansArryList.set(position, ArryListNews.get(position).getItemPrice1());
                            String answer = ansArryList.get(position).toString();
                            holder.INputtext1.setText(answer);
                            if(answer.equals(ArryListNews.get(position).getItemPrice1()) == true)
                            {
                                holder.button1.setImageDrawable(context.getDrawable(R.drawable.cirle_gray_2));
                                holder.button12.setImageDrawable(context.getDrawable(R.drawable.cirle_gray_1));
                            }
                            else
                            {
                                holder.button1.setImageDrawable(context.getDrawable(R.drawable.cirle_gray_1));
                                holder.button12.setImageDrawable(context.getDrawable(R.drawable.cirle_gray_2));
                            }
                            customListner.onButtonClickListner(position, ArryListNews.get(position).getItemID1(), "shareimage1",v);
                        }
                    }
                });

            }
            if (holder.button12 != null) {
                holder.button12.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (customListner != null) {
                            ansArryList.set(position, ArryListNews.get(position).getItemPrice2());
                            String answer = ansArryList.get(position).toString();
                            holder.INputtext1.setText(answer);
                            // The test still compares against price1, so if getItemPrice2 equals
                            // getItemPrice1, choosing button12 highlights button1.
                            if(answer.equals(ArryListNews.get(position).getItemPrice1()) == true)
                            {
                                holder.button1.setImageDrawable(context.getDrawable(R.drawable.cirle_gray_2));
                                holder.button12.setImageDrawable(context.getDrawable(R.drawable.cirle_gray_1));
                            }
                            else
                            {
                                holder.button1.setImageDrawable(context.getDrawable(R.drawable.cirle_gray_1));
                                holder.button12.setImageDrawable(context.getDrawable(R.drawable.cirle_gray_2));
                            }
                            customListner.onButtonClickListner(position, ArryListNews.get(position).getItemID1(), "shareimage1", v);
                        }
                    }
                });


            }
        }
        else {
            holder.tfView.setVisibility(View.VISIBLE);
            holder.pickerView.setVisibility(View.GONE);

            holder.LB1.setText(ArryListNews.get(position).getItemDetail1());
            holder.INputtext1.setText(ansArryList.get(position).toString());

            // When focus is lost, the field's Editable itself becomes the answer rather than a
            // String copy; readers call toString on it.
            holder.INputtext1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        // code to execute when EditText loses focus
                        ansArryList.set(position, holder.INputtext1.getText());
                        if (customListner != null) {
                            customListner.onButtonClickListner(position, ArryListNews.get(position).getItemDetail12(), "godetail", null);
                        }
                    }
                }
            });

            // The watcher is kept on the holder, so the next bind of this field can remove it.
            holder.INputtext1.addTextChangedListener(holder.watcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Records every keystroke, so the answer is current even before focus loss or
                    // Done.
                    ansArryList.set(position, holder.INputtext1.getText());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            holder.INputtext1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    // Done reports the row, scrolls one row further so the next field gets laid
                    // out, then moves focus. Any other action returns false, so the keyboard's
                    // default handling runs.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (customListner != null) {
                            customListner.onButtonClickListner(position, ArryListNews.get(position).getItemDetail12(), "godetail", null);
                        }

                        // parent is cast to ListView, so this adapter must back a ListView.
                        ListView theList = (ListView) parent;
                        theList.smoothScrollToPosition(position + 1);

                        // last row drops focus, other rows move focus to the next input
                        if (position == (ansArryList.size()-1)) {
                            holder.INputtext1.clearFocus();
                        } else {
                            // The 200 ms delay gives the scroll time to lay out the next row;
                            // focusSearch may find no view below, or a picker's button.
                            theList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    View next = holder.INputtext1.focusSearch(View.FOCUS_DOWN);
                                    if (next != null) { next.requestFocus(); }
                                }
                            }, 200);
                        }
                        // The answer is stored again before the Done action is consumed.
                        ansArryList.set(position, holder.INputtext1.getText());
                        return true;
                    }
                    return false;
                }
            });
            // Rows 1 to 3 are read-only in Gray50 and every other text row is editable in Gray95.
            // Both branches set the state because a recycled field may carry the other one.
            if(position == 1 || position == 2 || position == 3)
            {
                holder.INputtext1.setEnabled(false);
                holder.INputtext1.setTextColor(context.getColor(R.color.Gray50));
            }
            else
            {
                holder.INputtext1.setEnabled(true);
                holder.INputtext1.setTextColor(context.getColor(R.color.Gray95));
            }
        }
        return convertView;
    }
    /**
     * Replaces the row list and seeds the answers from it, as the constructor does.
     */
    public void setNewArray(ArrayList<News> dataArry)
    {
        ArryListNews = dataArry;
        ansArryList = new ArrayList();
        for (int i = 0; i<ArryListNews.size(); i++) {
            ansArryList.add(ArryListNews.get(i).getItemDetail2());
        }
    }
    @Override
    public int getCount() {
        // Counts the adapter's own list instead of ArrayAdapter's, so a list given to setNewArray
        // sets the row count.
        return ArryListNews.size();
    }
    @Override
    public int getItemViewType(int position) {
        // With a single view type, any row view can be reused for a picker or a text row, which is
        // why getView sets the visibility of both containers on every bind.
        return 0;
    }
    /**
     * getView fills only LB1, LB2, LB3, button1, button12, INputtext1, watcher, tfView and
     * pickerView.
     */
    static class ViewHolder {
        public TextView LB1,LB1_2,LB2,LB2_2,LB3,LB3_2,LB4,LB4_2,LB5,LB5_2,LB6,LB6_2;
        public ImageButton button1,button2;
        public ImageButton button12,button22;
        public Button button13,button23;
        public EditText INputtext1;
        public TextWatcher watcher;
        public ImageView imageview1,imageview2,imageview3,imageview4;
        public ConstraintLayout tfView,pickerView;
    }


}
