package app.task;

import android.content.Context;

import com.cyvarix.gtd.data.model.GtdProject;

import app.repository.ProjectService;
import app.util.DateUtils;
import widget.WidgetRefresher;

/**
 * Stores a project whose completion flag the caller has just changed (list rows, widgets).
 * Completing the project's open tasks is left to ProjectService.completeProjectTasks, which the
 * list screens call on a change to completed.
 */
public final class ProjectCompletionHandler {
    private final Context context;
    private final ProjectService projectService;

    public ProjectCompletionHandler(Context context, ProjectService projectService) {
        this.context = context;
        this.projectService = projectService;
    }

    /**
     * The project is stamped as changed (unsynced, now) and saved; the widgets are redrawn.
     */
    public final void handle(GtdProject project) {
        project.isSynced = false;
        project.timestamp = DateUtils.now();
        projectService.updateProject(project);
        WidgetRefresher.INSTANCE.refreshWidgets(context);
    }
}
