/*
 * Renders a settings list of mixed item objects and picks a layout by each item's runtime type. It
 * handles switch rows, section rows, two-column menu rows and count rows, and gives a plain text
 * row to everything else. View type ids come from the position of the item's exact class in a
 * fixed list, and the list view uses them to decide which recycled views it hands back to getView.
 * The item list is used as given, so its contents decide what each position shows.
 */
package com.torlaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.torlaza.R;
import com.torlaza.item.BaseItem;
import com.torlaza.item.CountItem;
import com.torlaza.item.MenuItem2;
import com.torlaza.item.SectionItem;
import com.torlaza.item.SwitchItem;

import java.util.ArrayList;
import java.util.List;

public class SettingsListAdapter extends BaseAdapter {
    private Context context;
    private List<Object> items;
    /**
     * The order fixes the type ids: SwitchItem 0, SectionItem 1, MenuItem2 2, BaseItem 3, and
     * getViewTypeCount returns 4.
     */
    private List<Object> viewTypes;
    private LayoutInflater inflater = null;

    public SettingsListAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        this.viewTypes = new ArrayList<Object>();
        this.viewTypes.add(SwitchItem.class);
        this.viewTypes.add(SectionItem.class);
        this.viewTypes.add(MenuItem2.class);
        this.viewTypes.add(BaseItem.class);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, which answers true for every
        // position.
        return false;
    }
    @Override
    public boolean isEnabled(int position) {
        return true;
    }
    @Override
    public int getCount() {
        return this.items.size();
    }
    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        Object o = this.items.get(position);
        // Matches the exact class only, so a CountItem or any subclass yields -1, which ListView
        // treats as a type whose views are not recycled.
        return this.viewTypes.indexOf(o.getClass());
    }
    @Override
    public int getViewTypeCount() {
        return this.viewTypes.size();
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Object o = this.items.get(position);
        View root = null;
        // The checks run in order, so an item is rendered by the first of these types it is an
        // instance of.
        if(o instanceof SwitchItem) {
            boolean enabled = ((SwitchItem) o).isEnabled();
            if (view == null || !Boolean.valueOf(enabled).equals(view.getTag())) {
                // The layout is chosen only when inflating; the tag records which layout a view
                // was given, so a recycled view is reused only for the same layout.
                if(enabled){
                    root = inflater.inflate(R.layout.custom_list_item_switch, parent, false);
                }else{
                    root = inflater.inflate(R.layout.custom_list_item_switch_2, parent, false);
                }
                root.setTag(Boolean.valueOf(enabled));
            } else {
                root = view;
            }
            SwitchItem item = (SwitchItem) o;
            Switch toggle0 = (Switch) root.findViewById(R.id.setting_switch);
            // Enabled switch rows label the switch itself; the other layout labels a separate
            // title view, which is looked up with a null check.
            if(item.isEnabled()){
                toggle0.setText(item.getName());
            }else{
                TextView text0 = (TextView) root
                        .findViewById(R.id.textViewCustomListItemTitle);
                if(text0 != null) {
                    text0.setText(item.getName());
                }
            }
            // Detaching the listener before setChecked keeps a recycled row from firing the
            // previous item's listener when the new state is applied.
            toggle0.setOnCheckedChangeListener(null);
            toggle0.setChecked(item.getChecked());
            toggle0.setOnCheckedChangeListener(item.getOnCheckedChangeListener());
        }else if(o instanceof SectionItem){
            // The view is reused without checking its layout, relying on the list to recycle only
            // views of the same type.
            if(view == null){
                root = inflater.inflate(R.layout.custom_list_item_disclosure, parent, false);
            }else{
                root = view;
            }
            SectionItem item = (SectionItem)o;
            TextView text0 = (TextView)root.findViewById(R.id.textViewCustomListItemTitle);
            text0.setText(item.getName());
        }else if(o instanceof MenuItem2){
            if(view == null){
                root = inflater.inflate(R.layout.custom_list_item_both_side, parent, false);
            }else{
                root = view;
            }
            MenuItem2 item = (MenuItem2)o;
            TextView text0 = (TextView) root.findViewById(R.id.customListItemBothSideTitleTextView);
            TextView text1 = (TextView) root.findViewById(R.id.customListItemBothSideRightTextView);
            text0.setText(item.getName());
            text1.setText(item.getTitle());
            // Recycled rows must drop a previous item's long-click handler;
            // setOnLongClickListener(null) still leaves the view long-clickable, so that flag is
            // cleared too.
            if(item.getLongClickListener() != null){
                root.setOnLongClickListener(item.getLongClickListener());
            }else{
                root.setOnLongClickListener(null);
                root.setLongClickable(false);
            }
        }else if(o instanceof CountItem){
            CountItem item = (CountItem)o;
            if(view == null){
                root = inflater.inflate(R.layout.custom_list_item2_disclosure, parent, false);
            }else{
                root = view;
            }
            TextView text0 = (TextView) root
                    .findViewById(R.id.textViewCustomListItemTitle);
            text0.setText(item.getName());
            TextView text1 = (TextView) root
                    .findViewById(R.id.textViewCustomListItemDetail);
            // When a label is present, it takes precedence over the count in the detail text.
            if(item.getLabel() == null) {
                text1.setText(item.getCount());
            }else{
                text1.setText(item.getLabel());
            }
        }
        else {
            if (view == null) {
                root = inflater.inflate(
                        android.R.layout.simple_list_item_1,
                        parent, false);
            } else {
                root = view;
            }
            // An item of no matching type must be a BaseItem, or this cast throws.
            BaseItem item = (BaseItem) o;
            final TextView text0 = (TextView) root
                    .findViewById(android.R.id.text1);
            text0.setText(item.getName());
        }
        return root;
    }
}
