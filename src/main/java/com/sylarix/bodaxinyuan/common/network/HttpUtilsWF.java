/*
 * A second singleton that builds Retrofit proxies whose default client sends an Authorization
 * header built from a token saved as JSON in shared preferences. init must run first: it stores
 * the context, initializes HttpHead and creates a 10 MB disk cache. getDefaultServer keeps one
 * proxy and rebuilds it when the url argument or the interface class changes, recording the url in
 * httpType so getDefaultBuilder can choose the base URL from it.
 */
package com.sylarix.bodaxinyuan.common.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.bean.HaiKangTokenRsp;
import com.sylarix.bodaxinyuan.utils.IdeCompat;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtilsWF {
    /**
     * The first getInstance call creates it; a type passed later is ignored here, though
     * getDefaultServer later overwrites httpType anyway.
     */
    private static HttpUtilsWF instance;
    private static File httpCacheDirectory;
    private Cache cache = null;

    private HttpUtilsWF(String type) {
        this.httpType = type;
    }

    public static HttpUtilsWF getInstance() {
        if (instance == null) {
            synchronized (HttpUtilsWF.class) {
                if (instance == null) {
                    instance = new HttpUtilsWF("");
                }
            }
        }
        return instance;
    }

    /**
     * type only takes effect when this call creates the instance, and stays only until
     * getDefaultServer records a url.
     */
    public static HttpUtilsWF getInstance(String type) {
        if (instance == null) {
            synchronized (HttpUtilsWF.class) {
                if (instance == null) {
                    instance = new HttpUtilsWF(type);
                }
            }
        }
        return instance;
    }

    private Gson gson;
    private Context context;
    private boolean debug;
    private Object defaultHttps;
    private Object defaultHttpsWF;

    private Object fileHttps;
    private Object uploadHttps;
    private String httpType;


    public void init(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
        HttpHead.init(context);
        initCache();
    }

    /*海康环境*/
    private String Http_Https_Hai_kang = IdeCompat.getUrlHost();

    private String Http_Https_4g_WF = IdeCompat.getUrlHost();

    /**
     * Rebuilds when any of the three checks fails: after getDefaultServer(A, "shebao"), a call
     * with (A, "siyuan") rebuilds because the url differs, while a repeat of (A, "shebao") reuses
     * the proxy.
     */
    public <T> T getDefaultServer(Class<T> cls, String url) {
        if (defaultHttpsWF == null || !TextUtils.equals(url, httpType) || !cls.isInstance(defaultHttpsWF)) {
            synchronized (HttpUtilsWF.class) {
                // Set before building so getDefaultBuilder reads the new value when it picks the
                // base URL.
                httpType = url;
                defaultHttpsWF = getDefaultBuilder(Http_Https_Hai_kang).build().create(cls);
            }
        }
        return (T) defaultHttpsWF;
    }

    private static class AnnotateNaming implements FieldNamingStrategy {

        @Override
        public String translateName(Field f) {
            ParamNames serializedName = f.getAnnotation(ParamNames.class);
            return serializedName != null ? serializedName.value() : FieldNamingPolicy.IDENTITY.translateName(f);
        }
    }


    /**
     * 创建缓存，最大空间为10M
     */
    private void initCache() {
        // Runs only when the directory or cache is missing; a failed Cache construction is logged
        // and leaves cache null.
        if (httpCacheDirectory == null || cache == null) {
            synchronized (HttpUtilsWF.class) {
                httpCacheDirectory = new File(context.getCacheDir(), "app_http_acache_file");//设置缓存路径
                try {
                    cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);//设置缓存空间大小
                } catch (Exception e) {
                    Log.e("OKHttp", "Could not create http cache", e);
                }
            }
        }
    }

    private Retrofit.Builder getDefaultBuilder(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        new OkHttpClient.Builder();
        builder.client(getDefaultOkhttp());
        // "siyuan" selects Http_Https_4g_WF, and "shebao" or any other value selects
        // Http_Https_Hai_kang; both fields are read from IdeCompat.getUrlHost() when the instance
        // is built.
        if (TextUtils.equals("shebao", httpType)) {
            builder.baseUrl(Http_Https_Hai_kang);
        } else if (TextUtils.equals("siyuan", httpType)) {
            builder.baseUrl(Http_Https_4g_WF);
        } else {
            builder.baseUrl(Http_Https_Hai_kang);
        }
        // Registered first, so Retrofit consults it before the Gson converter for each body type.
        builder.addConverterFactory(new NullOnEmptyConverterFactory());
        builder.addConverterFactory(GsonConverterFactory.create(getGson()));
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        //返回当前创建的builder
        return builder;
    }

    /**
     * All three timeouts are 60 s.
     */
    private OkHttpClient getDefaultOkhttp() {
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT).setLevel(HttpLoggingInterceptor.Level.BODY);
        try {
            return new OkHttpClient.Builder()
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            MyApplication.getInstance().getSharedPreferencesUtil();
                            // Re-read from preferences on each request, so a newly saved token
                            // applies to the next call without rebuilding the proxy.
                            HaiKangTokenRsp haiKangTokenRsp = JsonUtil.fromJson((String) SharedPreferencesUtil.getData("haikaiyunmou_token", ""), HaiKangTokenRsp.class);

                            Request.Builder requestBuilder = request.newBuilder();
                            requestBuilder.addHeader("Content-Type", "application/json");


                            // The header is token_type, a space, then access_token: a type
                            // "Bearer" with token "abc" gives "Bearer abc"; with no parsed token,
                            // only Content-Type is added.
                            if (haiKangTokenRsp != null) {
                                requestBuilder.addHeader("Authorization", haiKangTokenRsp.getToken_type() + " " + haiKangTokenRsp.getAccess_token());
                            }
                            return chain.proceed(requestBuilder.build());
                        }
                    })
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // Logs the host and leaves the decision to the platform default
                            // verifier.
                            LogUtil.d("HttpUtils", "hostname: " + hostname);
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    }).build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Gson getGson() {
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            builder.setLenient();
            builder.setFieldNamingStrategy(new AnnotateNaming());
            builder.serializeNulls();
            gson = builder.create();
        }
        return gson;
    }


}
