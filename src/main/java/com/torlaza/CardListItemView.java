package com.torlaza;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.RadioButton;

/**
 * Root view of a card row. The list's single choice reaches the row's radio button through
 * Checkable.
 */
public class CardListItemView extends FrameLayout implements Checkable {

    public CardListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private RadioButton radio() {
        return (RadioButton) findViewById(R.id.radio_button);
    }

    @Override
    public void setChecked(boolean checked) {
        radio().setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return radio().isChecked();
    }

    @Override
    public void toggle() {
        radio().toggle();
    }
}
