package app.touch

/**
 * Implemented by row view holders that SwipeCallback tells when a drag of the row starts and
 * when the row is released.
 */
interface SwipeStateCallback {
    fun onSwipeOpened()

    fun onSwipeClosed()
}
