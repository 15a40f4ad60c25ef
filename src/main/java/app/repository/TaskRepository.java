/*
 * Forwards task reads, saves and counts to GtdRepository. updateTaskCompletion writes a fixed set
 * of columns straight into the tasks table and can refresh widgets. The context given at
 * construction is used only for that widget refresh; deleteTask takes its own.
 */
package app.repository;

import android.content.ContentValues;
import android.content.Context;

import app.database.GtdRepository;
import app.util.DateUtils;
import app.util.Logger;

import com.cyvarix.gtd.data.model.Task;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import widget.WidgetRefresher;

public final class TaskRepository {
    private final Context context;
    private final GtdRepository databaseManager;

    public TaskRepository(Context ctx, GtdRepository databaseManager) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(databaseManager, "databaseManager");
        this.context = ctx;
        this.databaseManager = databaseManager;
    }

    /**
     * Deletion is handed to processRepeatableTask with the caller's context, not the stored one.
     */
    public final void deleteTask(Task task, Context ctx) {
        Intrinsics.checkNotNullParameter(task, "task");
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        databaseManager.processRepeatableTask(task, ctx);
    }

    /**
     * The linked items are the task's notifications from getNotifications.
     */
    public final List getLinkedItems(Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        return databaseManager.getNotifications(task);
    }

    /**
     * Returns the long that saveTask produces.
     */
    public final long insertTask(Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        return databaseManager.saveTask(task);
    }

    /**
     * Synchronized on this instance, so completion updates through the same repository run one at
     * a time. Only startDate, dueDate, isCompleted, isSynced (always 0) and timestamp (now) are
     * written to the row whose task_id matches task.id. The return value is the in-memory flag,
     * not a database result.
     */
    public final synchronized boolean updateTaskCompletion(Task task, boolean refreshWidgets) {
        Intrinsics.checkNotNullParameter(task, "task");
        Logger.d("Updating task %s is completed %s", task.name, task.isCompleted);
        ContentValues contentValues = new ContentValues();
        String[] strArr = new String[]{task.id};
        long now = DateUtils.now();
        contentValues.put("startDate", Long.valueOf(task.startDate));
        contentValues.put("dueDate", Long.valueOf(task.dueDate));
        contentValues.put("isCompleted", Integer.valueOf(boolToInt(task.isCompleted)));
        contentValues.put("isSynced", Integer.valueOf(boolToInt(false)));
        contentValues.put("timestamp", Long.valueOf(now));
        databaseManager.updateRows("tasks", contentValues, "task_id = ?", strArr);
        if (refreshWidgets) {
            WidgetRefresher.refreshWidgets(context);
        }
        return task.isCompleted;
    }

    /**
     * Flags are stored as 1 for true and 0 for false.
     */
    private final int boolToInt(boolean z) {
        return z ? 1 : 0;
    }

    /**
     * Returns completed tasks due in the range, while getTasksBetween returns open ones.
     */
    public final List getTasksInRange(long start, long end) {
        return databaseManager.getCompletedTasksDueBetween(start, end);
    }

    public final List getTasksBetween(long start, long end) {
        return databaseManager.getOpenTasksDueBetween(start, end);
    }

    public final int countTasks() {
        return databaseManager.countPredefinedRows("tasks");
    }

    /**
     * The value is passed unchanged to getRepeatableTasks.
     */
    public final List getTasksSince(long j) {
        return databaseManager.getRepeatableTasks(j);
    }

    public final Task getTaskById(String str) {
        return databaseManager.getTaskById(str);
    }
}
