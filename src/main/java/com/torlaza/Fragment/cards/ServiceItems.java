/*
 * Static list of four road service menu items, each with an icon, title and description resource
 * id and a URL, built by the static initializer when the class first loads. items keeps insertion
 * order for display, and itemsById maps each title resource id to the same object. The class has
 * no method to add or remove items after loading, and items carry no external flag.
 */
package com.torlaza.Fragment.cards;

import com.torlaza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceItems {

    /**
     * Road service menu items.
     */
    public static List<MenuItem2> items = new ArrayList<>();

    /**
     * Road service menu items, keyed by title resource.
     */
    public static Map<Integer, MenuItem2> itemsById = new HashMap<Integer, MenuItem2>();

    static {
        // All four items are given the same URL.
        addItem(new MenuItem2(
                R.drawable.road_service_call,
                R.string.road_service_call_title,
                R.string.road_service_call_description,
                "http://www.google.co.jp/"));
        addItem(new MenuItem2(
                R.drawable.road_service_location,
                R.string.road_service_location_title,
                R.string.road_service_location_description,
                "http://www.google.co.jp/"));
        addItem(new MenuItem2(
                R.drawable.road_service_deaf,
                R.string.road_service_hearing_impairment_title,
                R.string.road_service_hearing_impariment_description,
                "http://www.google.co.jp/"));
        addItem(new MenuItem2(
                R.drawable.road_service_what,
                R.string.road_service_what_title,
                R.string.road_service_what_description,
                "http://www.google.co.jp/"));

    }


    /**
     * Two items with the same titleRes would both stay in items, but itemsById would keep only the
     * later one.
     */
    private static void addItem(MenuItem2 item) {
        items.add(item);
        itemsById.put(item.titleRes, item);
    }


    /**
     * There is no getter for url; callers read the public field.
     */
    public static class MenuItem2 {

        public int iconRes;
        public int titleRes;
        public int descriptionRes;
        public String url;

        public MenuItem2(int iconRes, int titleRes, int descriptionRes, String url) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
            this.url = url;
        }

        public int getDescriptionRes() {
            return descriptionRes;
        }

        public int getIconRes() {
            return iconRes;
        }


        public int getTitleRes() {
            return titleRes;
        }

    }
}
