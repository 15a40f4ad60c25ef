/*
 * Holds a book entry with string-keyed maps for name, image, link, author and description.
 */
package com.cyvarix.gtd.data.model

data class MethodBook(
    var id: Long = 0L,
    var name: Map<String, String>?,
    var image: Map<String, String>?,
    var link: Map<String, String>?,
    var author: Map<String, String>?,
    var description: Map<String, String>?,
)
