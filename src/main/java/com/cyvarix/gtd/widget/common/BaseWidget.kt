/*
 * Shared base for home-screen widget providers: subclasses supply buildViews and updateWidget, and
 * this class calls them for each placed instance, pushes the returned RemoteViews and asks the
 * remote_list collection to reload. Deleting an instance drops five per-widget entries from the
 * settings store, keyed by its id.
 */
package com.cyvarix.gtd.widget.common

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.cyvarix.gtd.R
import com.cyvarix.gtd.utils.Logger
import com.cyvarix.gtd.utils.AppUtils
import com.cyvarix.gtd.storage.sync.SyncState
import com.cyvarix.gtd.storage.settings.SettingsStore

abstract class BaseWidget: AppWidgetProvider() {
    protected var syncState: SyncState = SyncState
    protected var settingsStore: SettingsStore = SettingsStore
    protected lateinit var widgetViews: RemoteViews

    // Converts a percentage (0-100) into an alpha value (0-255).
    fun toAlpha(percent: Int): Int = percent * 255 / 100

    override fun onDeleted(context: Context?, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)

        appWidgetIds.forEach { appWidgetId ->
            settingsStore.removeEntryE(appWidgetId)
            settingsStore.removeEntryA(appWidgetId)
            settingsStore.removeEntryD(appWidgetId)
            settingsStore.removeEntryB(appWidgetId)
            settingsStore.removeEntryC(appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)

        Logger.start(TAG)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Built from the runtime class, so the lookup finds instances of the concrete subclass,
        // not of BaseWidget.
        val name = ComponentName(context.packageName, javaClass.name)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val widgetIds = appWidgetManager.getAppWidgetIds(name)

        widgetIds?.let {
            // With no placed instances nothing happens, and super.onReceive is not called, so no
            // platform callback is dispatched for this broadcast.
            if (it.isNotEmpty()) {
                Logger.start(TAG)
                syncState = SyncState
                for (appWidgetId in it) {
                    val views = buildViews(context, intent, appWidgetId)

                    // Runs after buildViews and before the views are pushed, for every id, even
                    // when buildViews returned null.
                    updateWidget(context, appWidgetId)

                    views?.let {
                        appWidgetManager.updateAppWidget(appWidgetId, it)
                        // Makes the collection's adapter fetch its data again, not just redraw the
                        // layout.
                        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.remote_list)
                    }?: Logger.warn(TAG, "views are null")
                }
                Logger.info(TAG,"Updating views")
                // For an update broadcast this dispatches to onUpdate, which builds and pushes
                // views again for the ids in the intent.
                super.onReceive(context, intent)
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Logger.start(TAG)
        appWidgetIds.forEach { appWidgetId ->
            val views = buildViews(context, Intent("refresh"), appWidgetId)
            updateWidget(context, appWidgetId)
            views?.let {
                appWidgetManager.updateAppWidget(appWidgetId, it)
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.remote_list)
            }?: Logger.warn(TAG, "views are null")
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * Returning null skips the push for that id and only logs a warning.
     */
    protected abstract fun buildViews(context: Context?, intent: Intent?, appWidgetId: Int): RemoteViews?
    protected abstract fun updateWidget(context: Context?, appWidgetId: Int)

    companion object {
        val TAG: String = AppUtils.tag()
    }
}
