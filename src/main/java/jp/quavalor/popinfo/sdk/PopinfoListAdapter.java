package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * メッセージ一覧のアダプタ。カーソルは列 _id, title, sent, read を持つ。未読のタイトルは太字。
 */
public class PopinfoListAdapter extends CursorAdapter {

    public PopinfoListAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView title = (TextView) view.findViewById(android.R.id.text1);
        title.setText(cursor.getString(cursor.getColumnIndex("title")));
        title.setTypeface(null, cursor.getInt(cursor.getColumnIndex("read")) == 0 ? Typeface.BOLD : Typeface.NORMAL);
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                DateFormat.format("yyyy/MM/dd kk:mm", cursor.getLong(cursor.getColumnIndex("sent"))));
    }
}
