/*
 * Base for offer dialogs that may be shown at most once per period, only before a deadline, and
 * not after the user disables them. The constructor sets a shared layout, binds its views and
 * wires the three buttons. Subclasses supply an offer id, fill the content in onShowContent and
 * react in onPositiveAction or onNegativeAction. State lives in the default SharedPreferences
 * under keys prefixed by the offer id: show() stores the current time, and the checkbox or the
 * highlighted button stores a disabled flag. show() does not call canShow(), so callers check it
 * first.
 */
package com.cyvarix.gtd.offers;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyvarix.gtd.R;

import java.util.concurrent.TimeUnit;

import static com.cyvarix.gtd.analytics.AnalyticsTracker.trackEvent;
import static com.cyvarix.gtd.util.Logger.logDebug;
import static com.cyvarix.gtd.util.Logger.logInfo;

public abstract class BaseOfferDialog extends Dialog {

    @InjectView(R.id.image)
    protected ImageView mTitleImageView;
    @InjectView(R.id.title)
    protected TextView mTitleView;
    @InjectView(R.id.content)
    protected TextView mContentView;
    @InjectView(R.id.btn_negative)
    protected Button mNegativeButton;
    @InjectView(R.id.btn_positive)
    protected Button mPositiveButton;
    @InjectView(R.id.btn_highlighted)
    protected Button mHighlightedButton;
    @InjectView(R.id.disable)
    protected CheckBox mDisableCheckBox;

    // -1 means the offer has no deadline
    protected long deadline;

    private SharedPreferences preferences;

    /**
     * Minimum gap in milliseconds between two shows. canShow compares it with the time saved by
     * show(), and subclasses may change it.
     */
    protected long period = TimeUnit.HOURS.toMillis(24);

    public BaseOfferDialog(Context context) {
        super(context, R.style.Theme_StyledDialog);

        // Every key lives in the app's default preferences, so two dialogs that return the same
        // offer id share their show time and disabled flag.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        setContentView(R.layout.dialog_offer);
        // Binding must follow setContentView, and setupButtons must follow binding, because it
        // dereferences the injected buttons.
        ButterKnife.inject(this);

        setupButtons();
    }

    /**
     * Used both as the preference key prefix and in analytics event names, so it must be stable
     * for one offer and distinct between offers.
     */
    public abstract String getOfferId();

    protected abstract void onShowContent();
    protected abstract void onPositiveAction();
    protected abstract void onNegativeAction();

    private void disableIfChecked() {
        if (mDisableCheckBox.isChecked()) {
            disableOffer();
        }
    }

    @Override
    public void dismiss() {
        // disableIfChecked reads the same checkbox, so whichever path ends in dismiss() saves the
        // flag when the box is checked. The button handlers have already saved it, and here they
        // write the same true value again.
        if (mDisableCheckBox.isChecked()) {
            trackEvent("%s offer don't show again", getOfferId());
        }
        disableIfChecked();
        super.dismiss();
    }

    private String getShowTimeKey() {
        return getOfferId() + "_show_time";
    }

    private String getDisabledKey() {
        return getOfferId() + "_disabled";
    }

    public void disableOffer() {
        preferences.edit().putBoolean(getDisabledKey(), true).apply();
    }

    public boolean canShow() {

        boolean canShow = true;

        long nowMs = System.currentTimeMillis();

        // Checks run in order: deadline, then the disabled flag, then the period. A long field
        // starts at 0, and every current time is past 0, so subclasses must set deadline to -1 or
        // a future epoch time in milliseconds for the offer ever to show.
        if (deadline != -1 && nowMs > deadline) {
            logInfo("Offer [%s] is out of deadline and can't be shown", getOfferId());
            canShow = false;
        } else if (preferences.getBoolean(getDisabledKey(), false)) {
            logInfo("Offer [%s] is disabled and can't be shown", getOfferId());
            canShow = false;
        } else {

            // When the offer was never shown this is 0, so nowMs - 0 exceeds any ordinary period.
            // Example: with a 24h period and a last show 10h ago, 10h < 24h, so canShow is false.
            long lastShowTime = getLastShowTime();

            // %2$s and %2$tc format the same argument, first as raw milliseconds and then as a
            // readable date.
            logDebug("Offer [%s] last show time: %2$s (%2$tc), period %3$s", getOfferId(), lastShowTime, period);

            if (nowMs - lastShowTime < period) {
                logInfo("Offer [%s] was shown not long time ago and can't be shown now", getOfferId());
                canShow = false;
            }

        }

        return canShow;
    }

    private void setupButtons() {

        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before the subclass action, so it is kept even if
                // onNegativeAction throws.
                disableIfChecked();
                onNegativeAction();
                dismiss();
            }
        });

        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableIfChecked();
                onPositiveAction();
                dismiss();
            }
        });

        mHighlightedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two buttons, this one disables the offer whatever the checkbox
                // state, then runs the negative action.
                BaseOfferDialog.this.disableOffer();
                onNegativeAction();
                dismiss();
            }
        });

    }

    private void saveShowTime() {
        preferences.edit().putLong(getShowTimeKey(), System.currentTimeMillis()).apply();
    }

    public long getLastShowTime() {
        return preferences.getLong(getShowTimeKey(), 0);
    }

    @Override
    public void onBackPressed() {
        trackEvent("%s offer discarded", getOfferId());

        super.onBackPressed();
    }

    @Override
    public void show() {
        // Content is filled before super.show() so the dialog appears complete. The show time is
        // saved only after showing, and that time starts the period that canShow checks.
        onShowContent();

        super.show();

        trackEvent("%s offer shown", getOfferId());
        saveShowTime();
    }
}
