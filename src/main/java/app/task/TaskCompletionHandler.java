package app.task;

import android.content.Context;

import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.notification.NotificationHelper;

import app.database.GtdRepository;
import app.repository.TaskRepository;
import app.util.DateUtils;
import widget.WidgetRefresher;

/**
 * Stores a task whose completion flag the caller has just changed (list rows, the task screen,
 * search, widgets, the reminder notification), and keeps its reminders and the widgets in step.
 */
public final class TaskCompletionHandler {
    private final Context context;
    private final TaskRepository taskRepo;
    private final NotificationHelper notificationHelper;

    public TaskCompletionHandler(Context context, TaskRepository taskRepo, NotificationHelper notificationHelper) {
        this.context = context;
        this.taskRepo = taskRepo;
        this.notificationHelper = notificationHelper;
    }

    /**
     * The task carries the new isCompleted value. It is stamped as changed (unsynced, now). A
     * completed repeating task moves on to its next dates and stays open, its reminders moved with
     * it; any other task gets its completion written and its reminders cancelled (completed) or
     * set again (reopened).
     */
    public final void handle(Task task) {
        task.isSynced = false;
        task.timestamp = DateUtils.now();
        if (task.isCompleted && task.isRepeatable()) {
            GtdRepository.INSTANCE.processRepeatableTask(task, context);
            taskRepo.insertTask(task);
        } else {
            taskRepo.updateTaskCompletion(task, false);
            notificationHelper.updateTaskNotification(task);
        }
        WidgetRefresher.INSTANCE.refreshWidgets(context);
    }
}
