/*
 * Lazily builds one shared Retrofit instance with a Gson converter and an RxJava2 call adapter.
 * The method is synchronized, so threads that race on first use still get a single instance.
 */
package com.sylarix.bodaxinyuan.common.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @description 功能描述：RetrofitBuilder，生成单例的Retrofit实例
 */

public class RetrofitBuilder {
    private static Retrofit retrofit;

    public synchronized static Retrofit buildRetrofit() {

        if (retrofit == null) {

            // The pattern is used both to write and to parse java.util.Date fields in request and
            // response JSON.
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();

            GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);

            // The base URL is API_BASE_URL plus the avatar path. Retrofit rejects a base URL that
            // does not end in '/', and UPPHOTO supplies that slash.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .client(OkHttpManager.getInstance())
                    .baseUrl(URLUtils.API_BASE_URL + URLUtils.Login.UPPHOTO)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

            retrofit = builder.build();
        }


        return retrofit;
    }
}
