/*
 * Base for the create-account screens, carrying one CardRegistrationData item and an overwrite
 * flag between them. The Builder puts both into the launch intent, onCreate or onNewIntent reads
 * them back, and the saved-state methods keep them across recreation under separate keys. When
 * overwrite is set, finish returns the item as a RESULT_OK result and onActivityResult takes in an
 * item returned for request code 9999, so edits travel back down a chain of these screens.
 */
package com.torlaza.CreateAccount.activity.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torlaza.model.CardRegistrationData;
import com.torlaza.util.Logger;

public abstract class BaseCreateAccountActivity extends AppCompatActivity {

    protected CardRegistrationData infoItem;
    /**
     * Taken from the launch intent's forResult value, this decides both whether finish returns
     * infoItem and whether results from child screens replace it.
     */
    protected boolean overwrite;

    public static Builder newBuilder(
            final Activity activity,
            final Class<? extends BaseCreateAccountActivity> clazz
    ) {
        return new Builder(activity, clazz);
    }

    protected Builder newBuilderFor(final Class<? extends BaseCreateAccountActivity> clazz) {
        return newBuilder(this, clazz);
    }

    protected void restoreInfoState(final Bundle savedInstanceState) {
        infoItem    = savedInstanceState.getParcelable("saveCreateAccountInfoItem");
        overwrite   = savedInstanceState.getBoolean("saveCreateAccountInfoItemOverwrite");
    }

    @Override
    public void finish() {
        // Without overwrite, no result is set here, so the caller sees whatever result was set
        // elsewhere or the default one.
        if (overwrite) {
            final Intent data = new Intent();
            data.putExtra("createAccountInfoItem", infoItem);

            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 9999 comes only from Builder.start with forResult. A result that lacks the
        // extra leaves infoItem as it was.
        if (9999 == requestCode && overwrite && RESULT_OK == resultCode && data != null) {
            if (data.hasExtra("createAccountInfoItem")) {
                infoItem = data.getParcelableExtra("createAccountInfoItem");
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            // Builder.start writes this key even when its item is null, so a screen launched that
            // way gets a null infoItem.
            if (intent.hasExtra("createAccountInfoItem")) {
                infoItem = intent.getParcelableExtra("createAccountInfoItem");
            }
            overwrite = intent.getBooleanExtra("createAccountInfoItemOverwrite", false);
        } else {
            restoreInfoState(savedInstanceState);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // With CLEAR_TOP and SINGLE_TOP, an existing instance is reused and receives the new
        // intent here. infoItem keeps its old value if the extra is absent, but overwrite falls
        // back to false.
        if (intent.hasExtra("createAccountInfoItem")) {
            infoItem = intent.getParcelableExtra("createAccountInfoItem");
        }
        overwrite = intent.getBooleanExtra("createAccountInfoItemOverwrite", false);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreInfoState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("saveCreateAccountInfoItem", infoItem);
        outState.putBoolean("saveCreateAccountInfoItemOverwrite", overwrite);
    }

    public static class Builder {

        Class<? extends BaseCreateAccountActivity> activityClass;
        private Activity activity;
        private Bundle extras;
        private CardRegistrationData infoItem;
        private boolean forResult = false;

        protected Builder(
                final Activity activity,
                final Class<? extends BaseCreateAccountActivity> activityClass
        ) {
            this.activity = activity;
            this.activityClass = activityClass;
        }

        public Builder setExtras(final Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setInfoItem(final CardRegistrationData infoItem) {
            this.infoItem = infoItem;
            return this;
        }

        public boolean start() {
            if (activity == null) {
                return false;
            }

            final Intent intent = new Intent(activity, activityClass);

            if (extras == null) {
                extras = new Bundle();
            }

            // These two entries go into the caller's own extras Bundle, so reusing that Bundle for
            // another launch carries them along.
            extras.putParcelable("createAccountInfoItem", infoItem);
            extras.putBoolean("createAccountInfoItemOverwrite", forResult);
            intent.putExtras(extras);
            // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target to the front and
            // closes the screens above it. The intent is then delivered through onNewIntent
            // instead of creating a new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            try {
                if (forResult) {
                    activity.startActivityForResult(intent, 9999);
                } else {
                    activity.startActivity(intent);
                }
            } catch (final ActivityNotFoundException e) {
                Logger.logException(e);
                return false;
            }

            return true;
        }

    }

}
