/*
 * Retrofit interface that puts one address into a MailChimp audience list, with the subscriber
 * hash in the path and a Gson-serialized body.
 */
package com.cyvarix.gtd.network.mailchimp

import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

interface MailChimp {

    @PUT("/3.0/lists/{list_id}/members/{subscriber_hash}")
    fun addEmail(@Path("list_id") audienceListId: String,
                 @Path("subscriber_hash") subscriberHash: String,
                 @Body emailRequest: EmailRequest): Call<Void>

    class EmailRequest(
        @field:SerializedName("email_address") var emailAddress: String,
        @field:SerializedName("status") var status: String
    ) {
        // Starts equal to the status passed to the constructor, so new and existing members get
        // the same status unless it is changed.
        @SerializedName("status_if_new")
        var statusIfNew: String = status

    }
}
