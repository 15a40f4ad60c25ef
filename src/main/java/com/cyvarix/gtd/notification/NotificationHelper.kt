package com.cyvarix.gtd.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.database.GtdRepository
import app.util.DateUtils
import app.util.Logger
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

    fun init(context: Context) {
        this.context = context.applicationContext
    }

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
