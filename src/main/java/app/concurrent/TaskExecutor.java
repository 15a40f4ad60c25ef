/*
 * Extends Executor with an isMainThread query that implementers must answer.
 */
package app.concurrent;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
    boolean isMainThread();
}
