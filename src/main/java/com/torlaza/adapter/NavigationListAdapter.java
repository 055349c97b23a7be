/*
 * Backs a navigation list built from two parallel lists: labels gives each row's text and
 * viewTypes gives its kind, so both need an entry for every position. getView picks the row layout
 * from the ViewType and writes the label into whichever text view that layout has. It shows a help
 * button only on the row whose label matches R.string.navigation_flexpay. Only NORMAL rows are
 * enabled.
 */
package com.torlaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torlaza.R;
import com.torlaza.util.Logger;

import java.util.List;

public class NavigationListAdapter extends BaseAdapter {
    private List<String> labels;
    private List<ViewType> viewTypes;
    private LayoutInflater inflater;
    /**
     * Used in getView to resolve the navigation_flexpay string, and at construction to obtain the
     * inflater.
     */
    FragmentActivity activity;


    public NavigationListAdapter(FragmentActivity activity, List<String> labels, List<ViewType> viewTypes) {
        super();
        this.activity = activity;
        this.labels = labels;
        this.viewTypes = viewTypes;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returning false makes the list ask isEnabled for each row, so SECTION and NONE rows cannot
     * be clicked.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return ViewType.NORMAL == viewTypes.get(position);
    }

    @Override
    public int getCount() {
        return this.labels.size();
    }

    @Override
    public Object getItem(int position) {
        return this.labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return this.viewTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object o = labels.get(position);
        return this.viewTypes.indexOf(o.getClass());


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object o = this.labels.get(position);

        // The layout follows this position's ViewType: navigation_list_section for SECTION,
        // navigation_list_item for NORMAL, and the platform's simple_list_item_1 for NONE.
        int layout = viewTypes.get(position).getLayoutResId();

        if (convertView == null) {
            convertView = this.inflater.inflate(layout, parent, false);
        }


        String label = (String) o;
        // SECTION rows look for text_view and all other rows look for textViewCustomListItemTitle.
        // When neither id is in the layout, as in simple_list_item_1, the platform's text1 is
        // used.
        TextView valueView = ((TextView) convertView.findViewById(viewTypes.get(position) == ViewType.SECTION ? R.id.text_view : R.id.textViewCustomListItemTitle));
        if (valueView==null) {
            Logger.logMessage(String.valueOf(position)+": ViewType NONE");
            valueView = (TextView) convertView.findViewById(android.R.id.text1);
        }
        valueView.setText(label);
        FrameLayout help_button = ((FrameLayout) convertView.findViewById(R.id.helpButton));
        // The button is set on every bind: visible with a listener for the navigation_flexpay
        // label, and gone otherwise. This keeps a recycled row from showing a button left over
        // from another label.
        if (help_button!=null) {
            if (label.equals(activity.getString(R.string.navigation_flexpay))){
                help_button.setVisibility(View.VISIBLE);
                help_button.setOnClickListener(new FlexpayHelpClickListener(this));
            } else {
                help_button.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public enum ViewType {
        SECTION(1), NORMAL(2), NONE(0);
        private int layoutRes;

        ViewType(int layout) {
            layoutRes = layout;
        }

        public int getLayoutResId() {
            switch (this) {
                case SECTION:
                    return R.layout.navigation_list_section;
                case NORMAL:
                    return R.layout.navigation_list_item;
                default:
                    return android.R.layout.simple_list_item_1;
            }
        }
    }

}
