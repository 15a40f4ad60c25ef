/*
 * When the view model reports a finished date choice, asks the fragment to rebind its repeat and
 * next-occurrence section.
 */
package com.cyvarix.gtd.ui.task.view;

public final class ReloadDescriptionListener implements TaskDetailViewModel.DoneCallback {
    private final TaskViewFragment fragment;

    ReloadDescriptionListener(TaskViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
        fragment.refreshDescription();
    }
}
