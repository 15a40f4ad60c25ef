package widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.cyvarix.gtd.R;

import app.database.GtdRepository;
import app.settings.AppSettings;
import app.util.Logger;
import app.util.TagNames;

/**
 * Logrīku pamata nodrošinātāja klase
 */
public abstract class BaseAppWidgetProvider extends AppWidgetProvider {

    /**
     * All subclasses share one log tag.
     */
    private static final String tag = TagNames.getWidgetTag();

    protected GtdRepository state;
    protected AppSettings store;
    protected RemoteViews remoteViews;


    public BaseAppWidgetProvider() {
        super();
        // Both come from process-wide singletons, not from the Context.
        state = GtdRepository.INSTANCE;
        store = AppSettings.INSTANCE;
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        for (int widgetId : appWidgetIds) {
            // Clear all widget-specific prefs
            store.removeWidgetTheme(widgetId);
            store.removeWidgetAlpha(widgetId);
            store.removeWidgetProject(widgetId);
            store.removeWidgetContext(widgetId);
            store.removeWidgetListMode(widgetId);
        }
    }

    /**
     * Pievieno logam ierakstu - onEnabled
     *
     * @param context Konteksts
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        Logger.logEntry(tag);
    }

    /**
     * Gaida paziņojumus logrīkiem
     *
     * @param context Konteksts
     * @param intent  Saņemtais intents
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the ids of the concrete subclass are looked up, so each provider refreshes just its
        // own widgets.
        ComponentName thisWidget = new ComponentName(context.getPackageName(), this.getClass().getName());
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] widgetIds = manager.getAppWidgetIds(thisWidget);
        if (widgetIds == null || widgetIds.length == 0) {
            // No widgets of this provider, nothing to update; the other standard dispatch still runs
            if (!AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
                super.onReceive(context, intent);
            }
        } else {
            Logger.logEntry(tag);

            // The repository is read again from the singleton on every broadcast.
            state = GtdRepository.INSTANCE;

            // Build widget updates for each ID
            for (int widgetId : widgetIds) {
                RemoteViews widgetViews = buildRemoteViews(context, intent, widgetId);
                prepareWidget(context, widgetId);

                // A null view leaves that widget as it was; the case is only logged.
                if (widgetViews != null) {
                    manager.updateAppWidget(widgetId, widgetViews);
                    // Only the remote_list collection is told to reload; other views change
                    // through updateAppWidget.
                    manager.notifyAppWidgetViewDataChanged(widgetId, R.id.remote_list);
                } else {
                    Logger.logWarning(tag, "views are null");
                }
            }

            Logger.logDebug(tag, "Updating views");
            // In this branch the standard dispatch to onUpdate, onDeleted and onEnabled runs
            // after the views are rebuilt.
            super.onReceive(context, intent);
        }
    }

    /**
     * Atjaunina logrīku
     *
     * @param context          Konteksts
     * @param appWidgetManager Loga logrīka vadītājs
     * @param appWidgetIds     Logrīka ID masīvs
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.logEntry(tag);

        for (int widgetId : appWidgetIds) {
            // Build widget for each
            RemoteViews widgetViews = buildRemoteViews(context, new Intent("refresh"), widgetId);
            prepareWidget(context, widgetId);

            if (widgetViews != null) {
                appWidgetManager.updateAppWidget(widgetId, widgetViews);
                appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.remote_list);
            } else {
                Logger.logWarning(tag, "views are null");
            }
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Izveido logrīka skatu
     *
     * @param context Konteksts
     * @param intent  Darbiba, kas tika pabeigta
     * @param id      Logrīka ID
     * @return Skatu saraksts logrīkam
     */
    protected abstract RemoteViews buildRemoteViews(Context context, Intent intent, int id);

    /**
     * Sagatavo logrīka stilus
     *
     * @param context Konteksts
     * @param mId     Logrīka ID
     */
    protected abstract void prepareWidget(Context context, int mId);

    /**
     * Konvertē procentuālo alfu uz alfas vērtību (0-255)
     *
     * @param alpha procentuālā vērtība
     * @return alfas vērtība
     */
    public final int percentToAlpha(int alpha) {
        return (alpha * 255) / 100;
    }

    /**
     * Statiskie dati un metodes
     */
    public static final class Companion {
        public final String getTag() {
            return BaseAppWidgetProvider.tag;
        }

        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();
}
