/*
 * Coordinates two-way sync between the local GTD repository and the server: scheduling, a single
 * sync pass, and the listeners that watch it. startSync and syncIfStale check login and running
 * state and then call requestSync, which replaces a unique periodic WorkManager job. beginSync and
 * finishSync bracket a run: they toggle syncRunning, notify SyncListener instances, and finishSync
 * records the time of a successful run. performSync does one pass: it fetches changes since the
 * user's revision and merges projects, tasks and contexts using a server–client clock offset. It
 * then uploads every unsynced item, carrying the server revision through each push, and finally
 * saves that revision on the user. init must run first, because appContext and notificationManager
 * are lateinit and most of these paths read them, and the volatile flags are shared across methods
 * and threads.
 */
package app.sync

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.api.ApiClient
import app.database.GtdRepository
import app.gtd.export.GtdXmlHandler
import app.settings.AppSettings
import app.sorting.FavoritesManager
import app.sorting.MetaSync
import app.sorting.ReminderManager
import app.sorting.SortedListManager
import app.util.BuildConfig
import app.util.DateUtils
import app.util.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.BasicEntry
import com.cyvarix.gtd.data.model.GtdContext
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.inapp.BillingDataSource
import com.cyvarix.gtd.network.NetworkException
import com.cyvarix.gtd.notification.NotificationHelper
import com.cyvarix.gtd.sync.SyncWorker
import com.cyvarix.gtd.ui.login.LoginActivity
import com.cyvarix.gtd.ui.task.edit.period.PeriodUtils
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import widget.WidgetRefresher

/**
 * Высоко-уровневый сервис для работы с синхронизацией
 */
object SyncManager {
    private val TAG: String = Logger.createTag("Sync")
    /**
     * Settings singleton that supplies login, sync-enabled, period and last-sync values;
     * resetUserData clears much of it.
     */
    private val prefs = AppSettings.INSTANCE

    /**
     * Set only by init; finishSync, performSync, syncIfStale, the apply methods and resetUserData
     * read it, so calling them before init throws UninitializedPropertyAccessException.
     */
    private lateinit var appContext : Context
    /**
     * performSync uses it to reset notifications when the stored revision changes, and applyTasks
     * uses it to refresh each applied task's notification; it is also set only by init.
     */
    private lateinit var notificationManager : NotificationHelper

    /**
     * Set when the fetch fails or an upload gets status 106. performSync skips the merge when it
     * is set after the fetch, and turns the result into 10 when it is still set after the uploads.
     */
    @Volatile private var syncError = false
    /**
     * Once a 106 upload status sets it, later performSync calls fetch from revision 0 instead of
     * the user's stored revision.
     */
    @Volatile private var forceFullSync = false
    /**
     * Raised by beginSync and performSync, and lowered by finishSync and at each performSync exit
     * after it was raised. isAutoSyncAllowed, isSyncing, syncIfStale and addListener read it.
     */
    @Volatile private var syncRunning = false

    /**
     * The Main dispatcher lets startSync's body start activities and show toasts; SupervisorJob
     * keeps one failed launch from cancelling the scope for later calls.
     */
    private val syncScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * beginSync and finishSync notify it; addListener drops null, and removeListener removes by
     * equality.
     */
    private val listeners = arrayListOf<SyncListener>()

    /**
     * Must run before any method that touches appContext or notificationManager; a later call
     * simply replaces both.
     */
    fun init(context: Context, notificationManager: NotificationHelper) {
        this.appContext = context
        this.notificationManager = notificationManager
    }

    /**
     * True only when a user is logged in and sync is switched on in settings; unlike
     * isAutoSyncAllowed, it ignores whether a sync is running.
     */
    fun isSyncEnabled(): Boolean {
        return (prefs.isLoggedIn() && prefs.isSyncEnabled())
    }

    /**
     * A null context does nothing. The lock covers only the launch; the login and running checks
     * happen later, inside the coroutine on the main thread.
     */
    @Synchronized
    fun startSync(ctx: Context?, alwaysDisplayLogin: Boolean) {
        if (ctx == null) {
            return
        }
        // Three outcomes: a logged-out user is sent to LoginActivity only when alwaysDisplayLogin
        // is true, an idle state schedules sync, and a running sync is only logged.
        syncScope.launch {
            if (!prefs.isLoggedIn()) {
                if (alwaysDisplayLogin) {
                    val intent = Intent(ctx, LoginActivity::class.java)
                    // REORDER_TO_FRONT brings an existing LoginActivity forward rather than
                    // stacking another copy on top.
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    ctx.startActivity(intent)
                }
            } else if (!isSyncing()) {
                // A missing network only shows a toast; it does not stop requestSync, whose
                // WorkManager job itself requires a connected network.
                if (!isNetworkAvailable(ctx)) {
                    Toast.makeText(ctx, R.string.sync_connection_erro, Toast.LENGTH_SHORT).show()
                }
                Logger.debug(TAG, "----Sync started----")
                requestSync(ctx)
            } else {
                Logger.debug(TAG, "----Sync already running----")
            }
        }
    }

    /**
     * Raises syncRunning before notifying, so a listener that calls isSyncing from onStarted
     * already sees true.
     */
    @Synchronized
    fun beginSync() {
        this.syncRunning = true
        if (listeners.isEmpty()) {
            return
        }
        Logger.debug(TAG, "Sync started, call listeners")
        for (listener in listeners) {
            listener.onStarted()
        }
    }

    /**
     * Both startSync and syncIfStale reach this, and it re-checks login, running state and the
     * sync setting. When allowed, it (re)schedules the periodic job rather than syncing on the
     * spot.
     */
    @Synchronized
    fun requestSync(context: Context) {
        Logger.logHeader(TAG)
        if (!isAutoSyncAllowed()) {
            Logger.debug(TAG, "Sync not allowed")
            return
        }
        schedulePeriodicSync(context)
    }

    /**
     * Lowers syncRunning, refreshes widgets, then reacts to the code. Only 0 stores the last sync
     * time and only 10 shows the connection toast; any other code just reaches listeners.
     * Toast.makeText needs a thread with a Looper, so a call with 10 must come from one.
     */
    @Synchronized
    fun finishSync(result: Int) {
        this.syncRunning = false
        WidgetRefresher.refreshWidgets(appContext)
        when (result) {
            0 -> {
                val timeSyncFinished = DateUtils.now()
                val timeInUnixFormat = timeSyncFinished
                prefs.setLastSyncTime(timeInUnixFormat)
            }
            10 -> Toast.makeText(
                appContext,
                R.string.sync_connection_erro,
                Toast.LENGTH_SHORT
            ).show()
        }
        if (listeners.isEmpty()) {
            return
        }
        Logger.debug(TAG, "Sync finished, call listeners")
        for (listener in listeners) {
            listener.onFinished(result)
        }
    }

    /**
     * A listener added mid-run gets onStarted at once, so it still sees the start of the run it
     * joined. Duplicates are not filtered and would be notified twice.
     */
    fun addListener(listener: SyncListener?) {
        if (listener == null) {
            return
        }
        listeners.add(listener)
        if (syncRunning) listener.onStarted()
    }

    fun removeListener(listener: SyncListener) {
        listeners.remove(listener)
    }

    /**
     * Runs one full pass and returns a code for finishSync. It returns 10 when there is no
     * network, the fetch fails, an upload throws or an upload leaves syncError set. It returns -1
     * when the stored user is missing and the parser status when that is non-zero, otherwise 0.
     * All network and database work here is blocking and runs on the calling thread.
     */
    fun performSync(databaseManager: GtdRepository): Int {
        if (!isNetworkAvailable(appContext)) {
            return 10
        }
        val user = databaseManager.getUser(prefs.getLoggedUser())
        // A missing user record clears the logged-in flag, so later startSync calls go to the
        // login screen instead of syncing.
        if (user == null) {
            Logger.warn(TAG, "User is null")
            prefs.setLoggedIn(false)
            return -1
        }
        Logger.info(TAG, "User [%s]", user.login)
        // Raised here too, so isAutoSyncAllowed refuses new scheduling while this pass runs,
        // whoever started it.
        syncRunning = true
        val revision = user.revision
        Logger.error(TAG, "revision [%s]", revision)
        syncError = false
        val time = DateUtils.now()
        var result = 0
        val parser: GtdXmlHandler = try {
            // forceFullSync makes the fetch start at revision 0, pulling the whole data set
            // instead of only the changes after the stored revision.
            val fromRevision = if (forceFullSync) 0 else user.revision
            ApiClient.fetchChanges(
                appContext, user.login, user.pass,
                fromRevision, true
            )
        } catch (e: IllegalStateException) {
            // A failed fetch continues with an empty handler and syncError set, so the merge below
            // is skipped and the pass ends with result 10.
            syncError = true
            if (BuildConfig.DEBUG) {
                Log.e(TAG, "error while getting changes ", e)
            }
            result = 10
            GtdXmlHandler()
        } catch (e: IOException) {
            syncError = true
            if (BuildConfig.DEBUG) {
                Log.e(TAG, "error while getting changes ", e)
            }
            result = 10
            GtdXmlHandler()
        }
        if (!syncError) {
            var revisionNumber = parser.revision
            if (BuildConfig.DEBUG) {
                Log.w(TAG, "is get changes ok " + (parser.status == 0))
                Log.w(TAG, "revision number $revisionNumber")
                Log.w(TAG, "project parsed " + parser.projects.size)
                Log.w(TAG, "tasks parsed " + parser.tasks.size)
                Log.w(TAG, "contexts parsed " + parser.contexts.size)
            }
            // Status 0 merges and uploads; 200 and 201 wipe the account data; any other non-zero
            // status is returned unchanged and nothing is applied.
            if (parser.status == 0) {
                result = 0
                val serverTime = parser.time

                // offset between server and client clocks
                var timeDiff = 0L
                // Example: server time 1,000,500 and client time 1,000,000 give a timeDiff of 500.
                // The apply methods add it to local timestamps before comparing them with server
                // ones, and a zero server time leaves the offset at 0.
                if (serverTime != 0L) {
                    timeDiff = serverTime - time
                }
                // Projects are applied before tasks and contexts. Each call gets the parser's
                // revision rather than the user's stored one, and revisions 0 and 1 change how
                // records are written and renamed.
                applyProjects(parser.projects, databaseManager, timeDiff, parser.revision)
                applyTasks(parser.tasks, databaseManager, timeDiff, parser.revision)
                applyContexts(parser.contexts, databaseManager, timeDiff, parser.revision)
                // Uploads start from the fetched revision, and each push returns the newest
                // revision, which feeds the next push. New and changed contexts, folders, projects
                // and then tasks go first. Deletions then run the other way, tasks before
                // projects, folders and contexts, so containers are sent before the items in them
                // and items are removed before their containers.
                try {
                    revisionNumber = uploadContexts(
                        databaseManager.unsyncedContexts, revisionNumber, databaseManager,
                        user.pass, user.login, timeDiff
                    )
                    revisionNumber = uploadProjects(
                        databaseManager.unsyncedFolders, revisionNumber, databaseManager,
                        user.pass, user.login, timeDiff
                    )
                    revisionNumber = uploadProjects(
                        databaseManager.unsyncedProjects, revisionNumber, databaseManager,
                        user.pass, user.login, timeDiff
                    )
                    revisionNumber = uploadTasks(
                        databaseManager.unsyncedTasks, revisionNumber, databaseManager,
                        user.pass, user.login, timeDiff
                    )
                    revisionNumber = uploadTasks(
                        databaseManager.unsyncedDeletedTasks, revisionNumber, databaseManager,
                        user.pass, user.login, timeDiff
                    )
                    revisionNumber = uploadProjects(
                        databaseManager.unsyncedDeletedProjects, revisionNumber, databaseManager,
                        user.pass, user.login, timeDiff
                    )
                    revisionNumber = uploadProjects(
                        databaseManager.unsyncedDeletedFolders, revisionNumber, databaseManager,
                        user.pass, user.login, timeDiff
                    )
                    revisionNumber = uploadContexts(
                        databaseManager.unsyncedDeletedContexts, revisionNumber, databaseManager,
                        user.pass, user.login, timeDiff
                    )
                } catch (e: NetworkException) {
                    // A NetworkException abandons the remaining uploads and returns 10 at once,
                    // skipping the revision save and the last-attempt update below. The other two
                    // exceptions fall through and still save whatever revision was reached.
                    syncError = false
                    Log.e(TAG, "error while sync", e)
                    syncRunning = false
                    return 10
                } catch (e: IllegalStateException) {
                    syncError = false
                    Log.e(TAG, "error while sync", e)
                    result = 10
                } catch (e: IOException) {
                    syncError = false
                    Log.e(TAG, "error while sync", e)
                    result = 10
                }
                // A 106 status during uploads leaves syncError set here, turning an otherwise
                // clean pass into 10.
                if (syncError) {
                    result = 10
                }
                // The revision is only stored when positive, and a change from the starting
                // revision first resets notifications. Example: stored 40, uploads end at 43, so
                // notifications reset and 43 is saved.
                if (revisionNumber > 0) {
                    if (revision != revisionNumber) {
                        notificationManager.resetNotifications()
                    }
                    databaseManager.updateUserRevision(user.login, revisionNumber)
                }
            } else if (parser.status == 201 || parser.status == 200) {
                // Posted to the main looper so the toast appears on the main thread whatever
                // thread runs this pass; the wipe below runs on the calling thread.
                Handler(Looper.getMainLooper()).post { showPasswordChangedToast() }
                resetUserData()
                syncError = false
            }
            if (parser.status != 0) {
                result = parser.status
            }
        }
        // Reached by every path except the three early returns; syncIfStale later compares against
        // the attempt time stored here.
        syncRunning = false
        prefs.updateLastSyncAttempt()
        return result
    }

    /**
     * Acts only when isRestarted is true. The stored attempt time and period are in seconds and
     * are scaled to milliseconds. Example: last attempt 1,000 s and period 600 s give 1,600,000
     * ms; once the current time passes that, and sync is on and idle, requestSync reschedules.
     */
    fun syncIfStale(isRestarted: Boolean) {
        if (!isRestarted) {
            return
        }
        val lastSuccessfullSyncTime = prefs.getLastSyncAttempt() * 1000
        val wantInterval = prefs.getSyncPeriod() * 1000

        // we should sync data if last sync was a long ago and not in sync state now
        val now = System.currentTimeMillis()
        if (prefs.isSyncEnabled() && !syncRunning) {
            if (lastSuccessfullSyncTime + wantInterval < now) {
                requestSync(appContext)
            }
        }
    }

    private fun showPasswordChangedToast() {
        Toast.makeText(appContext, R.string.password_has_been_changed, Toast.LENGTH_LONG).show()
    }

    /**
     * Each call cancels the previous PERIODIC_SYNC job (REPLACE) and enqueues a fresh one with the
     * current period, which runs only on a connected network. The period is read in seconds, and
     * WorkManager raises anything under its 15-minute minimum to that minimum.
     */
    private fun schedulePeriodicSync(context: Context) {
        val workManager = WorkManager.getInstance(context)
        val workRequest: PeriodicWorkRequest =
            PeriodicWorkRequest.Builder(SyncWorker::class.java, prefs.getSyncPeriod(), TimeUnit.SECONDS)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .addTag("PERIODIC_SYNC")
                .build()
        workManager.enqueueUniquePeriodicWork(
            "PERIODIC_SYNC", ExistingPeriodicWorkPolicy.REPLACE, workRequest
        )
    }

    /**
     * Localises predefined context names and moves a local predefined context onto the server's id
     * when the ids differ. It then saves each remote context as synced unless an unsynced local
     * copy is newer. Null or empty input does nothing, and null entries are skipped.
     */
    private fun applyContexts(remoteContexts: ArrayList<GtdContext>?, repository: GtdRepository, timeDiff: Long, revision: Int) {
        if (remoteContexts == null || remoteContexts.size <= 0) {
            return
        }
        for (remote in remoteContexts) {
            if (remote == null) {
                continue
            }
            // Predefined values 300 to 305 take their display name from local string resources;
            // other non-zero values keep the server name but are still matched below.
            if (remote.predefined != 0) {
                when (remote.predefined) {
                    300 -> remote.name = appContext.resources.getString(R.string.home)
                    301 -> remote.name = appContext.resources.getString(R.string.office)
                    302 -> remote.name = appContext.resources.getString(R.string.in_the_morning)
                    303 -> remote.name = appContext.resources.getString(R.string.garage)
                    304 -> remote.name = appContext.resources.getString(R.string.if_got_some_free_time)
                    305 -> remote.name = appContext.resources.getString(R.string.online)
                }
                val localPredefined =
                    repository.getPredefinedContext(remote.predefined)

                // if there is another context with same pre-defined ID then we
                // should rename local ID to that one, which is on server
                if (localPredefined != null && remote.id != localPredefined.id) {
                    // On revision 1 the later side wins. Example: local 500 with timeDiff 10 is
                    // 510, which beats remote 505, so 501 is used; with remote 520, 520 is used.
                    // On other revisions the local timestamp is kept.
                    val timeRenameOccured = if (revision == 1) {
                        if (localPredefined.timestamp + timeDiff > remote.timestamp) {
                            localPredefined.timestamp + 1
                        } else {
                            remote.timestamp
                        }
                    } else {
                        localPredefined.timestamp
                    }
                    repository.updateContextId(
                        localPredefined, remote.id, true, timeRenameOccured
                    )
                }
            }

            // skip if the local copy is newer
            val oldObject = repository.getContextById(remote.id)
            // Example: an unsynced local copy at 100 with timeDiff 5 becomes 105, beating remote
            // 104, so the remote is dropped. A local copy already marked synced is always
            // overwritten.
            if (oldObject != null && !oldObject.isSynced
                && oldObject.timestamp + timeDiff > remote.timestamp
            ) {
                Logger.error(TAG, "Local ctx is newer then new one: %s - skipping", remote.name)
                continue
            }
            remote.isExistsOnServerSide = true
            remote.isSynced = true
            repository.saveContext(remote)
        }
    }

    /**
     * Merges fetched projects and folders. For one-action and inbox projects, the local project is
     * only moved to the server id and nothing else is saved. Predefined ones are localised and
     * re-keyed, with 100 treated as a temporary entry. The rest go through the same newer-local
     * check before being saved as synced.
     */
    private fun applyProjects(remoteProjects: ArrayList<GtdProject>?, repository: GtdRepository, timeDiff: Long, revision: Int) {
        if (remoteProjects == null || remoteProjects.size <= 0) {
            return
        }
        for (remote in remoteProjects) {
            if (remote == null) {
                continue
            }

            Logger.debug(
                TAG, "Project [%s] deleted [%s] completed [%s]",
                remote.name, remote.isDeleted, remote.isCompleted
            )

            // checking if one action project changed
            if (remote.isOneAction) {
                // The local single-actions project is re-keyed to the server's id using the server
                // timestamp. The remote's other fields are not applied, because the loop moves
                // straight to the next entry.
                val local = repository.singleActionsProject
                if (local.id != remote.id) {
                    Logger.verbose(
                        TAG, "oneActionProject project [%s | %s]",
                        remote.id, remote.name
                    )
                    val isRenamed = repository.updateProjectId(
                        local, remote.id,
                        true, remote.timestamp
                    )
                    Logger.verbose(
                        TAG,
                        "oneActionProject updated [%s], new id [%s]",
                        isRenamed,
                        local.id
                    )
                }
                continue
            }

            // checking if we are trying to override inbox project
            if (remote.isInbox) {
                // The inbox gets the same re-keying; the log shows the local id and name from
                // before the change.
                val local = repository.inboxProject
                if (local.id != remote.id) {
                    Logger.verbose(
                        TAG, "inbox project [%s | %s]",
                        local.id, local.name
                    )
                    val isRenamed =
                        repository.updateProjectId(local, remote.id, true, remote.timestamp)
                    Logger.verbose(
                        TAG,
                        "inbox project updated [%s], new id [%s]", isRenamed,
                        local.id
                    )
                }
                continue
            }
            // Predefined 2 and 1 get localised names and memos; other non-zero values keep the
            // server text.
            if (remote.predefined != 0) {
                if (remote.predefined == 2) {
                    remote.name = appContext.resources.getString(R.string.personal_folder)
                    remote.memo = appContext.resources.getString(R.string.personal_folder_memo)
                } else if (remote.predefined == 1) {
                    remote.name = appContext.resources.getString(R.string.buisness_folder)
                    remote.memo = appContext.resources.getString(R.string.buisness_folder_memo)
                }

                var localPredefined =
                    repository.getPredefinedProject(remote.predefined)
                // For predefined 100, a missing local entry is created unsynced but marked as
                // existing on the server; an existing one is overwritten with the remote data.
                if (remote.predefined == 100) {
                    if (localPredefined == null) {
                        localPredefined = GtdProject(remote.name)
                        localPredefined.predefined = remote.predefined
                        localPredefined.parentFolder = remote.parentFolder
                        localPredefined.defaultContextId = remote.defaultContextId
                        localPredefined.isSynced = false
                        localPredefined.isExistsOnServerSide = true
                        repository.upsertProject(localPredefined)
                    } else {
                        repository.updateProject(remote)
                    }
                }
                Logger.debug(TAG, "Project [%s] is pre-defined", remote.name)
                localPredefined = repository.getPredefinedProject(remote.predefined)
                if (localPredefined != null && localPredefined.id != remote.id) {
                    // Unlike contexts, both revision 1 branches add 1. Example: local 500 with
                    // timeDiff 10 against remote 505 gives 501, and against remote 520 gives 521.
                    // Predefined 100 ignores this value and is re-keyed with timestamp 1.
                    val timeRenameOccured = if (revision == 1) {
                        if (localPredefined.timestamp + timeDiff > remote.timestamp) {
                            localPredefined.timestamp + 1
                        } else {
                            remote.timestamp + 1
                        }
                    } else {
                        localPredefined.timestamp
                    }
                    val isRenamed: Int = if (remote.predefined == 100) {
                        repository.updateProjectId(localPredefined, remote.id, true, 1)
                    } else {
                        repository.updateProjectId(
                            localPredefined, remote.id, true, timeRenameOccured
                        )
                    }
                    Logger.info(TAG, "Pre-defined project updated [%s]", 1 == isRenamed)
                    Logger.info(
                        TAG, "New ID project [%s | %s], was [%s | %s]",
                        remote.name, remote.id,
                        localPredefined.id, localPredefined.name
                    )
                }
            }

            // skip if the local copy is newer
            val oldObject = repository.getProjectById(remote.id)
            if (oldObject != null && !oldObject.isSynced
                && oldObject.timestamp + timeDiff > remote.timestamp
            ) {
                Logger.info(TAG, "local project is newer then new one: %s - skipping", remote.name)
                continue
            }
            if (BuildConfig.DEBUG) Log.i(TAG, "updating usual object")
            remote.isSynced = true
            remote.isExistsOnServerSide = true
            // Predefined 100 is never saved here. When the revision passed in is 0, a non-folder
            // project is inserted; folders, and any other revision, are upserted.
            if (remote.predefined != 100) {
                if (revision == 0 && !remote.isFolder) {
                    // if this is first sync, we need simply to insert data
                    repository.insertProject(remote)
                } else {
                    repository.upsertProject(remote)
                }
            }

            // pre-defined project 100 is removed after sync
            if (remote.predefined == 100) {
                repository.deleteProject(remote, -1L)
            }
        }
    }

    /**
     * Predefined 200 to 204 are temporary entries: they are created or updated, re-keyed with
     * timestamp 1, then deleted. Other tasks pass the newer-local check, get repeat handling and
     * are stored. Every task that is not skipped has its notification refreshed, including the
     * deleted temporary ones.
     */
    private fun applyTasks(remoteTasks: ArrayList<Task>?, repository: GtdRepository, timeDiff: Long, revision: Int) {
        if (remoteTasks == null || remoteTasks.size <= 0) {
            return
        }
        for (remote in remoteTasks) {
            if (remote == null) {
                continue
            }
            if (remote.predefined != 0) {
                var localPredefined =
                    repository.getPredefinedTask(remote.predefined)
                if (remote.predefined == 200 ||
                    remote.predefined == 201 ||
                    remote.predefined == 202 ||
                    remote.predefined == 203 ||
                    remote.predefined == 204
                ) {
                    if (localPredefined == null) {
                        localPredefined = Task(remote.name)
                        localPredefined.predefined = remote.predefined
                        localPredefined.projectId = remote.projectId
                        localPredefined.contextId = remote.contextId
                        localPredefined.isSynced = false
                        localPredefined.isExistsOnServerSide = true
                        repository.saveTask(localPredefined)
                    } else {
                        repository.updateTask(remote)
                    }
                }
                Logger.debug(TAG, "Task [%s] is pre-defined", remote.name)
                localPredefined = repository.getPredefinedTask(remote.predefined)
                if (localPredefined != null && localPredefined.id != remote.id) {
                    // Here the revision 1 case keeps the local timestamp unchanged when the local
                    // side is newer and uses remote + 1 otherwise. Example: local 500, timeDiff
                    // 10, remote 505 gives 500.
                    val timeRenameOccured = if (revision == 1) {
                        if (localPredefined.timestamp + timeDiff > remote.timestamp) {
                            localPredefined.timestamp
                        } else {
                            remote.timestamp + 1
                        }
                    } else {
                        localPredefined.timestamp
                    }
                    val isRenamed: Int = if (remote.predefined == 200
                        || remote.predefined == 201
                        || remote.predefined == 202
                        || remote.predefined == 203
                        || remote.predefined == 204
                    ) {
                        repository.updateTaskId(localPredefined, remote.id, true, 1)
                    } else {
                        repository.updateTaskId(localPredefined, remote.id, true, timeRenameOccured)
                    }
                    Logger.info(TAG, "Pre-defined task updated [%s]", 1 == isRenamed)
                    Logger.info(
                        TAG, "New ID task [%s | %s], was [%s | %s]",
                        remote.name, remote.id,
                        localPredefined.id, localPredefined.name
                    )
                }
            }

            // skip if the local copy is newer
            val oldObject = repository.getTaskById(remote.id)
            if (oldObject != null && !oldObject.isSynced
                && oldObject.timestamp + timeDiff > remote.timestamp
            ) {
                Logger.error(TAG, "Local task is newer then new one: %s - skipping", remote.name)
                continue
            }
            if (BuildConfig.DEBUG) Log.i(TAG, "updating usual object")
            remote.isSynced = true
            remote.isExistsOnServerSide = true
            // Runs before saving, so any period correction or completion handling, along with the
            // unsynced flag it may set, is stored with the task.
            processRepeatableTask(remote, repository)
            // Only non-predefined tasks are written here: inserted on revision 0 and saved
            // otherwise. Predefined values outside 200 to 204 are neither saved nor deleted in
            // this step.
            if (remote.predefined == 0) {
                if (revision == 0) {
                    repository.insertTask(remote)
                } else {
                    repository.saveTask(remote)
                }
            }
            if (remote.predefined == 200
                || remote.predefined == 201
                || remote.predefined == 202
                || remote.predefined == 203
                || remote.predefined == 204
            ) {
                repository.deleteTask(remote)
            }
            notificationManager.updateTaskNotification(remote)
        }
    }

    /**
     * Deleted or non-repeating tasks are left alone. Otherwise the period is corrected first, and
     * then a completed task goes to the repository's repeat processing.
     */
    private fun processRepeatableTask(remote: Task, repository: GtdRepository) {
        if (!remote.isRepeatable() || remote.isDeleted) {
            return
        }
        unsyncRepeatedTask(remote)
        processCompletedTask(remote, repository)
    }

    /**
     * Marks the completed task unsynced with a fresh timestamp before the repository handles it,
     * so it counts as a local change that is newer than the server copy.
     */
    private fun processCompletedTask(remote: Task, repository: GtdRepository) {
        if (!remote.isCompleted) {
            return
        }
        markUnsynced(remote)
        repository.processRepeatableTask(remote, appContext)
    }

    /**
     * Marks the task unsynced only when correctTaskPeriod returns true.
     */
    private fun unsyncRepeatedTask(remote: Task) {
        if (PeriodUtils.correctTaskPeriod(remote)) {
            markUnsynced(remote)
        }
    }

    /**
     * Uses the local clock; the apply methods add timeDiff to such timestamps before comparing
     * them with server values.
     */
    private fun markUnsynced(basic: BasicEntry) {
        basic.isSynced = false
        basic.timestamp = DateUtils.now()
    }

    /**
     * The gate for requestSync: the user is logged in, no sync is running, and sync is enabled.
     */
    private fun isAutoSyncAllowed(): Boolean {
        return (prefs.isLoggedIn() && !syncRunning && prefs.isSyncEnabled())
    }

    /**
     * False when there is no active network or it is not connected. It checks only the device
     * state, not whether the server can be reached.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        val conMgr =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val status = conMgr.activeNetworkInfo
        return (status != null && status.isConnected)
    }

    fun isSyncing(): Boolean {
        return syncRunning
    }

    /**
     * Pushes each context in list order, carrying the revision from one push to the next and
     * returning the last one; an empty list returns the start revision untouched.
     */
    private fun uploadContexts(
        unsynced: ArrayList<GtdContext>, startRevision: Int,
        repository: GtdRepository, password: String,
        login: String, timeDiff: Long
    ): Int {
        var revisionNumber = startRevision
        if (unsynced.isEmpty()) {
            return revisionNumber
        }
        for (context in unsynced) {
            Logger.debug(TAG, "Trying to upload ctx [%s]", context.name)
            if (context.isDeleted && repository.isContextUsed(context.id)) {
                // a deleted context that is still in use is restored instead of uploaded
                context.isDeleted = false
                context.isSynced = true
                context.isExistsOnServerSide = true
                context.timestamp = DateUtils.now()
                repository.updateContext(context)
                continue
            }
            revisionNumber = uploadContext(
                context, revisionNumber, repository, password, login, timeDiff
            )
        }
        return revisionNumber
    }

    /**
     * Pushes one context with retries and returns the newest revision. On success the context is
     * marked synced; statuses 101, 107, 104 (for a non-predefined context), 100 and 106 each
     * update local state and stop. Because the counter starts at -1, an unhandled code is tried up
     * to seven times in total.
     */
    private fun uploadContext(
        context: GtdContext,
        revisionNumber: Int, repository: GtdRepository,
        password: String, login: String, timeDiff: Long
    ): Int {
        var revisionNumber = revisionNumber
        Logger.debug(
            TAG, "Uploading context [id = %s, name = %s, revision = %d]",
            context.id, context.name, revisionNumber
        )
        var ret: Int
        // counts failed attempts only; a handled status stops the retries
        var i = -1
        do {
            val result = ApiClient.pushContext(
                context, login, password,
                revisionNumber, timeDiff
            )
            ret = result.code
            if (result.isSuccess()) {
                Logger.info(TAG, "Context [%s] updated, revision is %d", context.name, result.revision)
                // A revision of -1 keeps the previous one, so later pushes still send the last
                // known revision.
                revisionNumber = if (result.revision != -1) {
                    result.revision
                } else {
                    Logger.warn(TAG, "Context [%s] revision wasn't parsed", context.name)
                    revisionNumber
                }
                context.isSynced = true
                context.isExistsOnServerSide = true
                repository.updateContext(context)
            } else {
                when (result.code) {
                    // 101 marks the context as existing on the server. 107 and 104 raise its
                    // timestamp by 1 and leave it unsynced. 100 marks it absent on the server, and
                    // 106 forces the next fetch to be full. A 104 for a predefined context is
                    // retried like an unknown code.
                    101 -> {
                        context.isExistsOnServerSide = true
                        repository.updateContext(context)
                        i = 10
                    }
                    107 -> {
                        context.timestamp = context.timestamp + 1
                        context.isSynced = false
                        repository.updateContext(context)
                        i = 10
                    }
                    104 -> {
                        if (context.predefined == 0) {
                            context.isExistsOnServerSide = true
                            context.isSynced = false
                            context.timestamp = context.timestamp + 1
                            repository.updateContext(context)
                            i = 10
                        }
                    }
                    100 -> {
                        context.isExistsOnServerSide = false
                        context.isSynced = false
                        repository.updateContext(context)
                        i = 10
                    }
                    106 -> {
                        syncError = true
                        forceFullSync = true
                        i = 10
                    }
                    else -> { }
                }
                i++
            }
        } while (i <= 5 && ret != 0)
        return revisionNumber
    }

    /**
     * Skips one-action and inbox projects, which the merge re-keys instead of pushing. Before each
     * push the repository may reopen the project, and a deleted project that it restores is
     * skipped.
     */
    private fun uploadProjects(
        unsynced: ArrayList<GtdProject>, startRevision: Int,
        repository: GtdRepository, password: String,
        login: String, timeDiff: Long
    ): Int {
        var revisionNumber = startRevision
        if (unsynced.isEmpty()) {
            return revisionNumber
        }
        for (project in unsynced) {
            if (project.isOneAction || project.isInbox) {
                continue
            }

            // correct an inconsistent completion state before uploading
            if (repository.reopenProject(project)) {
                Logger.info(TAG, "Project [%s] completion state was modified", project.name)
            }
            if (project.isDeleted) {
                // a deleted project that was restored is not uploaded
                if (repository.restoreProject(project)) {
                    Logger.info(
                        TAG, "Project [%s] delete state was modified - canceling upload",
                        project.name
                    )
                    continue
                }
            }
            revisionNumber = uploadProject(
                project, revisionNumber, repository, password, login, timeDiff
            )
        }
        return revisionNumber
    }

    /**
     * Uses the same status handling as uploadContext, but success writes back with upsertProject.
     * The counter also rises on successful attempts, and an unhandled code is tried six times in
     * total.
     */
    private fun uploadProject(
        project: GtdProject, revisionNumber: Int,
        repository: GtdRepository, password: String,
        login: String, timeDiff: Long
    ): Int {
        var revisionNumber = revisionNumber
        Logger.debug(
            TAG, "Uploading project [id = %s, name = %s, revision = %d]",
            project.id, project.name, revisionNumber
        )
        var i = 0
        var ret: Int
        do {
            Logger.debug(TAG, "Uploading project [%s]", project.name)
            val result = ApiClient.pushProject(
                project, login, password,
                revisionNumber, timeDiff
            )
            ret = result.code
            if (result.isSuccess()) {
                Logger.info(
                    TAG, "Project [%s] updated, revision [%d]",
                    project.name, result.revision
                )
                revisionNumber = if (result.revision != -1) {
                    result.revision
                } else {
                    Logger.error(TAG, "Project [%s] revision wasn't parsed", project.name)
                    revisionNumber
                }
                project.isSynced = true
                project.isExistsOnServerSide = true
                repository.upsertProject(project)
            } else {
                when (result.code) {
                    101 -> {
                        project.isExistsOnServerSide = true
                        repository.updateProject(project)
                        i = 10
                    }
                    107 -> {
                        project.timestamp = project.timestamp + 1
                        project.isSynced = false
                        repository.updateProject(project)
                        i = 10
                    }
                    104 -> {
                        if (project.predefined == 0) {
                            project.isExistsOnServerSide = true
                            project.isSynced = false
                            project.timestamp = project.timestamp + 1
                            repository.updateProject(project)
                            i = 10
                        }
                    }
                    100 -> {
                        project.isExistsOnServerSide = false
                        project.isSynced = false
                        repository.updateProject(project)
                        i = 10
                    }
                    106 -> {
                        syncError = true
                        forceFullSync = true
                        i = 10
                    }
                    else -> {}
                }
            }
        } while (++i <= 5 && ret != 0)
        return revisionNumber
    }

    /**
     * Pushes tasks in list order and carries the revision through as the other upload loops do;
     * unlike projects, no entries are filtered out.
     */
    private fun uploadTasks(
        unSyncedList: ArrayList<Task>, startRevision: Int,
        repository: GtdRepository, password: String,
        login: String, timeDiff: Long
    ): Int {
        var revisionNumber = startRevision
        if (unSyncedList.isEmpty()) {
            return revisionNumber
        }
        for (task in unSyncedList) {
            revisionNumber = uploadTask(task, revisionNumber, repository, password, login, timeDiff)
        }
        return revisionNumber
    }

    /**
     * Success sets the flags on every task but saves only non-predefined ones. There is no 106
     * branch, so 106 is retried like any unknown code. Since the counter starts at 0 and must stay
     * below 5, an unhandled code is tried five times in total.
     */
    private fun uploadTask(
        task: Task, revisionNumber: Int,
        repository: GtdRepository, password: String,
        login: String, timeDiff: Long
    ): Int {
        var revisionNumber = revisionNumber
        Logger.debug(
            TAG, "Uploading task [id = %s, name = %s, revision = %d]",
            task.id, task.name, revisionNumber
        )
        // counts failed attempts only; a handled status stops the retries
        var i = 0
        var ret: Int
        do {
            val result = ApiClient.pushTask(
                task, login, password,
                revisionNumber, timeDiff
            )
            ret = result.code
            if (result.isSuccess()) {
                Logger.info(TAG, "Task [%s] updated, revision [%d]", task.name, result.revision)
                revisionNumber = if (result.revision != -1) {
                    result.revision
                } else {
                    Logger.error(TAG, "Task [%s] revision wasn't parsed", task.name)
                    revisionNumber
                }
                task.isSynced = true
                task.isExistsOnServerSide = true
                if (task.predefined == 0) {
                    repository.saveTask(task)
                }
            } else {
                when (result.code) {
                    101 -> {
                        task.isExistsOnServerSide = true
                        repository.updateTask(task)
                        i = 10
                    }
                    107 -> {
                        task.timestamp = task.timestamp + 1
                        task.isSynced = false
                        repository.updateTask(task)
                        i = 10
                    }
                    104 -> {
                        if (task.predefined == 0) {
                            task.isExistsOnServerSide = true
                            task.isSynced = false
                            task.timestamp = task.timestamp + 1
                            repository.updateTask(task)
                            i = 10
                        }
                    }
                    100 -> {
                        task.isExistsOnServerSide = false
                        task.isSynced = false
                        repository.updateTask(task)
                        i = 10
                    }
                    else -> { }
                }
                i++
            }
        } while (i < 5 && ret != 0)
        return revisionNumber
    }

    /**
     * onStarted comes from beginSync, or from addListener when a run is already going; onFinished
     * receives the code passed to finishSync.
     */
    interface SyncListener {
        fun onStarted()
        fun onFinished(result: Int)
    }

    /**
     * Sends action broadcast_sync with the given value under extra:syncEvent; resetUserData passes
     * 11.
     */
    private fun sendSyncBroadcast(time: Int) {
        val intent = Intent("broadcast_sync")
        intent.putExtra("extra:syncEvent", time)
        appContext.sendBroadcast(intent)
    }

    /**
     * Receivers get the broadcast before anything is cleared. It then logs out in settings, resets
     * billing and the sorting managers, clears the Crashlytics user id and wipes the database, all
     * on the thread running the sync.
     */
    private fun resetUserData() {
        sendSyncBroadcast(11)
        syncIfStale(false)

        // Invalidate prefs
        prefs.setLicenseInfo(null)
        prefs.setSyncEnabled(false)
        prefs.setLastSyncTime(-1L)
        prefs.setLoggedIn(false)
        prefs.setAuthToken(null)
        BillingDataSource.resetState()
        FavoritesManager.INSTANCE.clearAll()
        ReminderManager.INSTANCE.clearAll()
        SortedListManager.INSTANCE.clearAll()
        MetaSync.INSTANCE.reset()

        // Remove crashlytics id
        FirebaseCrashlytics.getInstance().setUserId("")

        // Clear DB
        GtdRepository.INSTANCE.resetDatabase(appContext)
    }
}
