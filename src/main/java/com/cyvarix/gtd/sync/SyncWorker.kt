/*
 * Runs one background sync pass as a WorkManager job. It broadcasts event 12 and calls beginSync
 * on the main thread, then runs performSync on the worker thread. The favorites, reminder,
 * sorted-list and meta managers then sync whatever the outcome. The status kept in result decides
 * whether the last sync time is saved and which event is broadcast before finishSync receives it.
 */
package com.cyvarix.gtd.sync

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import app.database.GtdRepository
import app.settings.AppSettings
import app.sorting.FavoritesManager
import app.sorting.MetaSync
import app.sorting.ReminderManager
import app.sorting.SortedListManager
import app.sync.SyncManager
import app.util.BuildConfig
import app.util.DateUtils
import app.util.LogFormatter
import app.util.Logger

class SyncWorker(private val context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, and launched work runs on
     * the main thread.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun doWork(): ListenableWorker.Result {
        val logTag = SyncWorker::class.java.simpleName
        if (BuildConfig.DEBUG) Log.d(logTag, LogFormatter.format("sync started <><><><><><><><><>"))
        // Stays -1 if anything throws before performSync returns, so finishSync then gets -1 and
        // event 11 is sent.
        var result = -1

        try {
            // Blocks the worker thread until the broadcast and beginSync have run on the main
            // thread, so both happen before performSync.
            runBlocking(Dispatchers.Main) {
                emitCompletion()
                SyncManager.beginSync()
            }

            result = SyncManager.performSync(GtdRepository.INSTANCE)

            if (result == 0) {
                val now = DateUtils.now()
                AppSettings.instance.setLastSyncTime(now)
            }
            if (BuildConfig.DEBUG) Log.e("status ", "status $result")
        } catch (t: Throwable) {
            Logger.logError("error on syncing $t")
        } finally {
            // These run in order in one try block, so an exception stops the later ones.
            try {
                FavoritesManager.INSTANCE.sync()
                ReminderManager.INSTANCE.sync()
                SortedListManager.instance.sync()
                MetaSync.instance.sync()
            } catch (t: Throwable) {
                Logger.logError("error on syncing $t")
            }
            // Launched and not awaited, so the event and finishSync may run after doWork has
            // returned.
            scope.launch {
                // status 110 is reported with its own event code
                emitEvent(if (result == 110) 666 else 11)
                SyncManager.finishSync(result)
            }
        }

        if (BuildConfig.DEBUG) Log.d(logTag, LogFormatter.format("sync ended <><><><><><><><><>"))

        // Success or failure follows isSyncEnabled, not the sync status held in result.
        return if (SyncManager.isSyncEnabled()) ListenableWorker.Result.success() else ListenableWorker.Result.failure()
    }

    private fun broadcastEvent(i: Int) {
        val intent = Intent("broadcast_sync")
        intent.putExtra("extra:syncEvent", i)
        context.sendBroadcast(intent)
    }

    private fun emitEvent(i: Int) = broadcastEvent(i)

    private fun emitCompletion() = broadcastEvent(12)
}
