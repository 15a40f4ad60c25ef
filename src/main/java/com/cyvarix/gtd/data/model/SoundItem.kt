/*
 * Pairs an index and a string id with an integer resource id.
 */
package com.cyvarix.gtd.data.model

data class SoundItem(
    var index: Int,
    var id: String,
    var resourceId: Int,
)
