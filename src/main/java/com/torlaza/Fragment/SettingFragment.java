/*
 * Builds the settings list from the SettingItem enum and acts on row taps and switch changes.
 * onCreateView turns each constant, in declaration order, into exactly one list item, so list
 * positions equal enum ordinals; onListItemClick and refreshItems both rely on this. Passcode
 * registration runs in RegistPasscodeActivity and comes back through onActivityResult, which shows
 * a result dialog and resyncs the switches from stored preferences. updatePushSetting and
 * sendPushSetting hand push changes to the push SDK and to ApiClient.
 */
package com.torlaza.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.torlaza.Activity.HowToUseActivity;
import com.torlaza.Activity.RegistPasscodeActivity;
import com.torlaza.ScreenType;
import com.torlaza.R;
import com.torlaza.adapter.SettingsListAdapter;
import com.torlaza.api.ApiClient;
import com.torlaza.item.BaseItem;
import com.torlaza.item.MenuItem2;
import com.torlaza.item.SectionItem;
import com.torlaza.item.CountItem;
import com.torlaza.item.SwitchItem;
import com.torlaza.notification.UrlManager;
import com.torlaza.util.AppUtils;
import com.torlaza.util.Logger;
import com.torlaza.util.PreferenceStore;

import java.util.ArrayList;

import jp.quavalor.popinfo.sdk.CommonDialogFragment;
import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.PopinfoSettingUtils;

public class SettingFragment extends ListFragment {

	/**
	 * Holds one entry per SettingItem in ordinal order. It is filled in onCreateView and wrapped
	 * by the adapter in onViewCreated.
	 */
	private ArrayList<Object> items;
	private SettingsListAdapter adapter;

	/**
	 * Must run after onCreateView has filled items, which the onViewCreated call guarantees.
	 */
	private void setupList(View view) {
		adapter = new SettingsListAdapter(getActivity(), items);
		getListView().setAdapter(adapter);
	}

	final void onPasscodeSwitchChanged(CompoundButton button, Boolean isOn) {

		// Turning the switch on starts registration only while the stored lock flag is off, and
		// the flag is not set here. Turning it off clears the flag and the stored secure values at
		// once.
		if (isOn) {
			if (!PreferenceStore.getPasscodeLockFlag(getActivity().getApplicationContext())) {
				startPasscodeRegist(false);
			}
		} else {
			PreferenceStore.setPasscodeLockFlag(isOn, getActivity().getApplicationContext());
			PreferenceStore.clearSecureValues(getActivity().getApplicationContext());
		}
	}

	private Dialog createPasscodeResultDialog(boolean isEdit) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// isEdit true selects the changed title and message, false the registered ones; each case
		// has its own close listener.
		int message = isEdit ? R.string.setting_passcode_changed_dialog_description
				: R.string.setting_passcode_registered_dialog_description;
		if (isEdit) {
			builder.setTitle(R.string.setting_passcode_changed_dialog_title).setMessage(message)
					.setPositiveButton(R.string.close, new IgnoreClickListener2(this));
		} else {
			builder.setTitle(R.string.setting_passcode_registered_dialog_title).setMessage(message)
					.setPositiveButton(R.string.close, new IgnoreClickListener(this));
		}
		return builder.create();
	}

	final void startPasscodeRegist(boolean isEdit) {
		Intent intent = new Intent(getActivity(), RegistPasscodeActivity.class);
		if (isEdit) {
			// The "change" mode extra is added only for edits; a first registration sends no mode.
			intent.putExtra("mode", "change");
		}
		startActivityForResult(intent, ScreenType.PASSCODE_REGIST.getCode());
	}

	final void updatePushSetting(boolean isEnabled) {
		// Lock-screen display is switched on regardless of isEnabled.
		PopinfoSettingUtils.setShowOnLockScreenEnabled(getActivity(), true);
		PopinfoSettingUtils.setPushEnabled(getActivity().getApplicationContext(), isEnabled,
				new PushSettingCallback(this, isEnabled));
	}

	final void sendPushSetting(boolean isEnabled) {
		String memberNo = AppUtils.getCardMemberNo();
		String cusNo = AppUtils.getCusNoFromCookie();
		String regId = PreferenceStore.getRegistrationId(getActivity().getApplicationContext());
		String popinfoId = Popinfo.getPopinfoId(getActivity().getApplicationContext());

		ApiClient client = new ApiClient(getActivity());

		// The flag is sent as "2" when enabled and "1" when disabled, together with the member and
		// customer numbers, the registration id and the push SDK id.
		client.sendPushNotification(cusNo, memberNo, regId, popinfoId, isEnabled ? "2" : "1",
				new RegistryQueryCallback(this));
	}

	private Dialog createPasscodeOnDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Offered when the passcode change row is tapped while the lock is off; "No" only
		// dismisses the dialog.
		builder.setMessage(R.string.setting_passcode_on_message).setPositiveButton(R.string.yes, new DisableClickListener(this))
				.setNegativeButton(R.string.no, null);
		return builder.create();
	}

	final void logout() {
		if (getActivity() == null) {
			throw new RuntimeException("Activity Null");

		}
		AppUtils.startLogoutActivity(getActivity());
		getActivity().finish();

		UrlManager.getInstance().setLoaded(false);
	}

	private void showLogoutDialog() {
		CommonDialogFragment dialog = CommonDialogFragment.newInstance(R.string.setting_dialog_logout_title,
				R.string.setting_dialog_logout_message, R.string.yes, R.string.no);
		// ClearDataDialogListener handles the yes/no choice; the tag names this dialog in the
		// fragment manager.
		dialog.setOnButtonClickListener(new ClearDataDialogListener(this));
		dialog.show(getFragmentManager(), "LOGOUT_FROM_SETTING");
	}

	@Override
	public void onListItemClick(ListView list, View v, int index, long id) {
		// The row index is used directly as an enum ordinal, which holds because each constant
		// contributes one row in order; row 3, for example, is PUSH_NOTIFICATION.
		SettingItem item = SettingItem.values()[index];
		switch (item) {
		case FEATURE:
			Intent intent = new Intent(getActivity().getApplicationContext(), HowToUseActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("is_init", false);
			startActivity(intent);
			break;
		case PASSCODE_CHANGE:
			// With the lock on, the registration screen opens in change mode; otherwise the user
			// is first asked whether to turn the lock on.
			if (PreferenceStore.getPasscodeLockFlag(getActivity().getApplicationContext())) {
				startPasscodeRegist(true);
			} else {
				createPasscodeOnDialog().show();
			}
			break;
		// Push and version rows do nothing on tap; the switches react through their own listeners.
		case PUSH_NOTIFICATION:
			break;
		case VERSION:
			break;
		case LOGOUT:
			showLogoutDialog();
			break;
		default:
			// Remaining rows open the page returned by getUrl in a web view.
			AppUtils.openWebView(getActivity(), item.getUrl());
			break;
		}
	}

	public void refreshItems() {
		boolean isPasscodeEnabled = PreferenceStore.getPasscodeLockFlag(getActivity().getApplicationContext());

		// By enum order, index 1 is PASSCODE_LOCK and index 3 is PUSH_NOTIFICATION. The instanceof
		// checks skip an update if that row is not a switch.
		if (items.get(1) instanceof SwitchItem) {
			((SwitchItem) items.get(1)).setChecked(isPasscodeEnabled);
		}

		if (items.get(3) instanceof SwitchItem) {

			boolean isPopinfoEnabled = PreferenceStore.isPopinfoEnabled(getActivity().getApplicationContext());

			Logger.logMessage(isPopinfoEnabled ? "true" : "false");

			((SwitchItem) items.get(3)).setChecked(isPopinfoEnabled);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == ScreenType.PASSCODE_REGIST.getCode()) {

			if (resultCode == Activity.RESULT_OK) {
				// Defaults to the edit dialog when the activity returns no data.
				boolean isEdit = true;
				if (data != null) {
					isEdit = data.getBooleanExtra("isEdit", true);
				}
				createPasscodeResultDialog(isEdit).show();
			}

			// Runs for any result code, so after a cancelled registration the switch goes back to
			// the stored flag.
			refreshItems();

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_info_setting, container, false);
		view.findViewById(R.id.toolbar_back_image_button).setOnClickListener(new BackButtonListener(this));
		// Rebuilt each time the view is created; the adapter is made from it later in
		// onViewCreated.
		items = new ArrayList<Object>();

		for (SettingItem item : SettingItem.values()) {
			String title = getString(item.getTitleRes());
			BaseItem target = null;

			// Every SettingItemType has a branch, so each constant adds exactly one item:
			// SWITCH_BUTTON adds its item directly, and the other types add it through target.
			switch (item.getType()) {
			case SIMPLE:
				target = new SectionItem();
				target.setName(title);
				break;
			case SIMPLE_DETAIL:
				target = new CountItem();
				target.setName(title);
				((CountItem) target).setCount(R.string.seting_logout_description);
				break;
			case BOTH_SIDE:
				target = new MenuItem2();
				target.setName(title);
				((MenuItem2) target).setTitle(AppUtils.getVersionName(getActivity()));
				break;
			case SWITCH_BUTTON:
				SwitchItem sbItem = new SwitchItem();
				sbItem.setName(title);
				CompoundButton.OnCheckedChangeListener listener = null;

				switch (item) {
				case PASSCODE_LOCK:
					// The lock switch starts from the stored flag and reports changes to
					// ToggleListener.
					sbItem.setEnabled(false);
					sbItem.setChecked(PreferenceStore.getPasscodeLockFlag(getActivity().getApplicationContext()));
					listener = new ToggleListener(this);
					sbItem.setOnCheckedChangeListener(listener);
					break;
				case PUSH_NOTIFICATION:

					sbItem.setName(title);
					// Starts from the stored push preference; changes go to CheckedChangeListener.
					sbItem.setChecked(PreferenceStore.isPopinfoEnabled(getActivity().getApplicationContext()));
					listener = new CheckedChangeListener(this);

					sbItem.setOnCheckedChangeListener(listener);

					break;

				}

				items.add(sbItem);
				break;
			default:
				break;
			}

			if (target != null)

				items.add(target);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setupList(view);
	}

	/**
	 * Declaration order sets the list order and the row indexes used by onListItemClick and
	 * refreshItems, so reordering or inserting constants shifts both.
	 */
	enum SettingItem {
		FEATURE(R.string.setting_feature, SettingItemType.SIMPLE),
		PASSCODE_LOCK(R.string.setting_passcode_lock, SettingItemType.SWITCH_BUTTON),
		PASSCODE_CHANGE(R.string.setting_passcode_change, SettingItemType.SIMPLE),
		PUSH_NOTIFICATION(R.string.setting_push_notification, SettingItemType.SWITCH_BUTTON),
		Q_AND_A(R.string.setting_faq, SettingItemType.SIMPLE),
		TERMS_OF_USE(R.string.setting_terms_of_service, SettingItemType.SIMPLE),
		PRIVACY_PROTECTION(R.string.setting_privacy_protection, SettingItemType.SIMPLE),
		PRIVACY_POLICY(R.string.setting_privacy_policy, SettingItemType.SIMPLE),
		VERSION(R.string.setting_version, SettingItemType.BOTH_SIDE),
		LICENSE(R.string.setting_license_info, SettingItemType.SIMPLE),
		LOGOUT(R.string.setting_logout, SettingItemType.SIMPLE_DETAIL);

		private SettingItem(int titleRes, SettingItemType type) {
			this.titleRes = titleRes;
			this.type = type;
		}

		private int titleRes;
		private SettingItemType type;

		public SettingItemType getType() {
			return type;
		}

		public int getTitleRes() {
			return titleRes;
		}

		public String getUrl() {
			switch (this) {
			case Q_AND_A:
				return "https://app.cardsite.example:65521/faq/";
			case TERMS_OF_USE:
				return "https://app.cardsite.example:65521/terms/";
			case PRIVACY_PROTECTION:
				return "https://app.cardsite.example:65521/privacy/";
			case PRIVACY_POLICY:
				return "https://app.cardsite.example:65521/personal_information/";
			case LICENSE:
				return "file:///android_asset/license.html";
			default:
				return "";
			}
		}
	}

	/**
	 * Decides which item class a row becomes in onCreateView: SIMPLE gives a SectionItem,
	 * SIMPLE_DETAIL a CountItem, BOTH_SIDE a MenuItem2 and SWITCH_BUTTON a SwitchItem.
	 */
	enum SettingItemType {
		BOTH_SIDE, SWITCH_BUTTON, SIMPLE, SIMPLE_DETAIL
	}
}
