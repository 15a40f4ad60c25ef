/*
 * Pairs an icon's list position, id and title with its resource id.
 */
package com.cyvarix.gtd.data.model

data class IconItem(var index: Int, var id: String, var title: String, var resourceId: Int)
