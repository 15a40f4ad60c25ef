/*
 * Runs the action mode that is started when the user picks manual sorting in the contexts list. It
 * adds a single done item to the bar. Both clicking that item and ending the mode hide the
 * adapter's drag handles and redraw the list.
 */
package com.cyvarix.gtd.ui.common;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.cyvarix.gtd.R;

public final class ContextsActionModeCallback implements ActionMode.Callback {
    final ContextsFragment fragment;

    ContextsActionModeCallback(ContextsFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Finishing the mode makes appcompat call onDestroyActionMode, which also hides the
        // handles, so the steps below run a second time here.
        mode.finish();
        if (fragment.getAdapter() != null) {
            fragment.getAdapter().setDragHandleVisible(false);
        }

        if (fragment.getAdapter() != null) {
            fragment.getAdapter().notifyDataSetChanged();
        }

        return true;
    }

    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.add(fragment.getString(R.string.done_label)).setIcon(R.drawable.ic_done_white_24dp);
        return true;
    }

    public void onDestroyActionMode(ActionMode mode) {
        if (fragment.getAdapter() != null) {
            fragment.getAdapter().setDragHandleVisible(false);
        }

        if (fragment.getAdapter() != null) {
            fragment.getAdapter().notifyDataSetChanged();
        }

    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed, so it is not redrawn.
        return false;
    }
}
