/*
 * Controls drag and swipe gestures for entry lists through ItemTouchHelper. getMovementFlags
 * decides for each row what may move: grid cells may drag in four directions, headers and locked
 * rows get no flags, and all other rows get vertical drag plus start and end swipe flags. onMove
 * checks the view type and locked targets again before passing both positions to the adapter's
 * onItemMove. The selection and clearView hooks tell holders that implement SwipeStateCallback
 * when a drag starts and when the gesture ends.
 */
package app.touch

import android.graphics.Canvas
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HeaderAdapter
import app.adapter.TaskListAdapter
import com.cyvarix.gtd.data.model.GtdContext
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.Task

class SwipeCallback(
    private val mAdapter: ItemTouchAdapter
) : ItemTouchHelper.Callback() {
    /**
     * A long press never starts a drag, so drags have to be started explicitly through
     * ItemTouchHelper.startDrag.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    /**
     * Rows slide in their own SwipeLayout to uncover their actions; a swipe taken here would only
     * drop the row from the adapter.
     */
    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return if (recyclerView.layoutManager is GridLayoutManager) {
            // Grid cells can be dragged in all four directions and get no swipe flags.
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
        } else if (viewHolder is HeaderAdapter.HeaderViewHolder) {
            // Header rows can be neither dragged nor swiped.
            makeMovementFlags(0, 0)
        } else {
            if (viewHolder is TaskListAdapter.TaskViewHolder) {
                val item = viewHolder.boundItem
                // item types: 2 = task, 1 = project, 4 = context
                if (item != null && item.type == 2 && (item.entry as Task).isCompleted) {
                    return makeMovementFlags(0, 0)
                } else if (item != null && item.type == 1 &&
                    ((item.entry as GtdProject).isCompleted || (item.entry as GtdProject).isOneAction)) {
                    return makeMovementFlags(0, 0)
                } else if (item != null && item.type == 4 && (item.entry as GtdContext).id == null) {
                    return makeMovementFlags(0, 0)
                }
            }
            // Rows not locked above drag vertically, and this includes holders other than
            // TaskViewHolder. The swipe flags only take effect when a swipe is started explicitly,
            // because item-view swiping is off.
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END)
        }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Only the start of a drag notifies the holder; clearView sends the matching close.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            val holder: SwipeStateCallback? = viewHolder as? SwipeStateCallback
            holder?.onSwipeOpened()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Reached only for a swipe started through the helper, because item-view swiping is off.
        mAdapter.onItemDismiss(viewHolder.adapterPosition)
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            val width = viewHolder.itemView.width.toFloat()
            // The row fades as it slides. On a row 400 px wide, a dX of -100 gives alpha 0.75, and
            // moving the full width gives 0.
            val alpha = 1.0f - Math.abs(dX) / width
            viewHolder.itemView.alpha = alpha
            viewHolder.itemView.translationX = dX
        } else {
            // Drags and all other states use the default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)

        // Resets the fade set in onChildDraw so a recycled view is not left transparent.
        viewHolder.itemView.alpha = 1.0f

        val swipeCallback: SwipeStateCallback? = viewHolder as? SwipeStateCallback
        swipeCallback?.onSwipeClosed()
    }

    override fun onMove(recyclerView: RecyclerView,
                        source: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {
        // if they're not the same view type, don't allow the move
        return if (source.itemViewType != target.itemViewType) {
            false
        } else {
            // A target refuses the move if it is a completed or one-action project, or a context
            // with no id; task targets are not checked.
            if (target is TaskListAdapter.TaskViewHolder) {
                val item = target.boundItem
                if (item != null && item.type == 1 &&
                    ((item.entry as GtdProject).isCompleted || (item.entry as GtdProject).isOneAction)) {
                    return false
                } else if (item != null && item.type == 4 && (item.entry as GtdContext).id == null) {
                    return false
                }
            }

            // The adapter handles the move first, then returning true tells ItemTouchHelper that
            // the move happened.
            mAdapter.onItemMove(source.adapterPosition, target.adapterPosition)
            true
        }
    }

    companion object
}
