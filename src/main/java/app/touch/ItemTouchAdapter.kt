package app.touch

/**
 * What SwipeCallback asks of a list adapter: move a row while it is dragged, and act on a row
 * swiped away.
 */
interface ItemTouchAdapter {
    /** Moves the row at [fromPosition] to [toPosition]; true when the move was made. */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    /** The row at [position] was swiped off the list. */
    fun onItemDismiss(position: Int)
}
