package app.task;

import com.cyvarix.gtd.data.model.Task;

import app.model.TaskTrigger;
import app.repository.TaskRepository;

/**
 * Finds the task a reminder belongs to. For a repeating task that is the occurrence the reminder
 * fired for: reminders of coming occurrences are predicted ahead of the stored dates, so the
 * stored task is moved on, on a copy, to its first occurrence dated at or after the trigger time.
 */
public final class TaskResolver {
    private final TaskRepository taskRepository;

    public TaskResolver(TaskRepository taskRepository) {
        this.taskRepository = taskRepository;
    }

    /**
     * The task (or the occurrence of it) for the trigger, or null when the task is not stored.
     */
    public final Task resolve(TaskTrigger trigger) {
        Task task = taskRepository.getTaskById(trigger.getTaskId());
        if (task == null || !task.isRepeatable()) {
            return task;
        }
        Task occurrence = task.copy();
        long date = dateOf(occurrence);
        while (date < trigger.getTriggerTimestamp()) {
            occurrence.calculateNextDates();
            long next = dateOf(occurrence);
            // a period that does not move the task on has no further occurrence
            if (next <= date) {
                break;
            }
            date = next;
        }
        return occurrence;
    }

    private static long dateOf(Task task) {
        return task.dueDate > 0 ? task.dueDate : task.startDate;
    }
}
