package app.model;

/**
 * A reminder's moment for one task: the task id and the time (epoch seconds) the reminder fired
 * at. It names the occurrence of a repeating task the reminder belongs to.
 */
public final class TaskTrigger {
    private final String taskId;
    private final long triggerTimestamp;

    public TaskTrigger(String taskId, long triggerTimestamp) {
        this.taskId = taskId;
        this.triggerTimestamp = triggerTimestamp;
    }

    public String getTaskId() {
        return taskId;
    }

    public long getTriggerTimestamp() {
        return triggerTimestamp;
    }

    @Override
    public String toString() {
        return "TaskTrigger(taskId=" + taskId + ", triggerTimestamp=" + triggerTimestamp + ")";
    }
}
