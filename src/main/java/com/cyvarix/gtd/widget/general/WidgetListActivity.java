/*
 * Hosts the dialog where the user picks which list a home-screen widget shows, opened from the
 * widget's list selector with the widget id in its extras.
 */
package com.cyvarix.gtd.widget.general;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.cyvarix.gtd.R;

import app.sorting.ThemeScheduler;

public final class WidgetListActivity extends AppCompatActivity {
   private int widgetId;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The theme is set before super.onCreate so it applies when the layout is inflated.
      this.setTheme(ThemeScheduler.getAutoMode());
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_widget_list);

      Bundle extras = this.getIntent().getExtras();
      if(extras != null) {
         // A missing id reads as 0 and is still passed to the dialog.
         this.widgetId = extras.getInt("appWidgetId", 0);
         Bundle args = new Bundle();
         args.putInt("appWidgetId", this.widgetId);
         WidgetListDialogFragment frag = WidgetListDialogFragment.Companion.newInstance();
         frag.setArguments(args);
         FragmentManager fm = this.getSupportFragmentManager();
         // After recreation the fragment manager restores the existing dialog, so a new one is
         // shown only on first creation.
         if(savedInstanceState == null) {
            frag.show(fm, WidgetListDialogFragment.Companion.getTAG());
         }
      }
   }
}
