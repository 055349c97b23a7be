/*
 * Lets the user pick one card from the "list" argument and hands that card's brand code back to
 * the target fragment. onViewCreated chooses the path. With no cards it goes to the login error
 * screen. With one card it returns that card at once without showing a list. With two or more it
 * builds a single-choice list with a preselected row. returnSelection, called from outside this
 * file, reports the checked row through the target's onActivityResult and pops the back stack.
 */
package com.torlaza.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.R;
import com.torlaza.adapter.CardListAdapter;
import com.torlaza.card.CardInfo;
import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.PreferenceStore;

import java.util.ArrayList;

public class CardSelectFragment extends ListFragment {
	/**
	 * Holds the cards from the arguments plus, once the list is shown, a trailing placeholder
	 * entry.
	 */
	private ArrayList<CardInfo> cardList;

	/**
	 * Matches the stored card digits against each card's getExpiryYear value. Null values never
	 * match, and the method falls back to 0 when nothing matches.
	 */
	private int findSelectedIndex(ArrayList<CardInfo> list) {
		String currentNumber = PreferenceStore.getCardDigits(getContext());
		// index counts every entry checked, so a match on the third card returns 2.
		int index = 0;
		for (CardInfo card : list) {
			String number = card.getExpiryYear();
			if (number != null && currentNumber.equals(number)) {
				return index;
			}

			index++;
		}

		return 0;
	}

	/**
	 * Turns auto-login off first, then opens FirstActivity in LOGIN_ERROR mode with a
	 * card-not-found message and finishes the current activity.
	 */
	private void redirectToLogin() {
		if (getActivity() == null) {
			throw new RuntimeException("Activity Null");
		}

		PreferenceStore.setAutoLoginFlag(false, getActivity().getApplicationContext());
		Intent intent = new Intent(getActivity(), FirstActivity.class);
		intent.putExtra("mode", FirstActivity.DialogType.LOGIN_ERROR.toString());
		intent.putExtra("message", getString(R.string.login_error_eneos_card_not_found));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		getActivity().finish();
	}

	@Override
	public void onListItemClick(ListView list, View v, int position, long id) {
		// Re-applies the row's current checked state. The selection itself comes from the
		// single-choice mode set in onViewCreated.
		boolean isChecked = list.isItemChecked(position);
		list.setItemChecked(position, isChecked);
	}

	public void returnSelection() {
		int position = getListView().getCheckedItemPosition();
		int code = ((CardInfo) getListAdapter().getItem(position)).getBrandCode();

		androidx.fragment.app.Fragment targetFragment = getTargetFragment();

		// Without a target fragment there is nowhere to deliver the result, so nothing happens and
		// this fragment stays on screen.
		if (targetFragment == null) {
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("index", code);
		intent.putExtra("position", position);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// onActivityResult is called directly, so the target receives the brand code under "index"
		// and the row under "position" synchronously, before the pop.
		targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
		targetFragment.getFragmentManager().popBackStack();

		// The special info screen is shown again only when the ARGUMENT_SPECIAL_INFO_PUSHED flag
		// is set and the target is a TopFragment.
		if (getArguments().getBoolean("ARGUMENT_SPECIAL_INFO_PUSHED")) {
			if (targetFragment instanceof TopFragment) {
				((TopFragment) targetFragment).showSpecialInfoFragment();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_card_list, container, false);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		AnalyticsTracker.trackFragmentScreenWithMessage(this, R.string.screen_name_card_select);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Arguments are required: they supply the card list here and the special-info flag later
		// in returnSelection.
		if (getArguments() == null) {
			throw new RuntimeException("ListFragment must need argument");
		}

		cardList = getArguments().getParcelableArrayList("list");

		// カードリストが空の場合はログイン画面へ遷移
		if (cardList == null || cardList.size() == 0) {
			redirectToLogin();
			return;
		}

		// カードが1枚しかない場合は選択画面をスキップ
		else if (cardList.size() == 1) {
			androidx.fragment.app.Fragment targetFragment = getTargetFragment();

			if (targetFragment == null) {
				return;
			}

			Intent intent = new Intent();
			// Unlike returnSelection, this result carries only "index" and no "position" extra.
			intent.putExtra("index", cardList.get(0).getBrandCode());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
			targetFragment.getFragmentManager().popBackStack();
			return;
		}

		// リスト画面を構築
		CardInfo dummy = new CardInfo(-1, "buttonDummy", "");
		// The placeholder is added only after the size checks, so it never affects the empty or
		// one-card paths. It does make the list one row longer than the number of real cards.
		cardList.add(dummy);

		ArrayAdapter<CardInfo> adapter = new CardListAdapter(getActivity(), this);
		adapter.addAll(cardList);
		setListAdapter(adapter);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The stored digits pick the preselected row; with no match, row 0 is checked.
		int selectedIndex = findSelectedIndex(cardList);
		getListView().setItemChecked(selectedIndex, true);
	}
}
