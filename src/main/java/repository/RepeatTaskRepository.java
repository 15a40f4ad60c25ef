package repository;

import com.cyvarix.gtd.data.model.NextRepeatTask;
import com.cyvarix.gtd.data.model.Task;

import java.util.ArrayList;
import java.util.List;

import app.database.GtdRepository;
import kotlin.Pair;

/**
 * The coming occurrences of repeating tasks: each open repeating task is moved on by its period,
 * on a copy, until it reaches the days asked for.
 */
public final class RepeatTaskRepository {

    private final GtdRepository repository;

    public RepeatTaskRepository(GtdRepository repository) {
        this.repository = repository;
    }

    /**
     * Occurrences after a task's own dates whose due date (its start date when it has none) lies in
     * the range, both ends included; at most one per task.
     */
    public List<NextRepeatTask> getRepeatTasks(Pair<Long, Long> range) {
        long from = range.getFirst();
        long to = range.getSecond();
        List<NextRepeatTask> result = new ArrayList<>();
        for (Task task : repository.getRepeatableTasks(to)) {
            NextRepeatTask next = NextRepeatTask.CREATOR.from(task);
            long date = dateOf(next);
            while (true) {
                next.calculateNextDates();
                long advanced = dateOf(next);
                // a period that does not move the task on has no further occurrence
                if (advanced <= date) {
                    break;
                }
                date = advanced;
                if (date >= from) {
                    if (date <= to) {
                        result.add(next);
                    }
                    break;
                }
            }
        }
        return result;
    }

    private static long dateOf(Task task) {
        return task.dueDate > 0 ? task.dueDate : task.startDate;
    }
}
