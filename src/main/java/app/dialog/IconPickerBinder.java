package app.dialog;

import app.settings.AppSettings;

/**
 * Ikonu pārvaldītāja dialoga atkarību ievietotājs
 */
public abstract class IconPickerBinder {

    /**
     * Ievieto iestatījumu krātuvi ikonu pārvaldītāja dialogā
     *
     * @param dialog     Ikonu pārvaldītāja dialogs
     * @param appStorage Iestatījumu krātuve
     */
    public static void setAppStorage(IconPickerDialog dialog, AppSettings appStorage) {
        // Field injection for the dialog. It must run before the view is created.
        dialog.appStorage = appStorage;
    }
}
