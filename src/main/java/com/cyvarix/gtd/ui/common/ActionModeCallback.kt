package com.cyvarix.gtd.ui.common

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import com.cyvarix.gtd.R

/**
 * Action mode (used for a manual sorting)
 */
internal class ActionModeCallback(private val fragment: ProjectFragment) : ActionMode.Callback {
    // Called when the action mode is created
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Done is the only item, so any click ends manual sorting.
        val item = menu.add(fragment.getString(R.string.done_label))
        item.setIcon(R.drawable.ic_done_white_24dp)
        return true
    }

    // Called each time the action mode is shown. Always called after onCreateActionMode, but
    // may be called multiple times if the mode is invalidated.
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false // Return false if nothing is done
    }

    // Called when the user selects a contextual menu item
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        // Drag is turned off and rows are rebound so drag handles disappear.
        mode.finish()

        val adapter = fragment.adapter
        adapter?.setDragHandleVisible(false)

        fragment.adapter?.notifyDataSetChanged()

        return true
    }

    // Called when the user exits the action mode
    override fun onDestroyActionMode(mode: ActionMode) {
        // Turning drag off here too ends reordering however the mode is closed.
        val adapter = fragment.adapter
        adapter?.setDragHandleVisible(false)

        fragment.adapter?.notifyDataSetChanged()
    }
}
