/*
 * Downloads a banner script in the background and passes the link found in it to a listener.
 * loadBanner asks the activity's LoaderManager for loader 0, and onCreateLoader builds and starts
 * an HttpPostLoader for BANNER_URL. When the text arrives, onLoadFinished runs extractLink and
 * hands the result, or an empty string, to the listener set through setListener.
 */
package com.torlaza;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * バナーのテキストファイルをロードし、バナー広告のリンク先URLを抜き出す
 */
public class BannerLoaderCallbacks implements LoaderManager.LoaderCallbacks<String> {

  //-----------------------------------------------------------------------------------------------
  //  static final fields
  //-----------------------------------------------------------------------------------------------
  static final String BANNER_URL = "https://card.example/mypage/pum/bnr.js";
  /**
   * Entries pair by index with SPLIT_STRINGS, so both arrays must keep the same length and order.
   * The doubled backslashes are Java escapes, so these patterns match a literal backslash before
   * the quote.
   */
  static final String[] FIND_STRINGS = {"<a href=", "JavaScript:doAction(\\'"};
  static final String[] SPLIT_STRINGS = {"</a>", "\\',"};

  //-----------------------------------------------------------------------------------------------
  //  fields
  //-----------------------------------------------------------------------------------------------
  private Activity activity;
  private BannerLinkListener listener;

  //-----------------------------------------------------------------------------------------------
  //  ctor
  //-----------------------------------------------------------------------------------------------
  public BannerLoaderCallbacks(Activity activity) {
    this.activity = activity;
  }

  //-----------------------------------------------------------------------------------------------
  //  private methods
  //-----------------------------------------------------------------------------------------------
  private String extractLink(String bannerCode) {
    // Null or empty text gives an empty string rather than an exception.
    if (TextUtils.isEmpty(bannerCode)) return "";

    String result = bannerCode;
    // Each pass keeps only the text after FIND_STRINGS[i] and before the next SPLIT_STRINGS[i].
    // For x<a href="JavaScript:doAction(\'P1\',1)">img</a>, pass 0 keeps what lies between <a
    // href= and </a>, and pass 1 keeps what lies between doAction(\' and \', giving P1. A pattern
    // missing at any pass returns an empty string.
    for(int i = 0; i < FIND_STRINGS.length; i++) {
      //まずは検索文字列で切って
      final String find = FIND_STRINGS[i];
      final int index = result.indexOf(find);
      if(index < 0) {
        return "";
      }
      final String s = result.substring(index + find.length());

      //次に分割文字列で切って
      final String split = SPLIT_STRINGS[i];
      final int idx = s.indexOf(split);
      if(idx < 0) {
        return "";
      }
      result = s.substring(0, idx);
    }

    return result;
  }

  //-----------------------------------------------------------------------------------------------
  //  public methods
  //-----------------------------------------------------------------------------------------------
  public void loadBanner() {
    // initLoader calls onCreateLoader only when no loader with id 0 exists yet, so repeated calls
    // reuse the same loader.
    activity.getLoaderManager().initLoader(0, new Bundle(), this);
  }

  //-----------------------------------------------------------------------------------------------
  //  implements LoaderManager.LoaderCallbacks<String>
  //-----------------------------------------------------------------------------------------------
  @Override
  public Loader<String> onCreateLoader(int i, Bundle bundle) {
    final AsyncTaskLoader<String> loader = new HttpPostLoader(activity, BANNER_URL);
    loader.forceLoad(); //ロード開始
    return loader;
  }

  @Override
  public void onLoadFinished(Loader<String> loader, String data) {
    final String bannerUrl = extractLink(data);

    // A listener set after delivery misses the link, and with none set the result is dropped.
    if(this.listener != null) {
      this.listener.onLinkExtracted(bannerUrl);
    }
  }

  @Override
  public void onLoaderReset(Loader<String> loader) {
  }

  //-----------------------------------------------------------------------------------------------
  //  public interface
  //-----------------------------------------------------------------------------------------------
  public void setListener(BannerLinkListener listener) {
    this.listener = listener;
  }

  public interface BannerLinkListener {
    /**
     * バナーURLを取得したらコールされる
     */
    void onLinkExtracted(String url);
  }
}
