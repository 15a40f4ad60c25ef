package repository;

import com.cyvarix.gtd.data.model.Task;

import java.util.List;

import app.repository.TaskRepository;
import kotlin.Pair;

/**
 * The tasks scheduled for a range of days: open tasks whose due date lies in the range.
 */
public final class ScheduledTaskRepository {

    private final TaskRepository taskRepository;

    public ScheduledTaskRepository(TaskRepository taskRepository) {
        this.taskRepository = taskRepository;
    }

    /**
     * Open tasks due between the two timestamps (seconds), both ends included.
     */
    public List<Task> getScheduledTasks(Pair<Long, Long> range) {
        return taskRepository.getTasksBetween(range.getFirst(), range.getSecond());
    }
}
