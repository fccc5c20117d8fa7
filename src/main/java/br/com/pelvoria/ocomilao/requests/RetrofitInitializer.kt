/*
 * Creates, on first use of the object, one OkHttp client with 30-second connect and read timeouts
 * and one Retrofit instance over it. myService() builds a new MyService implementation from that
 * shared instance on each call.
 */
package br.com.pelvoria.ocomilao.requests

import br.com.pelvoria.ocomilao.utils.Constantes

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

object RetrofitInitializer {

    val okHttpClient = OkHttpClient.Builder()
            .readTimeout(30L, TimeUnit.SECONDS)
            .connectTimeout(30L, TimeUnit.SECONDS)
            .build()

    private val retrofit = Retrofit.Builder()
            .baseUrl(Constantes.URL_SISTEMA)
            .addConverterFactory(JacksonConverterFactory.create())
            .client(okHttpClient)
            .build()

    fun myService(): MyService = this.retrofit.create(MyService::class.java)

}
