/*
 * Shows a notification's text, passed in the EXTRA_TEXT intent extra, on a custom layout.
 */
package com.cyvarix.gtd;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

public class NotificationSummaryActivity extends Activity {

    /**
     * Launchers put the text under this key; if the extra is absent, the TextView is given null
     * and shows nothing.
     */
    public static String EXTRA_TEXT = "extra:text";

    private TextView textView;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_layout);
        textView = (TextView) findViewById(R.id.textView);
        imageView = (ImageView) findViewById(R.id.imageView);
        textView.setText(getIntent().getStringExtra(EXTRA_TEXT));
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Ignores the requested animations and always applies the platform fade-in and fade-out.
        super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


}
