package com.cyvarix.gtd.network.async;

/**
 * Runs a task off the calling thread, on a thread of its own.
 */
public class BackgroundRunner {

    public void execute(Runnable task) {
        new Thread(task).start();
    }
}
