/*
 * Writes the MainActivity dependency directly into a RestrictionDialog's public mainActivity
 * field.
 */
package app.dialog;

import com.cyvarix.gtd.ui.MainActivity;

public abstract class RestrictionDialogInjector {
   public static void injectMainActivity(RestrictionDialog dialog, MainActivity mainActivity) {
      dialog.mainActivity = mainActivity;
   }
}
