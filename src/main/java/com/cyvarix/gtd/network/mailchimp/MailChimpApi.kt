/*
 * Builds a Retrofit client for the MailChimp API and exposes one call that subscribes an email
 * address to a list. Each request goes first through HeaderInterceptor, which adds the
 * Authorization header, and then through the logging interceptor.
 */
package com.cyvarix.gtd.network.mailchimp

import com.cyvarix.gtd.utils.DebugFlags
import com.cyvarix.gtd.utils.HashUtils
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

class MailChimpApi {
    private val mailChimp: MailChimp

    init {
        val loggingInterceptor = HttpLoggingInterceptor()
        // Bodies are logged only when DebugFlags.isDebug is set; otherwise nothing is logged.
        loggingInterceptor.setLevel(if (DebugFlags.isDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(HeaderInterceptor())

        builder.addInterceptor(loggingInterceptor)
        val client = builder.build()

        val mailRetrofit = Retrofit.Builder()
            .baseUrl(ENDPOINT)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
        mailChimp = mailRetrofit.create(MailChimp::class.java)
    }

    /**
     * The path key is HashUtils' hash of the address. The Call is returned unexecuted, so the
     * caller must run it. Both status and status_if_new are subscribed.
     */
    fun saveEmail(listId: String, email: String): Call<Void> {
        return mailChimp.addEmail(listId, HashUtils.hash(email), MailChimp.EmailRequest(email, "subscribed"))
    }

    class HeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val requestBuilder = chain.request().newBuilder()
            requestBuilder.addHeader("Authorization", "apikey YOUR_MAILCHIMP_API_KEY")
            return chain.proceed(requestBuilder.build())
        }
    }

    companion object {
        private const val ENDPOINT = "https://us7.api.mailchimp.com"
    }
}
