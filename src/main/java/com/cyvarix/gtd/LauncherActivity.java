/*
 * Forwards every launch straight to MainWearActivity and finishes itself, so it never stays on the
 * back stack.
 */
package com.cyvarix.gtd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainWearActivity.class));
        finish();
    }
}
