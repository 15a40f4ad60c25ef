/*
 * Dialog that asks for an email address and passes it to an EmailListener. The constructor sets
 * the layout, binds the views, then wires the listeners. A text watcher checks the text after each
 * edit and enables the positive button only while it matches emailPattern. The positive button
 * gives the text to the listener, if one is set, and then closes the dialog.
 */
package com.cyvarix.gtd.offers;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyvarix.gtd.R;

import java.util.regex.Pattern;

import static com.cyvarix.gtd.analytics.AnalyticsTracker.trackEvent;

public class WinOfferEmailDialog extends Dialog {

    /**
     * Package-visible and may stay null; the positive click checks it before use.
     */
    EmailListener listener;

    @InjectView(R.id.email)
    protected EditText mEmailView;
    @InjectView(R.id.btn_positive)
    protected Button mPositiveButton;
    @InjectView(R.id.btn_negative)
    protected Button mNegativeButton;

    private Pattern emailPattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");

    public WinOfferEmailDialog(Context context) {
        super(context, R.style.Theme_StyledDialog);

        setContentView(R.layout.dialog_win_preorder_email);

        ButterKnife.inject(this);

        setupListeners();
    }

    private void setupListeners() {
        mEmailView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so clearing the field or making the address invalid disables
                // the button again. Before the first edit, this code does not set the button's
                // state.
                mPositiveButton.setEnabled(isValidEmail(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WinOfferEmailDialog.this.dismiss();
            }
        });

        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The text is read at click time; the button can only be clicked while the
                    // text was valid at the last edit.
                    listener.onEmailEntered(mEmailView.getText().toString());
                }
                WinOfferEmailDialog.this.dismiss();
            }
        });
    }

    public void setListener(EmailListener listener) {
        this.listener = listener;
    }

    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && emailPattern.matcher(email).matches();
    }

    @Override
    public void onBackPressed() {
        // The event is tracked after the superclass handles the back press. It uses a fixed name
        // because this dialog has no offer id.
        super.onBackPressed();

        trackEvent("%s offer discarded", "WinPreorderEmail");
    }

    protected interface EmailListener {
        void onEmailEntered(String email);
    }

}
