/*
 * Turns a flat entry list into a sectioned, collapsible RecyclerView list. regroup inserts a
 * HeaderWrapper row wherever the group id from getGroupId changes between neighbours, stores each
 * group's entries under the header's ordinal, and caches the header row indices. Clicking a header
 * calls toggleGroup, which removes that group's rows or puts them back from the stored lists, then
 * refreshes the cached indices. setItems carries collapsed state across reloads by header title,
 * canMove keeps a move inside one group, and flatten returns the grouped entries without header
 * rows, including rows hidden by collapsing.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvarix.gtd.R
import app.adapter.TaskListAdapter.TaskActionListener
import app.util.Logger
import com.cyvarix.gtd.viewmodel.EntryItem
import com.cyvarix.gtd.viewmodel.HeaderWrapper

abstract class HeaderAdapter(
    context: Context,
    children: List<EntryItem>,
    listener: TaskActionListener?,
    dragHandleVisible: Boolean,
    showProjectPath: Boolean
) : BaseEntryAdapter(context, children, listener, dragHandleVisible, showProjectPath) {

    /**
     * Keyed by the header's ordinal among headers, in list order (flatten relies on it). Each list holds that group's
     * entries, including rows hidden while collapsed, and toggleGroup restores rows from here.
     */
    private var groupedEntries: HashMap<String?, MutableList<EntryItem>>? = null
    /**
     * Indices in allItems of header rows. Rebuilt after every change that shifts rows.
     */
    private var headersPositions: ArrayList<Int>? = null

    /**
     * Stable ids are turned on before regroup builds the rows; getItemId takes them from entry ids
     * or from row identity.
     */
    init {
        setHasStableIds(true)
        regroup()
    }

    /**
     * Returning -1 stops an entry from starting a new header, so it joins the list of the group
     * before it.
     */
    protected abstract fun getGroupId(entry: EntryItem): Long
    /**
     * Shown on the header row, and used by setItems as the key for remembering collapsed state.
     */
    protected abstract fun getGroupTitle(entry: EntryItem): String

    /**
     * Works on allItems before any headers are added. For group ids [5, 5, 7] over entries a, b,
     * c, the rows become [H5, a, b, H7, c], groupedEntries becomes {"0": [a, b], "1": [c]} and
     * headersPositions becomes [0, 3].
     */
    private fun regroup() {
        when(groupedEntries) {
            null -> groupedEntries = LinkedHashMap()
            else -> groupedEntries?.clear()
        }
        // With nothing to show, the map stays empty and the method returns before rows and header
        // positions are rebuilt.
        if (allItems.isEmpty()) return

        var header: HeaderWrapper
        var headerItems: MutableList<EntryItem> = ArrayList()
        val withHeaders: MutableList<EntryItem> = ArrayList()
        for (i in 0 until allItems.size) {
            val entry = allItems[i]
            if (getGroupId(entry) != -1L && isHeaderPosition(i, entry)) {
                header = HeaderWrapper(getGroupId(entry), getGroupTitle(entry))
                headerItems = ArrayList()
                // Each group is keyed by its ordinal among headers, so groups with the same title
                // keep separate lists.
                groupedEntries?.let { it[it.size.toString()] = headerItems }
                withHeaders.add(header)
            }
            withHeaders.add(entry)
            headerItems.add(entry)
        }
        // Calling super.setItems skips this class's override, which would save collapsed state
        // again and call regroup recursively.
        super.setItems(withHeaders)
        updateHeaderPositions()
    }

    /**
     * adapterPosition is read at click time, so the header is found at its current row even after
     * rows above it were removed or put back.
     */
    private fun onHeaderClick(holder: RecyclerView.ViewHolder) {
        toggleGroup(holder.adapterPosition)
    }

    /**
     * Once the list exists it is cleared and refilled in place, so any holder of the same
     * reference, such as the loop in setItems, sees the new indices.
     */
    private fun updateHeaderPositions() {
        when(headersPositions) {
            null -> headersPositions = ArrayList()
            else -> headersPositions!!.clear()
        }
        for (i in 0 until allItems.size) {
            if (allItems[i].isHeader)
                headersPositions?.add(i)
        }
    }

    /**
     * A null header list refuses the move, and an empty one leaves the choice to the base adapter.
     * Example with headers at [0, 3]: a move from 1 to 2 passes the first group's check, while a
     * move from 2 to 4 fails it and then fails the last-group check because 2 is not past 3.
     * Because the bounds are strict, a header row never qualifies.
     */
    override fun canMove(from: Int, to: Int): Boolean {
        val positions = headersPositions ?: return false
        if (positions.size == 0) {
            return super.canMove(from, to)
        }
        for (i in 0 until positions.size) {
            val headerPos = positions[i]
            if (positions.size > i + 1) {
                // both positions must lie between this header and the next one
                if (from > headerPos && from < positions[i + 1] &&
                    to > headerPos && to < positions[i + 1]) {
                    return super.canMove(from, to)
                }
            } else {
                // the last group runs to the end of the list
                return from > headerPos && to > headerPos && super.canMove(from, to)
            }
        }
        return false
    }

    override fun getItemId(position: Int): Long {
        // Rows without an entry or id, such as headers, report their own identity, as stable ids must differ.
        return if (allItems.isEmpty()) -1 else
            allItems[position].entry?.id?.hashCode()?.toLong() ?: System.identityHashCode(allItems[position]).toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val entry = getItem(position)
        // view type 1 is used for group headers
        return if (entry != null && entry.isHeader) 1 else super.getItemViewType(position)
    }

    /**
     * Header indices are recomputed because the inserted row can shift the headers below it.
     */
    override fun addEntry(obj: EntryItem) {
        super.addEntry(obj)
        updateHeaderPositions()
    }

    /**
     * Collapsed state is keyed by title, so after a reload every group with a previously collapsed
     * title is collapsed again, even when several groups share that title.
     */
    override fun setItems(collection: List<EntryItem>) {
        // save group collapsed state
        val collapsedMap: MutableMap<String?, Boolean> = HashMap()
        for (item in allItems) {
            if (item.isHeader) {
                val header: HeaderWrapper = item as HeaderWrapper
                collapsedMap[header.title] = header.isCollapsed
            }
        }
        super.setItems(collection)
        regroup()
        // collapse saved groups
        val positions = headersPositions
        if (positions != null) {
            for (i in 0 until positions.size) {
                val position = positions[i]
                try {
                    val header: HeaderWrapper = allItems[position] as HeaderWrapper
                    if (collapsedMap[header.title] == true) {
                        toggleGroup(position)
                    }
                } catch (ignored: Exception) { }
            }
        }
    }

    /**
     * With no headers, the visible rows are copied as they are. Otherwise the groups are joined in
     * the map's insertion order, which is header order, so header rows are left out and collapsed
     * rows are included.
     */
    fun flatten(): List<EntryItem> {
        val result: MutableList<EntryItem> = ArrayList()
        if (headersPositions == null || headersPositions!!.isEmpty()) {
            result.addAll(allItems)
        } else {
            val grouped = groupedEntries
            if (grouped != null) {
                for (key in grouped.keys) {
                    val section = grouped[key]
                    if (section != null) {
                        result.addAll(section)
                    }
                }
            }
        }
        return result
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (allItems.isEmpty()) return
        // Uses the holder's current adapter position rather than the position passed in.
        val entry = allItems[viewHolder.adapterPosition]
        if (entry is HeaderWrapper) {
            val headerHolder = viewHolder as HeaderViewHolder
            headerHolder.titleView.text = entry.title
            headerHolder.arrowView.setImageResource(
                if (entry.isCollapsed) R.drawable.ic_arrow_right_header else R.drawable.ic_arrow_down_header)
            // The listener is set again on every bind and replaces the earlier one on a recycled
            // holder.
            headerHolder.itemView.setOnClickListener { onHeaderClick(viewHolder) }
        } else {
            super.onBindViewHolder(viewHolder, position)
        }
    }

    /**
     * Type 1 matches what getItemViewType reports for headers; every other type goes to the base
     * adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_header, parent, false)
            return HeaderViewHolder(view)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    /**
     * Example with a header at 3 and the group [c, d]: collapsing removes row 4 twice, dropping c
     * and then d; expanding inserts c at 4 and d at 5. Collapsing assumes all of the group's rows
     * sit directly after the header.
     */
    private fun toggleGroup(pos: Int) {
        if (pos >= 0 && pos < allItems.size) {
            val header: HeaderWrapper = allItems[pos] as HeaderWrapper
            header.isCollapsed = !header.isCollapsed
            notifyItemChanged(pos)

            Logger.log("Group [%s] is now %s", header.title, if (header.isCollapsed) "collapsed" else "expanded")

            // The header's ordinal in headersPositions, which is still current before the refresh
            // below, selects its group list.
            val group = groupedEntries?.get(headersPositions?.indexOf(pos)?.toString())
            if (group != null) {
                for (i in 0 until group.size) {
                    if (header.isCollapsed) {
                        allItems.removeAt(pos + 1)
                        notifyItemRemoved(pos + 1)
                    } else {
                        allItems.add(pos + i + 1, group[i])
                        notifyItemInserted(pos + i + 1)
                    }
                }
            }
        }
        // Runs even when pos is out of range, such as RecyclerView.NO_POSITION (-1).
        updateHeaderPositions()
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.text)
        val arrowView: ImageView = itemView.findViewById(R.id.arrow)
    }

    /**
     * Called on allItems before headers are inserted. A header starts at index 0 and wherever the
     * group id differs from the previous entry's, including right after an entry whose id is -1.
     */
    private fun isHeaderPosition(i: Int, entry: EntryItem): Boolean =
        i == 0 || getGroupId(allItems[i - 1]) != getGroupId(entry)

    companion object
}
