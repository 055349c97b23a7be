/*
 * Lists the useful-navigation menu from the shared ServiceDataHolder entries, with a header row
 * and a footer row. A tapped entry opens either through the activity's openPopInfoPage or as a web
 * view screen on this fragment's child back stack. The fragment listens to the top page fragment's
 * card controller, taken in onActivityCreated and registered in onResume. Depending on whether the
 * card is gold, it adds or removes the member magazine entry at index 2, in both the adapter and
 * the shared entries.
 */
package com.torlaza.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.torlaza.Activity.Main2Activity;
import com.torlaza.R;
import com.torlaza.adapter.MenuListAdapter;
import com.torlaza.Fragment.cards.ServiceDataHolder;

import app.card.CardDetail;
import app.card.CardLossFlow;

public class UsefulNaviFragment extends ListFragment implements CardLossFlow.CardDetailListener {

    private MenuListAdapter adapter;
    private View footerView;
    private View headerView;
    /**
     * Card controller of the current page fragment; set in onActivityCreated and used in onResume
     * to register this fragment for card details.
     */
    private CardLossFlow navigationManager;

    @Override
    public void onCardDetailReady(CardDetail card) {
        updateMembershipItems(card);
    }

    private void updateMembershipItems(CardDetail card) {
        // A gold card inserts the magazine entry at index 2 in both the shared list and the
        // adapter unless the item at 2 already has the magazine URL; any other kind removes it
        // from both when it is there.
        if (card.getCardKind() == CardDetail.CardKind.gold) {
            if (adapter.getItem(2).getUrl() != "https://news.portal.example/member.php") {
                ServiceDataHolder.insertEntry(2 ,new ServiceDataHolder.MenuEntry(R.drawable.ic_useful_navi_magazine, R.string.useful_navi_magazine, R.string.useful_navi_magazine_description, "https://news.portal.example/member.php"));
                adapter.insert(new ServiceDataHolder.MenuEntry(R.drawable.ic_useful_navi_magazine, R.string.useful_navi_magazine, R.string.useful_navi_magazine_description, "https://news.portal.example/member.php"), 2);
                adapter.notifyDataSetChanged();
            }
        }else {
            if (adapter.getItem(2).getUrl() == "https://news.portal.example/member.php") {
                adapter.remove(adapter.getItem(2));
                adapter.notifyDataSetChanged();
                ServiceDataHolder.removeEntry(2);
            }
        }
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        if (position != 0 && position != l.getCount() - 1) {
            // Row 0 is the header and the last row is the footer; the rows between map to entries
            // shifted by one, so row 3 reads entry 2.
            final ServiceDataHolder.MenuEntry entry = ServiceDataHolder.entries.get(position - 1);
            // External entries go to the activity's openPopInfoPage; all others stack a web view
            // over this fragment, which back can pop.
            if (entry.external) {
                ((Main2Activity) getActivity()).openPopInfoPage(entry.getUrl());
            } else {
                final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.useful_navi_root_frame_layout, WebViewFragment.newInstance(entry.getUrl()));
                transaction.addToBackStack(getString(R.string.top_useful_navi));
                transaction.commit();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Header and footer are added before the adapter is set, an order ListView requires on
        // older platforms.
        if (null != headerView) {
            getListView().addHeaderView(headerView);
        }
        if (null != footerView) {
            getListView().addFooterView(footerView);
        }
        setListAdapter(adapter);

        // Requires Main2Activity with a current page fragment; onResume relies on this field being
        // set.
        navigationManager = ((Main2Activity) getActivity()).getCurrentPageFragment().topController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        adapter = new MenuListAdapter(getActivity());
        // The adapter is filled from the shared entries, so the two must be changed together, as
        // updateMembershipItems does.
        adapter.addAll(ServiceDataHolder.entries);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Header and footer are inflated without a parent, created fresh for each view and
        // attached in onActivityCreated.
        headerView = inflater.inflate(R.layout.list_header, null);
        footerView = inflater.inflate(R.layout.list_footer, null);
        final View view = inflater.inflate(R.layout.fragment_useful_navi, container, false);

        view.findViewById(R.id.toolbar_back_image_button).setOnClickListener(new ToolbarBackClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers on every resume, so card details delivered later update the menu.
        navigationManager.setListener(this);
    }
}
