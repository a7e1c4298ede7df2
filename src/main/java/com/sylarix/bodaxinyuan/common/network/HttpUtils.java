/*
 * Builds Retrofit service proxies for the app's backend on top of OkHttp, through one process-wide
 * instance. init must run before any client that reads context, debug or the cache. It stores the
 * context, initializes HttpHead and creates a 10 MB disk cache. getDefaultServer keeps one proxy
 * whose client adds a JSON content type plus token and villageId headers read from shared
 * preferences on each request. Download proxies are built fresh per progress listener, and upload
 * proxies are kept like the default one. The remaining builder and client helpers differ in
 * timeouts, logging and cache-control handling based on network reachability.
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
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.utils.AppUtil;
import com.sylarix.bodaxinyuan.utils.IdeCompat;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.NetWorkStateUtil;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * Whichever getInstance overload runs first creates the instance, so a type passed on a later
     * call is ignored and the first httpType stays.
     */
    private static HttpUtils instance;
    /**
     * Static, so every instance shares it, while cache below is per instance; initCache recreates
     * both whenever either is null.
     */
    static File httpCacheDirectory;
    /**
     * Stays null if the Cache constructor throws; a client built with a null cache simply does no
     * disk caching.
     */
    Cache cache = null;
    private String httpType;

    private HttpUtils(String type) {
        this.httpType = type;
    }

    /**
     * Lazy creation under the class lock; the second null check stops two threads that both passed
     * the first check from each constructing an instance.
     */
    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils("");
                }
            }
        }
        return instance;
    }

    /**
     * Same lazy creation, but type only takes effect when this call is the one that constructs the
     * instance.
     */
    public static HttpUtils getInstance(String type) {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils(type);
                }
            }
        }
        return instance;
    }

    private Gson gson;
    private Context context;
    private boolean debug;
    /**
     * Evaluated during construction, so the application context must already be available when
     * getInstance is first called.
     */
    private int appVersion = AppUtil.getAppVersionCode(MyApplication.getContext());
    /**
     * Proxies are held as Object because the Retrofit interface class varies per call; the getters
     * check the type with isInstance and then cast.
     */
    private Object defaultHttps;
    private Object defaultHttpsWF;
    private Object uploadHttps;

    //缓存
    public static final CacheControl FORCE_CACHE1 = new CacheControl.Builder()
            .onlyIfCached()
            .maxStale(2419200, TimeUnit.SECONDS)
            .build();



    /**
     * context is stored before initCache because initCache reads context.getCacheDir(); debug set
     * here later selects the logging level in getInterceptor.
     */
    public void init(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
        HttpHead.init(context);
        initCache();
    }

    /*生产环境*/
    private String http_Normal = IdeCompat.getUrlHost() + "community/";

    /**
     * Reuses the cached proxy only while the same interface is asked for: getDefaultServer(A)
     * builds, a second getDefaultServer(A) reuses it, and getDefaultServer(B) builds a new one and
     * drops A's, so alternating interfaces rebuild on every switch.
     */
    public <T> T getDefaultServer(Class<T> cls) {
        if (defaultHttps == null || !cls.isInstance(defaultHttps)) {
            synchronized (HttpUtils.class) {
                defaultHttps = getDefaultBuilder(http_Normal).build().create(cls);
            }
        }
        return (T) defaultHttps;
    }

    public <T> T getFileServer(Class<T> cls, FileProgressListener listener) {
        // Made for each download: the progress listener it reports to is that download's.
        return getFileBuilder(http_Normal, listener).build().create(cls);
    }

    /**
     * Cached and replaced by interface class the same way as getDefaultServer; its client adds no
     * token or villageId headers.
     */
    public <T> T upLoadServer(Class<T> cls) {
        if (uploadHttps == null || !cls.isInstance(uploadHttps)) {
            synchronized (HttpUtils.class) {
                uploadHttps = uploadBuilder(http_Normal).build().create(cls);
            }
        }
        return (T) uploadHttps;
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
        // Skipped only when both directory and cache already exist, so repeated init calls keep
        // the first Cache object.
        if (httpCacheDirectory == null || cache == null) {
            synchronized (HttpUtils.class) {
                httpCacheDirectory = new File(context.getCacheDir(), "app_http_acache_file");//设置缓存路径
                try {
                    // 10 * 1024 * 1024 = 10,485,760 bytes; on failure the error is logged, cache
                    // stays null and init still returns normally.
                    cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);//设置缓存空间大小
                } catch (Exception e) {
                    Log.e("OKHttp", "Could not create http cache", e);
                }
            }
        }
    }

    /**
     * Used by getDefaultServer; the client attaches login headers, and the Gson converter uses the
     * annotated naming from getGson.
     */
    private Retrofit.Builder getDefaultBuilder(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        new OkHttpClient.Builder();
        builder.client(getDefaultOkhttp());
        if (TextUtils.equals("shebao", httpType)) {
            builder.baseUrl(http_Normal);
        } else {
            builder.baseUrl(http_Normal);
        }
        // Retrofit asks converter factories in the order they were added, so this factory is
        // consulted before the Gson converter for each body type.
        builder.addConverterFactory(new NullOnEmptyConverterFactory());
        builder.addConverterFactory(GsonConverterFactory.create(getGson()));
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        //返回当前创建的builder
        return builder;
    }


    /**
     * No auth headers and no shared Gson: the client only adds the progress interceptor for the
     * given listener.
     */
    private Retrofit.Builder getFileBuilder(String baseUrl, FileProgressListener listener) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(getFileOkHttp(listener));
        builder.baseUrl(baseUrl);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        return builder;
    }

    /**
     * The client forwards requests unchanged, so uploads carry no token header unless the service
     * interface adds one.
     */
    private Retrofit.Builder uploadBuilder(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(uploadOkHttp());
        builder.baseUrl(baseUrl);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        return builder;
    }


    /**
     * Pairs a plain Gson converter with a client whose body logging is on only when init was
     * called with debug true.
     */
    private Retrofit.Builder getNoCacheBuilder(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(getNoCacheOkHttp());
        builder.baseUrl(baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return builder;
    }

    //get请求 先要判断网络情况
    private Retrofit.Builder getGETBuilder(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(deGetOkHttp());
        builder.baseUrl(baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        return builder;
    }

    /**
     * Read and write timeouts are 60 s, and the connect timeout 60 * 1000 ms is also 60 s.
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
                            // The login response is stored as JSON under "userRealAuthVo"; headers
                            // beyond Content-Type are added only when this parse yields a non-null
                            // object.
                            LoginNormalRsp loginNormalRsp = JsonUtil.fromJson((String) SharedPreferencesUtil.getData("userRealAuthVo", ""), LoginNormalRsp.class);
                            Request.Builder requestBuilder = request.newBuilder();
                            requestBuilder.addHeader("Content-Type", "application/json");
                            if (loginNormalRsp != null) {
                                // A stored login must carry a result, since getResult() is
                                // dereferenced here and below without a null check.
                                requestBuilder.addHeader("token", loginNormalRsp.getResult().getToken());
                                MyApplication.getInstance().getSharedPreferencesUtil();
                                // A saved home village overrides the login's: stored "12" sends
                                // villageId 12, while a stored "" falls back to the village id
                                // from the login result.
                                String villageIdCache = (String) SharedPreferencesUtil.getData("home_villageId", "");
                                if (!villageIdCache.equals("")) {
                                    requestBuilder.addHeader("villageId", villageIdCache);
                                } else {
                                    requestBuilder.addHeader("villageId", loginNormalRsp.getResult().getVillageId());
                                }
                            }
                            return chain.proceed(requestBuilder.build());
                        }
                    })
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            LogUtil.d(TAG, "hostname: " + hostname);
                            // Only logs the host name; the verdict is the platform default
                            // verifier's, so hostname checking is unchanged.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    }).build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only the connect timeout is set, so read and write use OkHttp's defaults;
     * retryOnConnectionFailure lets OkHttp retry a failed connection attempt.
     */
    private OkHttpClient getFileOkHttp(FileProgressListener listener) {
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT).setLevel(HttpLoggingInterceptor.Level.BODY);
        try {
            return new OkHttpClient.Builder()
                    .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new FileProgressInterceptor(listener))
                    .build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The interceptor copies the request and forwards it unchanged.
     */
    private OkHttpClient uploadOkHttp() {
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT).setLevel(HttpLoggingInterceptor.Level.BODY);
        try {
            return new OkHttpClient.Builder()
                    .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Request.Builder requestBuilder = request.newBuilder();
                            return chain.proceed(requestBuilder.build());
                        }
                    })
                    .build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shorter timeouts (20 s read and write, 10 s connect) and a disk cache when cache is
     * non-null.
     */
    private OkHttpClient getCacheOkhttp() {
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT).setLevel(HttpLoggingInterceptor.Level.BODY);
        try {
            return new OkHttpClient.Builder()
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .addInterceptor(new CacheInterceptor())
                    .addNetworkInterceptor(new CacheInterceptor())
                    .cache(cache)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            LogUtil.d(TAG, "hostname: " + hostname);
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    }).build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Logging follows the debug flag from init; if init has not run, debug is false and nothing is
     * logged.
     */
    private OkHttpClient getNoCacheOkHttp() {
        try {
            return new OkHttpClient.Builder()
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .addInterceptor(getInterceptor())
                    .build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    //get只要处理网络情况
    private OkHttpClient deGetOkHttp() {
        // HttpCacheInterceptor runs first and adds Accept and Cache-Control request headers; the
        // second interceptor passes the request on unchanged.
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT).setLevel(HttpLoggingInterceptor.Level.BODY);
        try {
            return new OkHttpClient.Builder()
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .addInterceptor(new HttpCacheInterceptor())
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            //获取请求
                            Request request = chain.request();
                            Request.Builder requestBuilder = request.newBuilder();
                            return chain.proceed(requestBuilder.build());
                        }
                    })
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            LogUtil.d(TAG, "hostname: " + hostname);
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    }).build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Level BODY logs headers and full bodies of requests and responses; NONE disables logging.
     */
    private HttpLoggingInterceptor getInterceptor() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        if (debug) {
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        return logInterceptor;
    }

    /**
     * Built once and reused by every default Retrofit; setLenient accepts loosely formed JSON, and
     * serializeNulls writes null fields as explicit nulls instead of omitting them.
     */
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



    /**
     * Depends on context from init for the reachability check. Online, requests allow a cached
     * answer up to 60 s old; offline they ask for cached data only, accepting entries up to
     * 2419200 s (28 days) stale.
     */
    class HttpCacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            builder.addHeader("Accept", "application/json;versions=1");
            if (NetWorkStateUtil.isNetworkAvailable(context)) {
                builder.addHeader("Cache-Control", "public, max-age=" + 60);//在线缓存1分钟
                LogUtil.e("sjy-cache", "在线缓存在1分钟内可读取原接口数据");
            } else {
                builder.addHeader("Cache-Control", "public, only-if-cached, max-stale=" + 2419200);// 离线时缓存4周
            }
            return chain.proceed(builder.build());
        }
    }

    class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            //获取请求
            Request request = chain.request();
            //判断是否有网络
            if (NetWorkStateUtil.isNetworkAvailable(context)) {
                Response response = chain.proceed(request);
                //在线时缓存策略
                LogUtil.e("sjy-cache", "在线缓存在1分钟内可读取" + request.cacheControl().toString());

                return response.newBuilder()
                        .removeHeader("Pragma")//这句的意思是移除了Pragma请求消息报头，因为响应报头中不包括Pragma字段。
                        .removeHeader("Cache-Control")//移除了Cache-Control,因为上面 一直用的是Cache-Control这个
                        .header("Cache-Control", "public, max-age=" + 60)//在线缓存1分钟
                        .build();
            } else {
                LogUtil.e("sjy-cache", "离线时缓存时间设置");
                // cacheControl replaces the request's whole Cache-Control header with
                // FORCE_CACHE1, so OkHttp answers only from the cache; with no cached entry OkHttp
                // returns a 504 response rather than using the network.
                request = request.newBuilder()
                        //加上这句的话，如果在我们的intercept中有这个request的建立器中放了缓存配置（cacheControl），
                        // 例如：maxAge，minFresh，maxStale，onlyifCached，那么如果这个请求同样配置了Cache-Control的话，那么会把我们在interceptor中设置的配置替换掉，
                        // 而maxstale历史缓存时长是放在Cache-Control中的
                        // 所以离线缓存处理 必须加上这句话 否则设置的 FORCE_CACHE1 不会生效
                        .cacheControl(FORCE_CACHE1)
                        .build();
                Response response = chain.proceed(request);
                return response.newBuilder()
                        .build();
            }
        }
    }

}
