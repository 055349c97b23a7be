/*
 * Adapts ServiceDataHolder.MenuEntry items to list rows. getView reuses or inflates a row and
 * copies the entry's title, description and icon resource ids into the row's three views.
 */
package com.torlaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaza.Fragment.cards.ServiceDataHolder;
import com.torlaza.R;

/**
 * Same row layout and binding as CustomListAdapter, but over ServiceDataHolder.MenuEntry. It
 * starts empty until items are added.
 */
public class MenuListAdapter extends ArrayAdapter<ServiceDataHolder.MenuEntry> {

    public MenuListAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflation happens only when the list offers no recycled row. A reused row keeps its
        // views, and only their contents are replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cutom_list_item_1, parent, false);
        }

        // The int getters return resource ids, so setText and setImageResource look up the actual
        // text and drawable in the app's resources.
        ServiceDataHolder.MenuEntry menuItem = getItem(position);

        TextView titleTextView = (TextView) convertView.findViewById(R.id.title_text_view);
        titleTextView.setText(menuItem.getTitleRes());

        TextView descriptionTextView = (TextView) convertView.findViewById(R.id.description_text_view);
        descriptionTextView.setText(menuItem.getDescriptionRes());

        ImageView iconImageView = (ImageView) convertView.findViewById(R.id.icon_image_view);
        iconImageView.setImageResource(menuItem.getIconRes());

        return convertView;
    }
}
