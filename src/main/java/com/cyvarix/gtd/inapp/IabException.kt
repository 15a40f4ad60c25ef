/*
 * Wraps an IabResult in an exception whose message is the result's message; constructors taking a
 * response code build the IabResult first.
 */
package com.cyvarix.gtd.inapp

class IabException : Exception {
    val result: IabResult

    constructor(response: Int, message: String?) : this(IabResult(response, message)) {}

    constructor(result: IabResult, cause: Exception? = null) : super(result.message, cause) {
        this.result = result
    }

    constructor(response: Int, message: String?, cause: Exception?) : this(IabResult(response, message), cause) {}
}
