/*
 * getRetrofit builds the client lazily and remembers the BASE_URL it was built for, so later calls
 * reuse it until BASE_URL changes.
 */
package com.lorrilio.whatsappstickers.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance for the app's web API. BASE_URL is set from R.string.web_service
 * in MyApplication and must end with "/". The instance is rebuilt when BASE_URL changes.
 */
public class RetrofitClient {

    public static String BASE_URL = "";
    private static Retrofit retrofit;
    private static String builtFor;

    public static synchronized Retrofit getRetrofit() {
        // Must run after BASE_URL is set: Retrofit rejects an empty or malformed base URL with an
        // exception.
        if (retrofit == null || !BASE_URL.equals(builtFor)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            builtFor = BASE_URL;
        }
        return retrofit;
    }
}
