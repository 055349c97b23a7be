/*
 * Shows a note screen whose annotation text ends with a tappable link, and reports RESULT_OK when
 * finishWithSuccess closes it. onCreate loads the layout, wires the close button to
 * EmptyMailCloseListener and builds the link text.
 */
package com.torlaza.CreateAccount.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlaza.R;

public class CreateAccountEmptyMailSendNoteActivity extends AppCompatActivity {
    private TextView annotationTextView;

    /**
     * -1 is RESULT_OK; CreateAccountInfoActivity scrolls to its mail step when it receives it.
     */
    final void finishWithSuccess() {
        setResult(-1);
        finish();
    }

    /**
     * The span covers only the appended link text: with a 10-character annotation and a
     * 4-character link it spans 10 to 14. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and
     * LinkMovementMethod makes the TextView pass taps to clickable spans.
     */
    private void setupAnnotationLink() {
        String string = getString(R.string.create_account_empty_mail_annotation);
        String string2 = getString(R.string.create_account_empty_mail_annotation_link);
        int length = string.length();
        int length2 = string2.length();
        EmptyMailLinkSpan emptyMailLinkSpan = new EmptyMailLinkSpan(this);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(string);
        spannableStringBuilder.append(string2);
        spannableStringBuilder.setSpan(emptyMailLinkSpan, length, length + length2, 33);
        this.annotationTextView.setText(spannableStringBuilder);
        this.annotationTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_create_account_empty_mail);
        this.annotationTextView = (TextView) findViewById(R.id.create_account_empty_mail_annotation_link_text_view);
        findViewById(R.id.create_account_empty_mail_close_button).setOnClickListener(new EmptyMailCloseListener(this));
        setupAnnotationLink();
    }
}
