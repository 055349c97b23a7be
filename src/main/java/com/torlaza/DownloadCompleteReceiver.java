/*
 * Receives the system download-complete broadcast and reports a successful download to a callback
 * as a Uri plus file name. The constructor registers the receiver at once, so each instance needs
 * a matching unregister on the same context. onReceive filters by package and action, then looks
 * the download up by id. On success it builds a Uri, through a FileProvider on API 24 and later
 * and from the local URI column before that. Failures are only logged.
 */
package com.torlaza;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.torlaza.util.AppUtils;
import com.torlaza.util.Logger;

public class DownloadCompleteReceiver extends BroadcastReceiver
{
  private DownloadCallback listener;
  private Context          context;

  public DownloadCompleteReceiver(DownloadCallback listener, Context context)
  {
    this.listener = listener;
    this.context = context;

    this.context.registerReceiver(this, createIntentFilter());
  }

  public static IntentFilter createIntentFilter()
  {
    return new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
  }

  public void unregister()
  {
    this.context.unregisterReceiver(this);
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String pkg = intent.getPackage();
    String action = intent.getAction();
    if(!pkg.equals(context.getPackageName())
        || !DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action))
    {
      return;
    }

    DownloadManager manager;
    // The id defaults to -1 when the extra is absent.
    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
    DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
    manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    Cursor c = manager.query(query);
    // With no row there is nothing to report. The cursor is closed on this path as well as at the
    // end.
    if(!c.moveToFirst())
    {
      c.close();
      return;
    }

    int cursorStatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
    switch(cursorStatus)
    {
      case DownloadManager.STATUS_SUCCESSFUL: {
        // The title column serves as the file name. It locates the file on API 24 and later, and
        // it is passed to the callback on every version.
        final String destinationFilePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));

        final Uri uri;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {  // >= API 24
          // The authority must match a FileProvider declared for this app, or getUriForFile throws
          // IllegalArgumentException.
          uri = FileProvider.getUriForFile(context, "com.torlaza.fileprovider",
                                                   AppUtils.getDownloadFile(context, destinationFilePath));
        }
        else
        {
          String uriStr = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
          uri = Uri.parse(uriStr);
        }
        
        Logger.logMessage(String.format("uri: %s, fielname: %s", uri, destinationFilePath));

        if(listener != null)
        {
          listener.onDownloadComplete(uri, destinationFilePath);
        }
      }

        break;

      case DownloadManager.STATUS_FAILED: {
        final int responseCode = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
        final String url = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
        final String description = c.getString(c.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
  
        Logger.logMessage(String.format("responseCode: %s, url: %s, description: %s", responseCode, url, description));
      }
        break;
    }

    c.close();
  }


  public interface DownloadCallback
  {
    void onDownloadComplete(Uri uri, String filename);
  }
}
