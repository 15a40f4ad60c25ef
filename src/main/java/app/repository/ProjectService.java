/*
 * Applies project completion to a project's tasks and saves the project. setProjectCompleted
 * toggles the project's flag, while completeProjectTasks keeps it as it is. Each cascades to tasks
 * only when the resulting flag is true, completes every open task through
 * TaskRepository.insertTask, and then stamps and stores the project. The remaining methods forward
 * date-range queries, counts and lookups to GtdRepository.
 */
package app.repository;

import android.content.Context;
import android.widget.Toast;

import app.database.GtdRepository;
import app.util.DateUtils;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Task;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProjectService {
    /**
     * Used only to show the completion toast.
     */
    private Context context;
    private final GtdRepository databaseManager;
    private final TaskRepository taskRepo;

    public ProjectService(Context context, GtdRepository databaseManager, TaskRepository taskRepo) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(databaseManager, "databaseManager");
        Intrinsics.checkNotNullParameter(taskRepo, "taskRepo");
        this.context = context;
        this.databaseManager = databaseManager;
        this.taskRepo = taskRepo;
    }

    public final void setProjectCompleted(GtdProject gtdProject, boolean showToast) {
        List tasksInProjectById;
        Intrinsics.checkNotNullParameter(gtdProject, "gtdProject");
        boolean markedAny = false;
        // Flips the stored flag: true becomes false and false becomes true. Only a true result
        // cascades, so reopening a project leaves its tasks as they are.
        boolean isCompleted = gtdProject.isCompleted ^ true;
        gtdProject.isCompleted = isCompleted;
        // Because of the &&, tasks are fetched only when completing, and an empty project skips
        // the loop.
        if (isCompleted && !(tasksInProjectById = databaseManager.getTasksInProjectById(gtdProject.id)).isEmpty()) {

            Collection collection = tasksInProjectById;
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                Task taskOne = (Task) it.next();
                // Already completed tasks are left alone. Open ones have their period nulled if
                // repeatable, then are completed, marked unsynced, stamped now and saved, which
                // sets markedAny.
                if (!taskOne.isCompleted) {
                    if (taskOne.isRepeatable()) {
                        taskOne.period = null;
                    }
                    taskOne.isCompleted = true;
                    taskOne.isSynced = false;
                    taskOne.timestamp = DateUtils.now();
                    taskRepo.insertTask(taskOne);
                    markedAny = true;
                }
            }

        }
        // The timestamp and unsynced mark are set even when no task changed, including when the
        // project is reopened.
        gtdProject.timestamp = DateUtils.now();
        gtdProject.isSynced = false;
        // The toast needs at least one task changed and the caller's consent.
        if (markedAny && showToast) {
            Toast.makeText(context, R.string.all_tasks_marked_as_completed, Toast.LENGTH_LONG).show();
        }
        // Stored through updateProject, whereas the public updateProject below uses saveProject.
        databaseManager.updateProject(gtdProject);
    }

    /**
     * Leaves isCompleted unchanged and cascades only to a project already marked completed. Any
     * changed task always triggers the toast.
     */
    public final void completeProjectTasks(GtdProject gtdProject) {
        List tasksInProjectById;
        Intrinsics.checkNotNullParameter(gtdProject, "gtdProject");
        boolean markedAny = false;

        if (gtdProject.isCompleted && !(tasksInProjectById = databaseManager.getTasksInProjectById(gtdProject.id)).isEmpty()) {

            Collection collection = tasksInProjectById;
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                Task taskOne = (Task) it.next();
                if (!taskOne.isCompleted) {
                    if (taskOne.isRepeatable()) {
                        taskOne.period = null;
                    }
                    taskOne.isCompleted = true;
                    taskOne.isSynced = false;
                    taskOne.timestamp = DateUtils.now();
                    taskRepo.insertTask(taskOne);
                    markedAny = true;
                }
            }

        }
        gtdProject.timestamp = DateUtils.now();
        gtdProject.isSynced = false;

        if (markedAny) {
            Toast.makeText(context, R.string.all_tasks_marked_as_completed, Toast.LENGTH_LONG).show();
        }
        databaseManager.updateProject(gtdProject);
    }

    public final List getScheduledProjects(long start, long end) {
        return databaseManager.getOpenProjectsDueBetween(start, end);
    }

    public final List getCompletedProjects(long start, long end) {
        return databaseManager.getCompletedProjectsDueBetween(start, end);
    }

    /**
     * The flag is passed unchanged to countPredefinedProjects.
     */
    public final int countProjects(boolean z) {
        return databaseManager.countPredefinedProjects(z);
    }

    public final GtdProject getProjectById(String id) {
        return databaseManager.getProjectById(id);
    }

    /**
     * A null project is ignored without touching the database.
     */
    public final void updateProject(GtdProject project) {
        if (project == null) {
            return;
        }
        databaseManager.saveProject(project);
    }
}
