package com.cyvarix.gtd.data.model

/**
 * A cover image: its index, its id as synced, and the full and preview drawables.
 */
data class CoverItem(var index: Int, var id: String, var resourceId: Int, var previewResourceId: Int)
