package app.adapter

import android.content.Context
import com.cyvarix.gtd.viewmodel.EntryItem

/**
 * List adapter whose rows are replaced as a whole (setItems) rather than diffed, so subclasses
 * such as HeaderAdapter can rebuild them (group headers) on every load. Rows move only where
 * canMove allows.
 */
open class BaseEntryAdapter(
    context: Context,
    items: List<EntryItem>,
    listener: TaskActionListener?,
    showProjectPath: Boolean,
    showStatusText: Boolean
) : TaskListAdapter(context, items, listener, showProjectPath, showStatusText) {

    /**
     * Replaces the rows with a copy of the collection. Nothing is notified; the caller does it.
     */
    open fun setItems(collection: List<EntryItem>) {
        replaceItems(collection)
    }

    /**
     * Loaded rows go through setItems, followed by a full redraw.
     */
    override fun updateItems(collection: List<EntryItem>) {
        setItems(collection)
        notifyDataSetChanged()
    }

    /** Appends one row at the end. */
    open fun addEntry(obj: EntryItem) {
        allItems.add(obj)
        notifyItemInserted(allItems.size - 1)
    }

    /** Whether the row at [from] may be dragged to [to]; any move is allowed here. */
    open fun canMove(from: Int, to: Int): Boolean = true

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        if (!canMove(fromPosition, toPosition)) {
            return false
        }
        return super.onItemMove(fromPosition, toPosition)
    }
}
