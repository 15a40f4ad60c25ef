/*
 * Groups items, courses, articles and books under one id and name. Sorting follows the id, while
 * equality and hashing use only id and name, so the four lists never affect either.
 */
package com.cyvarix.gtd.data.model

data class MethodStruct(
    var id: Long = 0L,
    var name: Map<String, String>?,
    var items: List<MethodItem>?,
    var courses: List<MethodCourse>?,
    var articles: List<MethodArticle>?,
    var books: List<MethodBook>?,
): Comparable<Any> {
    override fun compareTo(other: Any): Int {
        val id = id;
        // The cast throws ClassCastException when other is not a MethodStruct.
        val otherId = (other as MethodStruct).id
        val result = id - otherId;
        return if (result != 0L) {
            (result/Math.abs(result)).toInt()
        } else {
            result.toInt()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MethodStruct

        if (id != other.id) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

}
