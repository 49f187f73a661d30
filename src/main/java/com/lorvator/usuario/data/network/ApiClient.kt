/*
 * Keeps one shared Retrofit service for the whole app. Its OkHttp client adds a bearer token, set
 * through updateToken, to every outgoing request and logs full bodies with that header hidden. The
 * client and the service are only built the first time apiService is used. The token is read again
 * on each request, so a later updateToken affects the calls that follow without rebuilding
 * anything.
 */
package com.lorvator.usuario.data.network

import com.lorvator.usuario.BuildConfig
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /**
     * Volatile makes a token written on one thread visible to the interceptor running on OkHttp's
     * threads.
     */
    @Volatile
    private var authToken: String? = null

    fun updateToken(token: String?) {
        authToken = token
    }

    private val authInterceptor = Interceptor { chain ->
        val request = chain.request().newBuilder()
        // A null or blank token sends the request with no Authorization header at all.
        authToken?.takeIf { it.isNotBlank() }?.let {
            request.addHeader("Authorization", "Bearer $it")
        }
        chain.proceed(request.build())
    }

    private val loggingInterceptor: HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
            redactHeader("Authorization")
        }

    private val okHttpClient: OkHttpClient by lazy {
        // Application interceptors run in the order they are added, so the logger sees the header
        // the auth interceptor added, redacted.
        OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .addInterceptor(loggingInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BuildConfig.BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
