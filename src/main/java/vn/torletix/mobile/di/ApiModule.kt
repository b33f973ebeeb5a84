/*
 * Builds the Retrofit ApiService over an OkHttp client limited to TLS 1.2 and a fixed cipher-suite
 * list. Every call passes through a body-level logger that writes to DebugLog and through
 * ConnectErrorInterceptor, which opens ConnectErrorActivity on any non-2xx status or exception.
 * Gson parses bodies, and the RxJava2 adapter lets ApiService methods return Rx types.
 */
package vn.torletix.mobile.di

import android.app.Application
import android.content.Intent
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import vn.torletix.mobile.ConnectErrorActivity
import vn.torletix.mobile.network.ApiService
import vn.torletix.mobile.DebugLog
import java.util.concurrent.TimeUnit

class ApiModule {
    /**
     * Each call builds a new client and service, so callers must keep the returned instance if
     * they want to share one connection pool.
     */
    fun provideApiService(
        application: Application
    ): ApiService {
        // This overrides the versions and suites of MODERN_TLS, so a server offering none of them
        // fails the handshake, and ConnectErrorInterceptor catches that failure.
        val spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .tlsVersions(
                TlsVersion.TLS_1_2)
            .cipherSuites(
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA256,
                CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384,
                CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA256,
                CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
            .build()
        // The logger is a network interceptor and sees each request as sent, while
        // ConnectErrorInterceptor is an application interceptor and wraps the whole call once.
        // Each timeout is 30 seconds.
        val httpClient = OkHttpClient
            .Builder()
            .connectionSpecs(listOf(spec))
            .addNetworkInterceptor(
                HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                    // At BODY level, headers and full bodies arrive here one line at a time.
                    override fun log(message: String) {
                        DebugLog.instance.requireObject(
                            this@ApiModule,
                            message
                        )

                    }
                }).apply { setLevel(HttpLoggingInterceptor.Level.BODY) })
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(ConnectErrorInterceptor(application))
            .build()
        // Paths in ApiService resolve against BASE_URL, whose trailing slash makes relative paths
        // append after it.
        return Retrofit
            .Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient)
            .build()
            .create(ApiService::class.java)
    }

    companion object {
        /**
         * The one setting for where the app's servers are: the system properties torletix.api.url
         * and torletix.chat.url point runs and tests at the stand-ins in stubs/.
         */
        @JvmField
        val BASE_URL: String = System.getProperty("torletix.api.url", "https://api.service.example/api/v1/")

        /**
         * Like BASE_URL, this is read once when the class loads, and the HTTP client here does not
         * use it.
         */
        @JvmField
        val CHAT_URL: String = System.getProperty("torletix.chat.url", "https://socket.example/")
    }
}

/**
 * The Application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to start the
 * error screen from it.
 */
private class ConnectErrorInterceptor constructor(private val application: Application) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var response: Response? = null
        try {
            // For a 404 the first digit is '4', so the screen opens. For a 204 it is '2', and
            // nothing happens.
            response = chain.proceed(chain.request())
            DebugLog.instance.log("Lỗi con mẹ nó rồi $response");
            // Any status code not starting with '2' opens the error screen
            if (response.code().toString().toCharArray().take(1).get(0) != '2') application.startActivity(
                Intent(
                    application,
                    ConnectErrorActivity::class.java
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )

            // The response is returned whatever its status, so the caller still receives a 500
            // after the screen opens.
            return response
        } catch (e: Exception) {
            DebugLog.instance.log("Lỗi con mẹ nó rồi $e");
            e.printStackTrace()
            // The error screen opens and the caller gets the failure: the request is not sent
            // again, since the server may already have acted on it.
            application.startActivity(
                Intent(
                    application,
                    ConnectErrorActivity::class.java
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            // The same exception goes on to the caller.
            throw e
        }
    }

}
