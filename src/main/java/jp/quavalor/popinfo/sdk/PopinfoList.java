/*
 * Shows the list of delivered messages backed by a database cursor. Setup waits for onInitialized
 * from the base class, which inflates the layout, wires the back, settings and item-tap handlers,
 * attaches a PopinfoListAdapter over a fresh cursor and clears the notification. onMessageUpdated
 * and onResume then swap in a new cursor, and onDestroy closes the current one, so mCursor tracks
 * the cursor the adapter is using.
 */
package jp.quavalor.popinfo.sdk;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseList;

/**
 * This default UI is popinfo message list.
 * <p>Popinfo delivered messages are shown in this list screen.
 * Tapping an item opens the message screen.
 * {@link jp.quavalor.popinfo.sdk.PopinfoListAdapter PopinfoListAdapter} maps messages onto the list.
 */
public class PopinfoList extends PopinfoBaseList {
    /*-----------------------------*
     * Private Properties
     *-----------------------------*/
    private Cursor mCursor;
    /**
     * Stays null until onInitialized runs setupDefaultWidgets; onResume uses that to skip
     * refreshing before the list exists.
     */
    private ListView mListView;

    /*-----------------------------*
     * Accessor
     *-----------------------------*/
    private ListView getPopinfoListView() {
        if (null != mListView) {
            return mListView;
        }
        // The list and empty views are found by the framework ids android:id/list and
        // android:id/empty, so the popinfo_list layout must use those ids; this method does not
        // cache the view itself, callers store it.
        ListView listView = (ListView) findViewById(getResources().getIdentifier("list", "id", "android"));
        listView.setEmptyView(findViewById(getResources().getIdentifier("empty", "id", "android")));
        return listView;
    }

    /*-----------------------------*
     * Private Methods
     *-----------------------------*/
    private void refreshList() {
        mListView = getPopinfoListView();
        // changeCursor closes the previous cursor, so the old mCursor is not left open when this
        // field is replaced. The cast needs setupDefaultListAdapter to have run first.
        mCursor = PopinfoUtils.getPopinfoMessageCursor(this);
        ((CursorAdapter) mListView.getAdapter()).changeCursor(mCursor);
    }

    private void setupDefaultListAdapter() {
        mCursor = PopinfoUtils.getPopinfoMessageCursor(this);
        PopinfoListAdapter adapter = new PopinfoListAdapter(this, mCursor);
        mListView.setAdapter(adapter);
    }

    private void setupDefaultWidgets() {
        // back button
        ((ImageButton) findViewById(R.id.popinfo_imgbtn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopinfoUiUtils.goToMainActivity(PopinfoList.this);
            }
        });

        // settings button
        ((ImageButton) findViewById(R.id.popinfo_imgbtn_settings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopinfoUiUtils.showPopinfoSettings(PopinfoList.this);
            }
        });

        // setup event handler, list item tap action
        mListView = getPopinfoListView();
        // CursorAdapter supplies the row's _id column as id, which is passed on to open that
        // message.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // show message screen
                PopinfoUiUtils.showMessageView(PopinfoList.this, id);
            }
        });
    }

    /*-----------------------------*
     * Override Methods
     *-----------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mCursor) {
            mCursor.close();
        }
    }

    @Override
    protected void onInitialized(boolean isSdkActive) {
        setContentView(R.layout.popinfo_list);
        // setupDefaultWidgets must run first because it assigns mListView, which
        // setupDefaultListAdapter uses.
        setupDefaultWidgets();
        setupDefaultListAdapter();

        // clear notification
        PopinfoUiUtils.clearNotification(PopinfoList.this);
    }

    @Override
    protected void onMessageUpdated() {
        refreshList();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mListView) {
            refreshList();
        }
    }
}
