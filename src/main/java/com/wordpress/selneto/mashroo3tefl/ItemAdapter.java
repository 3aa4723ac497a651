/*
 * Backs a ListView with a list of strings and filters it by case-insensitive substring match. Each
 * constructor copies the given list into filter_items (the full list) and items (the rows shown),
 * with index lists that start as 0..n-1. custom_filter collects the matching rows and their
 * positions in the full list, and publishResults swaps both into items and filter_index together,
 * so a caller can turn a shown position into an index of its own data through filter_index.
 */
package com.wordpress.selneto.mashroo3tefl;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter implements Filterable{
    private Context context;
    /**
     * Rows currently shown; replaced on each filter run.
     */
    ArrayList<String> items = new ArrayList<String>();
    ArrayList<String> filter_items = new ArrayList<String>();
    /**
     * Identity indexes for the full list, handed back when the filter text is empty.
     */
    ArrayList<Integer> index_items = new ArrayList<Integer>();
    LayoutInflater mInflater;
    /**
     * filter_index.get(k) is the full-list index of shown row k; public so callers can map taps
     * back to their own data.
     */
    public ArrayList<Integer> filter_index = new ArrayList<Integer>();
    private boolean text_bold = true;
    private float text_size = 24;
    custom_filter filter;
    /**
     * Uses the style defaults of bold text at size 24.
     */
    public ItemAdapter(Context context, ArrayList<String> item_list) {
        this.context = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is copied, so later changes to item_list are not shown.
        for(int i=0; i<item_list.size(); i++){
            items.add(item_list.get(i));
            filter_items.add(item_list.get(i));
            filter_index.add(i);
            index_items.add(i);
        }
    }

    /**
     * Differs from the other constructors only in which style fields it sets.
     */
    public ItemAdapter(Context context, ArrayList<String> item_list, boolean text_bold) {
        this.context = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.text_bold = text_bold;
        for(int i=0; i<item_list.size(); i++){
            items.add(item_list.get(i));
            filter_items.add(item_list.get(i));
            filter_index.add(i);
            index_items.add(i);
        }
    }
    public ItemAdapter(Context context, ArrayList<String> item_list, boolean text_bold,
                       float text_size) {
        this.context = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.text_bold = text_bold;
        this.text_size = text_size;
        for(int i=0; i<item_list.size(); i++){
            items.add(item_list.get(i));
            filter_items.add(item_list.get(i));
            filter_index.add(i);
            index_items.add(i);
        }
    }


    @Override
    public int getCount() {
        // Counts shown rows, so the count shrinks while a filter is applied.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the shown position, not the full-list index; filter_index gives the latter.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View contentView = mInflater.inflate(R.layout.content_what_you_do_items, null);
        TextView tv = (TextView) contentView.findViewById(R.id.textView_what_content);
        tv.setText(items.get(position));
        tv.setTextSize(text_size);
        // The text_bold flag picks between the bold and the regular font.
        if(text_bold == true) {
            tv.setTypeface(ResourcesCompat.getFont(context, R.font.omar_bold));
        } else {
            tv.setTypeface(ResourcesCompat.getFont(context, R.font.omar_regular));
        }


        return contentView;
    }

    @Override
    public Filter getFilter() {
        // Created on first use; later calls return the same filter.
        if(filter == null){
            filter = new custom_filter();
        }
        return filter;
    }

    class custom_filter extends Filter{
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            if(charSequence != null && charSequence.length() > 0){
                // Both sides are upper-cased so case is ignored. From [Paint, Plant, Sand], "an"
                // matches Plant and Sand but not Paint, giving rows [Plant, Sand] and indexes [1,
                // 2].
                charSequence = charSequence.toString().toUpperCase();
                ArrayList<String> arraylist = new ArrayList<String>();
                ArrayList<Integer> int_arraylist = new ArrayList<Integer>();
                // Searches filter_items, so each run starts from the full list rather than from
                // the previous result.
                for(int i=0; i<filter_items.size(); i++){
                    if(filter_items.get(i).toUpperCase().contains(charSequence)){
                        arraylist.add(filter_items.get(i));
                        int_arraylist.add(i);
                    }
                }
                results.count = arraylist.size();
                // The rows and their index travel together, so publishResults replaces both at
                // once on the UI thread.
                results.values = new Object[]{arraylist, int_arraylist};
            }else {
                results.count = filter_items.size();
                // The full list and its identity indexes are passed themselves, not copies, so
                // items then refers to the same list as filter_items.
                results.values = new Object[]{filter_items, index_items};
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // The casts hold because performFiltering only ever stores the rows and their index
            // in values.
            Object[] values = (Object[]) results.values;
            items = (ArrayList<String>) values[0];
            filter_index = (ArrayList<Integer>) values[1];
            notifyDataSetChanged();

        }
    }
}
