/*
 * Drives the card lookup that follows a web login in a TopFragment's WebView. initialize must run
 * first: it creates every helper, an empty CardDetail and an empty ScrapeResult, and resets the
 * fragment's login state. Page text passed to parseResponse is stored in pageResponse, and both
 * checkCardOrLaunchError and loadCardDetail parse that stored text with cardJsonParser. When
 * parsing returns null, each of them turns auto-login off, restarts FirstActivity with the same
 * custom dialog and finishes the current activity.
 */
package app.card;

import android.content.Intent;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.Fragment.TopFragment;
import com.torlaza.R;
import com.torlaza.ScriptUtil;
import com.torlaza.card.PageStatus;
import com.torlaza.kokoiko.KokoikoViewModel;
import com.torlaza.util.Logger;
import com.torlaza.util.PreferenceStore;
import com.torlaza.util.WebViewHelper;

/**
 * お客さまカードナビ一連実装
 */
public class CardLossFlow {

	public TopFragment fragment;

	public void setListener(CardDetailListener listener) {
		this.listener = listener;
	}

	private CardDetailListener listener;

	public interface CardDetailListener {
		void onCardDetailReady(CardDetail cardDetail);
	}

	public CardBrandHolder cardBrandHolder;
	public PageResponse pageResponse;
	public WebLoginHelper webLoginHelper;
	public ErrorNavigator errorNavigator;
	public CardJsonParser cardJsonParser;
	public CardDetail cardDetail;
	public ScrapeResult scrapeResult;

	/**
	 * Koin resolves this lazily, so the view model is looked up on the first getValue call in
	 * loadCardDetail, not when this object is built.
	 */
	private kotlin.Lazy<KokoikoViewModel> bannerRepository = org.koin.java.KoinJavaComponent.inject(KokoikoViewModel.class);

	public void initialize(TopFragment fragment) {
		this.fragment = fragment;
		this.cardBrandHolder = new CardBrandHolder();
		this.pageResponse = new PageResponse();
		this.webLoginHelper = new WebLoginHelper();
		this.errorNavigator = new ErrorNavigator();
		this.cardJsonParser = new CardJsonParser();
		this.cardDetail = new CardDetail();
		this.scrapeResult = new ScrapeResult();

		// Marks the session as not logged in before any page loads. afterLogin switches it to the
		// after-login state before loading credentials.
		ScriptUtil.AccessState.lastAccess = ScriptUtil.AccessState.BeforeLoginAccess;
		fragment.setLoginType(PageStatus.NORMAL);
		fragment.setSessionId("");
		fragment.userData = null;
	}

	public void openTopPage() {
		webLoginHelper.openTopPage(fragment.getTopWebView());
	}

	public void afterLogin() {
		ScriptUtil.AccessState.lastAccess = ScriptUtil.AccessState.AfterLoginAccess;
		webLoginHelper.loadCredentials(fragment);
		webLoginHelper.fillLoginForm(fragment, cardBrandHolder);
	}

	public void parseResponse(String contents) {
		pageResponse.parse(contents);
	}

	public void checkCardOrLaunchError() {
		// Parses the contents stored by the last parseResponse call, so parseResponse must run
		// first. If parsing fails, scrapeResult keeps its previous value.
		ScrapeResult cardKap = cardJsonParser.parseCardKapList(pageResponse.getContents());
		if(cardKap != null){
			this.scrapeResult = cardKap;
		}else{
			// With no attached activity there is no context to navigate from, so this throws
			// instead.
			if (fragment.getActivity() == null) {
				throw new RuntimeException("Activity Null");
			} else {
				PreferenceStore.setAutoLoginFlag(false, fragment.getActivity().getApplicationContext());
				Intent intent = new Intent(fragment.getActivity(), FirstActivity.class);
				intent.putExtra("mode", FirstActivity.DialogType.CUSTOM.toString());
				intent.putExtra("title", fragment.getString(R.string.dialog_loss_card_suffix_title));
				intent.putExtra("message", fragment.getString(R.string.dialog_loss_card_suffix_message));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				fragment.startActivity(intent);
				fragment.getActivity().finish();
			}
		}
	}

	/**
	 * Returns false unless the holder's brand is the partner constant. initialize leaves that
	 * brand null, which gives false.
	 */
	public boolean isValidCard() {
		return cardDetail.isValidPartnerCard(cardBrandHolder);
	}
	public String runScrapingScript() {
		// Always returns null. The script runs inside the WebView, and its output does not come
		// back through this method.
		fragment.loadUrlWithGuard(fragment.getTopWebView(), WebViewHelper.readAssetFile(
				"Scraping.js", fragment.getActivity().getApplicationContext()), true, fragment.getActivity().getApplicationContext());
		Logger.logMessage("[JSON] RUN Scraping.js");
		return null;
	}

	public void loadCardDetail() {
		CardDetail detail = cardJsonParser.parseCardInfo(pageResponse.getContents());
		if(detail != null){
			this.cardDetail = detail;
			// Publishes the parsed card to the shared data store before notifying the listener, so
			// a listener that reads the store already finds the new card.
			bannerRepository.getValue().getDataStore().tfCard=this.cardDetail;
			// The listener is optional and called only on success. Register it with setListener
			// before this runs to be notified.
			if (listener != null) {
				listener.onCardDetailReady(detail);
			}
		}else{
			if (fragment.getActivity() == null) {
				throw new RuntimeException("Activity Null");
			} else {
				PreferenceStore.setAutoLoginFlag(false, fragment.getActivity().getApplicationContext());
				Intent intent = new Intent(fragment.getActivity(), FirstActivity.class);
				intent.putExtra("mode", FirstActivity.DialogType.CUSTOM.toString());
				intent.putExtra("title", fragment.getString(R.string.dialog_loss_card_suffix_title));
				intent.putExtra("message", fragment.getString(R.string.dialog_loss_card_suffix_message));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				fragment.startActivity(intent);
				fragment.getActivity().finish();
			}
		}
	}

	/**
	 * Uses the fragment passed in, not the stored one. The unique id is null while scrapeResult is
	 * still the empty one from initialize.
	 */
	public void startDetailAction(TopFragment fragment, int index) {
		webLoginHelper.runDetailAction(fragment, index, scrapeResult.getUniqueId(), cardBrandHolder);
	}

}
