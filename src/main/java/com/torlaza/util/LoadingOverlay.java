/*
 * Shows a full-screen loading view and reveals a reload button if loading lasts longer than
 * timeoutMillis. start() binds the view and schedules LoadingTimeoutTask on a fresh Timer. That
 * task posts showLoading through the handler, so the view change runs on the handler's thread
 * rather than the Timer thread. Tapping the button calls onRetry, hides the button and arms the
 * same timeout again. setListener must be called before start for the button to be wired. stop
 * cancels the timer.
 */
package com.torlaza.util;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torlaza.R;
import com.torlaza.ScriptUtil;

import java.util.Timer;

public class LoadingOverlay {
  public interface OnReloadListener {
    void onRetry();
  }

  private View view;

  Timer timer;
  Handler handler;

  OnReloadListener listener;

  /**
   * 30 * 1000 = 30000 ms, used both for the first timeout and for each one re-armed after a retry.
   * It is static, so a change applies to every overlay.
   */
  static int timeoutMillis = 30 * 1000;

  Runnable showLoading = new LoadingShower(this);

  void setLoadingVisible(boolean visible) {
    View loadingView = view.findViewById(R.id.reload_loading_button);
    if (null != loadingView) {
      loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  public void start(View view, Handler handler) {
    this.view = view;

    if (null != listener) {
      Button reloadButton = (Button) view.findViewById(R.id.reload_loading_button);
      reloadButton.setOnClickListener(new ReloadButtonListener(this, reloadButton));
    }

    setLoadingVisible(false);

    view.setVisibility(View.VISIBLE);

    timer = new Timer();
    // Only the first handler passed in is kept; later start calls reuse it.
    if (null == this.handler) {
      this.handler = handler;
    }

    // show the reload button once the timeout has passed
    timer.schedule(new LoadingTimeoutTask(this), timeoutMillis);

    TextView loadingText = (TextView) this.view.findViewById(R.id.fullScreenLoadingText);
    if (null != loadingText) {
      // Any other session mode leaves the text as the layout defines it.
      if (ScriptUtil.SessionMode.lastMode == ScriptUtil.SessionMode.FOR_NORMAL) {
        loadingText.setText(R.string.loading);
      } else if (ScriptUtil.SessionMode.lastMode == ScriptUtil.SessionMode.FOR_TIMEOUT) {
        loadingText.setText(R.string.timeout_loading);
      }
    }
  }

  public void setListener(OnReloadListener listener) {
    this.listener = listener;
  }

  public void stop() {
    if (null != timer) {
      timer.cancel();
      timer = null;
    }
  }
}
