/*
 * Static registry of menu entries for a card services list, built once in the static initializer.
 * Each entry holds icon, title and description resource ids, a URL and an external flag. entries
 * keeps display order and entriesById indexes the same objects by title resource id. removeEntry
 * and insertEntry change only the list, so afterwards the map still holds the seven original
 * entries and none inserted later.
 */
package com.torlaza.Fragment.cards;

import com.torlaza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceDataHolder {


    public static List<MenuEntry> entries = new ArrayList<>();
    public static Map<Integer, MenuEntry> entriesById = new HashMap<Integer, MenuEntry>();


    static {
        addEntry(new MenuEntry(R.drawable.ic_useful_navi_faq, R.string.useful_navi_card_faq,R.string.useful_navi_card_faq_description, "https://faq.cardissuer.example/?site_domain=fuelbrand"));
        addEntry(new MenuEntry(R.drawable.ic_useful_navi_how_to_use, R.string.useful_navi_how_to_use_card,R.string.useful_navi_how_to_use_card_description, "http://campaign.membercard.example/fuelbrand_use/sp/"));
        addEntry(new MenuEntry(R.drawable.ic_useful_navi_magazine, R.string.useful_navi_magazine,R.string.useful_navi_magazine_description, "https://news.portal.example/member.php"));
        addEntry(new MenuEntry(R.drawable.ic_useful_navi_congestion_info, R.string.useful_navi_congestion_inform,R.string.useful_navi_congestion_inform_description, "http://www.jartic.or.jp/"));
        addEntry(new MenuEntry(R.drawable.ic_useful_navi_weather_info, R.string.useful_navi_weather_inform,R.string.useful_navi_weather_inform_description, "http://lite.tenki.jp/lite/"));
        // This is the only entry created with external set to true, and its URL is empty.
        addEntry(new MenuEntry(R.drawable.ic_useful_navi_public_utility_charges, R.string.useful_navi_public_utility_charges,R.string.useful_navi_public_utility_charges_description, "",true));
        addEntry(new MenuEntry(R.drawable.ic_useful_navi_quickpay, R.string.useful_navi_quicpay,R.string.useful_navi_quicpay_description, "https://www.fuelbrand.example/consumer/ss/card/card/addition/quicpay.html"));

    }


    /**
     * Takes a list position, not a title id; an out-of-range index throws
     * IndexOutOfBoundsException, and entriesById keeps the removed entry.
     */
    public static void removeEntry(int index) {
        entries.remove(index);
    }

    /**
     * Valid positions run from 0 to the current size; the inserted entry is not added to
     * entriesById.
     */
    public static void insertEntry(int index, MenuEntry entry) {
        entries.add(index, entry);
    }

    /**
     * Two entries with the same titleRes would both stay in the list, but the map would keep only
     * the later one.
     */
    private static void addEntry(MenuEntry entry) {
        entries.add(entry);
        entriesById.put(entry.titleRes, entry);
    }

    public static class MenuEntry {
        public int iconRes;
        public int titleRes;
        public int descriptionRes;
        public String url;
        /**
         * Stays false for entries made with the four-argument constructor.
         */
        public boolean external = false;

        public MenuEntry(int iconRes, int titleRes, int descriptionRes, String url) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
            this.url = url;
        }

        public MenuEntry(int iconRes, int titleRes, int descriptionRes, String url, boolean external) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
            this.url = url;
            this.external = external;
        }

        public int getDescriptionRes() {
            return descriptionRes;
        }

        /**
         * url is the only field with a setter, though every field is also public.
         */
        public void setUrl(String url) {
            this.url = url;
        }

        public int getIconRes() {
            return iconRes;
        }


        public int getTitleRes() {
            return titleRes;
        }

        public String getUrl() {
            return url;
        }
    }
}
