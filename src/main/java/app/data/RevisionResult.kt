package app.data

/**
 * A server reply to an upload or account call: its status code (0 = ok) and the server revision.
 */
data class RevisionResult(@JvmField val code: Int, val revision: Int = -1, val message: String? = null) {
    fun isSuccess(): Boolean = code == 0
}
