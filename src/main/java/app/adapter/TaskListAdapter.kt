/*
 * Shows a list of EntryItem rows in a RecyclerView, one TaskViewHolder per row, filling the title,
 * the checkbox or row image, indicators, project path, description and status text, drag handle
 * and swipe actions from each item. Row actions are not handled here: clicks, checkbox changes,
 * swipe-menu taps and drag starts go to a TaskActionListener with the row's adapter position, and
 * swipe open and close events go to registered SwipeListeners. updateItems swaps in a new list
 * through a DiffUtil diff and first records which row is swiped open, so that onBindViewHolder can
 * restore it. onItemMove and onItemDismiss edit the list in place for drag and swipe gestures.
 */
package app.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.BasicEntry
import com.cyvarix.gtd.data.model.GtdContext
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.ui.widgets.swipeLayout.SwipeLayout
import com.cyvarix.gtd.viewmodel.EntryItem

import app.settings.AppSettings
import app.sorting.MetaSync
import app.touch.ItemTouchAdapter
import app.touch.SwipeStateCallback
import app.util.Drawables
import app.util.Logger
import app.util.UiUtils

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale

/**
 * The primary constructor is private, so callers build the adapter through the secondary
 * constructor. Subclasses may override getLayoutResId, updateItems and removeItem.
 */
open class TaskListAdapter private constructor(
    val context: Context,
    items: List<EntryItem>,
    private val itemListener: TaskActionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchAdapter {

    /**
     * Backing list for every position-based method. updateItems and replaceItems replace it as a
     * whole, while removeItem, onItemMove and onItemDismiss edit it in place. Outside code can
     * change it only through the live reference returned by allItems.
     */
    var items: MutableList<EntryItem> = items.toMutableList()
        private set
    val resources: Resources = context.resources
    private val settings: AppSettings = AppSettings.instance
    private var recyclerView: RecyclerView? = null

    /**
     * Maps an entry id to a remembered swipe state: 1 when the left side was expanded, 2 when the
     * right side was. updateItems fills it, onBindViewHolder reads it, and tapping a swipe action
     * clears it. It holds at most one id, because each put follows a clear.
     */
    private val swipeStates = HashMap<String?, Int>()
    /**
     * Notified from the TaskViewHolder swipe callbacks. Those callbacks iterate over a copy, so a
     * listener may remove itself while being called.
     */
    private val swipeListeners: MutableList<SwipeListener> = mutableListOf()

    /**
     * Keyed by the drawable resource id taken from item.position in bindRowState. It holds the
     * most recently tinted copy for that id.
     */
    private val drawableCache = SparseArray<Drawable>()
    private var showProjectPath: Boolean = true

    /**
     * Both title colours are resolved once, at construction, from the theme setting. A theme
     * change made afterwards does not reach the title colours of this adapter.
     */
    private val completedColor: Int = ContextCompat.getColor(
        context,
        if (settings.isDarkTheme) R.color.colorGrey else R.color.colorLightGrey
    )
    private val activeColor: Int = ContextCompat.getColor(
        context,
        if (settings.isDarkTheme) R.color.colorWhite else R.color.colorBlack
    )
    /**
     * Gates bindSubtitle. It stays false unless the secondary constructor sets it.
     */
    private var showStatusText: Boolean = false

    /**
     * Set by whichever row last reported a swipe open or close, so it reflects the most recent
     * event across all rows, not one particular row.
     */
    var isSwipeActive: Boolean = false
        private set
    /**
     * Read only while binding, so a change made through setDragHandleVisible reaches a row only
     * when that row is bound again.
     */
    private var dragHandleVisible: Boolean = false

    /**
     * Sets the two display flags after primary initialisation. This is early enough because both
     * flags are read only during binding, which happens after construction.
     */
    constructor(
        context: Context,
        items: List<EntryItem>,
        itemListener: TaskActionListener?,
        showProjectPath: Boolean,
        showStatusText: Boolean
    ) : this(context, items, itemListener) {
        this.showProjectPath = showProjectPath
        this.showStatusText = showStatusText
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself. Every row uses
        // the same layout and holder type.
        val itemView = LayoutInflater.from(parent.context).inflate(getLayoutResId(), parent, false)
        return TaskViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates TaskViewHolder instances.
        val taskViewHolder = holder as TaskViewHolder
        // The item is read by the holder's absoluteAdapterPosition. The position argument is only
        // passed on to bindSwipeActions.
        val item = items[taskViewHolder.absoluteAdapterPosition]
        // Must be set before bindSwipeActions runs, because that method reads the entry from
        // boundItem.
        taskViewHolder.boundItem = item

        // The old listener is removed before bindRowState sets isChecked from the entry.
        // Otherwise, restoring the checked state of a recycled row would fire onItemDoneClicked
        // for a change the user never made.
        taskViewHolder.checkbox?.setOnCheckedChangeListener(null)

        bindRowState(taskViewHolder, item, taskViewHolder.absoluteAdapterPosition)
        // The position is read when the box is clicked, so a row that has moved since it was bound
        // reports its current position.
        taskViewHolder.checkbox?.setOnCheckedChangeListener { _, isChecked ->
            itemListener?.onItemDoneClicked(taskViewHolder.absoluteAdapterPosition, isChecked)
        }
        bindIndicators(taskViewHolder, item)
        // Must run after bindRowState, because it picks the icon from checkbox.isChecked, which
        // bindRowState has just set from the entry's completion.
        bindCheckbox(taskViewHolder, item)
        // bindProjectPath and bindSubtitle both write projectsPathText and projectsPathIcon, and
        // bindSubtitle runs second. When showStatusText is on, rows that are not type 2 therefore
        // always end with the path hidden.
        bindProjectPath(taskViewHolder, item)
        bindSubtitle(taskViewHolder, item)
        bindExtraText(taskViewHolder, item)

        // In layouts with a swipe_layout, clicks are wired by bindSwipeActions. Otherwise the
        // whole rootItem reports onItemClicked.
        if (taskViewHolder.swipeLayout != null) {
            bindSwipeActions(taskViewHolder, item, position)
        } else {
            taskViewHolder.rootItem.setOnClickListener {
                itemListener?.onItemClicked(taskViewHolder.absoluteAdapterPosition)
            }
        }

        bindDragHandle(taskViewHolder, item)

        // Restore the swipe state remembered before the last update
        val itemId = item.entry?.id
        // Only the single id recorded by updateItems gets a state back. For example, an entry
        // whose left side was open receives state 1 again after the diff rebinds it.
        if (itemId != null && swipeStates.containsKey(itemId)) {
            swipeStates[itemId]?.let { state ->
                taskViewHolder.swipeLayout?.setItemState(state, false)
            }
        }

        // Stores the holder on the row view so that code holding only the view can reach the
        // holder.
        taskViewHolder.rootItem.tag = taskViewHolder
        taskViewHolder.boundPosition = taskViewHolder.absoluteAdapterPosition

        val memo = item.entry?.memo
        // A non-empty memo appends an image marker naming ic_memo_list_mini after the name. An
        // empty or null memo leaves the name alone.
        if (memo != null && memo.isNotEmpty()) {
            taskViewHolder.titleText.text = String.format(
                Locale.getDefault(),
                "%s [img src=ic_memo_list_mini/]",
                item.entry?.name
            )
        } else {
            taskViewHolder.titleText.text = item.entry?.name
        }

        // A null entry counts as not completed and gets activeColor.
        val completed = item.entry?.isCompleted == true
        taskViewHolder.titleText.setTextColor(if (completed) completedColor else activeColor)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept only so updateItems can inspect the visible children. It is null while the adapter
        // is detached, and then no swipe state is captured.
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Records the open swipe row, diffs the current list against a copy of the new collection,
     * swaps the list in and dispatches the changes.
     */
    open fun updateItems(collection: List<EntryItem>) {
        // Cleared first, so a state from an earlier update does not outlive a row that has since
        // closed.
        swipeStates.clear()

        // Remember which row is swiped open so the state survives the update
        if (recyclerView != null) {
            // Indexes run up to itemCount and are used with getChildAt. getChildAt returns null
            // past the child count, and the safe cast also skips any child that is not a
            // SwipeLayout.
            for (i in 0 until itemCount) {
                (recyclerView?.getChildAt(i) as? SwipeLayout)?.let { swipeLayout ->
                    val entry = swipeLayout.tag as BasicEntry
                    // Each hit clears the map before writing, so only the last open child found is
                    // kept. If both sides report expanded, the left check runs second and 1 wins.
                    if (swipeLayout.isRightExpanded) {
                        swipeStates.clear()
                        swipeStates[entry.id] = 2
                    }
                    if (swipeLayout.isLeftExpanded) {
                        swipeStates.clear()
                        swipeStates[entry.id] = 1
                    }
                }
            }
        }

        // Copies the collection, so later changes to the caller's list do not reach the adapter.
        val newItems = ArrayList(collection)
        // The diff runs synchronously against the old list. items must be reassigned before
        // dispatchUpdatesTo, because the binds that the dispatch triggers read the new list.
        val diffResult = DiffUtil.calculateDiff(TaskDiffCallback(items, newItems))
        items = newItems
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * The adapter's live list, not a copy.
     */
    val allItems: MutableList<EntryItem>
        get() = items

    /**
     * Replaces the rows with a copy of the collection, without a diff; nothing is notified.
     */
    protected fun replaceItems(collection: List<EntryItem>) {
        items = ArrayList(collection)
    }

    fun addSwipeListener(listener: SwipeListener) {
        swipeListeners.add(listener)
    }

    fun removeSwipeListener(listener: SwipeListener) {
        swipeListeners.remove(listener)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Returns null for out-of-range positions instead of throwing. For example, -1 or items.size
     * both give null.
     */
    @Synchronized
    fun getItem(position: Int): EntryItem? {
        return if (position >= 0 && position < items.size) {
            items[position]
        } else {
            null
        }
    }

    /**
     * The index is found before removal, because indexOf would return -1 afterwards. Only the
     * first equal item is removed, and an item not in the list causes no notification.
     */
    open fun removeItem(`object`: EntryItem) {
        val index = items.indexOf(`object`)
        items.remove(`object`)

        if (index != -1) {
            notifyItemRemoved(index)
        }
    }

    /**
     * Every row shares view type 0, so all holders come from the same layout.
     */
    override fun getItemViewType(position: Int): Int = 0

    /**
     * Moves one item by swapping neighbours, so the items between shift by one. For example,
     * moving from 1 to 4 swaps (1,2), (2,3) and (3,4): the item ends at 4 and the old items 2 to 4
     * move to 1 to 3, which matches notifyItemMoved. Returning true accepts the move.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(items, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo (toPosition + 1)) {
                Collections.swap(items, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * Removes the row without telling the TaskActionListener. The position must be valid, or
     * removeAt throws.
     */
    override fun onItemDismiss(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Nothing is notified here, so visible rows keep their current handle until they are rebound.
     */
    fun setDragHandleVisible(visible: Boolean) {
        dragHandleVisible = visible
    }

    /**
     * An overriding layout must contain every id that TaskViewHolder looks up. Only swipe_layout
     * and task_checkbox may be missing.
     */
    protected open fun getLayoutResId(): Int = R.layout.recycler_view_item

    /**
     * The icon follows the checkbox's checked state. The tint is green for TODAY, red for DUE, and
     * otherwise colorGrey only when the box is checked in the dark theme. For example, an
     * unchecked item in the dark theme with no due status is tinted colorLightGrey.
     */
    private fun bindCheckbox(holder: TaskViewHolder, item: EntryItem?) {
        val checkbox = holder.checkbox
        val drawable = Drawables.loadDrawable(
            context,
            if (checkbox?.isChecked == true) R.drawable.ic_checkbox_done else R.drawable.ic_checkbox
        )

        when (item?.status) {
            EntryItem.DueStatus.TODAY -> Drawables.tintDrawable(
                drawable, ContextCompat.getColor(context, R.color.colorGreen)
            )

            EntryItem.DueStatus.DUE -> Drawables.tintDrawable(
                drawable, ContextCompat.getColor(context, R.color.colorRed)
            )

            else -> Drawables.tintDrawable(
                drawable, ContextCompat.getColor(
                    context,
                    when {
                        checkbox?.isChecked == true && settings.isDarkTheme -> R.color.colorGrey
                        else -> R.color.colorLightGrey
                    }
                )
            )
        }

        holder.checkbox?.setButtonDrawable(drawable)
    }

    /**
     * Task rows show the checkbox and hide the row image. Other rows make the checkbox INVISIBLE,
     * which keeps its space, and show a row image taken from item.position, where -1 means no
     * image.
     */
    private fun bindRowState(holder: TaskViewHolder, item: EntryItem?, position: Int) {
        val checkbox = holder.checkbox
        checkbox?.let {
            if (item?.isTask == true) {
                it.visibility = View.VISIBLE
                // Let the checkbox receive touches over its whole container
                holder.checkboxLayout.post {
                    val parent = Rect()
                    val child = Rect()
                    holder.checkboxLayout.getHitRect(parent)
                    it.getHitRect(child)
                    child.apply {
                        left = 0
                        top = 0
                        right = parent.width()
                        bottom = parent.height()
                    }
                    holder.checkboxLayout.touchDelegate = TouchDelegate(child, it)
                }
                holder.rowImage.visibility = View.GONE
            } else {
                it.visibility = View.INVISIBLE

                // item.position is used as a drawable resource id here.
                val imageResId = item?.position ?: -1
                if (imageResId != -1) {
                    // Drawables are cached by resource id; each bind tints its own copy, depending
                    // on whether the entry is completed.
                    var drawable = drawableCache.get(imageResId)
                    try {
                        if (drawable == null) {
                            drawable = Drawables.loadDrawable(context, imageResId)
                        }
                        // newDrawable().mutate() gives a copy whose tint does not spread to other
                        // rows sharing the same constant state. Without a constant state, the
                        // original drawable is tinted instead.
                        drawable = drawable?.constantState?.newDrawable()?.mutate() ?: drawable

                        if (item?.entry?.isCompleted == true) {
                            Drawables.tintDrawable(
                                drawable, ContextCompat.getColor(
                                    context,
                                    if (settings.isDarkTheme) R.color.colorGrey else R.color.colorLightGrey
                                )
                            )
                        } else {
                            val ctx = holder.rowImage.context
                            Drawables.tintDrawable(
                                drawable, UiUtils.resolveThemeAttribute(ctx, R.attr.colorAccent)
                            )
                        }

                        // The tinted copy replaces the cached one. The next bind copies it again
                        // through its constant state before applying its own tint.
                        drawableCache.put(imageResId, drawable)

                        holder.rowImage.visibility = View.VISIBLE
                        holder.rowImage.setImageDrawable(drawable)
                    } catch (e: Resources.NotFoundException) {
                        Logger.logException(e)
                    }
                }
            }

            // Stores the bind-time adapter position on the checkbox under the POS tag.
            it.setTag(R.id.POS, position)
            // Done while the change listener is still detached, as arranged in onBindViewHolder.
            item?.entry?.let { entry ->
                it.isChecked = entry.isCompleted
            }
        }
    }

    /**
     * The repeat icon shows when period is non-empty. The notification icon follows
     * item.isExpanded and the favourite icon follows item.isFavorite.
     */
    private fun bindIndicators(holder: TaskViewHolder, item: EntryItem?) {
        val period = item?.entry?.period
        holder.repeatIndicator.visibility =
            if (TextUtils.isEmpty(period)) View.GONE else View.VISIBLE
        holder.notificationIndicator.visibility =
            if (item?.isExpanded == true) View.VISIBLE else View.GONE
        holder.favoriteIndicator.visibility =
            if (item?.isFavorite == true) View.VISIBLE else View.GONE
    }

    private fun bindSubtitle(holder: TaskViewHolder, item: EntryItem?) {
        if (!showStatusText) return

        val projectsPath = holder.projectsPathText
        val projectsPathIcon = holder.projectsPathIcon

        // Type 2 items with a project show that project's name. Without a project, only the icon
        // is hidden, and the path text keeps what bindProjectPath set.
        if (item?.type == 2) {
            val parentEntry = item.project
            if (parentEntry != null) {
                projectsPathIcon.visibility = View.VISIBLE
                projectsPath.visibility = View.VISIBLE
                projectsPath.text = parentEntry.name
            } else {
                projectsPathIcon.visibility = View.GONE
            }
        } else {
            projectsPathIcon.visibility = View.GONE
            projectsPath.visibility = View.GONE
        }
    }

    /**
     * Starts from the adapter-wide flag, then hides the handle for a completed type 2 Task, for a
     * type 1 GtdProject that is completed or one-action, and for a type 4 GtdContext without an
     * id. Each cast requires the entry class to match its type number.
     */
    private fun bindDragHandle(holder: TaskViewHolder, item: EntryItem?) {
        holder.dragHandle.visibility = if (dragHandleVisible) View.VISIBLE else View.GONE

        when {
            item?.type == 2 -> {
                val task = item.entry as Task?
                if (task?.isCompleted == true) {
                    holder.dragHandle.visibility = View.GONE
                }
            }

            item?.type == 1 -> {
                val project = item.entry as GtdProject?
                if (project?.isCompleted == true || project?.isOneAction == true) {
                    holder.dragHandle.visibility = View.GONE
                }
            }

            item?.type == 4 -> {
                val context = item.entry as GtdContext?
                if (context?.id == null) {
                    holder.dragHandle.visibility = View.GONE
                }
            }
        }

        // ACTION_DOWN starts the drag at once through onStartDrag. Returning false leaves the
        // event unconsumed.
        holder.dragHandle.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                itemListener?.onStartDrag(holder)
            }
            v.performClick()
            false
        }
    }

    /**
     * For projects, the description goes to extraText and the formatted project dates go to
     * statusText. For other entries, the description goes to statusText and extraText is hidden.
     * Completed rows are greyed, while others get back the colours the holder captured when it was
     * created, which undoes grey left on a recycled view.
     */
    private fun bindExtraText(holder: TaskViewHolder, item: EntryItem?) {
        val description = item?.description
        val isProject = item?.entry is GtdProject

        if (isProject) {
            if (!TextUtils.isEmpty(description)) {
                holder.extraText.text = description
                holder.extraText.visibility = View.VISIBLE
                if (item?.entry?.isCompleted == true) {
                    holder.extraText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            if (settings.isDarkTheme) R.color.colorGrey else R.color.colorLightGrey
                        )
                    )
                } else {
                    holder.extraText.setTextColor(holder.extraTextColors)
                }
            } else {
                holder.extraText.visibility = View.GONE
            }

            // The cast holds because this branch runs only when the entry is a GtdProject.
            val statusText = (item?.entry as GtdProject?)?.let { project ->
                EntryItem.formatter.formatProjectDates(context, project)
            }

            if (!TextUtils.isEmpty(statusText)) {
                holder.statusText.text = Html.fromHtml(statusText)
                holder.statusText.visibility = View.VISIBLE
            } else {
                holder.statusText.visibility = View.GONE
            }
        } else {
            holder.extraText.visibility = View.GONE
            if (!TextUtils.isEmpty(description)) {
                holder.statusText.text = description
                holder.statusText.visibility = View.VISIBLE
                if (item?.entry?.isCompleted == true) {
                    holder.statusText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            if (settings.isDarkTheme) R.color.colorGrey else R.color.colorLightGrey
                        )
                    )
                } else {
                    holder.statusText.setTextColor(holder.statusTextColors)
                }
            } else {
                holder.statusText.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the folder path and an icon for items with folders when both the adapter flag and the
     * setting allow it. Otherwise both views are hidden. The colours are applied either way.
     */
    private fun bindProjectPath(holder: TaskViewHolder, item: EntryItem?) {
        val projectsPathIcon = holder.projectsPathIcon
        val projectsPath = holder.projectsPathText

        val shouldShowPath = showProjectPath && settings.isShowProjectCaptions(showProjectPath)

        projectsPathIcon.visibility = View.GONE

        if (item?.hasFolders() == true && shouldShowPath) {
            // The checks are tried in order: an inbox icon first, then a folder icon for folders
            // or type 1, then item.position for type 4. Otherwise the project's own icon from
            // MetaSync is used, falling back to the default icon item, or a generic project icon
            // when the project has no id.
            val resId = when {
                item.project?.isInbox == true -> R.drawable.ic_chaos_box
                item.project?.isFolder == true || item.type == 1 -> R.drawable.ic_folder_list_light
                item.type == 4 -> item.position
                else -> {
                    val projectId = item.project?.id
                    if (projectId != null) {
                        val iconItem = MetaSync.instance.getIconItem("project", projectId)
                        (iconItem ?: MetaSync.instance.defaultIconItem()).resourceId
                    } else {
                        R.drawable.ic_project_white_24dp
                    }
                }
            }

            projectsPathIcon.setImageResource(resId)
            projectsPathIcon.visibility = View.VISIBLE

            // A resource boolean chooses between the full path and only the last folder. For
            // example, folders ["A", "B"] give "A › B". When folders is null, the old text stays
            // but is still made visible.
            if (!context.resources.getBoolean(R.bool.show_only_parent_project)) {
                item.folders?.let { folderPathList ->
                    projectsPath.text = TextUtils.join(" \u203a ", folderPathList)
                }
                projectsPath.visibility = View.VISIBLE
            } else {
                projectsPath.text = item.lastFolder
                projectsPath.visibility = View.VISIBLE
            }
        } else {
            projectsPath.visibility = View.GONE
            projectsPathIcon.visibility = View.GONE
        }

        if (item?.entry?.isCompleted == true) {
            projectsPath.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (settings.isDarkTheme) R.color.colorGrey else R.color.colorLightGrey
                )
            )
            projectsPathIcon.setImageTintList(
                ContextCompat.getColorStateList(context, R.color.colorChaosBoxMiniIconComplete)
            )
        } else {
            projectsPath.setTextColor(
                ContextCompat.getColor(context, R.color.colorGrey)
            )
            projectsPathIcon.setImageTintList(
                ContextCompat.getColorStateList(context, R.color.colorChaosBoxMiniIcon)
            )
        }
    }

    /**
     * Picks the left and right action arrays for the row, wires the click and swipe-tap callbacks,
     * and tags the layout with the entry.
     */
    private fun bindSwipeActions(
        taskViewHolder: TaskViewHolder,
        item: EntryItem?,
        position: Int
    ) {
        val swipeLayout = taskViewHolder.swipeLayout ?: return
        val entry = taskViewHolder.boundItem?.entry

        // Folders get no left actions and the delete and edit actions on the right.
        if (entry != null && entry.isFolder) {
            swipeLayout.setLeftIcons(IntArray(0))
            swipeLayout.setLeftColors(IntArray(0))
            swipeLayout.setRightIcons(R.array.deleteEditDrawables)
            swipeLayout.setRightColors(resources.getIntArray(R.array.deleteEditColors))
        } else {
            // Right-side actions are assigned in this branch only when the item is visible.
            if (item?.isVisible == true) {
                swipeLayout.setRightIcons(R.array.deleteEditDrawables)
                swipeLayout.setRightColors(resources.getIntArray(R.array.deleteEditColors))
            }

            // For any entry: completed entries get no left actions, favourites get done plus
            // remove-favourite, and all others get done plus add-favourite.
            if (entry?.isCompleted == true) {
                swipeLayout.setLeftIcons(IntArray(0))
                swipeLayout.setLeftColors(IntArray(0))
            } else if (entry?.isFavorite == true) {
                swipeLayout.setLeftIcons(R.array.doneRemoveFavoriteDrawables)
                swipeLayout.setLeftColors(resources.getIntArray(R.array.doneRemoveFavoriteColors))
            } else {
                swipeLayout.setLeftIcons(R.array.doneAddFavoriteDrawables)
                swipeLayout.setLeftColors(resources.getIntArray(R.array.doneAddFavoriteColors))
            }

            // The blocks below run after the general choice and replace it for their types.
            // Contexts get only one favourite action.
            if (entry is GtdContext) {
                if (entry.isFavorite) {
                    swipeLayout.setLeftIcons(R.array.removeFavoriteOnlyDrawables)
                    swipeLayout.setLeftColors(resources.getIntArray(R.array.removeFavoriteOnlyColors))
                } else {
                    swipeLayout.setLeftIcons(R.array.addFavoriteOnlyDrawables)
                    swipeLayout.setLeftColors(resources.getIntArray(R.array.addFavoriteOnlyColors))
                }
            }

            // A one-action project loses every action. Otherwise the project repeats the general
            // completed and favourite rules.
            if (entry is GtdProject) {
                if (entry.isOneAction) {
                    swipeLayout.setLeftIcons(IntArray(0))
                    swipeLayout.setLeftColors(IntArray(0))
                    swipeLayout.setRightIcons(IntArray(0))
                    swipeLayout.setRightColors(IntArray(0))
                } else if (entry.isCompleted) {
                    swipeLayout.setLeftIcons(IntArray(0))
                    swipeLayout.setLeftColors(IntArray(0))
                } else if (entry.isFavorite) {
                    swipeLayout.setLeftIcons(R.array.doneRemoveFavoriteDrawables)
                    swipeLayout.setLeftColors(resources.getIntArray(R.array.doneRemoveFavoriteColors))
                } else {
                    swipeLayout.setLeftIcons(R.array.doneAddFavoriteDrawables)
                    swipeLayout.setLeftColors(resources.getIntArray(R.array.doneAddFavoriteColors))
                }
            }

            // Runs last, so a context without an id ends with no actions at all, even though a
            // favourite array was set above.
            if (entry is GtdContext && entry.id == null) {
                swipeLayout.setLeftIcons(IntArray(0))
                swipeLayout.setLeftColors(IntArray(0))
                swipeLayout.setRightIcons(IntArray(0))
                swipeLayout.setRightColors(IntArray(0))
            }
        }

        swipeLayout.setOnClickListener {
            itemListener?.onItemClicked(taskViewHolder.absoluteAdapterPosition)
        }

        // On the left, index 0 means done for tasks and projects. For a context, index 0 means
        // favourite, because its left array holds a single favourite action. Index 1 is favourite
        // in the two-action arrays. On the right, 0 means delete and 1 means edit. Afterwards the
        // row returns to state 0 and swipeStates is cleared, so the next updateItems does not
        // reopen it.
        swipeLayout.setOnSwipeItemClickListener { isLeft, action ->
            if (isLeft) {
                when {
                    // entry is captured at bind time, so the choice follows the entry's class as
                    // it was when the row was bound.
                    action == 0 && (entry is Task || entry is GtdProject) ->
                        itemListener?.onItemDoneClicked(taskViewHolder.absoluteAdapterPosition, true)

                    // Passes both the current position and the bind-time position, which differ if
                    // the row has moved since it was bound.
                    action == 1 || (action == 0 && entry is GtdContext) ->
                        itemListener?.onItemFavoriteClicked(
                            taskViewHolder.absoluteAdapterPosition,
                            position
                        )
                }
            } else {
                when (action) {
                    0 -> itemListener?.onItemDeleted(taskViewHolder.absoluteAdapterPosition)
                    1 -> itemListener?.onItemEdit(taskViewHolder.absoluteAdapterPosition)
                }
            }
            taskViewHolder.swipeLayout?.setItemState(0, true)
            swipeStates.clear()
        }

        // Called after the arrays are set. The tag is the entry that updateItems later reads back
        // as a BasicEntry.
        swipeLayout.invalidateSwipeItems()
        swipeLayout.tag = item?.entry
    }

    /**
     * Every position reported through these callbacks is the holder's absoluteAdapterPosition at
     * the moment of the event.
     */
    interface TaskActionListener {
        fun onItemClicked(position: Int)
        fun onItemDeleted(position: Int)
        fun onItemDoneClicked(position: Int, done: Boolean)
        fun onItemEdit(position: Int)
        fun onItemFavoriteClicked(position: Int, adapterPosition: Int)
        fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
    }

    interface SwipeListener {
        fun onSwipeOpened()
        fun onSwipeClosed()
    }

    /**
     * Looks up its views once when it is created. swipeLayout and checkbox are nullable because a
     * layout may omit them, while the other views are declared non-null.
     */
    inner class TaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), SwipeStateCallback {

        val swipeLayout: SwipeLayout? = itemView.findViewById(R.id.swipe_layout)
        val rootItem: View = itemView.findViewById(R.id.root_item)
        val checkboxLayout: View = itemView.findViewById(R.id.task_checkbox_layout)
        val checkbox: AppCompatCheckBox? = itemView.findViewById(R.id.task_checkbox)
        val titleText: AppCompatTextView = itemView.findViewById(R.id.task_title)
        val extraText: AppCompatTextView = itemView.findViewById(R.id.extra_text)
        /**
         * Captured before any bind changes the colour, so bindExtraText can restore the layout's
         * own colours.
         */
        val extraTextColors: ColorStateList = extraText.textColors
        val statusText: AppCompatTextView = itemView.findViewById(R.id.status_text)
        val statusTextColors: ColorStateList = statusText.textColors
        val projectsPathText: AppCompatTextView = itemView.findViewById(R.id.projects_path)
        val projectsPathIcon: AppCompatImageView = itemView.findViewById(R.id.projects_path_icon)
        val rowImage: AppCompatImageView = itemView.findViewById(R.id.model_row_image)
        val favoriteIndicator: AppCompatImageView = itemView.findViewById(R.id.favorite_indicator)
        val notificationIndicator: AppCompatImageView =
            itemView.findViewById(R.id.notification_indicator)
        val repeatIndicator: AppCompatImageView = itemView.findViewById(R.id.repeat_indicator)
        val dragHandle: View = itemView.findViewById(R.id.fl_drag_handler)

        var boundItem: EntryItem? = null
        var boundPosition: Int = 0

        /**
         * Resets the shared isSwipeActive flag and restores the selectable background before
         * notifying listeners.
         */
        override fun onSwipeClosed() {
            isSwipeActive = false
            rootItem.background = Drawables.getSelectableItemBackground(context)
            ArrayList(swipeListeners).forEach { it.onSwipeClosed() }
        }

        override fun onSwipeOpened() {
            isSwipeActive = true
            rootItem.setBackgroundColor(
                Color.parseColor(if (settings.isDarkTheme) "#424345" else "#E8F1FA")
            )
            ArrayList(swipeListeners).forEach { it.onSwipeOpened() }
        }
    }

    /**
     * Rows count as the same item only when both entries are non-null and have equal non-null ids,
     * and contents are compared with EntryItem equality. For example, with old [A(id 1), B(no id)]
     * and new [A(id 1), B(no id)], B never matches itself and is diffed as a removal plus an
     * insertion.
     */
    class TaskDiffCallback(
        private val oldItems: List<EntryItem?>,
        private val newItems: List<EntryItem?>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldItems.size
        override fun getNewListSize(): Int = newItems.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            newItems[newItemPosition] == oldItems[oldItemPosition]

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val entry1 = oldItems[oldItemPosition]?.entry
            val entry2 = newItems[newItemPosition]?.entry
            return entry1 != null && entry2 != null &&
                entry1.id != null && entry2.id != null && entry1.id == entry2.id
        }
    }
}
