/*
 * Copies a collection into an array by walking its iterator instead of trusting size, so a
 * collection that shrinks or grows meanwhile still yields exactly the elements seen. The second
 * form fills the caller's array when it fits and marks the end with a null; otherwise it allocates
 * an array of the same element type.
 */
package app.kotlin

import java.lang.reflect.Array as ReflectArray

/**
 * Shared zero-length result for every empty collection.
 */
private val EMPTY = arrayOfNulls<Any?>(0)

fun collectionToArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY

    val iterator = collection.iterator()
    if (!iterator.hasNext()) return EMPTY

    var i = 0
    var result = arrayOfNulls<Any?>(size)
    // Example: size reports 4 but iteration yields 6; at i = 4 the buffer grows to (3*4+1)>>>1 =
    // 6. If only 2 come, copyOf(2) trims it.
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }

            // grow by about half, capped just below Int.MAX_VALUE
            val newSize = (3 * i + 1).ushr(1)
            // ushr reads 3*i+1 as unsigned, so it survives Int overflow; once that wraps too,
            // newSize is not above i and the cap or OutOfMemoryError applies.
            result = result.copyOf(
                newSize = if (newSize > i) newSize else {
                    if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    Int.MAX_VALUE - 2
                }
            )

        } else {
            if (!iterator.hasNext()) {
                return result.copyOf(newSize = i)
            }
        }
    }
}

fun collectionToArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }

    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    var i = 0
    // a new buffer keeps the component type of the given array
    var buf = if (size <= array.size) array else ReflectArray.newInstance(array.javaClass.componentType, size) as Array<Any?>
    while (true) {
        buf[i++] = iterator.next()
        if (i >= buf.size) {
            if (!iterator.hasNext()) {
                return buf
            }

            // grow by about half, capped just below Int.MAX_VALUE
            val newSize = (3 * i + 1).ushr(1)
            buf = buf.copyOf(
                newSize = if (newSize > i) newSize else {
                    if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    Int.MAX_VALUE - 2
                }
            )

        } else {
            if (!iterator.hasNext()) {
                // buf is still the caller's array only when it was large enough and never grown.
                if (buf === array) {
                    array[i] = null
                    return array
                }
                return buf.copyOf(newSize = i)
            }
        }
    }
}
