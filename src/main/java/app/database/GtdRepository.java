/*
 * Stores and queries the app's tasks, projects and folders, contexts, notifications and users in
 * one SQLite database shared through static fields and reached via the singleton INSTANCE. init
 * must run first: it builds the nested GtdSqlHelper and connects, and ensureOpen reconnects
 * whenever the shared handle has been closed. Reads build a cursor with a query helper and turn
 * rows into model objects with the read mappers. Every write that goes through insertRow,
 * updateRows or deleteRows then notifies each registered ChangeListener. Tasks, projects and
 * contexts are removed softly by setting isDeleted, clearing isSynced and stamping a timestamp,
 * with children stamped lower than their parent; notifications are removed outright.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.cyvarix.gtd.App;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdNotification;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Meta;
import com.cyvarix.gtd.data.model.OrderedListItem;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.data.model.User;
import com.cyvarix.gtd.data.model.filters.FilterFactory;
import com.cyvarix.gtd.notification.NotificationHelper;
import com.cyvarix.gtd.ui.task.edit.period.PeriodUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import app.settings.AppSettings;
import app.sorting.MetaSync;
import app.sorting.SortedListManager;
import app.util.BuildConfig;
import app.util.DateUtils;
import app.util.Logger;

/**
 * Only static state backs the instance, so INSTANCE, every caller and the nested helper share one
 * connection and one listener list; the private constructor keeps INSTANCE the only object.
 */
public final class GtdRepository {

    /**
     * Volatile so that a handle replaced by connectDatabase on one thread is visible to the
     * others. It stays null until init or openDatabase runs, so any method called earlier fails on
     * the first dereference.
     */
    private static volatile SQLiteDatabase database;
    /**
     * Application context taken from the App in init; resetDatabase works from the Context it is
     * given instead.
     */
    private static Context appContext;
    /**
     * Replaced by both init and openDatabase; connectDatabase always asks the current helper for
     * its writable database.
     */
    private static GtdSqlHelper sqlHelper;
    /**
     * Read only by processRepeatableTask, which uses it to reschedule a reopened repeatable task;
     * it is set in init.
     */
    private static NotificationHelper notificationManager;
    public static final GtdRepository INSTANCE = new GtdRepository();
    /**
     * Every insert, update and delete routed through insertRow, updateRows or deleteRows is
     * reported to each entry here. Entries are added by addListener, and this class has no method
     * that removes them.
     */
    private static final List<ChangeListener> listeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * Tag for the helper's android Log calls.
     */
    private static final String TAG = GtdRepository.class.getSimpleName();

    // Selects projects together with their open, overdue and nested project counts
    private static final String PROJECT_WITH_COUNTS_SELECT = "select  (SELECT COUNT(_id) FROM tasks t2 WHERE t1.isFolder<>1  and  t1.project_id = t2.project_id and t2.isDeleted<>1  and t2.isCompleted<>1 ) AS positiveCount, (SELECT COUNT(_id) FROM tasks t3 WHERE t1.isFolder<>1  and  t1.project_id = t3.project_id and t3.isDeleted<>1  and t3.isCompleted<>1  and t3.dueDate<>0  and t3.dueDate <= ?) AS negativeCount, (SELECT COUNT(_id) FROM projects t4 WHERE t1.isFolder=1  and  t1.project_id = t4.parentFolder and t4.isDeleted<>1  and t4.isFolder<>1  and t4.isCompleted<>1 ) AS projectsCount, * from projects t1 where ";
    /**
     * Appended after a complete WHERE condition. It sorts folders first, then open items before
     * completed ones, then by name. The select before it leaves its one ? for the due-date cutoff
     * of negativeCount, so that value has to be the first bound argument.
     */
    private static final String PROJECT_ORDER = "order by isFolder DESC , isCompleted ASC , name ASC ";

    /**
     * Returns 0.0 when the cursor lacks the column, for example in a narrow projection such as the
     * three-column cursor in deleteProject, so the mappers never throw on a missing column.
     */
    private final double getDoubleColumn(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex != -1 ? cursor.getDouble(columnIndex) : 0.0;
    }

    /**
     * Same fallback as the double getter: a missing column gives 0. The boolean mapping is built
     * on this path too.
     */
    private final int getIntColumn(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex != -1 ? cursor.getInt(columnIndex) : 0;
    }

    /**
     * For a non-empty id this matches open, non-deleted tasks with that context. An empty or null
     * id selects tasks without a context: empty text, SQL NULL, or the double-quoted NULL, which
     * SQLite treats as the text NULL because no column has that name. readTasks closes the
     * returned cursor.
     */
    private final Cursor queryOpenTasksByContext(String contextId) {
        ensureOpen();
        Cursor c;
        if (!TextUtils.isEmpty(contextId)) {
            c = database.query("tasks", null, "context_id = ? and isDeleted<>1  and isCompleted<>1 ", new String[] {
                contextId
            }, null, null, null);
        } else {
            c = database.query("tasks", null,
                    "(context_id = '' or context_id is NULL or context_id is \"NULL\") and isDeleted<>1  and isCompleted<>1 ",
                    null, null, null, null);
        }
        return c;
    }

    /**
     * A missing column gives 0L, so a date or timestamp absent from a projection reads as "not
     * set".
     */
    private final long getLongColumn(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex != -1 ? cursor.getLong(columnIndex) : 0L;
    }

    /**
     * A missing column gives null rather than an empty string, so callers that test with
     * TextUtils.isEmpty treat both the same way.
     */
    private final String getStringColumn(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex != -1 ? cursor.getString(columnIndex) : null;
    }

    /**
     * Completed, non-deleted projects whose default context is this id. readProjectsById consumes
     * and closes the cursor and re-reads each project.
     */
    private final Cursor queryCompletedProjectsByContext(String contextId) {
        ensureOpen();
        return database.query("projects", null, "defaultContextId = ? and isDeleted<>1  and isCompleted=1 ", new String[] {
            contextId
        }, null, null, null);
    }

    /**
     * Soft-deletes every task of the project, whatever its state, and stamps them one below the
     * timestamp passed in. deleteProject already passes its own timestamp minus one, so a project
     * stamped 1000 ends up with tasks at 998. Returns the number of task rows touched.
     */
    private final int deleteProjectTasks(GtdProject gtdProject, long timestamp) {
        Logger.debug("Deleting project data [%s], is folder [%s]", gtdProject.name, gtdProject.isFolder);
        String[] projectId = {gtdProject.id};

        ContentValues values = new ContentValues();
        values.put("isDeleted", 1);
        values.put("isSynced", boolToInt(false));
        values.put("timestamp", timestamp - 1L);
        int updatedTasks = updateRows("tasks", values, "project_id = ?", projectId);
        Logger.info("Deleted %d tasks for project [%s] timestamp %d", updatedTasks, gtdProject.name, timestamp);
        return updatedTasks;
    }

    /**
     * Stamps the project row with exactly the given timestamp and marks it unsynced. isCompleted
     * and the project's other columns are left unchanged.
     */
    private final void markProjectDeleted(GtdProject gtdProject, long timestamp) {
        String[] projectId = {gtdProject.id};

        ContentValues values = new ContentValues();
        values.put("isDeleted", 1);
        values.put("isSynced", boolToInt(false));
        values.put("timestamp", timestamp);
        updateRows("projects", values, "project_id = ?", projectId);
        Logger.debug("Deleting project [%s] timestamp %d", gtdProject.name, timestamp);
    }

    /**
     * Returns direct children whether or not they are deleted. saveContext needs all of them to
     * cascade levels, and countContextTree skips deleted ones itself.
     */
    private final ArrayList<GtdContext> getChildContexts(GtdContext gtdContext) {
        ensureOpen();
        Cursor c = database.query("context", null, "parentContext = ?", new String[] {gtdContext.id}, null, null, null);

        ArrayList<GtdContext> result = new ArrayList<>();
        while (!c.isClosed() && c.moveToNext()) {
            result.add(readContext(c));
        }
        c.close();
        return result;
    }

    /**
     * Coordinates are read only when contextType is 101, matching contextToValues, which writes
     * them only for that type; contexts of other types keep whatever the constructor set. The
     * model field isExistsOnServerSide is filled from the column isExistingOnServerSide.
     */
    private final GtdContext readContext(Cursor contextCursor) {
        int type = getIntColumn(contextCursor, "type");
        String name = getStringColumn(contextCursor, "name");
        GtdContext gtdContext = new GtdContext(type, name);
        gtdContext.id = getStringColumn(contextCursor, "context_id");
        gtdContext.memo = getStringColumn(contextCursor, "memo");
        gtdContext.isDeleted = getBooleanColumn(contextCursor, "isDeleted");
        gtdContext.isActive = getBooleanColumn(contextCursor, "isActive");
        gtdContext.isExistsOnServerSide = getBooleanColumn(contextCursor, "isExistingOnServerSide");
        gtdContext.isSynced = getBooleanColumn(contextCursor, "isSynced");
        if (gtdContext.contextType == 101) {
            gtdContext.latitude = getDoubleColumn(contextCursor, "latitude");
            gtdContext.longitude = getDoubleColumn(contextCursor, "longitude");
        }
        gtdContext.timestamp = getLongColumn(contextCursor, "timestamp");
        gtdContext.predefined = getIntColumn(contextCursor, "predefined");
        gtdContext.parentId = getStringColumn(contextCursor, "parentContext");
        gtdContext.level = getIntColumn(contextCursor, "level");
        return gtdContext;
    }

    /**
     * The column names here have to stay identical to those written by notificationToValues and
     * matched by queryNotification; a change on one side alone makes lookups miss.
     */
    private final GtdNotification readNotification(Cursor c) {
        GtdNotification notification = new GtdNotification();
        notification.setTaskId(getStringColumn(c, "notifiaction_item_id"));
        notification.setTimestamp(getLongColumn(c, "timestamp"));
        notification.setType(getIntColumn(c, "type"));
        notification.setId(getStringColumn(c, "notification_id"));
        notification.setDeleted(getBooleanColumn(c, "isDeleted"));
        notification.setExistsOnServerSide(getBooleanColumn(c, "isExistingOnServerSide"));
        notification.setSynced(getBooleanColumn(c, "isSynced"));
        notification.setTriggerTimestamp(getLongColumn(c, "triger_timestamp"));
        notification.setShown(getBooleanColumn(c, "isShown"));
        notification.setOffset(getLongColumn(c, "offset"));
        return notification;
    }

    /**
     * Maps the stored columns only. availableTasks, firedTasks and the nested counters keep their
     * defaults until readProjectsInto or loadProjectWithCounts fills them from the counting
     * select.
     */
    private final GtdProject readProject(Cursor projectCursor) {
        GtdProject gtdProject = new GtdProject(getStringColumn(projectCursor, "name"));
        gtdProject.id = getStringColumn(projectCursor, "project_id");
        gtdProject.memo = getStringColumn(projectCursor, "memo");
        gtdProject.isDeleted = getBooleanColumn(projectCursor, "isDeleted");
        gtdProject.isActive = getBooleanColumn(projectCursor, "isActive");
        gtdProject.isExistsOnServerSide = getBooleanColumn(projectCursor, "isExistingOnServerSide");
        gtdProject.isSynced = getBooleanColumn(projectCursor, "isSynced");
        gtdProject.isFolder = getBooleanColumn(projectCursor, "isFolder");
        gtdProject.isInbox = getBooleanColumn(projectCursor, "isInbox");
        gtdProject.isOneAction = getBooleanColumn(projectCursor, "isOneAction");
        gtdProject.parentFolder = getStringColumn(projectCursor, "parentFolder");
        gtdProject.defaultContextId = getStringColumn(projectCursor, "defaultContextId");
        gtdProject.startDate = getLongColumn(projectCursor, "startDate");
        gtdProject.dueDate = getLongColumn(projectCursor, "dueDate");
        gtdProject.timestamp = getLongColumn(projectCursor, "timestamp");
        gtdProject.predefined = getIntColumn(projectCursor, "predefined");
        gtdProject.isCompleted = getBooleanColumn(projectCursor, "isCompleted");
        gtdProject.level = getIntColumn(projectCursor, "level");
        return gtdProject;
    }

    /**
     * Selects only _id and returns the cursor's row count, which is 0 when nothing matches. The
     * upsert methods use it as an existence test before choosing update or insert.
     */
    private final int countRows(String tableName, String selection, String[] params) {
        ensureOpen();
        Cursor c = database.query(tableName, new String[] {
            "_id"
        }, selection, params, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Does not close the cursor; the caller does. Each folder also triggers a recursive walk in
     * updateFoldersInfo, so the cost grows with the number of nested folders.
     */
    private final void readProjectsInto(Cursor projectCursor, ArrayList<GtdProject> arrayList) {
        while (projectCursor.moveToNext()) {
            GtdProject project = readProject(projectCursor);
            updateTasksInfo(project, projectCursor);
            updateFoldersInfo(project);
            arrayList.add(project);
        }
    }

    /**
     * Plain column mapping. The period text is copied as stored, and processRepeatableTask and
     * getRepeatableTasks read it later.
     */
    private final Task readTask(Cursor taskCursor) {
        Task task = new Task(getStringColumn(taskCursor, "name"));
        task.id = getStringColumn(taskCursor, "task_id");
        task.memo = getStringColumn(taskCursor, "memo");
        task.isDeleted = getBooleanColumn(taskCursor, "isDeleted");
        task.isActive = getBooleanColumn(taskCursor, "isActive");
        task.isExistsOnServerSide = getBooleanColumn(taskCursor, "isExistingOnServerSide");
        task.isSynced = getBooleanColumn(taskCursor, "isSynced");
        task.startDate = getLongColumn(taskCursor, "startDate");
        task.dueDate = getLongColumn(taskCursor, "dueDate");
        task.isFlagged = getBooleanColumn(taskCursor, "isFlagged");
        task.isCompleted = getBooleanColumn(taskCursor, "isCompleted");
        task.contextId = getStringColumn(taskCursor, "context_id");
        task.projectId = getStringColumn(taskCursor, "project_id");
        task.timestamp = getLongColumn(taskCursor, "timestamp");
        task.predefined = getIntColumn(taskCursor, "predefined");
        task.period = getStringColumn(taskCursor, "period");
        return task;
    }

    /**
     * The revision is read with the int getter, so a user row without a revision value reads as 0.
     */
    private final User readUser(Cursor c) {
        String login = getStringColumn(c, "login");
        String pass = getStringColumn(c, "pass");
        int rev = getIntColumn(c, "revision");
        return new User(rev, login, pass);
    }

    /**
     * Returns only direct child folders, deleted and completed ones included. upsertProject
     * resaves each of them so their level follows the parent's new level.
     */
    private final ArrayList<GtdProject> getOpenChildProjects(GtdProject gtdProject) {
        ensureOpen();
        Cursor c = database.query("projects", null, "parentFolder = ? and isFolder=1 ", new String[] {gtdProject.id}, null, null, null);
        ArrayList<GtdProject> result = new ArrayList<>();
        while (!c.isClosed() && c.moveToNext()) {
            result.add(readProject(c));
        }
        c.close();
        return result;
    }

    /**
     * Folders are skipped because the counting subqueries require isFolder<>1 and yield 0 for
     * them. positiveCount is the number of open, non-deleted tasks; negativeCount is the subset
     * with a due date set and on or before the cutoff argument.
     */
    private final void updateTasksInfo(GtdProject project, Cursor projectCursor) {
        if (project.isFolder)
            return;

        project.availableTasks = getIntColumn(projectCursor, "positiveCount");
        project.firedTasks = getIntColumn(projectCursor, "negativeCount");
    }

    /**
     * Counts non-deleted direct children of either kind, completed ones included; hasChildren
     * relies on this for folders.
     */
    private final int countChildProjects(GtdProject project) {
        ensureOpen();
        Cursor c = database.query("projects", new String[] {
            "_id"
        }, "parentFolder = ? and isDeleted<>1 ", new String[] {
            project.id
        }, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Null or empty input does nothing. Each context saved here resaves its own children in turn,
     * so levels cascade down the whole subtree: a parent at level 2 gives children 3 and
     * grandchildren 4.
     */
    private final void saveContexts(ArrayList<GtdContext> contexts) {
        if (contexts != null && !contexts.isEmpty()) {
            for (GtdContext gtdContext : contexts) {
                saveContext(gtdContext);
            }
        }
    }

    /**
     * Direct children, both folders and projects, that are neither deleted nor completed; this is
     * what countNestedProjects walks.
     */
    private final ArrayList<GtdProject> getOpenChildProjectsNotCompleted(GtdProject gtdProject) {
        ensureOpen();
        Cursor c = database.query("projects", null, "parentFolder = ? and isDeleted<>1  and isCompleted<>1 ", new String[] {gtdProject.id}, null, null, null);
        ArrayList<GtdProject> result = new ArrayList<>();
        while (!c.isClosed() && c.moveToNext()) {
            result.add(readProject(c));
        }
        c.close();
        return result;
    }

    /**
     * Only folders are resaved; plain projects inside a folder keep their stored level.
     */
    private final void saveNestedFolders(ArrayList<GtdProject> nestedFolders) {
        if (nestedFolders != null && !nestedFolders.isEmpty()) {
            for (GtdProject gtdProject : nestedFolders) {
                if (gtdProject.isFolder)
                    upsertProject(gtdProject);
            }
        }
    }

    /**
     * Matches type, item id, offset and trigger time exactly, with each bound as a string. It does
     * not call ensureOpen, so its callers do, and they close the cursor through
     * try-with-resources.
     */
    private final Cursor queryNotification(int type, String taskId, long offset, long timeInMillis) {
        return database.query("notifications", new String[] {
            "notification_id"
        }, "type = ? and notifiaction_item_id = ? and offset = ? and triger_timestamp = ?", new String[] {
            String.valueOf(type), taskId, String.valueOf(offset), String.valueOf(timeInMillis)
        }, null, null, null);
    }

    /**
     * Builds a fresh helper for the given context and connects. After resetDatabase has deleted
     * the file, the connection creates a new database and onCreate runs again. The version 9 here
     * must match init and the steps in onUpgrade.
     */
    private final void openDatabase(Context context) {
        sqlHelper = new GtdSqlHelper(context, "GTD_DB", null, 9);
        connectDatabase();
    }

    /**
     * A project matches the given day when the day lies inside its span. With both dates set it
     * needs start ≤ day ≤ due; with no start it needs due ≥ day; with no due it needs start ≤ day.
     * Rows with neither date are excluded. Example: start 100, due 0, day 150 fails the first
     * branch and passes the third. All four placeholders take the same value.
     */
    private final Cursor queryActiveProjectsScheduledOn(long dueDate) {
        ensureOpen();
        return database.query("projects", null,
                "(startDate<>0  or dueDate<>0 ) and ((startDate <= ? and dueDate >= ?) or (startDate=0  and dueDate >= ?) or (dueDate=0  and startDate <= ?)) and isDeleted<>1  and isCompleted<>1 ",
                new String[] {
                    String.valueOf(dueDate), String.valueOf(dueDate), String.valueOf(dueDate), String.valueOf(dueDate)
                }, null, null, "dueDate ASC ");
    }

    /**
     * Both bounds are inclusive, and the dueDate<>0 test keeps undated projects out even when
     * startDate is 0 or negative.
     */
    private final Cursor queryCompletedProjectsDueBetween(long startDate, long endDate) {
        ensureOpen();
        return database.query("projects", null,
                "dueDate >= ? and dueDate <= ? and dueDate<>0  and isDeleted<>1  and isCompleted=1 ",
                new String[] {String.valueOf(startDate), String.valueOf(endDate)}, null, null, "dueDate ASC ");
    }

    /**
     * The end bound comes first in the arguments because the condition tests dueDate <= ? before
     * dueDate >= ?; swapping them returns nothing for a normal range.
     */
    private final Cursor queryOpenProjectsDueBetween(long startDate, long endDate) {
        ensureOpen();
        return database.query("projects", null,
                "dueDate <= ? and dueDate >= ? and dueDate<>0  and isDeleted<>1  and isCompleted<>1 ",
                new String[] {String.valueOf(endDate), String.valueOf(startDate)}, null, null, "dueDate ASC ");
    }

    /**
     * The cutoff is the end of today, so a project due later today already counts here, whereas
     * countOverdueTasks cuts off at the start of today.
     */
    private final Cursor queryOverdueProjects() {
        ensureOpen();
        long now = DateUtils.endOfToday();
        return database.query("projects", null, "dueDate <= ? and dueDate<>0  and isDeleted<>1  and isCompleted<>1 ",
                new String[] {String.valueOf(now)}, null, null, "dueDate ASC ");
    }

    /**
     * Adds to the counters rather than resetting them, so it expects a freshly read project. A
     * plain child adds one project. A child folder is first counted recursively, then its projects
     * are added and its folders plus one for itself. Example: folder A holds project P and folder
     * B; B holds projects Q and R and an empty folder C. B ends with projects 2 and folders 1; A
     * ends with projects 3 and folders 2.
     */
    private final void countNestedProjects(GtdProject project) {
        for (GtdProject gtdProject : getOpenChildProjectsNotCompleted(project)) {
            if (!gtdProject.isFolder) {
                project.projects++;
                continue;
            }
            countNestedProjects(gtdProject);
            project.projects += gtdProject.projects;
            project.folders = project.folders + gtdProject.folders + 1;
        }
    }

    /**
     * Counts non-deleted tasks, completed ones included; hasChildren uses it for plain projects.
     */
    private final int countProjectTasks(GtdProject project) {
        ensureOpen();
        Cursor c = database.query("tasks", new String[] {
            "_id"
        }, "project_id = ? and isDeleted<>1 ", new String[] {
            project.id
        }, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Plain projects get their counts from the SQL in updateTasksInfo instead; only folders need
     * the recursive walk.
     */
    private final void updateFoldersInfo(GtdProject project) {
        if (!project.isFolder)
            return;
        countNestedProjects(project);
    }

    /**
     * Uses the same span rule as the project version: a task matches when the day falls between
     * its start and due dates, with a zero on either side leaving that side open. Tasks with
     * neither date are excluded.
     */
    private final Cursor queryActiveTasksOn(long dueDate) {
        ensureOpen();
        return database.query("tasks", null,
                "(startDate<>0  or dueDate<>0 ) and ((startDate <= ? and dueDate >= ?) or (startDate=0  and dueDate >= ?) or (dueDate=0  and startDate <= ?)) and isDeleted<>1  and isCompleted<>1 ",
                new String[] {
                    String.valueOf(dueDate), String.valueOf(dueDate), String.valueOf(dueDate), String.valueOf(dueDate)
                }, null, null, "dueDate ASC ");
    }

    /**
     * The cursor supplies only project ids. Each project is re-read through loadProjectWithCounts
     * to get its counts, and one that the flag filters out comes back null and is skipped. Closes
     * the cursor. It costs one extra query per row, plus the recursive folder walk.
     */
    private final ArrayList<GtdProject> readProjectsById(Cursor projectCursor, boolean readFromCompletedProjects) {
        ArrayList<GtdProject> result = new ArrayList<>();
        while (!projectCursor.isClosed() && projectCursor.moveToNext()) {
            GtdProject project = loadProjectWithCounts(getStringColumn(projectCursor, "project_id"), readFromCompletedProjects);
            if (project != null)
                result.add(project);
        }
        projectCursor.close();
        return result;
    }

    /**
     * Reconnects only when the handle exists but is closed; before init the field is null and this
     * call throws.
     */
    private final void ensureOpen() {
        if (!database.isOpen()) {
            connectDatabase();
        }
    }

    /**
     * Completed, non-deleted tasks with a due date inside the inclusive range, earliest first.
     */
    private final Cursor queryCompletedTasksDueBetween(long startDate, long endDate) {
        ensureOpen();
        return database.query("tasks", null,
                "dueDate >= ? and dueDate <= ? and dueDate<>0  and isDeleted<>1  and isCompleted=1 ",
                new String[] {String.valueOf(startDate), String.valueOf(endDate)}, null, null, "dueDate ASC ");
    }

    /**
     * The flag swaps isCompleted=1 for isCompleted<>1; deleted projects are excluded either way.
     */
    private final Cursor queryProjectsByContext(String contextId, boolean completedOnly) {
        ensureOpen();
        String contextStatement = completedOnly ? "defaultContextId = ? and isDeleted<>1  and isCompleted=1 "
                : "defaultContextId = ? and isDeleted<>1  and isCompleted<>1 ";
        return database.query("projects", null, contextStatement, new String[] {
            contextId
        }, null, null, null);
    }

    /**
     * As in the project version, the end bound is bound first to match the order of the
     * comparisons.
     */
    private final Cursor queryOpenTasksDueBetween(long startDate, long endDate) {
        ensureOpen();
        return database.query("tasks", null,
                "dueDate <= ? and dueDate >= ? and dueDate<>0  and isDeleted<>1  and isCompleted<>1 ",
                new String[] {String.valueOf(endDate), String.valueOf(startDate)}, null, null, "dueDate ASC ");
    }

    /**
     * End of today is the cutoff, so tasks due later today are included.
     */
    private final Cursor queryOverdueTasks() {
        ensureOpen();
        long now = DateUtils.endOfToday();
        return database.query("tasks", null, "dueDate <= ? and dueDate<>0  and isDeleted<>1  and isCompleted<>1 ",
                new String[] {String.valueOf(now)}, null, null, "dueDate ASC ");
    }

    /**
     * Writes every column, notification_id included, so an update through saveNotification
     * rewrites the whole row with the model's values.
     */
    private final ContentValues notificationToValues(GtdNotification notification) {
        ContentValues values = new ContentValues();
        values.put("notifiaction_item_id", notification.getTaskId());
        values.put("type", notification.getType());
        values.put("timestamp", notification.getTimestamp());
        values.put("notification_id", notification.getId());
        values.put("triger_timestamp", notification.getTriggerTimestamp());
        values.put("isDeleted", boolToInt(notification.isDeleted()));
        values.put("isExistingOnServerSide", boolToInt(notification.isExistsOnServerSide()));
        values.put("isSynced", boolToInt(notification.isSynced()));
        values.put("isShown", boolToInt(notification.isShown()));
        values.put("offset", notification.getOffset());
        return values;
    }

    /**
     * Consumes and closes the cursor; an empty cursor gives an empty list, never null.
     */
    private final ArrayList<Task> readTasks(Cursor c) {
        ArrayList<Task> result = new ArrayList<>();
        while (!c.isClosed() && c.moveToNext()) {
            result.add(readTask(c));
        }
        c.close();
        return result;
    }

    /**
     * Builds two LIKE patterns: the text as given, and the text with its first letter's case
     * flipped. SQLite's LIKE already ignores case for ASCII letters, so the second pattern only
     * adds matches when that letter is outside ASCII; for example Äpfel also yields äpfel. An
     * empty string yields %% for both, which matches every non-null name. A non-empty parentId is
     * appended twice for the two exclusion placeholders in searchContexts and searchFolders.
     */
    private final String[] buildSearchArgs(String parentId, String searchString) {
        String secondSearchString;
        if (!TextUtils.isEmpty(searchString)) {
            char firstChar = searchString.charAt(0);
            if (Character.isUpperCase(firstChar)) {
                secondSearchString = Character.toLowerCase(firstChar) + searchString.substring(1);
            } else {
                secondSearchString = Character.toUpperCase(firstChar) + searchString.substring(1);
            }
        } else {
            secondSearchString = searchString;
        }
        return parentId != null && !TextUtils.isEmpty(parentId) ? new String[] {
            "%" + searchString + "%", "%" + secondSearchString + "%", parentId, parentId
        } : new String[] {
            "%" + searchString + "%", "%" + secondSearchString + "%"
        };
    }

    /**
     * Full row image used for both insert and update, so updateTask and saveTask overwrite every
     * stored column with the model's current values.
     */
    private final ContentValues taskToValues(Task task) {
        ContentValues values = new ContentValues();
        values.put("task_id", task.id);
        values.put("name", task.name);
        values.put("memo", task.memo);
        values.put("isDeleted", boolToInt(task.isDeleted));
        values.put("isActive", boolToInt(task.isActive));
        values.put("isExistingOnServerSide", boolToInt(task.isExistsOnServerSide));
        values.put("isSynced", boolToInt(task.isSynced));
        values.put("startDate", task.startDate);
        values.put("dueDate", task.dueDate);
        values.put("isFlagged", boolToInt(task.isFlagged));
        values.put("isCompleted", boolToInt(task.isCompleted));
        values.put("context_id", task.contextId);
        values.put("project_id", task.projectId);
        values.put("timestamp", task.timestamp);
        values.put("predefined", task.predefined);
        values.put("period", task.period);
        return values;
    }

    /**
     * Counts only non-deleted direct children, which is what hasChildContexts reports.
     */
    private final int countChildContexts(GtdContext gtdContext) {
        ensureOpen();
        Cursor c = database.query("context", new String[] {
            "_id"
        }, "parentContext = ? and isDeleted<>1 ", new String[] {gtdContext.id}, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * The selection from FilterFactory is appended after a trailing "and", so
     * getSelectionStatement has to return a complete condition. includeCompleted drops only the
     * isCompleted test; deleted tasks are always excluded. An empty id targets tasks without a
     * context, matched in the same three forms as queryOpenTasksByContext.
     */
    private final Cursor queryTasksByContextAndFilter(String contextId, int taskFilter, boolean includeCompleted) {
        ensureOpen();
        Cursor c;
        if (!TextUtils.isEmpty(contextId)) {
            c = database.query("tasks", null, (includeCompleted ? "context_id = ? and isDeleted<>1  and "
                    : "context_id = ? and isDeleted<>1  and isCompleted<>1  and ")
                    + FilterFactory.getTaskFilter(taskFilter).getSelectionStatement(), new String[] {
                contextId
            }, null, null, null);
        } else {
            c = database.query("tasks", null, (includeCompleted
                    ? "(context_id = '' or context_id is NULL or context_id is \"NULL\") and isDeleted<>1  and "
                    : "(context_id = '' or context_id is NULL or context_id is \"NULL\") and isDeleted<>1  and isCompleted<>1  and ")
                    + FilterFactory.getTaskFilter(taskFilter).getSelectionStatement(), null, null, null, null);
        }
        return c;
    }

    /**
     * A timestamp of -1 means "now". Tasks in the context are unfavorited before deleteContextData
     * runs, because that call clears their context_id and the same query would then find nothing.
     * Each level down is stamped one lower: root 1000, children 999, grandchildren 998. Returns
     * the number of context rows marked deleted across the subtree. A null context logs a warning
     * and returns 0.
     */
    private final int deleteContextTree(GtdContext context, long timestamp) {
        if (timestamp == -1L) {
            timestamp = DateUtils.currentTimestamp();
        }
        if (context == null) {
            Logger.warn("Context is null");
            return 0;
        }
        Logger.debug("Deleting context and it's data %s timestamp %d", context.name, timestamp);
        String contextId = context.id;
        if (contextId != null) {
            SortedListManager listManager = SortedListManager.instance;
            if (listManager.getSortedListInfo("context", contextId) != null)
                listManager.removeSortedList("context", contextId);
        }

        ArrayList<Task> tasks = getTasksInContext(context.id, 0, true);
        if (!tasks.isEmpty()) {
            for (Task task : tasks) {
                task.removeFavorite();
            }
        }
        ArrayList<GtdContext> children = getChildContextsById(context.id);
        int count = deleteContextData(context.id, timestamp);
        if (children.isEmpty())
            return count;

        for (GtdContext child : children) {
            child.removeFavorite();
            count += deleteContextTree(child, timestamp - 1L);
        }
        return count;
    }

    /**
     * The same filter rule as the context version: the filter text must be a full condition, and
     * deleted tasks are never returned.
     */
    private final Cursor queryTasksByProjectAndFilter(String projectId, int taskFilter, boolean includeCompleted) {
        ensureOpen();
        return database.query("tasks", null, (includeCompleted ? "project_id = ? and isDeleted<>1  and "
                : "project_id = ? and isDeleted<>1  and isCompleted<>1  and ")
                + FilterFactory.getTaskFilter(taskFilter).getSelectionStatement(), new String[] {projectId}, null, null, null);
    }

    /**
     * Soft-deletes the context row, then detaches its projects and tasks by setting their context
     * reference to NULL. All three groups are marked unsynced with the same timestamp. Projects
     * and tasks are detached, not deleted, and the return value counts only the context rows.
     */
    private final int deleteContextData(String contextId, long timestamp) {
        ContentValues values = new ContentValues();
        values.put("isSynced", boolToInt(false));
        values.put("timestamp", timestamp);
        values.put("isDeleted", boolToInt(true));
        int count = updateRows("context", values, "context_id = ?", new String[] {contextId});

        ContentValues projectValues = new ContentValues();
        projectValues.putNull("defaultContextId");
        projectValues.put("timestamp", timestamp);
        projectValues.put("isSynced", boolToInt(false));
        updateRows("projects", projectValues, "defaultContextId = ?", new String[] {contextId});

        ContentValues taskValues = new ContentValues();
        taskValues.putNull("context_id");
        taskValues.put("timestamp", timestamp);
        taskValues.put("isSynced", boolToInt(false));
        updateRows("tasks", taskValues, "context_id = ?", new String[] {contextId});
        return count;
    }

    /**
     * Only a stored 1 reads as true; 0, 2, -1 or a missing column all read as false.
     */
    private final boolean getBooleanColumn(Cursor c, String columnName) {
        int columnIndex = c.getColumnIndex(columnName);
        return columnIndex != -1 && intToBool(c.getInt(columnIndex));
    }

    /**
     * No state filter at all, so deleted and completed tasks are returned too; deleteProject
     * relies on this to unfavorite every task.
     */
    private final Cursor queryTasksByProject(String projectId) {
        ensureOpen();
        return database.query("tasks", null, "project_id = ?", new String[] {projectId}, null, null, null);
    }

    /**
     * Dispatches on the entry's type code, using the same codes searchAll assigns: 1 and 3 for
     * projects and folders, 2 for tasks, 4 for contexts. Any other value does nothing. The -1
     * passed on asks for the current time as the deletion timestamp.
     */
    public final void deleteEntry(BasicEntry entry) {
        switch (entry.type) {
        case 1:
        case 3:
            deleteProject((GtdProject) entry, -1L);
            break;

        case 2:
            deleteTask((Task) entry);
            break;

        case 4:
            deleteContextTree((GtdContext) entry, -1L);
            break;
        }
    }

    /**
     * Counts completed tasks as well; use countOpenTasksInProject to leave them out.
     */
    public final int countTasksInProject(String projectId) {
        return countRows("tasks", "project_id = ? and isDeleted<>1 ", new String[] {projectId});
    }

    /**
     * Keeps the row and sets isDeleted, so the notification drops out of getNotifications but
     * stays in getAllNotifications.
     */
    public final void dismissNotification(GtdNotification notification) {
        notification.setDeleted(true);
        saveNotification(notification);
    }

    /**
     * Removes the row outright and returns how many rows were deleted; 0 means no row had that id.
     */
    public final int deleteNotification(GtdNotification notification) {
        return deleteRows("notifications", "notification_id = ?", new String[] {
            notification.getId()
        });
    }

    /**
     * Tasks deleted locally whose deletion has not yet been marked synced. Unlike most readers it
     * does not call ensureOpen.
     */
    public final ArrayList<Task> getUnsyncedDeletedTasks() {
        ArrayList<Task> result = new ArrayList<>();
        Cursor c = database.query("tasks", null, "isSynced<>1  and isDeleted=1 ", null, null, null, null);
        while (c.moveToNext()) {
            result.add(readTask(c));
        }
        c.close();
        return result;
    }

    /**
     * Removes, not flags, every notification whose item id is this task's id, and returns how many
     * went.
     */
    public final int deleteTaskNotifications(Task task) {
        return deleteRows("notifications", "notifiaction_item_id = ?", new String[] {
            task.id
        });
    }

    /**
     * Unsynced tasks that are not deleted, completed ones included, in table order.
     */
    public final ArrayList<Task> getUnsyncedTasks() {
        ArrayList<Task> result = new ArrayList<>();
        Cursor c = database.query("tasks", null, "isSynced<>1  and isDeleted<>1 ", null, null, null, null);
        while (c.moveToNext()) {
            result.add(readTask(c));
        }
        c.close();
        return result;
    }

    /**
     * A timestamp of -1 means "now". The project row gets the timestamp t. A plain project's tasks
     * get t−2, through deleteProjectTasks. Each direct child of a folder is deleted recursively at
     * t−1, so a folder at 1000 leaves a child project at 999 whose tasks sit at 997. The sorted
     * list is keyed as "folder" or "project", while the icon meta always uses the "project" key.
     */
    public final void deleteProject(GtdProject gtdProject, long timestamp) {
        Logger.debug("Deleting project [%s] is folder %s", gtdProject.name, gtdProject.isFolder);
        if (timestamp == -1L)
            timestamp = DateUtils.currentTimestamp();
        String itemId = gtdProject.id;
        if (itemId != null) {
            String itemType = gtdProject.isFolder ? "folder" : "project";
            SortedListManager listManager = SortedListManager.instance;
            if (listManager.getSortedListInfo(itemType, itemId) != null)
                listManager.removeSortedList(itemType, itemId);
            MetaSync metaSync = MetaSync.instance;
            if (metaSync.getIconItem("project", itemId) != null)
                metaSync.deleteItem("project", itemId);
        }

        markProjectDeleted(gtdProject, timestamp);

        // Favorites are cleared first for the project and for all its tasks, deleted ones
        // included, before the tasks are soft-deleted below. Folders skip this and cascade to
        // their children instead.
        if (!gtdProject.isFolder) {
            gtdProject.removeFavorite();
            ArrayList<Task> tasks = getTasksInProjectById(gtdProject.id);
            if (!tasks.isEmpty()) {
                for (Task task : tasks) {
                    task.removeFavorite();
                }
            }
            deleteProjectTasks(gtdProject, timestamp - 1L);
            return;
        }
        String[] projectId = {
            gtdProject.id
        };
        // No isDeleted filter, so children that were already deleted are stamped again along with
        // the rest of the subtree.
        Cursor c = database.query("projects", new String[] {
            "project_id", "isFolder", "name"
        }, "parentFolder = ?", projectId, null, null, null);

        while (c.moveToNext()) {
            String id = getStringColumn(c, "project_id");
            boolean isFolder = getBooleanColumn(c, "isFolder");
            String name = getStringColumn(c, "name");
            long nestedTimestamp = timestamp - 1L;
            Logger.warn("deleting nested project [%s], is folder [%s] timestamp %d", new Object[] {
                name, isFolder, nestedTimestamp
            });

            // Only id, name and isFolder are filled in; that is all the recursive call reads
            // before it re-queries by id.
            GtdProject nestedProject = new GtdProject();
            nestedProject.id = id;
            nestedProject.name = name;
            nestedProject.isFolder = isFolder;

            deleteProject(nestedProject, nestedTimestamp);
        }
        c.close();
    }

    /**
     * Returns null when the handle is closed instead of reconnecting. If several rows share the
     * login, the last one read wins.
     */
    public final User getUser(String login) {
        User result = null;
        if (!database.isOpen())
            return null;
        Cursor c = database.query("users", null, "login = ?", new String[] {login}, null, null, null);
        while (!c.isClosed() && c.moveToNext()) {
            result = readUser(c);
        }
        c.close();
        return result;
    }

    /**
     * An empty or null id returns null without a query; if ids repeat, the last matching row wins.
     */
    public final GtdContext getContextById(String id) {
        GtdContext context = null;
        if (TextUtils.isEmpty(id))
            return null;

        ensureOpen();
        Cursor c = database.query("context", null, "context_id = ?", new String[] {id}, null, null, null);
        while (c.moveToNext()) {
            context = readContext(c);
        }
        c.close();
        return context;
    }

    public final boolean hasChildContexts(GtdContext context) {
        return countChildContexts(context) > 0;
    }

    /**
     * A folder counts as having children when it holds any non-deleted project or folder; a plain
     * project when it holds any non-deleted task. Completed children count in both cases.
     */
    public final boolean hasChildren(GtdProject gtdProject) {
        return gtdProject.isFolder ? countChildProjects(gtdProject) > 0 : countProjectTasks(gtdProject) > 0;
    }

    /**
     * A null task returns 0. Its notifications are removed outright before the task row is
     * soft-deleted at the current time, and any cover meta for the task id is dropped. Returns the
     * number of task rows updated, which is 0 for an unknown id.
     */
    public final int deleteTask(Task task) {
        if (task == null) {
            return 0;
        }
        long timestamp = DateUtils.currentTimestamp();
        deleteTaskNotifications(task);

        ContentValues values = new ContentValues();
        values.put("isSynced", boolToInt(false));
        values.put("timestamp", timestamp);
        values.put("isDeleted", 1);
        String taskId = task.id;
        int count = updateRows("tasks", values, "task_id = ?", new String[] {
            taskId
        });
        if (taskId != null) {
            MetaSync metaSync = MetaSync.instance;
            if (metaSync.getCoverItem("task", taskId) != null)
                metaSync.removeItem("task", taskId);
        }
        return count;
    }

    /**
     * A non-empty id gives that context's non-deleted children sorted by name. An empty or null id
     * gives root contexts whose parent is empty, NULL or the text NULL, unsorted. Unlike
     * getRootContexts it does not also accept level 0. It does not call ensureOpen.
     */
    public final ArrayList<GtdContext> getChildContextsById(String contextId) {
        Cursor childCursor;
        if (contextId != null && !TextUtils.isEmpty(contextId)) {
            childCursor = database.query("context", null, "parentContext = ? and isDeleted<>1 ", new String[] {
                contextId
            }, null, null, "name ASC ");
        } else {
            childCursor = database.query("context", null,
                    "(parentContext = '' or parentContext is NULL or parentContext is \"NULL\") and isDeleted<>1 ",
                    null, null, null, null);
        }
        ArrayList<GtdContext> contexts = new ArrayList<>();
        while (childCursor.moveToNext()) {
            contexts.add(readContext(childCursor));
        }
        childCursor.close();
        return contexts;
    }

    /**
     * Has to run before any other call. The first writable open inside connectDatabase runs
     * onCreate or onUpgrade, and those write directly to the helper's handle because the static
     * field is not yet assigned.
     */
    public final void init(App app, NotificationHelper notificationManager) {
        appContext = app.getApplicationContext();
        sqlHelper = new GtdSqlHelper(appContext, "GTD_DB", null, 9);
        GtdRepository.notificationManager = notificationManager;
        connectDatabase();
    }

    /**
     * Synchronized against the other synchronized writers. The file is deleted, then the old
     * helper is closed, then openDatabase builds a new helper and connection, so onCreate seeds a
     * fresh database.
     */
    public final synchronized void resetDatabase(Context context) {
        ensureOpen();
        context.deleteDatabase("GTD_DB");
        sqlHelper.close();
        openDatabase(context);
    }

    /**
     * Walks parent links upward, adding each ancestor's name at the front, then appends the
     * context's own name. Example: Fridge under Kitchen under Home gives [Home, Kitchen, Fridge].
     * It stops at a missing parent or a closed handle, and parent links must not form a cycle
     * because nothing else bounds the loop. A null input gives an empty list.
     */
    public final LinkedList<String> getContextPath(GtdContext inputContext) {
        ensureOpen();
        LinkedList<String> result = new LinkedList<>();
        if (inputContext == null) {
            return result;
        }
        String parentId = inputContext.parentId;
        String name = inputContext.name;

        while (!TextUtils.isEmpty(parentId)) {
            if (!database.isOpen())
                break;
            Cursor c = database.query("context", null, "context_id = ?", new String[] {
                parentId
            }, null, null, null);
            if (c == null || !c.moveToFirst()) {
                Logger.warn("No parent context for [%s]", name);
                if (c != null)
                    c.close();
                break;
            }
            name = getStringColumn(c, "name");
            parentId = getStringColumn(c, "parentContext");
            result.addFirst(name);
            c.close();
        }
        result.add(inputContext.name);
        return result;
    }

    /**
     * Synchronized with updateRows. Listeners are told about the values even when
     * SQLiteDatabase.insert fails and returns -1; otherwise the new row id is returned.
     */
    public final synchronized long insertRow(String tableName, ContentValues values) {
        ensureOpen();
        long rowId = database.insert(tableName, null, values);
        for (ChangeListener listener : listeners) {
            listener.onInsert(tableName, values);
        }
        return rowId;
    }

    /**
     * Deepest levels come first, so children appear before their parents in the result.
     */
    public final ArrayList<GtdContext> getUnsyncedDeletedContexts() {
        ArrayList<GtdContext> result = new ArrayList<>();
        Cursor c = database.query("context", null, "isSynced<>1  and isDeleted=1 ", null, null, null, "level DESC ");
        while (c.moveToNext()) {
            result.add(readContext(c));
        }
        c.close();
        return result;
    }

    /**
     * Sets level to the parent's level plus one when the parent exists, and to 0 when there is no
     * parent id. If the parent id points at a missing row, the stored level is kept. The upsert is
     * keyed on context_id, and afterwards every child, deleted ones included, is saved again so
     * the new level cascades. Example: parent at level 1 gives this context 2 and its children 3.
     */
    public final void saveContext(GtdContext context) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(context.parentId)) {
            GtdContext parent = getContextById(context.parentId);
            if (parent != null) {
                context.level = parent.level + 1;
            }
        } else {
            context.level = 0;
        }
        ContentValues values = contextToValues(context);
        String[] contextId = {context.id};
        if (countRows("context", "context_id = ?", contextId) > 0) {
            updateRows("context", values, "context_id = ?", contextId);
        } else {
            insertRow("context", values);
        }
        saveContexts(getChildContexts(context));
    }

    /**
     * Parents come before children (level ascending), so a consumer can create parents first.
     */
    public final ArrayList<GtdContext> getUnsyncedContexts() {
        ArrayList<GtdContext> result = new ArrayList<>();
        Cursor c = database.query("context", null, "isSynced<>1  and isDeleted<>1 ", null, null, null, "level ASC ");
        while (c.moveToNext()) {
            result.add(readContext(c));
        }
        c.close();
        return result;
    }

    /**
     * Upsert keyed on notification_id: an existing row is rewritten in full, otherwise a new row
     * is inserted.
     */
    public final void saveNotification(GtdNotification notification) {
        ContentValues values = notificationToValues(notification);
        String[] notificationId = {notification.getId()};
        if (countRows("notifications", "notification_id = ?", notificationId) > 0) {
            updateRows("notifications", values, "notification_id = ?", notificationId);
        } else {
            insertRow("notifications", values);
        }
    }

    /**
     * The existence count is taken before anything is written. Level is recomputed only for
     * folders, with the same rule as saveContext. The return value mixes two meanings: the number
     * of updated rows (usually 1) or the new row id from insertRow (-1 on failure). Child folders
     * are then saved again so their levels follow.
     */
    public final long upsertProject(GtdProject gtdProject) {
        String[] projectId = {gtdProject.id};
        int count = countRows("projects", "project_id = ?", projectId);
        if (gtdProject.isFolder) {
            if (!TextUtils.isEmpty(gtdProject.parentFolder)) {
                GtdProject parent = getProjectById(gtdProject.parentFolder);
                if (parent != null) {
                    gtdProject.level = parent.level + 1;
                }
            } else {
                gtdProject.level = 0;
            }
        }
        ContentValues values = projectToValues(gtdProject);
        long result = count > 0 ? updateRows("projects", values, "project_id = ?", projectId) : insertRow("projects", values);
        if (gtdProject.isFolder) {
            saveNestedFolders(getOpenChildProjects(gtdProject));
        }
        return result;
    }

    /**
     * Counts rows whose predefined value matches either bound string. The contexts seeded in
     * insertDefaultRows carry 300 to 305 and so are not counted.
     */
    public final int countPredefinedRows(String tableName) {
        return countRows(tableName, "predefined = ? or predefined = ?", new String[] {
            "NULL", "0"
        });
    }

    public final long saveProject(GtdProject gtdProject) {
        return upsertProject(gtdProject);
    }

    /**
     * Same predefined test as above, restricted to folders or plain projects and excluding the
     * inbox and single-actions projects.
     */
    public final int countPredefinedProjects(boolean isFolder) {
        return countRows("projects", "(predefined = ? or predefined = ?) and isFolder = ? and isInbox = ? and isOneAction = ?", new String[] {
            "NULL", "0", String.valueOf(boolToInt(isFolder)), String.valueOf(boolToInt(false)), String.valueOf(boolToInt(false))
        });
    }

    /**
     * Upsert keyed on task_id; as in upsertProject, the result is an update count or a new row id.
     */
    public final long saveTask(Task task) {
        String[] taskId = {task.id};
        int count = countRows("tasks", "task_id = ?", taskId);
        ContentValues values = taskToValues(task);
        return count > 0 ? updateRows("tasks", values, "task_id = ?", taskId) : insertRow("tasks", values);
    }

    /**
     * True when a notification with the same type, item id, offset and trigger time exists,
     * dismissed ones included, since queryNotification ignores isDeleted.
     */
    public final boolean hasNotification(GtdNotification notification) {
        ensureOpen();
        boolean exists;
        try (Cursor c = queryNotification(notification.getType(), notification.getTaskId(), notification.getOffset(),
                notification.getTriggerTimestamp())) {
            exists = c.getCount() > 0;
        }
        return exists;
    }

    /**
     * Inserts without checking for an existing id and without computing a level.
     */
    public final long insertProject(GtdProject gtdProject) {
        return insertRow("projects", projectToValues(gtdProject));
    }

    public final long insertTask(Task task) {
        return insertRow("tasks", taskToValues(task));
    }

    /**
     * Collects only the ancestors' names, root first, without the project's own name; a project
     * under Work under Office gives [Office, Work]. Unlike getContextPath, it does not check
     * inside the loop whether the handle is open.
     */
    public final LinkedList<String> getProjectPath(GtdProject inputProject) {
        ensureOpen();
        LinkedList<String> result = new LinkedList<>();
        String parentId = inputProject.parentFolder;
        String name = inputProject.name;

        while (!TextUtils.isEmpty(parentId)) {
            Cursor c = database.query("projects", null, "project_id = ?", new String[] {
                parentId
            }, null, null, null);
            if (c == null || !c.moveToFirst()) {
                Logger.warn("No parent project for [%s]", name);
                if (c != null)
                    c.close();
                break;
            }
            name = getStringColumn(c, "name");
            parentId = getStringColumn(c, "parentFolder");
            result.addFirst(name);
            c.close();
        }
        return result;
    }

    /**
     * Lists only completed, non-deleted items that are not the inbox: those directly in the given
     * folder, or at top level when the id is empty. Each row comes with its counts, and the
     * elapsed time is logged.
     */
    public final ArrayList<GtdProject> getProjectsInFolder(String projectFolderId) {
        long startTime = System.currentTimeMillis();
        ensureOpen();
        ArrayList<GtdProject> result = new ArrayList<>();

        String query = TextUtils.isEmpty(projectFolderId)
                ? PROJECT_WITH_COUNTS_SELECT + " (t1.parentFolder ='' or t1.parentFolder is NULL) and t1.isInbox<>1  and t1.isDeleted<>1  and isCompleted=1  " + PROJECT_ORDER
                : PROJECT_WITH_COUNTS_SELECT + "t1.isInbox<>1  and t1.parentFolder = ? and t1.isDeleted<>1  and isCompleted=1  " + PROJECT_ORDER;
        // The start of today goes first because it fills the cutoff placeholder inside the
        // counting select; the folder id follows for parentFolder = ?.
        String[] selectionArgs = TextUtils.isEmpty(projectFolderId) ? new String[] {
            String.valueOf(DateUtils.startOfToday())
        } : new String[] {
            String.valueOf(DateUtils.startOfToday()), projectFolderId
        };
        // rawQuery is used because the counting select is a full SQL text rather than a table and
        // clause.
        Cursor projectCursor = database.rawQuery(query, selectionArgs);
        readProjectsInto(projectCursor, result);
        projectCursor.close();

        logElapsed(startTime);
        return result;
    }

    /**
     * Folders that are completed or deleted and not yet synced, deepest first, so children precede
     * parents.
     */
    public final ArrayList<GtdProject> getUnsyncedDeletedFolders() {
        ArrayList<GtdProject> result = new ArrayList<>();
        Cursor c = database.query("projects", null,
                "isInbox<>1  and isSynced<>1  and isFolder=1  and (isCompleted=1  or isDeleted=1 )", null, null, null,
                "level DESC ");
        while (c.moveToNext()) {
            result.add(readProject(c));
        }
        c.close();
        return result;
    }

    /**
     * A null id gives an empty list. Each project is re-read with completed ones allowed, matching
     * the completed-only query.
     */
    public final ArrayList<GtdProject> getCompletedProjectsByContext(String contextId) {
        if (contextId == null) {
            return new ArrayList<>();
        }
        Cursor projectCursor = queryCompletedProjectsByContext(contextId);
        if (projectCursor == null) {
            return new ArrayList<>();
        }
        return readProjectsById(projectCursor, true);
    }

    /**
     * Open, non-deleted, unsynced folders with parents first; the inbox is excluded.
     */
    public final ArrayList<GtdProject> getUnsyncedFolders() {
        ArrayList<GtdProject> result = new ArrayList<>();
        Cursor c = database.query("projects", null,
                "isInbox<>1  and isSynced<>1  and isFolder=1  and isDeleted<>1  and isCompleted<>1 ", null, null, null,
                "level ASC ");
        while (c.moveToNext()) {
            result.add(readProject(c));
        }
        c.close();
        return result;
    }

    /**
     * Live notifications for the task, with dismissed rows excluded, oldest timestamp first.
     */
    public final ArrayList<GtdNotification> getNotifications(Task task) {
        ensureOpen();
        ArrayList<GtdNotification> result = new ArrayList<>();
        Cursor c = database.query("notifications", null, "notifiaction_item_id = ? and isDeleted<>1 ", new String[] {
            task.id
        }, null, null, "timestamp ASC");

        while (!c.isClosed() && c.moveToNext()) {
            result.add(readNotification(c));
        }
        c.close();
        return result;
    }

    /**
     * Maps an icon index from 0 to 34 to a name, for example 8 gives fire. Null or any value
     * outside that range falls back to "project". migrateProjectIcons uses it to convert stored
     * indexes.
     */
    public final String getIconName(Integer iconId) {
        String iconName = "project";
        if (iconId != null && iconId == 0)
            iconName = "project";
        else if (iconId != null && iconId == 1)
            iconName = "business";
        else if (iconId != null && iconId == 2)
            iconName = "calls";
        else if (iconId != null && iconId == 3)
            iconName = "people";
        else if (iconId != null && iconId == 4)
            iconName = "print";
        else if (iconId != null && iconId == 5)
            iconName = "ideas";
        else if (iconId != null && iconId == 6)
            iconName = "goals";
        else if (iconId != null && iconId == 7)
            iconName = "notifications";
        else if (iconId != null && iconId == 8)
            iconName = "fire";
        else if (iconId != null && iconId == 9)
            iconName = "birthday";
        else if (iconId != null && iconId == 10)
            iconName = "construction";
        else if (iconId != null && iconId == 11)
            iconName = "fitness";
        else if (iconId != null && iconId == 12)
            iconName = "esports";
        else if (iconId != null && iconId == 13)
            iconName = "art";
        else if (iconId != null && iconId == 14)
            iconName = "music";
        else if (iconId != null && iconId == 15)
            iconName = "savings";
        else if (iconId != null && iconId == 16)
            iconName = "finance";
        else if (iconId != null && iconId == 17)
            iconName = "fastfood";
        else if (iconId != null && iconId == 18)
            iconName = "restaurant";
        else if (iconId != null && iconId == 19)
            iconName = "drinks";
        else if (iconId != null && iconId == 20)
            iconName = "store";
        else if (iconId != null && iconId == 21)
            iconName = "kitchen";
        else if (iconId != null && iconId == 22)
            iconName = "shopping";
        else if (iconId != null && iconId == 23)
            iconName = "work";
        else if (iconId != null && iconId == 24)
            iconName = "home";
        else if (iconId != null && iconId == 25)
            iconName = "place";
        else if (iconId != null && iconId == 26)
            iconName = "air_travel";
        else if (iconId != null && iconId == 27)
            iconName = "travel";
        else if (iconId != null && iconId == 28)
            iconName = "luggage";
        else if (iconId != null && iconId == 29)
            iconName = "vacation";
        else if (iconId != null && iconId == 30)
            iconName = "pets";
        else if (iconId != null && iconId == 31)
            iconName = "self_improvement";
        else if (iconId != null && iconId == 32)
            iconName = "spa";
        else if (iconId != null && iconId == 33)
            iconName = "day";
        else if (iconId != null && iconId == 34)
            iconName = "night";

        return iconName;
    }

    /**
     * Grouping by type and offset collapses rows that share both values into one each, and SQLite
     * picks which row's other columns are returned. The list order follows timestamp ascending.
     */
    public final ArrayList<GtdNotification> getNotificationsOrderedByType(Task task) {
        ensureOpen();
        ArrayList<GtdNotification> result = new ArrayList<>();
        Cursor c = database.query("notifications", null, "notifiaction_item_id = ? and isDeleted<>1 ", new String[] {
            task.id
        }, "type,offset", null, "timestamp ASC");

        while (!c.isClosed() && c.moveToNext()) {
            result.add(readNotification(c));
        }
        c.close();
        return result;
    }

    /**
     * Never returns null: when no inbox row exists, a blank GtdProject is returned. With several
     * inbox rows, the first one read is used.
     */
    public final GtdProject getInboxProject() {
        ensureOpen();
        GtdProject project = null;
        Cursor c = database.query("projects", null, "isInbox=1 ", null, null, null, null);
        if (c.moveToFirst()) {
            project = readProject(c);
        }
        c.close();
        return project == null ? new GtdProject() : project;
    }

    /**
     * An empty login becomes "default_user". An update returns its row count and notifies
     * listeners. An insert goes straight to insertOrThrow, so it throws SQLException on failure
     * and no listener hears about the new user.
     */
    public final long saveUser(String login, String pass) {
        if (TextUtils.isEmpty(login)) {
            login = "default_user";
        }
        int count = countRows("users", "login = ?", new String[] {login});
        ContentValues values = new ContentValues();
        values.put("pass", pass);
        values.put("login", login);
        long result;
        if (count > 0) {
            Logger.debug("Saving user with values login [%s]", login);
            result = updateRows("users", values, "login = ?", new String[] {login});
        } else {
            result = database.insertOrThrow("users", null, values);
        }
        return result;
    }

    /**
     * The same collapsing as the type-ordered variant, with the group keys swapped; the order
     * still follows timestamp ascending.
     */
    public final ArrayList<GtdNotification> getNotificationsOrderedByOffset(Task task) {
        ensureOpen();
        ArrayList<GtdNotification> result = new ArrayList<>();
        Cursor c = database.query("notifications", null, "notifiaction_item_id = ? and isDeleted<>1 ", new String[] {
            task.id
        }, "offset,type", null, "timestamp ASC");

        while (!c.isClosed() && c.moveToNext()) {
            result.add(readNotification(c));
        }
        c.close();
        return result;
    }

    /**
     * Joins lines with no separator, so "a" and "b" on two lines become "ab". runSqlScript
     * therefore depends on semicolons, not line breaks, to end statements. A null stream gives an
     * empty string.
     */
    public final String readStream(InputStream stream) throws IOException {
        if (stream == null) {
            return "";
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream), 8192);
        StringBuilder builder = new StringBuilder();
        try (InputStream input = stream) {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
        }
        return builder.toString();
    }

    /**
     * Without a parent id, it matches any non-deleted context by name. With one, it also leaves
     * out the context whose id equals the parent id and contexts directly under it, while still
     * keeping contexts that have no parent. The bound arguments come from buildSearchArgs in the
     * order two patterns, then parent id twice.
     */
    public final ArrayList<GtdContext> searchContexts(String parentId, String searchString) {
        ArrayList<GtdContext> items = new ArrayList<>();
        String[] selArgs = buildSearchArgs(parentId, searchString);
        Cursor c;
        if (TextUtils.isEmpty(parentId)) {
            c = database.rawQuery("select * from context where (name like ?  or name like ? )  and isDeleted<>1 ", selArgs);
        } else {
            c = database.rawQuery("select * from context where (name like ?  or name like ? )  and isDeleted<>1  and context_id <> ? and (parentContext <> ? or parentContext  is NULL  or parentContext = '') ", selArgs);
        }

        while (c.moveToNext()) {
            items.add(readContext(c));
        }
        c.close();
        return items;
    }

    /**
     * Every notification row, dismissed ones included, ordered by trigger time.
     */
    public final ArrayList<GtdNotification> getAllNotifications() {
        ensureOpen();
        ArrayList<GtdNotification> result = new ArrayList<>();
        try (Cursor c = database.query("notifications", null, null, null, null, null, "triger_timestamp ASC")) {
            while (!c.isClosed() && c.moveToNext()) {
                result.add(INSTANCE.readNotification(c));
            }
        }
        return result;
    }

    /**
     * The recursive CTE starts at the given context and follows parent links down through
     * non-deleted children, so a deleted child cuts off its whole subtree. It then counts open
     * tasks with a due date on or before the start of today, so a task due at noon today is not
     * counted. A null or empty context counts tasks without a context.
     */
    public final int countOverdueTasksInContextTree(GtdContext context) {
        long now = DateUtils.startOfToday();
        int count;
        if (context != null && !TextUtils.isEmpty(context.id)) {
            Cursor c = database.rawQuery("SELECT COUNT(*) FROM tasks JOIN (WITH RECURSIVE context_tree(context_id) AS (SELECT context_id FROM context WHERE context_id = ? UNION SELECT context.context_id FROM context_tree, context WHERE context.parentContext=context_tree.context_id AND context.isDeleted=0) SELECT context_id FROM context JOIN context_tree USING(context_id)) USING(context_id) WHERE isDeleted<>1 AND isCompleted<>1 AND dueDate <= ? AND dueDate<>0",
                    new String[] {context.id, String.valueOf(now)});
            c.moveToFirst();
            // A COUNT query always returns one row, so moveToFirst succeeds and column 0 holds the
            // count.
            count = c.getInt(0);
            c.close();
        } else {
            Cursor c = database.query("tasks", new String[] {
                "_id"
            }, "(context_id = '' or context_id is NULL or context_id is \"NULL\") and dueDate <= ? and dueDate<>0  and isDeleted<>1  and isCompleted<>1 ",
                    new String[] {String.valueOf(now)}, null, null, null);
            count = c.getCount();
            c.close();
        }
        return count;
    }

    /**
     * Like searchContexts but for folders. With a parent id, the folder with that id and its
     * direct children are excluded, and results are ordered shallowest first.
     */
    public final ArrayList<GtdProject> searchFolders(String parentId, String searchString) {
        ArrayList<GtdProject> items = new ArrayList<>();
        String[] selArgs = buildSearchArgs(parentId, searchString);
        Cursor c;
        if (TextUtils.isEmpty(parentId)) {
            c = database.rawQuery("select * from projects where (name like ?  or name like ? )  and isDeleted<>1  and isFolder=1 ", selArgs);
        } else {
            c = database.rawQuery("select * from projects where (name like ?  or name like ? )  and isDeleted<>1  and isFolder=1  and project_id <> ? and ( parentFolder <> ? or parentFolder is NULL  or parentFolder ='') order by level asc", selArgs);
        }
        while (c.moveToNext()) {
            items.add(readProject(c));
        }
        c.close();
        return items;
    }

    /**
     * A context counts as a root when its parent is empty, NULL, the text NULL, or its level is 0,
     * even if a parent id is set; results are sorted by name.
     */
    public final ArrayList<GtdContext> getRootContexts() {
        ensureOpen();
        ArrayList<GtdContext> result = new ArrayList<>();
        Cursor c = database.query("context", null,
                "(parentContext =''  or parentContext is NULL or parentContext is \"NULL\" or level =0)  and isDeleted<>1 ",
                null, null, null, "name ASC ");
        while (!c.isClosed() && c.moveToNext()) {
            result.add(readContext(c));
        }
        c.close();
        return result;
    }

    /**
     * Overdue means due on or before the start of today with a date set, open and not deleted.
     */
    public final int countOverdueTasks() {
        long now = DateUtils.startOfToday();
        Cursor c = database.query("tasks", new String[] {
            "_id"
        }, "dueDate <= ? and dueDate<>0  and isDeleted<>1  and isCompleted<>1 ", new String[] {
            String.valueOf(now)
        }, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Returns matches in a fixed order: folders, open projects, completed projects, contexts, open
     * tasks, completed tasks. Each hit is re-read by id to get full fields, falling back to a stub
     * with id and name. Its type is then set to the code deleteEntry dispatches on: 3 for folders,
     * 1 for projects, 4 for contexts, 2 for tasks.
     */
    public final ArrayList<BasicEntry> searchAll(String filter, String searchString) {
        ArrayList<BasicEntry> items = new ArrayList<>();
        String[] selArgs = buildSearchArgs(null, searchString);

        Cursor c = database.rawQuery("select project_id, name from projects where (name like ?  or name like ? ) and isFolder=1  and isDeleted<>1  ", selArgs);
        while (c.moveToNext()) {
            GtdProject gtdProject = getProjectById(getStringColumn(c, "project_id"));
            if (gtdProject == null) {
                gtdProject = new GtdProject();
                gtdProject.id = getStringColumn(c, "project_id");
                gtdProject.name = getStringColumn(c, "name");
            }
            gtdProject.isFolder = true;
            gtdProject.type = 3;
            items.add(gtdProject);
        }
        c.close();

        c = database.rawQuery("select project_id , name , isCompleted from projects where (name like ?  or name like ? )  and isFolder<>1  and isCompleted<>1  and isDeleted<>1  order by isCompleted ASC ", selArgs);
        while (c.moveToNext()) {
            GtdProject gtdProject = getProjectById(getStringColumn(c, "project_id"));
            if (gtdProject == null) {
                gtdProject = new GtdProject();
                gtdProject.id = getStringColumn(c, "project_id");
                gtdProject.name = getStringColumn(c, "name");
                gtdProject.isCompleted = intToBool(getIntColumn(c, "isCompleted"));
            }
            gtdProject.isFolder = false;
            gtdProject.type = 1;
            items.add(gtdProject);
        }
        c.close();

        c = database.rawQuery("select project_id , name , isCompleted from projects where (name like ?  or name like ? )  and isFolder<>1  and isCompleted=1  and isDeleted<>1  order by isCompleted ASC ", selArgs);
        while (c.moveToNext()) {
            GtdProject gtdProject = getProjectById(getStringColumn(c, "project_id"));
            if (gtdProject == null) {
                gtdProject = new GtdProject();
                gtdProject.id = getStringColumn(c, "project_id");
                gtdProject.name = getStringColumn(c, "name");
                gtdProject.isCompleted = intToBool(getIntColumn(c, "isCompleted"));
            }
            gtdProject.isFolder = false;
            gtdProject.type = 1;
            items.add(gtdProject);
        }
        c.close();

        c = database.rawQuery("select context_id , name from context where (name like ?  or name like ? )  and isDeleted<>1 ", selArgs);
        while (c.moveToNext()) {
            BasicEntry searchItem = getContextById(getStringColumn(c, "context_id"));
            if (searchItem == null) {
                searchItem = new GtdContext();
                searchItem.id = getStringColumn(c, "context_id");
                searchItem.name = getStringColumn(c, "name");
            }
            searchItem.type = 4;
            items.add(searchItem);
        }
        c.close();

        c = database.rawQuery("select task_id , name , isCompleted from tasks where (name like ?  or name like ? )  and isCompleted<>1  and isDeleted<>1  order by isCompleted ASC ", selArgs);
        while (c.moveToNext()) {
            BasicEntry searchItem = getTaskById(getStringColumn(c, "task_id"));
            if (searchItem == null) {
                searchItem = new Task();
                searchItem.id = getStringColumn(c, "task_id");
                searchItem.name = getStringColumn(c, "name");
            }
            searchItem.isCompleted = intToBool(getIntColumn(c, "isCompleted"));
            searchItem.type = 2;
            items.add(searchItem);
        }
        c.close();

        c = database.rawQuery("select task_id , name , isCompleted from tasks where (name like ?  or name like ? )  and isCompleted=1  and isDeleted<>1  order by isCompleted ASC ", selArgs);
        while (c.moveToNext()) {
            BasicEntry searchItem = getTaskById(getStringColumn(c, "task_id"));
            if (searchItem == null) {
                searchItem = new Task();
                searchItem.id = getStringColumn(c, "task_id");
                searchItem.name = getStringColumn(c, "name");
            }
            searchItem.isCompleted = intToBool(getIntColumn(c, "isCompleted"));
            searchItem.type = 2;
            items.add(searchItem);
        }
        c.close();

        return items;
    }

    /**
     * Lists the items in a folder, or at top level when the id is empty, together with their
     * counts. showCompleted only decides whether completed items are included; deleted items and
     * the inbox are always left out. Arguments follow the same order as in getProjectsInFolder.
     */
    public final ArrayList<GtdProject> getProjectsWithCounts(String projectFolderId, boolean showCompleted) {
        long startTime = System.currentTimeMillis();
        ensureOpen();
        ArrayList<GtdProject> result = new ArrayList<>();

        String query = TextUtils.isEmpty(projectFolderId)
                ? showCompleted
                ? PROJECT_WITH_COUNTS_SELECT + " (t1.parentFolder ='' or t1.parentFolder is NULL) and t1.isInbox<>1  and t1.isDeleted<>1  " + PROJECT_ORDER
                : PROJECT_WITH_COUNTS_SELECT + " (t1.parentFolder ='' or t1.parentFolder is NULL) and t1.isInbox<>1  and t1.isDeleted<>1  and isCompleted<>1  " + PROJECT_ORDER
                : showCompleted
                ? PROJECT_WITH_COUNTS_SELECT + "t1.isInbox<>1  and t1.parentFolder = ? and t1.isDeleted<>1  " + PROJECT_ORDER
                : PROJECT_WITH_COUNTS_SELECT + "t1.isInbox<>1  and t1.parentFolder = ? and t1.isDeleted<>1  and isCompleted<>1  " + PROJECT_ORDER;
        String[] selectionArgs = TextUtils.isEmpty(projectFolderId) ? new String[] {
            String.valueOf(DateUtils.startOfToday())
        } : new String[] {
            String.valueOf(DateUtils.startOfToday()), projectFolderId
        };
        Cursor projectCursor = database.rawQuery(query, selectionArgs);
        readProjectsInto(projectCursor, result);
        projectCursor.close();

        logElapsed(startTime);
        return result;
    }

    /**
     * The context must not be null because its id is read straight away. An empty id counts
     * overdue tasks without a context.
     */
    public final int countOverdueTasksInContext(GtdContext context) {
        long now = DateUtils.startOfToday();
        Cursor c;
        if (!TextUtils.isEmpty(context.id)) {
            c = database.query("tasks", new String[] {
                "_id"
            }, "context_id = ? and dueDate <= ? and dueDate<>0  and isDeleted<>1  and isCompleted<>1 ",
                    new String[] {context.id, String.valueOf(now)}, null, null, null);
        } else {
            c = database.query("tasks", new String[] {
                "_id"
            }, "(context_id = '' or context_id is NULL or context_id is \"NULL\") and dueDate <= ? and dueDate<>0  and isDeleted<>1  and isCompleted<>1 ",
                    new String[] {String.valueOf(now)}, null, null, null);
        }
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Only plain projects that are open and not deleted, shallowest first.
     */
    public final ArrayList<GtdProject> searchOpenProjects(String filter, String searchString) {
        String[] selArgs = buildSearchArgs(null, searchString);
        ArrayList<GtdProject> result = new ArrayList<>();
        Cursor c = database.rawQuery("select * from projects where (name like ?  or name like ? ) and isFolder<>1  and isDeleted<>1  and isCompleted<>1   order by level ASC ", selArgs);
        while (c.moveToNext()) {
            result.add(readProject(c));
        }
        c.close();
        return result;
    }

    /**
     * A null id returns 0 without a query; the overdue cutoff is the start of today.
     */
    public final int countOverdueTasksInProject(String projectId) {
        if (projectId == null) {
            return 0;
        }
        long now = DateUtils.startOfToday();
        Cursor openTaskCursor = database.query("tasks", new String[] {
            "_id"
        }, "project_id = ? and dueDate <= ? and dueDate<>0  and isDeleted<>1  and isCompleted<>1 ",
                new String[] {projectId, String.valueOf(now)}, null, null, null);
        int count = openTaskCursor.getCount();
        openTaskCursor.close();
        return count;
    }

    /**
     * Returns the number of user rows updated, which is 0 when the login is unknown.
     */
    public final long updateUserRevision(String login, int revision) {
        ContentValues values = new ContentValues();
        values.put("revision", revision);
        return updateRows("users", values, "login = ?", new String[] {
            login
        });
    }

    /**
     * Same four-field match as hasNotification; gives null when there is no match and the first
     * row otherwise.
     */
    public final GtdNotification getNotification(int type, String taskId, long offset, long timeInMillis) {
        ensureOpen();
        GtdNotification notification;
        try (Cursor c = queryNotification(type, taskId, offset, timeInMillis)) {
            notification = c.moveToFirst() ? INSTANCE.readNotification(c) : null;
        }
        return notification;
    }

    /**
     * Synchronized with insertRow and resetDatabase. Listeners get the same arguments after the
     * update, even when it matched no rows.
     */
    public final synchronized int updateRows(String tableName, ContentValues values, String selection, String[] params) {
        ensureOpen();
        int count = database.update(tableName, values, selection, params);
        for (ChangeListener listener : listeners) {
            listener.onUpdate(tableName, values, selection, params);
        }
        return count;
    }

    /**
     * A null id gives an empty list. completedOnly also becomes loadProjectWithCounts'
     * includeCompleted flag, so open projects are re-read with the open-only query.
     */
    public final ArrayList<GtdProject> getProjectsByContext(String contextId, boolean completedOnly) {
        if (contextId == null) {
            return new ArrayList<>();
        }
        Cursor projectCursor = queryProjectsByContext(contextId, completedOnly);
        if (projectCursor == null) {
            return new ArrayList<>();
        }
        return readProjectsById(projectCursor, completedOnly);
    }

    /**
     * If several rows share the id, the one with the earliest timestamp is returned.
     */
    public final GtdNotification getNotificationById(String notificationId) {
        ensureOpen();
        GtdNotification notification = null;
        Cursor c = database.query("notifications", null, "notification_id = ?", new String[] {
            notificationId
        }, null, null, "timestamp ASC");
        if (c.moveToFirst()) {
            notification = readNotification(c);
        }
        c.close();
        return notification;
    }

    /**
     * Rewrites the full row but keeps the model's level as it is, unlike saveContext, which
     * recomputes levels and cascades to children.
     */
    public final int updateContext(GtdContext context) {
        ensureOpen();
        return updateRows("context", contextToValues(context), "context_id = ?", new String[] {context.id});
    }

    /**
     * Counts open tasks due from the start to the end of today, both ends included.
     */
    public final int countTasksDueInPeriod() {
        long startDate = DateUtils.startOfToday();
        long endDate = DateUtils.endOfToday();
        Cursor c = database.query("tasks", new String[] {
            "_id"
        }, "dueDate <= ? and dueDate >= ? and isDeleted<>1  and isCompleted<>1 ", new String[] {
            String.valueOf(endDate), String.valueOf(startDate)
        }, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * The renamed row gets timestamp + 1, so 500 becomes 501. Tasks, projects and child contexts
     * pointing at the old id are repointed only when the context row existed; their timestamps and
     * sync flags stay as they were.
     */
    public final int updateContextId(GtdContext context, String newId, boolean isUniq, long timestamp) {
        ContentValues values = new ContentValues();
        values.put("context_id", newId);
        values.put("timestamp", timestamp + 1L);
        values.put("isExistingOnServerSide", boolToInt(isUniq));

        int count = updateRows("context", values, "context_id = ?", new String[] {
            context.id
        });
        if (count > 0) {
            ContentValues taskValues = new ContentValues();
            taskValues.put("context_id", newId);
            updateRows("tasks", taskValues, "context_id = ?", new String[] {
                context.id
            });
            ContentValues projectValues = new ContentValues();
            projectValues.put("defaultContextId", newId);
            updateRows("projects", projectValues, "defaultContextId = ?", new String[] {
                context.id
            });
            // Children are repointed to the new parent id, but their level and timestamps are left
            // unchanged.
            ContentValues childValues = new ContentValues();
            childValues.put("parentContext", newId);
            updateRows("context", childValues, "parentContext = ?", new String[] {
                context.id
            });
        }
        return count;
    }

    /**
     * As with the inbox, a blank project is returned when no row is marked isOneAction.
     */
    public final GtdProject getSingleActionsProject() {
        ensureOpen();
        GtdProject project = null;
        Cursor c = database.query("projects", null, "isOneAction=1 ", null, null, null, null);
        if (c.moveToFirst()) {
            project = readProject(c);
        }
        c.close();
        return project == null ? new GtdProject() : project;
    }

    /**
     * Rewrites the full row without recomputing level or cascading to children; the result is an
     * update count widened to long.
     */
    public final long updateProject(GtdProject gtdProject) {
        return updateRows("projects", projectToValues(gtdProject), "project_id = ?", new String[] {gtdProject.id});
    }

    /**
     * Looks up a context by its predefined code, such as 300 to 305 for the seeded ones. The last
     * matching row wins, and null comes back when none exists.
     */
    public final GtdContext getPredefinedContext(int type) {
        ensureOpen();
        GtdContext context = null;
        Cursor c = database.query("context", null, "predefined = ?", new String[] {String.valueOf(type)}, null, null, null);
        while (c.moveToNext()) {
            context = readContext(c);
        }
        c.close();
        return context;
    }

    /**
     * Gives the row the new id and timestamp + 1, so 500 becomes 501. Only when a row was renamed
     * does it repoint the rest: child projects, if the row is a folder, and the project's tasks,
     * which also take the new timestamp. This differs from updateContextId, which leaves
     * referencing rows unstamped.
     */
    public final int updateProjectId(GtdProject project, String newId, boolean isUniq, long timestamp) {
        ContentValues values = new ContentValues();
        values.put("project_id", newId);
        values.put("isExistingOnServerSide", boolToInt(isUniq));
        long newTimestamp = timestamp + 1L;
        values.put("timestamp", newTimestamp);

        int count = updateRows("projects", values, "project_id = ?", new String[] {
            project.id
        });
        if (count > 0) {
            if (project.isFolder) {
                ContentValues folderValues = new ContentValues();
                folderValues.put("timestamp", newTimestamp);
                folderValues.put("parentFolder", newId);
                updateRows("projects", folderValues, "parentFolder = ?", new String[] {
                    project.id
                });
            }
            ContentValues taskValues = new ContentValues();
            taskValues.put("project_id", newId);
            taskValues.put("timestamp", newTimestamp);
            updateRows("tasks", taskValues, "project_id = ?", new String[] {
                project.id
            });
        }
        return count;
    }

    /**
     * Same lookup as the context version, without ensureOpen.
     */
    public final GtdProject getPredefinedProject(int type) {
        GtdProject project = null;
        Cursor c = database.query("projects", null, "predefined = ?", new String[] {String.valueOf(type)}, null, null, null);
        while (c.moveToNext()) {
            project = readProject(c);
        }
        c.close();
        return project;
    }

    /**
     * Full-row rewrite keyed on the model's id; returns 0 when no row has that id.
     */
    public final int updateTask(Task task) {
        return updateRows("tasks", taskToValues(task), "task_id = ?", new String[] {task.id});
    }

    /**
     * The last matching row wins, and null comes back when none exists.
     */
    public final Task getPredefinedTask(int type) {
        ensureOpen();
        Task task = null;
        Cursor c = database.query("tasks", null, "predefined = ?", new String[] {String.valueOf(type)}, null, null, null);
        while (c.moveToNext()) {
            task = readTask(c);
        }
        c.close();
        return task;
    }

    /**
     * Changes only the task row: new id, timestamp + 1 and the server flag. Notification rows
     * still carry the old id in their item column.
     */
    public final int updateTaskId(Task task, String newId, boolean isUniq, long timeStamp) {
        ContentValues values = new ContentValues();
        values.put("task_id", newId);
        values.put("timestamp", timeStamp + 1L);
        values.put("isExistingOnServerSide", boolToInt(isUniq));
        return updateRows("tasks", values, "task_id = ?", new String[] {
            task.id
        });
    }

    /**
     * A deleted context counts 0 and so does its subtree; otherwise it counts itself plus each
     * live descendant. Example: A with child B and a deleted child C that holds D gives 1 + 1 + 0
     * = 2. The hasChildContexts check skips the child query when no live children exist.
     */
    public final int countContextTree(GtdContext context) {
        if (context.isDeleted)
            return 0;
        int count = 1;
        if (hasChildContexts(context)) {
            for (GtdContext subContext : getChildContexts(context)) {
                count += countContextTree(subContext);
            }
        }
        return count;
    }

    /**
     * An empty or null id gives null without a query; if ids repeat, the last matching row wins.
     */
    public final GtdProject getProjectById(String id) {
        GtdProject project = null;
        if (TextUtils.isEmpty(id))
            return null;

        ensureOpen();
        Cursor c = database.query("projects", null, "project_id = ?", new String[] {
            id
        }, null, null, null);
        while (!c.isClosed() && c.moveToNext()) {
            project = readProject(c);
        }
        c.close();
        return project;
    }

    /**
     * An empty login becomes "default_user". The row is matched by login only, and the new
     * password and login are written.
     */
    public final long updateUserPassword(String login, String oldPass, String newPass) {
        if (TextUtils.isEmpty(login))
            login = "default_user";

        ContentValues values = new ContentValues();
        values.put("pass", newPass);
        values.put("login", login);
        Logger.debug("Updating user with values login [%s]", login);
        return updateRows("users", values, "login = ?", new String[] {login});
    }

    /**
     * Non-repeatable tasks are left alone. A true result from correctTaskPeriod is logged as a
     * failed validation. A completed repeatable task gets its next dates, is reopened and has
     * notifications scheduled. Nothing is written to the database here, so the caller has to save
     * the task.
     */
    public final void processRepeatableTask(Task task, Context context) {
        if (task.isRepeatable()) {
            if (PeriodUtils.correctTaskPeriod(task))
                Logger.error("Task [%s] period [%s] validation failed ", task.name, task.period);

            if (task.isCompleted) {
                task.calculateNextDates();
                task.isCompleted = false;
                notificationManager.scheduleTaskNotifications(task);
            }
        }
    }

    /**
     * Runs the counting select for one id, with the start of today as the cutoff, and applies the
     * same task and folder counts as the list queries. Without includeCompletedTasks, a completed
     * project is filtered out and null is returned; an empty id returns null as well. The
     * unqualified project_id resolves to the outer projects row.
     */
    public final GtdProject loadProjectWithCounts(String id, boolean includeCompletedTasks) {
        GtdProject project = null;
        if (TextUtils.isEmpty(id))
            return null;

        String[] tasksCountArgs = {
            String.valueOf(DateUtils.startOfToday()), id
        };
        Cursor childProjectCursor;
        if (includeCompletedTasks) {
            childProjectCursor = database.rawQuery(PROJECT_WITH_COUNTS_SELECT + "project_id = ? " + PROJECT_ORDER, tasksCountArgs);
        } else {
            childProjectCursor = database.rawQuery(PROJECT_WITH_COUNTS_SELECT + "project_id = ? and isCompleted<>1  " + PROJECT_ORDER, tasksCountArgs);
        }

        while (childProjectCursor.moveToNext()) {
            project = readProject(childProjectCursor);
            updateTasksInfo(project, childProjectCursor);
            updateFoldersInfo(project);
        }
        childProjectCursor.close();
        return project;
    }

    /**
     * Projects and tasks are counted whatever their state, deleted ones included, while child
     * contexts count only when not deleted. Any single reference makes the context used.
     */
    public final boolean isContextUsed(String contextId) {
        int projectCount = countRows("projects", "defaultContextId = ?", new String[] {contextId});
        int taskCount = countRows("tasks", "context_id = ?", new String[] {contextId});
        int contextCount = countRows("context", "isDeleted<>1  and parentContext = ?", new String[] {contextId});
        return projectCount > 0 || taskCount > 0 || contextCount > 0;
    }

    /**
     * Walks from the task's project up through parent folders and returns their names root first;
     * the task's own name is not included. A task in project Work under folder Office gives
     * [Office, Work].
     */
    public final LinkedList<String> getTaskPath(Task task) {
        ensureOpen();
        LinkedList<String> result = new LinkedList<>();
        String parentId = task.projectId;
        String name = task.name;

        while (!TextUtils.isEmpty(parentId)) {
            if (!database.isOpen())
                break;
            Cursor c = database.query("projects", null, "project_id = ?", new String[] {
                parentId
            }, null, null, null);
            if (c == null || !c.moveToFirst()) {
                Logger.warn("No parent project for [%s]", name);
                if (c != null)
                    c.close();
                break;
            }
            name = getStringColumn(c, "name");
            parentId = getStringColumn(c, "parentFolder");
            result.addFirst(name);
            c.close();
        }
        return result;
    }

    /**
     * Null or an empty id returns 0. Uses the same recursive subtree as
     * countOverdueTasksInContextTree, but counts tasks whose isDeleted and isCompleted equal 0
     * exactly, where most other queries test <>1.
     */
    public final int countOpenTasksInContextTree(GtdContext context) {
        if (context == null)
            return 0;
        if (TextUtils.isEmpty(context.id))
            return 0;

        Cursor rc = database.rawQuery("SELECT COUNT(*) FROM tasks JOIN (WITH RECURSIVE context_tree(context_id) AS (SELECT context_id FROM context WHERE context_id = ? UNION SELECT context.context_id FROM context_tree, context WHERE context.parentContext=context_tree.context_id AND context.isDeleted=0) SELECT context_id FROM context JOIN context_tree USING(context_id)) USING(context_id) WHERE isDeleted=0 AND isCompleted=0",
                new String[] {context.id});
        rc.moveToFirst();
        int count = rc.getInt(0);
        rc.close();
        return count;
    }

    /**
     * Plain projects that are completed or deleted and still unsynced; the inbox is excluded.
     */
    public final ArrayList<GtdProject> getUnsyncedDeletedProjects() {
        ArrayList<GtdProject> result = new ArrayList<>();
        Cursor c = database.query("projects", null,
                "isInbox<>1  and isSynced<>1  and isFolder<>1  and (isDeleted=1  or isCompleted=1 )", null, null, null,
                null);
        while (c.moveToNext()) {
            result.add(readProject(c));
        }
        c.close();
        return result;
    }

    /**
     * Acts only when the model says completed and the project still holds at least one child that
     * is not completed: child projects for a folder, tasks for a plain project, deleted ones
     * included in both cases. The row is then reopened and marked synced and existing on the
     * server. The model object is not changed. Returns whether the row was written.
     */
    public final boolean reopenProject(GtdProject gtdProject) {
        ContentValues values = new ContentValues();
        values.put("isCompleted", boolToInt(false));
        values.put("isExistingOnServerSide", boolToInt(true));
        values.put("isSynced", boolToInt(true));
        values.put("timestamp", DateUtils.currentTimestamp());

        if (gtdProject.isCompleted && (gtdProject.isFolder
                ? countRows("projects", "parentFolder = ? and isCompleted<>1 ", new String[] {gtdProject.id})
                : countRows("tasks", "project_id = ? and isCompleted<>1 ", new String[] {gtdProject.id})) > 0) {
            updateRows("projects", values, "project_id = ?", new String[] {
                gtdProject.id
            });
            return true;
        }
        return false;
    }

    /**
     * A null id returns 0; completed and deleted tasks are excluded.
     */
    public final int countOpenTasksInProject(String projectId) {
        if (projectId == null)
            return 0;
        Cursor openTaskCursor = database.query("tasks", new String[] {
            "_id"
        }, "project_id = ? and isDeleted<>1  and isCompleted<>1 ", new String[] {
            projectId
        }, null, null, null);
        int count = openTaskCursor.getCount();
        openTaskCursor.close();
        return count;
    }

    /**
     * Open, non-deleted, unsynced plain projects, with the inbox excluded.
     */
    public final ArrayList<GtdProject> getUnsyncedProjects() {
        ArrayList<GtdProject> result = new ArrayList<>();
        Cursor c = database.query("projects", null,
                "isInbox<>1  and isSynced<>1  and isFolder<>1  and isDeleted<>1  and isCompleted<>1 ", null, null, null,
                null);
        while (c.moveToNext()) {
            result.add(readProject(c));
        }
        c.close();
        return result;
    }

    /**
     * Mirrors reopenProject for deletion. It acts only when the model says deleted and the project
     * still has a non-deleted child, then clears isDeleted and marks the row synced.
     */
    public final boolean restoreProject(GtdProject gtdProject) {
        ContentValues values = new ContentValues();
        values.put("isDeleted", boolToInt(false));
        values.put("isExistingOnServerSide", boolToInt(true));
        values.put("isSynced", boolToInt(true));
        values.put("timestamp", DateUtils.currentTimestamp());

        if (gtdProject.isDeleted && (gtdProject.isFolder
                ? countRows("projects", "parentFolder = ? and isDeleted<>1 ", new String[] {gtdProject.id})
                : countRows("tasks", "project_id = ? and isDeleted<>1 ", new String[] {gtdProject.id})) > 0) {
            updateRows("projects", values, "project_id = ?", new String[] {
                gtdProject.id
            });
            return true;
        }
        return false;
    }

    /**
     * Open, non-deleted tasks with a non-empty period that are due on or before the given time.
     * Undated tasks (dueDate 0) also meet the bound whenever the argument is not negative.
     */
    public final ArrayList<Task> getRepeatableTasks(long dueDate) {
        ensureOpen();
        ArrayList<Task> result = new ArrayList<>();
        Cursor c = database.rawQuery("SElECT * FROM tasks WHERE  period IS NOT NULL  AND period <> ''  AND isDeleted <> 1  AND isCompleted <> 1  AND dueDate <= ?", new String[] {
            String.valueOf(dueDate)
        });
        while (c.moveToNext()) {
            result.add(readTask(c));
        }
        c.close();
        return result;
    }

    /**
     * Public so that the helper can use it while seeding in insertDefaultRows. Coordinates are
     * written only for contextType 101, which mirrors readContext.
     */
    public final ContentValues contextToValues(GtdContext context) {
        ContentValues values = new ContentValues();
        values.put("context_id", context.id);
        values.put("name", context.name);
        values.put("memo", context.memo);
        values.put("isDeleted", boolToInt(context.isDeleted));
        values.put("isActive", boolToInt(context.isActive));
        values.put("isExistingOnServerSide", boolToInt(context.isExistsOnServerSide));
        values.put("isSynced", boolToInt(context.isSynced));
        values.put("type", context.contextType);
        if (context.contextType == 101) {
            values.put("longitude", context.longitude);
            values.put("latitude", context.latitude);
        }
        values.put("timestamp", context.timestamp);
        values.put("predefined", context.predefined);
        values.put("parentContext", context.parentId);
        values.put("level", context.level);
        return values;
    }

    /**
     * Only null short-circuits here, so an empty id still runs a query; if ids repeat, the last
     * matching row wins.
     */
    public final Task getTaskById(String id) {
        Task task = null;
        if (id == null) {
            return null;
        }
        ensureOpen();
        Cursor c = database.query("tasks", null, "task_id = ?", new String[] {
            id
        }, null, null, null);
        while (c.moveToNext()) {
            task = readTask(c);
        }
        c.close();
        return task;
    }

    /**
     * Full row image shared by insert, update and the helper's seeding; it writes level as held by
     * the model.
     */
    public final ContentValues projectToValues(GtdProject gtdProject) {
        ContentValues values = new ContentValues();
        values.put("project_id", gtdProject.id);
        values.put("name", gtdProject.name);
        values.put("memo", gtdProject.memo);
        values.put("isDeleted", boolToInt(gtdProject.isDeleted));
        values.put("isActive", boolToInt(gtdProject.isActive));
        values.put("isExistingOnServerSide", boolToInt(gtdProject.isExistsOnServerSide));
        values.put("isSynced", boolToInt(gtdProject.isSynced));
        values.put("isFolder", boolToInt(gtdProject.isFolder));
        values.put("isInbox", boolToInt(gtdProject.isInbox));
        values.put("isOneAction", boolToInt(gtdProject.isOneAction));
        values.put("parentFolder", gtdProject.parentFolder);
        values.put("defaultContextId", gtdProject.defaultContextId);
        values.put("startDate", gtdProject.startDate);
        values.put("dueDate", gtdProject.dueDate);
        values.put("timestamp", gtdProject.timestamp);
        values.put("predefined", gtdProject.predefined);
        values.put("isCompleted", boolToInt(gtdProject.isCompleted));
        values.put("level", gtdProject.level);
        return values;
    }

    /**
     * Synchronized like the writers, so it does not interleave with an insertRow or updateRows on
     * another thread.
     */
    public final synchronized ArrayList<Task> getTasksInProject(String projectId, int taskFilter, boolean includeCompleted) {
        return readTasks(queryTasksByProjectAndFilter(projectId, taskFilter, includeCompleted));
    }

    /**
     * A null context or empty id counts open tasks without a context, matched in the same three
     * forms as the other no-context queries.
     */
    public final int countOpenTasksInContext(GtdContext context) {
        Cursor openTaskCursor;
        if (context != null && !TextUtils.isEmpty(context.id)) {
            openTaskCursor = database.query("tasks", new String[] {
                "_id"
            }, "context_id = ? and isDeleted<>1  and isCompleted<>1 ", new String[] {context.id}, null, null, null);
        } else {
            openTaskCursor = database.query("tasks", new String[] {
                "_id"
            }, "(context_id = '' or context_id is NULL or context_id is \"NULL\") and isDeleted<>1  and isCompleted<>1 ",
                    null, null, null, null);
        }
        int count = openTaskCursor.getCount();
        openTaskCursor.close();
        return count;
    }

    /**
     * The id is bound twice: once to seed the recursion and once to exclude the start context from
     * the count. Example: A over B over C gives 2. A deleted child cuts off its subtree. Null or
     * an empty id returns 0.
     */
    public final int countDescendantContexts(GtdContext context) {
        if (context == null)
            return 0;
        if (TextUtils.isEmpty(context.id))
            return 0;

        String[] args = new String[2];
        args[1] = args[0] = context.id;
        Cursor rc = database.rawQuery("WITH RECURSIVE context_tree(context_id) AS (select context_id FROM context WHERE context_id = ? UNION SELECT context.context_id FROM context_tree, context WHERE context.parentContext=context_tree.context_id AND context.isDeleted=0) SELECT COUNT(*) FROM context JOIN context_tree USING(context_id) WHERE context_id <> ?",
                args);
        rc.moveToFirst();
        int count = rc.getInt(0);
        rc.close();
        return count;
    }

    /**
     * Both bounds are inclusive, and there is no dueDate<>0 test, so undated tasks count whenever
     * startDate ≤ 0.
     */
    public final int countOpenTasksDueBetween(long startDate, long endDate) {
        Cursor c = database.rawQuery("SELECT COUNT (_id) FROM tasks WHERE dueDate >= ? and dueDate <= ? and isDeleted<>1  and isCompleted<>1 ", new String[] {
            String.valueOf(startDate), String.valueOf(endDate)
        });
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        return count;
    }

    /**
     * Removes rows outright and notifies listeners afterwards with the same arguments; returns the
     * number of rows removed.
     */
    public final int deleteRows(String tableName, String selection, String[] params) {
        int count = database.delete(tableName, selection, params);
        for (ChangeListener listener : listeners) {
            listener.onDelete(tableName, selection, params);
        }
        return count;
    }

    /**
     * The subtree's context_id is aliased to defaultContextId so that USING joins it to the
     * projects column. It counts projects whose isDeleted and isCompleted are exactly 0. A null
     * context or empty id gives 0.
     */
    public final int countOpenProjectsInContextTree(GtdContext context) {
        int count = 0;
        if (context == null)
            return 0;

        if (!TextUtils.isEmpty(context.id)) {
            Cursor rc = database.rawQuery("SELECT COUNT(*) FROM projects JOIN (WITH RECURSIVE context_tree(context_id) AS (SELECT context_id FROM context WHERE context_id = ? UNION SELECT context.context_id FROM context_tree, context WHERE context.parentContext=context_tree.context_id AND context.isDeleted=0) SELECT context_id as defaultContextId FROM context JOIN context_tree USING(context_id)) USING(defaultContextId) WHERE isDeleted=0 AND isCompleted=0",
                    new String[] {context.id});
            rc.moveToFirst();
            count = rc.getInt(0);
            rc.close();
        }
        return count;
    }

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private GtdRepository() {}

    private final void logElapsed(long startTime) {
        Logger.trace("Request time " + (System.currentTimeMillis() - startTime));
    }

    private final int boolToInt(boolean in) {
        return in ? 1 : 0;
    }

    /**
     * Exactly 1 maps to true; every other stored value is false.
     */
    private final boolean intToBool(int in) {
        return in == 1;
    }

    /**
     * getWritableDatabase creates or upgrades the file the first time, running onCreate or
     * onUpgrade before this assignment completes, and throws if the file cannot be opened.
     */
    public final void connectDatabase() {
        database = sqlHelper.getWritableDatabase();
    }

    /**
     * Passing false makes loadProjectWithCounts also drop any completed project, on top of the
     * query's own filter.
     */
    public final ArrayList<GtdProject> getActiveProjectsScheduledOn(long dueDate) {
        return readProjectsById(queryActiveProjectsScheduledOn(dueDate), false);
    }

    /**
     * Passing true keeps the completed projects this query selects when they are re-read.
     */
    public final ArrayList<GtdProject> getCompletedProjectsDueBetween(long startDate, long endDate) {
        return readProjectsById(queryCompletedProjectsDueBetween(startDate, endDate), true);
    }

    /**
     * Null is ignored. The same listener added twice is notified twice for each write.
     */
    public final void addListener(ChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public final ArrayList<GtdProject> getOpenProjectsDueBetween(long startDate, long endDate) {
        return readProjectsById(queryOpenProjectsDueBetween(startDate, endDate), false);
    }

    public final ArrayList<GtdProject> getOverdueProjects() {
        return readProjectsById(queryOverdueProjects(), false);
    }

    public final ArrayList<Task> getActiveTasksOn(long dueDate) {
        return readTasks(queryActiveTasksOn(dueDate));
    }

    /**
     * Returns null for a completed project, since completed ones are filtered out.
     */
    public final GtdProject getProjectWithCounts(String id) {
        return loadProjectWithCounts(id, false);
    }

    /**
     * Filter code 0, as used by deleteContextTree, is passed to FilterFactory like any other code.
     */
    public final ArrayList<Task> getTasksInContext(String contextId, int taskFilter, boolean includeCompleted) {
        return readTasks(queryTasksByContextAndFilter(contextId, taskFilter, includeCompleted));
    }

    /**
     * Returns every task of the project, including deleted and completed ones.
     */
    public final ArrayList<Task> getTasksInProjectById(String projectId) {
        return readTasks(queryTasksByProject(projectId));
    }

    public final ArrayList<Task> getCompletedTasksDueBetween(long startDate, long endDate) {
        return readTasks(queryCompletedTasksDueBetween(startDate, endDate));
    }

    public final ArrayList<Task> getOpenTasksDueBetween(long startDate, long endDate) {
        return readTasks(queryOpenTasksDueBetween(startDate, endDate));
    }

    public final ArrayList<Task> getOverdueTasks() {
        return readTasks(queryOverdueTasks());
    }

    public final ArrayList<Task> getOpenTasksInContext(String contextId) {
        return readTasks(queryOpenTasksByContext(contextId));
    }

    /**
     * Owns schema creation and migration for the database. It writes through the db handle it is
     * given, because during onCreate and onUpgrade the repository's static handle is not yet
     * assigned.
     */
    private static final class GtdSqlHelper extends SQLiteOpenHelper {

        /**
         * Source of the assets read by runSqlScript and of the resources used for the seeded
         * names.
         */
        private Context context;

        public GtdSqlHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, databaseName, factory, version);
            this.context = context;
            if (BuildConfig.DEBUG) {
                Log.e(TAG, "Creating new instance of GTDSQLHelper");
            }
        }

        /**
         * Converts the stored map from project id to icon index into Meta entries that carry icon
         * names, skipping null indexes. The same map is written under both the project meta key
         * and the send-queue key. An empty result writes nothing.
         */
        private final void migrateProjectIcons() {
            AppSettings settings = AppSettings.instance;
            Map projectIconsMap = settings.getIntMap("ProjectsIconMap");
            Map<String, Meta> projectMetaMap = new HashMap<>();
            for (String projectId : (Set<String>) projectIconsMap.keySet()) {
                Integer iconId = (Integer) projectIconsMap.get(projectId);
                if (iconId != null) {
                    String iconName = INSTANCE.getIconName(iconId);
                    Meta meta = new Meta(projectId, "project", new Date());
                    meta.iconId = iconName;
                    projectMetaMap.put(projectId, meta);
                }
            }

            if (!projectMetaMap.isEmpty()) {
                settings.setObject("ProjectsMetaMap", new LinkedHashMap<>(projectMetaMap));
                settings.setObject("MetaListsToSend", new LinkedHashMap<>(projectMetaMap));
            }
        }

        /**
         * Each table is migrated only when it still holds rows whose item_index is not -1. The
         * five root lists are moved first, then the per-parent lists; daily lists are handled
         * separately. It reads tables created by upgrade steps 2 and 5 or by an earlier install.
         */
        private final void migrateListIndex(SQLiteDatabase db) {
            Cursor listCursor = db.query("list_index", new String[] {
                "_id"
            }, "item_index <> ?", new String[] {
                "-1"
            }, null, null, null);
            boolean isNotMigrated = listCursor.getCount() > 0;
            listCursor.close();
            if (isNotMigrated) {
                migrateRootList(db, "chaosbox", 3);
                migrateRootList(db, "1_step_actions", 1);
                migrateRootList(db, "root_projects", 5);
                migrateRootList(db, "root_contexts", 4);
                migrateRootList(db, "root_favorites", 6);
                migrateParentLists(db);
            }
            listCursor = db.query("daily_list_index", new String[] {
                "_id"
            }, "item_index <> ?", new String[] {
                "-1"
            }, null, null, null);
            isNotMigrated = listCursor.getCount() > 0;
            listCursor.close();
            if (isNotMigrated)
                migrateDailyLists(db);
        }

        /**
         * Splits the script on semicolons; limit -1 keeps trailing empty pieces, which the blank
         * check then skips. The script therefore cannot contain semicolons inside literals or
         * trigger bodies. SQL or IO errors are logged and give false, and onCreate does not check
         * the result.
         */
        private final boolean runSqlScript(SQLiteDatabase db, String fileName) {
            try {
                InputStream in = context.getAssets().open(fileName);
                String sql = INSTANCE.readStream(in);
                for (String statement : sql.split(";", -1)) {
                    if (!statement.trim().equals("")) {
                        db.execSQL(statement);
                    }
                }
                return true;
            } catch (SQLException e) {
                Logger.exception(e);
            } catch (IOException e) {
                Logger.exception(e);
            }
            return false;
        }

        /**
         * Rebuilds one manual order per distinct parent value. The list type comes from the type
         * of the last row read for that parent: 1 maps to project, 4 to context, 5 to folder.
         * Parents of any other type are skipped.
         */
        private final void migrateParentLists(SQLiteDatabase db) {
            SortedListManager listManager = SortedListManager.instance;
            List<OrderedListItem> list = new ArrayList<>();
            Set<String> parents = new HashSet<>();
            Cursor parentsC = db.rawQuery("SELECT DISTINCT parent FROM list_index", null);
            while (!parentsC.isClosed() && parentsC.moveToNext()) {
                String parent = INSTANCE.getStringColumn(parentsC, "parent");
                if (parent != null)
                    parents.add(parent);
            }
            parentsC.close();

            // Declared outside the loop, so it keeps the last value read; a parent always reads at
            // least one row before the type is used.
            int type = -1;
            for (String parent : parents) {
                list.clear();
                String[] args = {parent};
                Cursor c = db.query("list_index", new String[] {
                    "model_id", "item_index", "type"
                }, "parent = ?", args, null, null, null);
                while (!c.isClosed() && c.moveToNext()) {
                    String modelId = INSTANCE.getStringColumn(c, "model_id");
                    int position = INSTANCE.getIntColumn(c, "item_index");
                    type = INSTANCE.getIntColumn(c, "type");
                    list.add(new OrderedListItem(modelId, position));
                }
                c.close();
                if (list.size() > 0) {
                    String listType = null;
                    switch (type) {
                        case 1:
                            listType = "project";
                            break;
                        case 4:
                            listType = "context";
                            break;
                        case 5:
                            listType = "folder";
                            break;
                    }
                    if (listType != null) {
                        listManager.setManualOrder(listType, parent, list);
                        Log.i("!!MIGRATION2!!", "List=" + parent + ", Type=" + listType + ", ItemsCount=" + list.size());
                    }
                }
            }
        }

        /**
         * Rebuilds one daily plan per distinct timestamp. The list id is the local date formatted
         * as ddMMyyyy; DateUtils.toLocalSeconds is treated as seconds, so it is multiplied by 1000
         * for Date.
         */
        private final void migrateDailyLists(SQLiteDatabase db) {
            SortedListManager listManager = SortedListManager.instance;
            List<OrderedListItem> list = new ArrayList<>();
            Set<Long> timestamps = new HashSet<>();
            Cursor parentsC = db.rawQuery("SELECT timestamp FROM daily_list_index GROUP BY timestamp", null);
            while (!parentsC.isClosed() && parentsC.moveToNext()) {
                timestamps.add(INSTANCE.getLongColumn(parentsC, "timestamp"));
            }
            parentsC.close();

            for (Long item : timestamps) {
                long timestamp = item.longValue();
                list.clear();
                String[] args = {String.valueOf(timestamp)};
                Cursor c = db.query("daily_list_index", new String[] {
                    "model_id", "item_index"
                }, "timestamp = ?", args, null, null, null);
                while (!c.isClosed() && c.moveToNext()) {
                    String modelId = INSTANCE.getStringColumn(c, "model_id");
                    int position = INSTANCE.getIntColumn(c, "item_index");
                    list.add(new OrderedListItem(modelId, position));
                }
                c.close();
                if (list.size() > 0) {
                    String listId = new SimpleDateFormat("ddMMyyyy", Locale.getDefault())
                            .format(new Date(DateUtils.toLocalSeconds(timestamp) * 1000L));
                    listManager.setManualOrder("dailyplan", listId, list);
                    Log.i("!!MIGRATION3!!", "List=" + listId + ", Type=dailyplan, ItemsCount=" + list.size());
                }
            }
        }

        /**
         * Chooses the rows for each old list name. The inbox and single-actions lists take rows
         * whose parent is that project's id with the given type, and are skipped when the project
         * is missing. The root projects and root contexts lists take rows of the type with an
         * empty parent, and favorites take all rows of the type. An unknown name returns without
         * doing anything.
         */
        private final void migrateRootList(SQLiteDatabase db, String oldListName, int type) {
            String listKey, listType;
            String whereStatement;
            SortedListManager listManager = SortedListManager.instance;
            List<OrderedListItem> list = new ArrayList<>();
            String[] selectionArgs = null;
            whereStatement = "parent = ? and type = ?";
            switch (oldListName) {
            case "chaosbox":
                listType = "project";
                listKey = "chaosbox";
                GtdProject inbox = findFirstProject(db, "isInbox=1 ");
                if (inbox != null) {
                    selectionArgs = new String[] {
                        inbox.id, String.valueOf(type)
                    };
                } else {
                    whereStatement = null;
                }
                break;

            case "1_step_actions":
                listType = "project";
                listKey = "1_step_actions";
                GtdProject singleActions = findFirstProject(db, "isOneAction=1 ");
                if (singleActions != null) {
                    selectionArgs = new String[] {
                        singleActions.id, String.valueOf(type)
                    };
                } else {
                    whereStatement = null;
                }
                break;

            case "root_projects":
                listType = "folder";
                listKey = "root_projects";
                whereStatement = "type = ? and (parent =''  or parent is NULL)";
                selectionArgs = new String[] {
                    String.valueOf(type)
                };
                break;

            case "root_contexts":
                listType = "context";
                listKey = "root_contexts";
                whereStatement = "type = ? and (parent =''  or parent is NULL)";
                selectionArgs = new String[] {
                    String.valueOf(type)
                };
                break;

            case "root_favorites":
                whereStatement = "type = ?";
                selectionArgs = new String[] {
                    String.valueOf(type)
                };
                listType = "favorites";
                listKey = "root_favorites";
                break;

            default:
                listType = null;
                listKey = null;
                whereStatement = null;
            }
            if (whereStatement == null)
                return;
            Cursor c = db.query("list_index", new String[] {
                "model_id", "item_index"
            }, whereStatement, selectionArgs, null, null, null);
            if (c != null) {
                while (!c.isClosed() && c.moveToNext()) {
                    String modelId = INSTANCE.getStringColumn(c, "model_id");
                    int position = INSTANCE.getIntColumn(c, "item_index");
                    list.add(new OrderedListItem(modelId, position));
                }
                c.close();
            }
            if (list.size() > 0) {
                listManager.setManualOrder(listType, listKey, list);
                Log.i("!!MIGRATION1!!", "List=" + listKey + ", Type=" + listType + ", ItemsCount=" + list.size());
            }
        }

        /**
         * Seeds six contexts with predefined codes 300 to 305 and the inbox and single-actions
         * projects, both already marked synced. It inserts directly on db, bypassing insertRow, so
         * no listener is called and the unassigned static handle is never touched.
         */
        private final void insertDefaultRows(SQLiteDatabase db) {
            String contextName;
            GtdContext context1;
            GtdProject prj;
            Resources r = context.getResources();
            contextName = r.getString(R.string.home);
            context1 = new GtdContext(contextName);
            context1.predefined = 300;
            db.insert("context", null, INSTANCE.contextToValues(context1));
            contextName = r.getString(R.string.office);
            context1 = new GtdContext(contextName);
            context1.predefined = 301;
            db.insert("context", null, INSTANCE.contextToValues(context1));
            contextName = r.getString(R.string.in_the_morning);
            context1 = new GtdContext(contextName);
            context1.predefined = 302;
            db.insert("context", null, INSTANCE.contextToValues(context1));
            contextName = r.getString(R.string.garage);
            context1 = new GtdContext(contextName);
            context1.predefined = 303;
            db.insert("context", null, INSTANCE.contextToValues(context1));
            contextName = r.getString(R.string.if_got_some_free_time);
            context1 = new GtdContext(contextName);
            context1.predefined = 304;
            db.insert("context", null, INSTANCE.contextToValues(context1));
            contextName = r.getString(R.string.online);
            context1 = new GtdContext(contextName);
            context1.predefined = 305;
            db.insert("context", null, INSTANCE.contextToValues(context1));
            contextName = context.getResources().getString(R.string.inbox_name);
            prj = new GtdProject(contextName);
            prj.isInbox = true;
            prj.isSynced = true;
            db.insert("projects", null, INSTANCE.projectToValues(prj));
            contextName = context.getResources().getString(R.string.single_actions);
            prj = new GtdProject(contextName);
            prj.isOneAction = true;
            prj.isSynced = true;
            db.insert("projects", null, INSTANCE.projectToValues(prj));
        }

        /**
         * Same mapping as readProject, applied to rows read through the helper's own db handle.
         */
        private final GtdProject readProjectRow(Cursor c) {
            GtdProject gtdProject = new GtdProject(INSTANCE.getStringColumn(c, "name"));
            gtdProject.id = INSTANCE.getStringColumn(c, "project_id");
            gtdProject.memo = INSTANCE.getStringColumn(c, "memo");
            gtdProject.isDeleted = INSTANCE.getBooleanColumn(c, "isDeleted");
            gtdProject.isActive = INSTANCE.getBooleanColumn(c, "isActive");
            gtdProject.isExistsOnServerSide = INSTANCE.getBooleanColumn(c, "isExistingOnServerSide");
            gtdProject.isSynced = INSTANCE.getBooleanColumn(c, "isSynced");
            gtdProject.isFolder = INSTANCE.getBooleanColumn(c, "isFolder");
            gtdProject.isInbox = INSTANCE.getBooleanColumn(c, "isInbox");
            gtdProject.isOneAction = INSTANCE.getBooleanColumn(c, "isOneAction");
            gtdProject.parentFolder = INSTANCE.getStringColumn(c, "parentFolder");
            gtdProject.defaultContextId = INSTANCE.getStringColumn(c, "defaultContextId");
            gtdProject.startDate = INSTANCE.getLongColumn(c, "startDate");
            gtdProject.dueDate = INSTANCE.getLongColumn(c, "dueDate");
            gtdProject.timestamp = INSTANCE.getLongColumn(c, "timestamp");
            gtdProject.predefined = INSTANCE.getIntColumn(c, "predefined");
            gtdProject.isCompleted = INSTANCE.getBooleanColumn(c, "isCompleted");
            gtdProject.level = INSTANCE.getIntColumn(c, "level");
            return gtdProject;
        }

        /**
         * Returns the first project matching the clause, or null when none matches; it uses the
         * handle passed in rather than the repository's.
         */
        private final GtdProject findFirstProject(SQLiteDatabase db, String whereStatement) {
            GtdProject prj;
            Cursor c = db.query("projects", null, whereStatement, null, null, null, null);
            if (c.moveToFirst()) {
                prj = readProjectRow(c);
            } else {
                prj = null;
            }
            c.close();
            return prj;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Builds the schema from the asset script, then adds the default rows; an empty
            // database is always created at the current version.
            Log.e(TAG, "Creating database from version 9");
            runSqlScript(db, "gtd_db.sql");
            insertDefaultRows(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The steps are cumulative: each block runs when oldVersion is at or below its number,
            // so upgrading from 5 runs the blocks for 5, 6, 7 and 8 in that order.
            if (oldVersion <= 1) {
                Logger.debug("onUpgrade for old version=%d new version=%d", oldVersion, newVersion);
                db.execSQL("ALTER TABLE context ADD COLUMN parentContext TEXT;");
                db.execSQL("ALTER TABLE projects ADD COLUMN level INTEGER DEFAULT 0 ;");
                db.execSQL("ALTER TABLE context ADD COLUMN level INTEGER DEFAULT 0 ;");
                db.execSQL("ALTER TABLE tasks ADD COLUMN period TEXT ;");
            }
            if (oldVersion <= 2) {
                db.execSQL(" CREATE TABLE IF NOT EXISTS list_index (  _id   INTEGER PRIMARY KEY AUTOINCREMENT, type\tnumeric, parent TEXT, model_id TEXT  , item_index numeric );");
            }
            // Besides adding isShown, this clears isDeleted on every notification that belongs to
            // an open, non-deleted repeatable task.
            if (oldVersion <= 3) {
                db.execSQL("ALTER TABLE notifications ADD COLUMN isShown SHORT DEFAULT 0 ;");
                List<Task> repeatableTasks = new ArrayList<>();
                Cursor c = db.query("tasks", null,
                        "period IS NOT NULL  and period <> ''  and isDeleted<>1  and isCompleted<>1 ", null, null, null,
                        null);
                while (c.moveToNext()) {
                    repeatableTasks.add(INSTANCE.readTask(c));
                }
                c.close();
                ContentValues values = new ContentValues();
                values.put("isDeleted", INSTANCE.boolToInt(false));
                for (Task task : repeatableTasks) {
                    Logger.debug("Updating notification for task [%s]", task.name);
                    db.update("notifications", values, "notifiaction_item_id = ?", new String[] {
                        task.id
                    });
                }
            }
            if (oldVersion <= 4) {
                db.execSQL("ALTER TABLE notifications ADD COLUMN offset NUMERIC DEFAULT 0;");
            }
            if (oldVersion <= 5) {
                db.execSQL(" CREATE TABLE IF NOT EXISTS daily_list_index (  _id   INTEGER PRIMARY KEY AUTOINCREMENT, type\tnumeric, parent TEXT, model_id TEXT  , item_index numeric, timestamp numeric);");
            }
            if (oldVersion <= 6) {
                migrateListIndex(db);
            }
            // A stored first day greater than 2 is reset to the locale default; Calendar uses 1
            // for Sunday and 2 for Monday.
            if (oldVersion <= 7) {
                AppSettings settings = AppSettings.instance;
                if (settings.getFirstDayOfWeek() > 2) {
                    settings.setFirstDayOfWeek(Calendar.getInstance(TimeZone.getDefault()).getFirstDayOfWeek());
                }
            }
            if (oldVersion <= 8) {
                migrateProjectIcons();
            }
        }
    }

    /**
     * Called on the writing thread right after each write, with the arguments of that write;
     * onInsert fires even when the insert returned -1.
     */
    public interface ChangeListener {
        void onDelete(String table, String whereClause, String[] whereArgs);

        void onInsert(String table, ContentValues values);

        void onUpdate(String table, ContentValues values, String whereClause, String[] whereArgs);
    }
}
