/*
 * Writes the AppSettings dependency directly into a CoverPickerDialog's public appStorage field.
 */
package app.dialog;

import app.settings.AppSettings;

public abstract class CoverPickerDialogInjector {
   public static void injectAppStorage(CoverPickerDialog dialog, AppSettings appStorage) {
      dialog.appStorage = appStorage;
   }
}
