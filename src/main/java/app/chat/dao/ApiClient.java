/*
 * Builds a Retrofit client whose base URL comes from the stored user preferences. Requests go
 * through an OkHttp client that logs full request and response bodies and allows five minutes each
 * for connecting, writing and reading. Each call makes fresh instances and overwrites the shared
 * static field, so earlier holders keep the old client.
 */
package app.chat.dao;

import android.content.Context;

import app.chat.UserPreferences;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    /**
     * Holds the client from the most recent buildRetrofit call; it stays null until the first
     * call.
     */
    public static Retrofit retrofit;

    public static Retrofit buildRetrofit(Context context) {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.connectTimeout(5L, TimeUnit.MINUTES);
        client.writeTimeout(5L, TimeUnit.MINUTES);
        client.readTimeout(5L, TimeUnit.MINUTES);
        client.addInterceptor(interceptor);
        OkHttpClient httpClient = client.build();
        Retrofit.Builder retrofitB = new Retrofit.Builder();
        retrofitB.baseUrl(new UserPreferences(context).getNodeBaseUrl());
        retrofitB.addConverterFactory(GsonConverterFactory.create());
        retrofitB.client(httpClient);
        retrofit = retrofitB.build();
        return retrofit;
    }
}
