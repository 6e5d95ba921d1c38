package app.chat.dao;

import android.content.Context;

import app.chat.UserPreferences;

import j.x;

import java.util.concurrent.TimeUnit;

/**
 * Holds the last client built by buildRetrofit; it stays null until that method runs, and each
 * call replaces it.
 */
public class ApiClient {

    public static m.m_2 retrofit;

    public static m.m_2 buildRetrofit(Context context) {

        j.h0.a interceptor = new j.h0.a();
        interceptor.c(j.h0.a.a_2.BODY);
        x.b_2 client = new x.b_2();
        // The three five-minute limits allow slow uploads and responses to finish before the call
        // fails.
        client.e(5L, TimeUnit.MINUTES);
        client.i(5L, TimeUnit.MINUTES);
        client.h(5L, TimeUnit.MINUTES);
        client.a(interceptor);
        x httpClient = client.b();
        m.m_2.b_2 retrofitB = new m.m_2.b_2();
        // The base URL is read from preferences only when the client is built, so a later change
        // needs a rebuild.
        retrofitB.b(new UserPreferences(context).getNodeBaseUrl());
        retrofitB.a(m.p.a.a.d());
        retrofitB.f(httpClient);
        retrofit = retrofitB.d();
        return retrofit;
    }
}
