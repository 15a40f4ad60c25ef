package com.cyvarix.gtd.service

import android.content.Intent
import app.database.GtdRepository
import app.list.DailyPlanList
import app.notification.NotificationActionHandler
import app.repository.TaskRepository
import app.settings.AppSettings
import app.task.TaskCompletionHandler
import app.util.DateUtils
import com.cyvarix.gtd.data.model.GtdNotification
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.notification.NotificationHelper
import com.cyvarix.gtd.ui.MainActivity
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.google.android.gms.wearable.WearableListenerService
import usecase.TaskSaver

/**
 * Answers the watch's requests (MessageSenderService): a task id or the dictated text comes as the
 * message's data. Tasks change as the task editor and the reminder actions change them; the
 * "open" requests start MainActivity on its "extra:mode" routes; "/get_daily" writes today's
 * daily plan to the "/daily" data item that the watch's DataLayerService shows.
 */
class WearService : WearableListenerService() {

    override fun onMessageReceived(messageEvent: MessageEvent) {
        super.onMessageReceived(messageEvent)
        val repository = GtdRepository.INSTANCE
        val data = messageEvent.data?.let { String(it) }
        val actions = NotificationActionHandler(this, repository, NotificationHelper.instance)
        when (messageEvent.path) {
            // a task without a name is not saved, as in the task editor
            "/create" -> if (!data.isNullOrEmpty()) {
                val task = Task(data)
                task.projectId = repository.getInboxProject().id
                task.timestamp = DateUtils.currentTimestamp()
                TaskSaver(this, TaskRepository(this, repository)).save(task)
            }
            // The watch's notification is no stored reminder: a blank one dismisses nothing.
            "/complete" -> if (data != null) actions.completeTaskFromNotification(data, GtdNotification())
            "/postpone24" -> repository.getTaskById(data)?.let { task ->
                if (task.startDate > 0) task.startDate = DateUtils.nextDay(task.startDate)
                if (task.dueDate > 0) task.dueDate = DateUtils.nextDay(task.dueDate)
                // stores the dates, stamped as changed, and moves the reminders with them
                TaskCompletionHandler(this, TaskRepository(this, repository), NotificationHelper.instance).handle(task)
            }
            "/delete" -> if (data != null) actions.deleteTaskAndNotifications(data, ArrayList<GtdNotification>())
            "/openPhone" -> repository.getTaskById(data)?.let { open("forward_task", it) }
            "/openCB" -> open("forward_inbox", null)
            "/openDaily" -> open("forward_duetoday", null)
            "/get_daily" -> putDailyTasks(repository)
        }
    }

    private fun open(mode: String, task: Task?) {
        val intent = Intent(this, MainActivity::class.java)
            .putExtra("extra:mode", mode)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        if (task != null) {
            intent.putExtra("obj", task)
        }
        startActivity(intent)
    }

    /** The open tasks of today's daily plan, read as the daily plan screen reads them. */
    private fun putDailyTasks(repository: GtdRepository) {
        val items = ArrayList<DataMap>()
        val plan = DailyPlanList(this, repository, null, DateUtils.endOfToday(), AppSettings.instance)
        for (entry in plan.loadEntries(null, -1, false)) {
            val task = entry.entry as? Task ?: continue
            val item = DataMap()
            item.putString("id", task.id)
            item.putString("name", task.name)
            item.putString("description", task.memo)
            item.putString("project", repository.getProjectById(task.projectId)?.name)
            item.putString("context", repository.getContextById(task.contextId)?.name)
            item.putLong("startDate", task.startDate)
            item.putLong("endDate", task.dueDate)
            items.add(item)
        }
        val request = PutDataMapRequest.create("/daily")
        request.dataMap.putDataMapArrayList("items", items)
        Wearable.getDataClient(this).putDataItem(request.asPutDataRequest())
    }
}
