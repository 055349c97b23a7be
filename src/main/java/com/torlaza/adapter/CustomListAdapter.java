/*
 * Shows ServiceItems.MenuItem2 entries in a list, one cutom_list_item_1 row per item, filling the
 * row's title, description and icon from the item's resource ids. The adapter starts empty, and
 * items are added through ArrayAdapter's add methods.
 */
package com.torlaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaza.Fragment.cards.ServiceItems;
import com.torlaza.R;

public class CustomListAdapter extends ArrayAdapter<ServiceItems.MenuItem2> {

    public CustomListAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list has no recycled row to offer. A reused row
        // already has this layout, so only its contents are overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cutom_list_item_1, parent, false);
        }

        ServiceItems.MenuItem2 menuItem = getItem(position);

        TextView titleTextView = (TextView) convertView.findViewById(R.id.title_text_view);
        titleTextView.setText(menuItem.getTitleRes());

        TextView descriptionTextView = (TextView) convertView.findViewById(R.id.description_text_view);
        descriptionTextView.setText(menuItem.getDescriptionRes());

        ImageView iconImageView = (ImageView) convertView.findViewById(R.id.icon_image_view);
        iconImageView.setImageResource(menuItem.getIconRes());

        return convertView;
    }
}
