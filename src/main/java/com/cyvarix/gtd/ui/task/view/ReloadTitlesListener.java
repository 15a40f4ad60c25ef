/*
 * When the view model reports a finished date choice, asks the fragment to rebind its start and
 * due labels.
 */
package com.cyvarix.gtd.ui.task.view;

public final class ReloadTitlesListener implements TaskDetailViewModel.DoneCallback {
    private final TaskViewFragment fragment;

    ReloadTitlesListener(TaskViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
        fragment.refreshTitles();
    }
}
