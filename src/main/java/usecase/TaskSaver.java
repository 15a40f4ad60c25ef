package usecase;

import android.content.Context;

import com.cyvarix.gtd.data.model.Task;

import app.repository.TaskRepository;
import widget.WidgetRefresher;

/**
 * Stores a task built by the task editor or changed in the task view, then refreshes the home
 * screen widgets so they show it. The repository inserts a new task and replaces a stored one
 * with the same id, so creating and updating both go through save.
 */
public final class TaskSaver {
    private final Context context;
    private final TaskRepository taskRepository;

    public TaskSaver(Context context, TaskRepository taskRepository) {
        this.context = context;
        this.taskRepository = taskRepository;
    }

    public final void save(Task task) {
        taskRepository.insertTask(task);
        WidgetRefresher.INSTANCE.refreshWidgets(context);
    }
}
