/*
 * Holds a login and pass together with a revision number that defaults to 0.
 */
package com.cyvarix.gtd.data.model

data class User(
    var revision: Int = 0,
    var login: String,
    var pass: String
)
