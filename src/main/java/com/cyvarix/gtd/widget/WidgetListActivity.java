/*
 * Plain host activity, started from the widget's title area, whose only job is to show
 * ListSelectorDialog.
 */
package com.cyvarix.gtd.widget;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvarix.gtd.R;

public class WidgetListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_list);

        // Skipped on recreation, since the fragment manager restores the dialog already shown.
        if (savedInstanceState == null) {
            ListSelectorDialog.newInstance().show(getSupportFragmentManager(), ListSelectorDialog.TAG);
        }
    }
}
