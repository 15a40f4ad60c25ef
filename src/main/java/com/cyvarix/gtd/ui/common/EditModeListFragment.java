/*
 * Base for list fragments that enter an edit mode while a row is swiped open. A single swipe
 * listener is added to the adapter in onResume and removed in onPause, so it is attached only
 * while the fragment is resumed. Closing a swipe leaves edit mode, saves item positions through
 * saveItemIndexes and refreshes the home-screen widgets.
 */
package com.cyvarix.gtd.ui.common;

import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;

import app.adapter.TaskListAdapter;
import widget.WidgetRefresher;

public abstract class EditModeListFragment extends UniversalFragment {
    private final TaskListAdapter.SwipeListener editModeListener = new TaskListAdapter.SwipeListener() {
        public void onSwipeOpened() {
            enterEditMode();
        }

        public void onSwipeClosed() {
            exitEditMode();
            saveChanges();
        }
    };
    protected GtdContext currentContext;
    protected GtdProject currentGtdProject;

    protected abstract void enterEditMode();

    protected abstract void exitEditMode();

    public void onPause() {
        TaskListAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.removeSwipeListener(editModeListener);
        }

        super.onPause();
    }

    public void onResume() {
        super.onResume();
        TaskListAdapter adapter = getAdapter();
        // If there is no adapter yet at resume, no listener is attached until a later resume.
        if (adapter != null) {
            adapter.addSwipeListener(editModeListener);
        }
    }

    protected void saveChanges() {
        saveItemIndexes();
        WidgetRefresher.INSTANCE.refreshWidgets(getMainActivity());
    }
}
