package com.cyvarix.gtd.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.database.GtdRepository
import app.notification.ReminderNotificationBuilder
import app.repository.NotificationRepository
import app.settings.AppSettings
import app.util.DateUtils
import app.util.Logger
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.GtdNotification
import com.cyvarix.gtd.data.model.Task

/**
 * Keeps the task reminders: stores them with their trigger times and sets one alarm for the next
 * one due. The alarm reaches NotificationReceiver, which shows what is due.
 */
object NotificationHelper {
    val TAG: String = Logger.makeLogTag("Notifications")

    @JvmField
    val instance: NotificationHelper = this

    private var context: Context? = null

    /** The channel every reminder is posted on. */
    private const val CHANNEL_ID = "cc_channel"

    /** Group key and notification id of the summary posted when several reminders are due at once. */
    private const val GROUP = "reminders"
    private const val GROUP_NOTIFICATION_ID = 1

    /** Keeps the application context and makes sure the reminder channel exists. */
    fun init(context: Context) {
        this.context = context.applicationContext
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_label),
                    NotificationManager.IMPORTANCE_HIGH)
                channel.enableVibration(true)
                manager.createNotificationChannel(channel)
            }
        }
    }

    /** Stores a reminder as it is now, e.g. snoozed to a new trigger time. */
    fun saveNotification(notification: GtdNotification) {
        GtdRepository.INSTANCE.saveNotification(notification)
    }

    /** Marks a reminder as shown (handled) or not, and stores it. */
    fun updateNotification(notification: GtdNotification, isShown: Boolean) {
        notification.isShown = isShown
        GtdRepository.INSTANCE.saveNotification(notification)
    }

    /** Takes a posted notification off the screen. */
    fun cancelNotification(tag: String?, notificationId: Int) {
        val ctx = context ?: return
        NotificationManagerCompat.from(ctx).cancel(tag, notificationId)
    }

    /** Takes a reminder's own notification off the screen (posted under its task id, see refresh). */
    fun cancelNotification(notification: GtdNotification) {
        cancelNotification(notification.taskId, notificationIdOf(notification))
    }

    /**
     * Posts the reminders that are due and not shown yet, marks them shown, and sets the alarm for
     * the next one. Each due reminder gets its own notification with its buttons; several due at
     * once are grouped under one summary that lists them. With a context, the helper is initialised first.
     */
    @JvmOverloads
    fun refresh(context: Context? = null) {
        if (context != null) init(context)
        val ctx = this.context ?: return
        val now = DateUtils.now()
        val repository = NotificationRepository(GtdRepository.INSTANCE)
        // the stored reminders of open tasks, plus the coming ones of repeating tasks
        val due = repository.getPredictedNotifications(now).filterIsInstance<GtdNotification>()
            .filter { !it.isShown && !it.isDeleted && it.triggerTimestamp in 1..now }
        if (due.isNotEmpty()) {
            val sound = AppSettings.instance.notificationSound
            // several due at once: each is posted in the group, under the summary that lists them
            val group = if (due.size == 1) null else GROUP
            val children = ArrayList<Any>()
            for (notification in due) {
                val task = repository.getTaskForNotification(notification)
                if (task != null) {
                    val id = notificationIdOf(notification)
                    val tag = notification.taskId ?: ""
                    val built = ReminderNotificationBuilder(sound, ctx, task, notification, id, group)
                        .buildNotification(tag, id, NotificationCompat.PRIORITY_HIGH)
                    post(ctx, notification.taskId, id, built, sound)
                    children.add(NotificationReceiver.NotificationIdentifier(notification.taskId, id, group))
                }
            }
            if (group != null) {
                val summary = GroupNotificationBuilder(ctx, GROUP_NOTIFICATION_ID, due, children, repository,
                    GROUP, ctx.getString(R.string.notification_label), sound).build()
                if (summary != null) {
                    post(ctx, null, GROUP_NOTIFICATION_ID, summary, sound)
                }
            }
            for (notification in due) {
                notification.isShown = true
                GtdRepository.INSTANCE.saveNotification(notification)
            }
        }
        commit()
    }

    private fun post(ctx: Context, tag: String?, id: Int, notification: Notification, sound: android.net.Uri) {
        NotificationActionFactory.applyAlarmSound(notification, sound)
        Logger.debug(TAG, "posting reminder [%s / %d]", tag, id)
        NotificationManagerCompat.from(ctx).notify(tag, id, notification)
    }

    /** A reminder's notification id: the same for the same stored reminder. */
    private fun notificationIdOf(notification: GtdNotification): Int = notification.id.hashCode()

    /** Stores the given reminders; commit sets the alarm for them. */
    fun showNotifications(notifications: List<GtdNotification>) {
        for (notification in notifications) {
            GtdRepository.INSTANCE.saveNotification(notification)
        }
    }

    /** Removes the task's reminders. */
    fun cancelForTask(task: Task) {
        GtdRepository.INSTANCE.deleteTaskNotifications(task)
    }

    /** Moves the task's reminders to its current dates, to fire again. */
    fun scheduleTaskNotifications(task: Task) {
        val now = DateUtils.now()
        for (notification in GtdRepository.INSTANCE.getNotifications(task)) {
            notification.setTriggerTimestamp(task)
            notification.isShown = notification.triggerTimestamp <= now
            GtdRepository.INSTANCE.saveNotification(notification)
        }
        commit()
    }

    /** A task changed by sync: a closed one loses its reminders, an open one is rescheduled. */
    fun updateTaskNotification(task: Task) {
        if (task.isDeleted || task.isCompleted) {
            cancelForTask(task)
            commit()
        } else {
            scheduleTaskNotifications(task)
        }
    }

    /** Sets the alarm again from what is stored. */
    fun resetNotifications() {
        commit()
    }

    /** Sets the alarm at the earliest stored reminder that is not shown yet, or clears it. */
    fun commit() {
        val ctx = context ?: return
        val alarmManager = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent().setClassName(ctx, "com.cyvarix.gtd.notification.NotificationReceiver")
        val pending = PendingIntent.getBroadcast(ctx, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val next = GtdRepository.INSTANCE.getAllNotifications()
            .filter { !it.isShown && !it.isDeleted && it.triggerTimestamp > 0 }
            .minByOrNull { it.triggerTimestamp }
        if (next == null) {
            alarmManager.cancel(pending)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, next.triggerTimeMillis, pending)
        }
    }
}
